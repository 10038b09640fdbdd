/*
 * Shows repair tracking for one order: a header with plate, vehicle, service, times and price sits
 * above a list of tracking records. onLazyInitView builds the list and header, wires the
 * listeners, then asks the presenter for the order detail. The presenter answers through the View
 * callbacks below, which fill the header and list or show an error. Refresh, the pick-up time
 * picker, record deletion and the add-record screen each go back through the presenter and then
 * reload or patch the view.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.OrderTractHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailBean
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getCarTimeSafeVal
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getPriceDesc
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getProjectDesc
import com.belvevia.formaintenance.v4.ordertrack.presenter.OrderTractHomePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import cn.qqtheme.framework.pickers.DateTimePicker

import kotlinx.android.synthetic.main.qd_frag_order_tract_home.*

/**
 * 修车跟踪首页
 */
class OrderTractHomeFragment : BaseFragmentV4<OrderTractHomeContract.Presnter>(),
  OrderTractHomeContract.View,
  IPicker {
  override fun createPresenter(): OrderTractHomeContract.Presnter? {
    return OrderTractHomePresenter()
  }

  private var adapter: OrderTractHomeAdapter? = null
  // Must be set by the caller before the view initialises, because every presenter call
  // force-unwraps it and throws on null.
  var orderNum: String? = null
  private var tvPlateNoVal: TextView? = null
  private var tvVehicle: TextView? = null
  private var tvServiceModule: TextView? = null
  private var tvFactoryTime: TextView? = null
  private var tvGetCarTime: TextView? = null
  private var tvPayMoney: TextView? = null
  private var tvTimeTotal: TextView? = null
  private var tvOrderTime: TextView? = null
  private var imgGetCarTimeWarming: ImageView? = null
  // Built on the first warning tap and reused by later taps.
  private var popupWindow: PopupWindow? = null
  override fun initRootView(): Any {
    return R.layout.qd_frag_order_tract_home
  }

  @SuppressLint("InflateParams")
  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    // The loading view stays up until getOrderTractDetailSuccess or getOrderTractError replaces
    // it.
    layoutSmart.showLoadingView()
    toolBar?.setTitle("修车跟踪")
    val sh = SharedFileUtils.getInstance(activity)
    // The stored flag keeps the notice hidden on later openings once the user has dismissed it.
    if (!sh.repairTractNotice) {
      layoutNotice.visibility = View.GONE
    }
    adapter = OrderTractHomeAdapter()
    GuiHelper.builder().initRecycleView(activity, recycleView, adapter)
    // Inflated without a parent, hence the lint suppression. Its views must be looked up before
    // setListener runs, since listeners are attached to tvGetCarTime and imgGetCarTimeWarming.
    val headerView =
      LayoutInflater.from(activity).inflate(R.layout.qd_header_order_tract_home, null)
    tvPlateNoVal = headerView.findViewById(R.id.tvPlateNoVal)
    tvVehicle = headerView.findViewById(R.id.tvVehicle)
    tvServiceModule = headerView.findViewById(R.id.tvServiceModule)
    tvFactoryTime = headerView.findViewById(R.id.tvFactoryTime)
    tvGetCarTime = headerView.findViewById(R.id.tvGetCarTime)
    tvPayMoney = headerView.findViewById(R.id.tvPayMoney)
    tvTimeTotal = headerView.findViewById(R.id.tvTimeTotal)
    tvOrderTime = headerView.findViewById(R.id.tvOrderTime)
    imgGetCarTimeWarming = headerView.findViewById(R.id.imgGetCarTimeWarming)
    setListener()
    // Adding the header means the header counts as one extra item before the records in the
    // adapter.
    adapter?.addHeaderView(headerView)
    mPresenter?.getOrderTractDetail(orderNum!!)
  }

  private fun setListener() {
    toolBar?.setNavigationOnClickListener { pop() }
    layoutRefresh.setEnableLoadMore(false)
    // Pull-to-refresh repeats the same detail request; both result callbacks hide the progress and
    // end the refresh.
    layoutRefresh.setOnRefreshListener {
      showProgress("")
      mPresenter?.getOrderTractDetail(orderNum!!)
    }
    // The adapter invokes this with the tapped item's images and index; the list is copied into an
    // ArrayList for the preview call.
    adapter?.imagePicker = { data, position ->
      ImagePickerManager.showPreview(
        this,
        ArrayList(data),
        position,
        false
      )
    }

    // Clearing the stored flag makes the dismissal last across visits, not just this screen.
    tvNoticeDelete.setThrottleOnClickListener {
      val sh = SharedFileUtils.getInstance(activity)
      sh.repairTractNotice = false
      layoutNotice.visibility = View.GONE
    }

    imgGetCarTimeWarming?.setThrottleOnClickListener {
      // The first tap creates a focusable popup; later taps dismiss and show the same window
      // again, centred over the refresh layout.
      if (popupWindow == null) {
        val view = layoutInflater.inflate(R.layout.qd_dialog_repair_tract, null, false)
        popupWindow = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT, true)
        popupWindow?.showAtLocation(layoutRefresh, Gravity.CENTER, 0, 0)
      } else {
        popupWindow?.dismiss()
        popupWindow?.showAtLocation(layoutRefresh, Gravity.CENTER, 0, 0)
      }
    }

    tvGetCarTime?.setThrottleOnClickListener {
      // The picker starts at the current date and time; each field is read by key and parsed to
      // Int, so a missing key throws.
      val todayDate = TimeUtils.getTodayStr()
      val picker = DateTimePicker(activity, 3)
      picker.setRange(2017, 2117)//年份范围
      picker.setSelectedItem(
        todayDate["year"]!!.toInt(),
        todayDate["month"]!!.toInt(),
        todayDate["day"]!!.toInt(),
        todayDate["hour"]!!.toInt(),
        todayDate["minute"]!!.toInt()
      )
      picker.setOnDateTimePickListener(
        object : DateTimePicker.OnYearMonthDayTimePickListener {
          override fun onDateTimePicked(
            year: String,
            month: String,
            day: String,
            hour: String,
            minute: String
          ) {
            // Seconds are fixed at zero. On success the presenter calls
            // addOrderTractGetCarTimeSuccess, which writes this string into the header.
            val getCarTime = "$year-$month-$day $hour:$minute:00"
            mPresenter?.addOrderTractGetCarTime(orderNum!!, getCarTime)
          }
        })
      picker.show()
    }

    tvCreateRecord.setThrottleOnClickListener {
      val fragment = AddTractNodeFragment()
      fragment.orderNum = orderNum
      // After a record is added, autoRefresh fires the refresh listener, which reloads the whole
      // detail.
      fragment.onUpdate = {
        layoutRefresh.autoRefresh()
      }
      startWithRoot(fragment)
    }

    // The position passed here is given back unchanged in deleteOrderTractRecordSuccess, which
    // turns it into a list index.
    adapter?.onDeleteRecordClick = { it, pos ->
      CommonDialogHelper.builder().withContext(activity).withContentWords("确定要删除吗?")
        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
          override fun onRightClick() {
            // Runs only when the user confirms the dialog.
            mPresenter?.deleteOrderTractRecord(orderNum!!, "${it.recordId}", pos)
          }
        }).build().showAuthDialog()
    }
  }

  @SuppressLint("SetTextI18n")
  override fun getOrderTractDetailSuccess(data: OrderTractDetailBean) {
    tvPlateNoVal?.text = data.vehicleInfo?.plateNum
    tvVehicle?.text = data.vehicleInfo?.vehicleName
    tvServiceModule?.text = data.getProjectDesc()
    tvFactoryTime?.text = "进厂时间：" + TimeUtils.longToTime(data.factoryTime, 12)
    // Both helper results are parsed as HTML markup before display.
    tvGetCarTime?.text = Html.fromHtml(data.getCarTimeSafeVal())
    tvPayMoney?.text = Html.fromHtml(data.getPriceDesc())
    tvTimeTotal?.text = "已耗时：" + TimeUtils.getDatePoor2(data.factoryTime, data.currentTime)
    tvOrderTime?.text = "下单时间：" + TimeUtils.longToTime(data.orderTime, -1)
    adapter?.serviceMode = data.serviceModule
    adapter?.vehicle = data.vehicleInfo?.vehicleName
    // Replaces the whole record list instead of merging it; the header is kept.
    adapter?.setNewData(data.records)
    layoutSmart.showNormal()
    hideProgress()
    // Ends the refresh animation; the error path ends it too, so a later pull can reload.
    layoutRefresh.finishRefresh()
  }

  override fun getOrderTractError() {
    hideProgress()
    layoutSmart.showErrorView()
    layoutRefresh.finishRefresh()
  }

  // The fragment itself acts as the progress view used by showProgress and hideProgress.
  override fun getProgressView(): ProgressView {
    return this
  }

  override fun deleteOrderTractRecordSuccess(position: Int) {
    Log.d("TAG", "deleteOrderTractRecordSuccess")
    // One is subtracted to reach the data index, since the header was added ahead of the records;
    // for example a click position of 1 removes the record at index 0.
    adapter?.remove(position - 1)
  }

  @SuppressLint("SetTextI18n")
  override fun addOrderTractGetCarTimeSuccess(getCarTime: String) {
    // Only the label changes here; the full detail is not reloaded until the next refresh.
    tvGetCarTime?.text = "取车时间：" + getCarTime
  }
}
