/*
 * Covers the discount-service screens: the on-sale list and its refresh, taking services off sale,
 * the off-sale records list, the detail screen, and the create and edit form with its validation.
 * Each test opens one fragment through show, which stores the host in the shared activity field
 * that top reads. Clicks then advance the main looper by one second so the screens settle. Server
 * state is changed or read directly through getRepository, so a list reload can be told apart from
 * a local change.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.DiscountServiceHomeAdapter
import com.belvevia.formaintenance.adapter.DiscountServiceProjectAdapter
import com.belvevia.formaintenance.view.MultiEditInputView
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.SmartLayout
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.ui.widget.CenterToolBar
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class DiscountServiceTest : AppTest() {

    /**
     * Set by show; top reads it, so show must run first in every test.
     */
    private lateinit var activity: SupportActivity

    /**
     * Advances the main looper clock by one second and runs whatever falls due, so delayed work
     * posted by the screens also runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    /**
     * Returns the same instance it was given, so tests keep a typed reference to the opened
     * fragment.
     */
    private fun <T : Fragment> show(fragment: T): T {
        login()
        activity = open(fragment)
        idle()
        return fragment
    }

    /**
     * A fragment of another type on top fails with ClassCastException.
     */
    private inline fun <reified T> top() = activity.topFragment as T

    private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)
    private fun Fragment.text(id: Int) = find<TextView>(id).text.toString()
    private fun Fragment.click(id: Int) = find<View>(id).performClick().also { idle() }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Returns the adapter's data list, meaning what the list holds rather than what is laid out.
     */
    private fun DiscountServiceHomeFragment.items() = (find<RecyclerView>(R.id.recycleView).adapter as DiscountServiceHomeAdapter).data
    private fun DiscountServiceHomeFragment.numbers() = items().map { it.number }
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which makes
     * the !! fail.
     */
    private fun DiscountServiceHomeFragment.row(i: Int) =
        find<RecyclerView>(R.id.recycleView).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Returns the text of the first visible TextView directly inside the SmartLayout, or null; the
     * tests use it for the empty-list message.
     */
    private fun Fragment.stateText(): String? = find<SmartLayout>(R.id.layoutSmart).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull { it.visibility == View.VISIBLE }?.text?.toString()
    }

    /** Answers the latest confirmation dialog with its right (confirm) or left (cancel) button. */
    private fun answer(confirm: Boolean) =
        ShadowDialog.getLatestDialog().findViewById<View>(if (confirm) R.id.tvReSignIn else R.id.tvExist).performClick().also { idle() }

    /** Taps row [i] of the list in the latest dialog. */
    private fun pickInDialog(i: Int) = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycleView)
        .findViewHolderForAdapterPosition(i)!!.itemView.performClick().also { idle() }

    /**
     * Blocks for the first answer and returns the stored state of one service.
     */
    private fun serverState(number: String) = getRepository().getDiscountSchemeDetail(number).blockingFirst().data.state

    @Test
    fun listShowsServicesOnSaleAndRefreshReloadsUntilEmpty() {
        val home = show(DiscountServiceHomeFragment())
        assertEquals("优惠服务", home.find<CenterToolBar>(R.id.toolBar).title)
        assertEquals(listOf("DS1001", "DS1002"), home.numbers())
        val row = home.row(0)
        assertEquals("精致洗车", row.text(R.id.tvName))
        assertTrue(row.text(R.id.tvTime).startsWith("创建时间："))
        val vehicles = row.findViewById<LinearLayout>(R.id.layoutVehicle)
        assertEquals(listOf("轿车", "SUV"), (0 until vehicles.childCount).map { (vehicles.getChildAt(it) as TextView).text.toString() })
        assertEquals("原价：¥60", row.text(R.id.tvOriginalPrice))
        assertEquals("¥39.9", row.text(R.id.tvPrice))
        assertEquals(listOf("下架", "编辑"), listOf(row.text(R.id.tvUnUse), row.text(R.id.tvEdit)))
        assertEquals(View.VISIBLE, home.find<View>(R.id.tvCreate).visibility)

        // Changes the state only on the server side, so the list changes only after the refresh
        // below reloads it.
        getRepository().setDiscountServiceSate("DS1001", "2").blockingFirst()
        home.find<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
        idle()
        assertEquals(listOf("DS1002"), home.numbers())

        getRepository().setDiscountServiceSate("DS1002", "2").blockingFirst()
        home.find<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
        idle()
        assertEquals("暂无数据", home.stateText())
        assertEquals(View.VISIBLE, home.find<View>(R.id.tvCreate).visibility)

        // An empty answer ends the refresh, so the next one reloads.
        getRepository().setDiscountServiceSate("DS1002", "1").blockingFirst()
        assertTrue(home.find<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh())
        idle()
        assertEquals(listOf("DS1002"), home.numbers())
    }

    @Test
    fun takeOffSaleAfterConfirmationUntilTheListIsEmpty() {
        val home = show(DiscountServiceHomeFragment())
        home.row(0).click(R.id.tvUnUse)
        // Cancelling the dialog leaves both the list and the stored state unchanged.
        answer(false)
        assertEquals(listOf("DS1001", "DS1002"), home.numbers())
        assertEquals("1", serverState("DS1001"))

        home.row(0).click(R.id.tvUnUse)
        answer(true)
        assertEquals(listOf("DS1002"), home.numbers())
        assertEquals("2", serverState("DS1001"))

        // Taking off the last service empties the list and shows the empty message.
        home.row(0).click(R.id.tvUnUse)
        answer(true)
        assertEquals(emptyList<String>(), home.numbers())
        assertEquals("暂无数据", home.stateText())
    }

    @Test
    fun recordsDeleteAndPutBackOnSaleUpdateTheListTheyCameFrom() {
        val home = show(DiscountServiceHomeFragment())
        // The records screen is another DiscountServiceHomeFragment pushed on top, with its own
        // title, button labels and no create button.
        home.find<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_service_unshelve, 0)
        idle()
        val records = top<DiscountServiceHomeFragment>()
        assertEquals("下架记录", records.find<CenterToolBar>(R.id.toolBar).title)
        assertEquals(listOf("DS1003", "DS1004"), records.numbers())
        assertEquals(listOf("删除", "上架"), listOf(records.row(1).text(R.id.tvUnUse), records.row(1).text(R.id.tvEdit)))
        assertEquals(View.GONE, records.find<View>(R.id.tvCreate).visibility)

        // On a record, tvUnUse deletes and tvEdit puts the service back on sale. The deletion
        // changes the stored state as well as the list.
        records.row(1).click(R.id.tvUnUse)
        answer(true)
        assertEquals(listOf("DS1003"), records.numbers())
        assertEquals("0", serverState("DS1004"))

        records.row(0).click(R.id.tvEdit)
        answer(true)
        assertEquals("暂无数据", records.stateText())
        // Putting a record back on sale also updates the on-sale list underneath, which now holds
        // three services.
        assertEquals(listOf("DS1001", "DS1002", "DS1003"), home.numbers())
    }

    @Test
    fun detailOpensEditAndBothDetailAndListReloadAfterASave() {
        val home = show(DiscountServiceHomeFragment())
        home.row(0).performClick()
        idle()
        val detail = top<DiscountServiceDetailFragment>()
        assertEquals(listOf("精致洗车", "轿车、SUV", "一个月", "原价：¥60", "实收¥39.9", "内外精洗"),
            listOf(R.id.tvProjectName, R.id.tvVehicle, R.id.tvIndate, R.id.tvOriginalPrice, R.id.tvPrice, R.id.tvDescription).map { detail.text(it) })

        detail.find<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)
        idle()
        val edit = top<DiscountServiceEditFragment>()
        assertEquals("编辑", edit.find<CenterToolBar>(R.id.toolBar).title)
        // The validity view shows a label as its text while its tag holds the day count as a
        // string.
        assertEquals("30", edit.find<TextView>(R.id.tvIndate).tag)
        assertEquals(listOf("精致洗车", "一个月", "60", "39.9"),
            listOf(R.id.tvProjectName, R.id.tvIndate, R.id.tvOriginalPriceKeyVal, R.id.tvPriceVal).map { edit.text(it) })
        // Only the price changes; after confirming, the same detail instance is back on top with
        // the new price, and the list's data holds it too.
        edit.find<EditText>(R.id.tvPriceVal).setText("35")
        edit.click(R.id.tvSubmit)
        answer(true)

        assertSame(detail, top<DiscountServiceDetailFragment>())
        assertEquals("实收¥35", detail.text(R.id.tvPrice))
        assertEquals("35", home.items()[0].price)
    }

    @Test
    fun createWithACustomProjectAndTheListShowsIt() {
        val home = show(DiscountServiceHomeFragment())
        home.click(R.id.tvCreate)
        val edit = top<DiscountServiceEditFragment>()
        assertEquals("创建服务", edit.find<CenterToolBar>(R.id.toolBar).title)

        edit.click(R.id.tvProjectName)
        val projects = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycleView).adapter as DiscountServiceProjectAdapter
        // The picker lists four preset projects followed by the custom entry at position 4.
        assertEquals(listOf("精致洗车", "打蜡", "空调清洗", "四轮定位", "自定义"), projects.data.map { it.name })
        pickInDialog(4)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edtProjectName).setText("轮胎换位")
        // The custom name reaches the form on confirm without draining the looper.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tcConfirm).performClick()
        assertEquals("轮胎换位", edit.text(R.id.tvProjectName))

        edit.click(R.id.tvIndate)
        pickInDialog(1)
        assertEquals("七天", edit.text(R.id.tvIndate))
        // After tapping the SUV option, the stored record holds two vehicle types.
        edit.click(R.id.tvSUV)
        edit.find<EditText>(R.id.tvOriginalPriceKeyVal).setText("100")
        edit.find<EditText>(R.id.tvPriceVal).setText("80")
        edit.find<MultiEditInputView>(R.id.multiEditBidding).setText("前后轮对调")
        edit.click(R.id.tvSubmit)
        answer(true)

        assertSame(home, top<DiscountServiceHomeFragment>())
        // The new service appears at the end of the on-sale list once the form pops back.
        assertEquals(listOf("DS1001", "DS1002", "DS1005"), home.numbers())
        val created = getRepository().getDiscountSchemeDetail("DS1005").blockingFirst().data
        // The stored record holds the picker's day count from its tag, not the label shown on the
        // form.
        assertEquals(listOf("轮胎换位", "1,2", "7", "100", "80", "前后轮对调", "1"),
            with(created) { listOf(name, vehicleType, indate, originalPrice, price, description, state) })
    }

    @Test
    fun formRefusesEachMissingFieldAndAPriceAboveTheOriginal() {
        val edit = show(DiscountServiceEditFragment())
        // Submits and returns the latest toast. Fields are filled one at a time, so each refusal
        // names the first missing or wrong field.
        fun refusal() = edit.click(R.id.tvSubmit).let { ShadowToast.getTextOfLatestToast() }
        assertEquals("请选择项目", refusal())
        // Text and tag are set directly, skipping the pickers, so validation reads only these
        // views' current values.
        edit.find<TextView>(R.id.tvProjectName).text = "打蜡"
        assertEquals("请选择有效期", refusal())
        edit.find<TextView>(R.id.tvIndate).apply { text = "三天"; tag = "3" }
        assertEquals("请输入原价", refusal())
        edit.find<EditText>(R.id.tvOriginalPriceKeyVal).setText("50")
        assertEquals("请输入实收价格", refusal())
        edit.find<EditText>(R.id.tvPriceVal).setText("50.01")
        // A price of 50.01 against an original of 50 is refused, and no confirmation dialog has
        // appeared.
        assertEquals("实收不能高于原价", refusal())
        assertNull(ShadowDialog.getLatestDialog())

        // An equal price passes, so only prices strictly above the original are refused; the
        // confirmation then names the project.
        edit.find<EditText>(R.id.tvPriceVal).setText("50")
        edit.click(R.id.tvSubmit)
        assertEquals("确定要创建打蜡项目吗?", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text.toString())
    }
}
