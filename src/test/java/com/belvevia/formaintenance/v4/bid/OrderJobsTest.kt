/*
 * Exercises the order screens through the app's repository: order lists with their filter tabs,
 * the per-type detail screens, the state-dependent actions built by OrderFactory, check-code
 * settlement and refund approval. Most tests sign in, open a screen through the inherited open
 * helper, and find views by their exact shown text with find and row. The main looper is drained
 * after every click so fragment transactions, dialogs and reloads settle. Settlement starts new
 * activities, which Robolectric only records, so next rebuilds each one from the last started
 * intent.
 */
package com.belvevia.formaintenance.v4.bid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailFragment
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.knotorder.KnotSuccessFragment
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment
import com.belvevia.formaintenance.v4.discountservice.order.DiscountSellOrderDetailFragment
import com.belvevia.formaintenance.v4.wash.order.WashSellOrderDetailActivity
import io.reactivex.Observable
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class OrderJobsTest : AppTest() {

    @Test
    fun listOpensWashAndInsuranceDetailsAndADeleteRefreshesTheList() {
        login()
        val activity = open(CommonOrderControllerFragment())
        val list = activity.findViewById<LinearLayout>(R.id.layoutOrders)!!
        assertEquals(2, list.childCount)
        // Switches to the tab with this label; click drains the looper, so the list holds only
        // that type's rows before the next lookup.
        activity.click("洗车订单")

        // row returns the first child of the row containing this text, which is the view that
        // takes the click.
        list.row("已完成").performClick()
        idle()
        val detail = activity.topFragment as WashSellOrderDetailActivity
        assertEquals("已完成", detail.view.text(R.id.tvState))
        // The four buttons are read from bt4 down to bt1; for this finished order all four hold an
        // action.
        assertEquals(listOf("查看评价", "联系车主", "导航", "删除订单"), listOf(R.id.bt4, R.id.bt3, R.id.bt2, R.id.bt1).map { detail.view.text(it) })

        detail.view.find("联系车主")!!.performClick()
        // The contact action starts a dial intent, which Robolectric records instead of launching.
        assertEquals("tel:13911110016", shadowOf(activity).nextStartedActivity.dataString)
        detail.view.find("删除订单")!!.performClick()
        // tvReSignIn is the dialog's confirm button, the same one the answer helper in
        // DiscountServiceTest uses for confirm.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReSignIn)!!.performClick()
        idle()
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast())
        // Deleting pops back to the list, which reloads with one row fewer and no longer contains
        // the finished order.
        assertTrue(activity.topFragment is CommonOrderControllerFragment)
        assertEquals(1, list.childCount)
        assertNull(list.find("已完成"))

        activity.click("车险订单")
        list.row("待评价").performClick()
        idle()
        val insurance = activity.topFragment as InsuranceOrderDetailFragment
        assertEquals("等待车主评价", insurance.view.text(R.id.tvState))
        assertEquals("平安保险", insurance.view.text(R.id.tvCompany))
    }

    @Test
    fun actionsFollowTheOrderState() {
        // Builds an OrderListData with fixed filler fields plus the given module, state, cancel,
        // service type, contact and tracking values. OrderFactory picks the order type from it,
        // and the helper returns the action names in order. The !! fails the test if the factory
        // returns null for a module.
        fun names(module: String, state: String, cancel: String = "0", serviceType: String = "0", contact: String = "1",
                  track: Boolean = false, refund: Boolean = false) =
            OrderFactory.create(OrderListData("t", 0, "1", "N1", 0, state, "0", serviceType, cancel, module, null, null, null, "1,2", "139", contact, track), refund)!!
                .actions().map { it.name().toString() }

        // Each line pairs a module code and state code with the exact expected action list, so
        // both which actions appear and their order are checked.
        assertEquals(listOf("联系车主", "导航"), names("3008", "10", serviceType = "1"))
        assertEquals(listOf("去对账", "联系车主", "修车跟踪"), names("1001", "20"))
        assertEquals(listOf("去对账"), names("3004", "20", contact = "0"))
        assertEquals(listOf("联系车主", "删除订单"), names("1005", "30"))
        assertEquals(listOf("查看评价", "联系车主", "导航", "删除订单"), names("3030", "40", serviceType = "2"))
        assertEquals(listOf("查看评价", "联系车主", "删除订单", "修车跟踪"), names("1001", "40", track = true))
        // With a cancel value of 1 or 3, only deletion is offered, even for state 20, which for
        // module 1001 offers three actions.
        assertEquals(listOf("删除订单"), names("2002", "20", cancel = "1"))
        assertEquals(listOf("删除订单"), names("3030", "20", cancel = "3"))
        // The refund flag passed to the factory leaves only the refund-detail action, for state 20
        // as well as 40.
        assertEquals(listOf("退款详情"), names("3030", "20", refund = true))
        assertEquals(listOf("退款详情"), names("1001", "40", refund = true))
    }

    @Test
    fun discountDetailShowsCancelledRefundedAndDeletedOrders() {
        login()
        // The order number is set before open, so it is in place when the fragment loads its
        // detail.
        val cancelled = open(DiscountSellOrderDetailFragment().apply { setOrderNumberData("YH1002") })
        assertEquals("车主已取消", cancelled.text(R.id.tvState))
        assertEquals("删除订单", cancelled.text(R.id.bt4))
        // bt3 is INVISIBLE rather than GONE, so it keeps its space in the button row.
        assertEquals(View.INVISIBLE, cancelled.findViewById<View>(R.id.bt3)!!.visibility)

        val refunded = open(DiscountSellOrderDetailFragment().apply { setOrderNumberData("YH2003") })
        assertEquals("支付完成,待服务¥(128.00)", refunded.text(R.id.tvState))
        // For this order the whole controller bar is GONE, not just its buttons.
        assertEquals(View.GONE, refunded.findViewById<View>(R.id.layoutController)!!.visibility)

        val deleted = open(DiscountSellOrderDetailFragment().apply { setOrderNumberData("YH9999") })
        // isShown is true only if the view and every parent are visible, so the deleted-order
        // message is really on screen.
        assertTrue(deleted.window.decorView.find("订单已删除")!!.isShown)
    }

    @Test
    fun statementTakesTheCheckCodeAndSettlesTheOrder() {
        login()
        val list = open(CommonOrderControllerFragment())
        list.click("保养订单")
        // The settlement button sits inside the pending maintenance row; it starts a new activity,
        // which next picks up.
        list.findViewById<View>(R.id.layoutOrders)!!.row("待服务").find("去对账")!!.performClick()
        val done = next(list)

        // A wrong code gives an error toast on the entry screen before a valid code is tried.
        done.findViewById<EditText>(R.id.edtKnotCode)!!.setText("000000")
        done.click("查询订单")
        assertEquals("结算码错误", ShadowToast.getTextOfLatestToast())
        done.findViewById<EditText>(R.id.edtKnotCode)!!.setText("203004")
        done.click("查询订单")
        // The cast to SupportActivity is needed to reach topFragment on the rebuilt activity.
        val knot = next(done) as SupportActivity
        assertTrue(knot.findViewById<View>(R.id.newOrderItem)!!.find("小保养套餐") != null)

        knot.findViewById<View>(R.id.btKnot)!!.performClick()
        idle()
        assertTrue(knot.topFragment is KnotSuccessFragment)
        assertTrue(knot.window.decorView.find("订单号：BY2001") != null)
        // Reads the order back from the repository, so the settlement is shown to have changed the
        // stored state and not only the screen.
        assertEquals("30", getRepository().fetchGrabOrderDetails("BY2001").blockingFirst().data.maintainOrder.orderState)
        assertTrue(knot.window.decorView.find("支付方式：微信支付") != null)

        done.findViewById<EditText>(R.id.edtKnotCode)!!.setText("303030")
        done.click("查询订单")
        val discount = next(done) as SupportActivity
        // Pipes a never-ending stream through the details fragment's lifecycle binding; it
        // completes only when that binding ends it, so assertComplete below shows that the
        // fragment's lifecycle moved on after settling.
        val bound = Observable.never<Unit>().compose((discount.topFragment as KnotCodeOrderDetailsFragment).bindToLifecycle<Unit>()).test()
        discount.findViewById<View>(R.id.btKnot)!!.performClick()
        idle()
        assertTrue(discount.window.decorView.find("订单号：YH2003") != null)
        assertTrue(discount.window.decorView.find("支付方式：微信支付") != null)
        bound.assertComplete()
    }

    @Test
    fun refundListOpensTheRefundWhichIsApprovedAndTheListFollows() {
        login()
        // The refund type is switched before open, so the list loads refund orders from the start.
        val activity = open(CommonOrderControllerFragment().apply { switchRefunOrderType(0) })
        val list = activity.findViewById<View>(R.id.layoutOrders) as ViewGroup
        assertEquals(1, list.childCount)
        list.row("退款中").find("退款详情")!!.performClick()
        idle()
        val refunds = activity.topFragment as RefundHomeFragment
        assertEquals("待处理", refunds.view.text(R.id.tvRefundState))

        // Approval asks for confirmation first; tvReSignIn confirms it.
        refunds.view.find("同意退款")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReSignIn)!!.performClick()
        idle()
        assertEquals("已同意退款", ShadowToast.getTextOfLatestToast())
        assertEquals("已退款", refunds.view.text(R.id.tvRefundState))
        assertEquals(View.GONE, refunds.view.findViewById<View>(R.id.tvAgree)!!.visibility)

        // Going back to the list shows the refunded state on the same order's row, so the list
        // reflects the approval made on the refund screen.
        activity.onBackPressed()
        idle()
        assertEquals("已退款", list.row("空调清洗优惠").text(R.id.tvOrderState))
    }

    @Test
    fun homeOrderEntriesListTheOrdersOfTheirState() {
        login()
        // Each home entry is opened separately through the inherited enter helper, which returns
        // the activity it opened.
        val home = home()
        fun rows(activity: Activity) = activity.findViewById<ViewGroup>(R.id.layoutOrders)!!.childCount
        val all = home.enter(R.id.btnOrders)
        // The all-orders entry shows the filter bar and narrows by type and then by state.
        assertEquals(View.VISIBLE, all.findViewById<View>(R.id.layoutFilter)!!.visibility)
        all.click("洗车订单")
        assertEquals(2, rows(all))
        all.click("已完成")
        assertEquals(1, rows(all))

        val waiting = home.enter(R.id.btnWaitServiceOrders)
        // The waiting entry hides the filter bar, and its two rows drop to none once the car-wash
        // type is chosen.
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.layoutFilter)!!.visibility)
        assertEquals(2, rows(waiting))
        waiting.click("洗车订单")
        assertEquals(0, rows(waiting))

        val done = home.enter(R.id.btnDoneOrders)
        done.click("洗车订单")
        assertEquals(1, rows(done))
        assertEquals("已完成", done.text(R.id.tvOrderState))
    }

    /**
     * Runs what is queued on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Builds the activity that the last action started, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity?): Activity {
        // Takes the last intent started by the given activity or, when from is null, the last one
        // recorded for the application.
        val intent = from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Builds the named activity class with that intent and runs it through setup, so it is
        // created, started and resumed before use.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Depth-first search for the first TextView whose text equals the label exactly, returning
     * null if none does. Lookups rely on shown labels, not ids, so changing a label breaks them.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(text) }.firstOrNull()
        else -> null
    }

    /**
     * Treats each list child as a ViewGroup, returns its first child, and picks the first row that
     * contains the text; throws if no row does.
     */
    private fun View.row(text: String): View =
        (this as ViewGroup).let { list -> (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).getChildAt(0) }.first { it.find(text) != null } }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Searches only the activity's decor view, so text in a separate dialog window is not found.
     */
    private fun Activity.text(id: Int) = window.decorView.text(id)

    /**
     * The !! throws if no view shows this exact text, which fails the test at the click.
     */
    private fun Activity.click(text: String) {
        window.decorView.find(text)!!.performClick()
        idle()
    }
}
