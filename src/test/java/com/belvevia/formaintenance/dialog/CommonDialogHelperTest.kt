/*
 * Checks the dialogs and popups that CommonDialogHelper builds, together with the VehicleCheckView
 * widget, on a plain Activity. helper builds a helper with fixed content text and a right-click
 * listener. Each test then calls show methods and drives the views directly, reading results
 * through callbacks and the latest toast.
 */
package com.belvevia.formaintenance.dialog

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.belvevia.formaintenance.widget.VehicleCheckView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CommonDialogHelperTest : AppTest() {

    /**
     * Built on first use and shared by every helper and view within one test.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun helper(onRight: () -> Unit = {}) = CommonDialogHelper.builder().withContext(activity)
        .withContentWords("要删除该服务吗？")
        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
            override fun onRightClick() = onRight()
        }).build()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun rightClickRunsTheListenerAndCloses() {
        var clicked = 0
        // Tapping tvReSignIn must run the right-click listener exactly once and dismiss the
        // dialog.
        val dialog = helper { clicked++ }.showAuthDialog()
        assertEquals("要删除该服务吗？", dialog.findViewById<TextView>(R.id.tvContent)!!.text.toString())
        dialog.findViewById<View>(R.id.tvReSignIn)!!.performClick()
        assertEquals(1, clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun discountDialogSendsTheFieldOfTheChosenMode() {
        val results = ArrayList<Pair<Boolean, String>>()
        val helper = helper()
        // With false passed in, confirm first asks for the amount even when a rate is typed.
        // Tapping layoutDiscount1 switches to the rate, whose value is then sent with isMoney
        // false.
        var dialog = helper.showMaintainDiscountDialog(100.0, false, "") { isMoney, value -> results.add(isMoney to value) }
        val confirm = dialog.findViewById<View>(R.id.tvConfirm)!!
        confirm.performClick()
        assertEquals("请输入优惠金额或折扣", toast())
        dialog.findViewById<EditText>(R.id.edtDiscount)!!.setText("5")
        confirm.performClick()
        assertEquals("请输入优惠金额", toast())
        dialog.findViewById<View>(R.id.layoutDiscount1)!!.performClick()
        confirm.performClick()
        assertEquals(listOf(false to "5"), results)
        assertFalse(dialog.isShowing)

        // With true passed in, confirm asks for the rate until layoutDiscount0 switches to the
        // amount, which is then sent with isMoney true.
        dialog = helper.showMaintainDiscountDialog(100.0, true, "") { isMoney, value -> results.add(isMoney to value) }
        dialog.findViewById<EditText>(R.id.edtMoney)!!.setText("20")
        dialog.findViewById<View>(R.id.tvConfirm)!!.performClick()
        assertEquals("请输入优惠折扣", toast())
        dialog.findViewById<View>(R.id.layoutDiscount0)!!.performClick()
        dialog.findViewById<View>(R.id.tvConfirm)!!.performClick()
        assertEquals(true to "20", results.last())
    }

    @Test
    fun priceFieldsRefuseAmountsOutsideTheirRange() {
        val dialog = helper().showMaintainDiscountDialog(100.0, false, "") { _, _ -> }
        val money = dialog.findViewById<EditText>(R.id.edtMoney)!!
        val discount = dialog.findViewById<EditText>(R.id.edtDiscount)!!
        // type clears the field and then appends, and it returns the text the field kept.
        fun EditText.type(text: String): String {
            setText("")
            append(text)
            return this.text.toString()
        }
        // With 100.0 passed in, 99.99 is kept, 100 is refused with the range toast, and a third
        // decimal place is dropped.
        assertEquals("99.99", money.type("99.99"))
        assertEquals("", money.type("100"))
        assertEquals("0.00~99.99", toast())
        assertEquals("1.23", money.type("1.23"))
        money.append("4")
        assertEquals("1.23", money.text.toString())
        assertEquals("9.9", discount.type("9.9"))
        // 0. is kept as an entry still being typed, but appending 0 to make 0.0 is refused with
        // the 0.1~9.9 toast.
        assertEquals("0.", discount.type("0."))
        discount.append("0")
        assertEquals("0.1~9.9", toast())
        discount.setText("")
        // With no hint set, the refusal toast must carry the 请输入 prefix.
        discount.hint = null
        discount.type("0.0")
        assertEquals("请输入 0.1~9.9", toast())
    }

    @Test
    fun nameDialogsConfirmOnlyATypedName() {
        val names = ArrayList<String>()
        // Both name dialogs get the same checks. Their views have different ids, so the elvis
        // operator picks whichever id exists.
        for (dialog in listOf(helper().showNewProjectDialog { names.add(it) },
                helper().showDiscountServiceProjectNameEditDialog { names.add(it) })) {
            val confirm = dialog.findViewById<TextView>(R.id.tvConfirm) ?: dialog.findViewById(R.id.tcConfirm)!!
            val edit = dialog.findViewById<EditText>(R.id.edtProject) ?: dialog.findViewById(R.id.edtProjectName)!!
            assertFalse(confirm.isEnabled)
            // Blank text keeps confirm disabled. A name with spaces around it enables confirm and
            // is handed on trimmed.
            edit.setText("  ")
            assertFalse(confirm.isEnabled)
            edit.setText(" 镀晶 ")
            assertTrue(confirm.isEnabled)
            confirm.performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("镀晶", "镀晶"), names)
    }

    @Test
    fun listPickReturnsItsValue() {
        var picked: String? = null
        // Idling lets the list lay out, so a holder exists at position 2. Its row reads 15000公里,
        // and the callback receives only the number.
        val dialog = helper().showKilometerDialog("10000") { picked = it }
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.recycleView)!!
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView as TextView
        assertEquals("15000公里", row.text.toString())
        row.performClick()
        assertEquals("15000", picked)
        assertFalse(dialog.isShowing)

        // Picking row 1 passes that category and moves the select flag to it, which clears it on
        // category 0.
        val categories = listOf(ShopProductCategory("1", "机油", true), ShopProductCategory("2", "滤芯"))
        var category: Any? = null
        val categoryDialog = helper().showMaintianCategoryList(categories) { category = it }
        idle()
        categoryDialog.findViewById<RecyclerView>(R.id.recycleView)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(categories[1], category)
        assertEquals(listOf(false, true), categories.map { it.select })
    }

    @Test
    fun settingPopOpensThenClosesOnTheSecondCall() {
        val anchor = activity.window.decorView
        val clicks = ArrayList<Int>()
        // A show call while a popup is open closes that popup and returns null, even when it comes
        // from another helper and another show method.
        val pop = helper().showMaintainSettingPop(anchor, activity, true) { clicks.add(it.id) }!!
        assertTrue(pop.isShowing)
        assertEquals("上架记录", pop.contentView.findViewById<TextView>(R.id.tvUnUseRecord)!!.text.toString())
        assertNull(helper().showWashSettingPop(anchor, activity) { clicks.add(it.id) })
        assertFalse(pop.isShowing)

        val wash = helper().showWashSettingPop(anchor, activity) { clicks.add(it.id) }
        // A tap on an entry passes the tapped view to the callback and dismisses the popup.
        wash.contentView.findViewById<View>(R.id.tvWashSetting)!!.performClick()
        assertEquals(listOf(R.id.tvWashSetting), clicks)
        assertFalse(wash.isShowing)
        // After that dismissal the next call opens a popup again, and the last call closes it.
        assertTrue(helper().showWashSettingPop(anchor, activity) {}.isShowing)
        helper().showWashSettingPop(anchor, activity) {}
    }

    @Test
    fun vehicleCheckKeepsOneTypeSelected() {
        // Built without attributes, the view starts with sedan as its only type, so the tap that
        // would unselect it is refused with a toast and the desc stays 1.
        val view = VehicleCheckView(activity, null)
        view.findViewById<View>(R.id.tvSedan)!!.performClick()
        assertEquals("至少要选择一种车型", toast())
        assertEquals("1", view.getVehicleSelectedsDesc())
        view.findViewById<View>(R.id.tvMPV)!!.performClick()
        view.findViewById<View>(R.id.tvSedan)!!.performClick()
        assertEquals("3", view.getVehicleSelectedsDesc())
        // Recorded toasts are cleared so the next assertion can only see a new one.
        ShadowToast.reset()
        view.findViewById<View>(R.id.tvMPV)!!.performClick()
        assertEquals("至少要选择一种车型", toast())
        assertEquals(listOf("3"), view.getVehicleSelecteds())
    }
}
