/*
 * Opens a date-time picker preset to the current time and writes the picked value into the
 * fragment's tvTime. The fragment's view must exist when a value is picked.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.view.View
import cn.qqtheme.framework.pickers.DateTimePicker
import com.belvevia.formaintenance.util.TimeUtils
import kotlinx.android.synthetic.main.qd_frag_set_comestoretime.*

/**
 * 进场时间选择：选中的时间填入 tvTime
 */
class TimeClickListener(private val fragment: ComeStoreTimeFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val today = TimeUtils.getTodayStr()
        val picker = DateTimePicker(fragment.activity, 3)
        picker.setRange(2017, 2117)
        // Each `!!` and toInt throws if TimeUtils omits that key or returns non-numeric text.
        picker.setSelectedItem(
            today["year"]!!.toInt(),
            today["month"]!!.toInt(),
            today["day"]!!.toInt(),
            today["hour"]!!.toInt(),
            today["minute"]!!.toInt()
        )
        picker.setOnDateTimePickListener(object : DateTimePicker.OnYearMonthDayTimePickListener {
            override fun onDateTimePicked(year: String, month: String, day: String, hour: String, minute: String) {
                // Joins the picker's strings as given, e.g. hour "08" and minute "05" become
                // "08:05".
                fragment.tvTime.text = "$year-$month-$day $hour:$minute"
            }
        })
        picker.show()
    }
}
