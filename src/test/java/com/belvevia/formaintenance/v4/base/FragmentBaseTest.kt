/*
 * Drives one fragment-navigation round trip under Robolectric for a signed-in user. A detail
 * screen is opened, and its toolbar edit item pushes an edit screen. Toolbar back buttons then pop
 * the stack and finally finish the activity. The main looper is drained after each navigation step
 * so the queued fragment transactions complete before the checks.
 */
package com.belvevia.formaintenance.v4.base

import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceDetailFragment
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceEditFragment
import com.jallalor.arch.ui.widget.CenterToolBar
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FragmentBaseTest : AppTest() {

    /**
     * Runs every task queued on the main looper, so pending fragment transactions and view updates
     * finish before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the toolbar's first ImageButton child as the navigation button, and throws if the
     * toolbar has none.
     */
    private fun CenterToolBar.back() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

    @Test
    fun screenLoadsOnceShownStartsAnotherAndPopsBack() {
        login()
        val detail = DiscountServiceDetailFragment().apply { number = "DS1001" }
        val activity = open(detail)

        assertNotNull(detail.mPresenter)
        assertEquals("精致洗车", detail.view.findViewById<TextView>(R.id.tvProjectName)!!.text.toString())
        assertEquals("服务详情", detail.view.findViewById<CenterToolBar>(R.id.toolBar)!!.title)

        detail.view.findViewById<CenterToolBar>(R.id.toolBar)!!.menu.performIdentifierAction(R.id.menu_item_edit, 0)
        idle()
        val edit = (activity as SupportActivity).topFragment as DiscountServiceEditFragment
        assertTrue(detail.isHidden)
        assertEquals("DS1001", edit.number)
        assertEquals("编辑", edit.view.findViewById<CenterToolBar>(R.id.toolBar)!!.title)

        edit.view.findViewById<CenterToolBar>(R.id.toolBar)!!.back()
        idle()
        assertSame(detail, activity.topFragment)
        assertFalse(detail.isHidden)
        assertFalse(edit.isAdded)
        assertFalse(activity.isFinishing)

        // With the detail as the only screen left, back finishes the host activity rather than
        // popping; the check follows without draining the looper.
        detail.view.findViewById<CenterToolBar>(R.id.toolBar)!!.back()
        assertTrue(activity.isFinishing)
    }
}
