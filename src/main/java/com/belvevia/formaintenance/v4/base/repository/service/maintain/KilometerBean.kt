package com.belvevia.formaintenance.v4.base.repository.service.maintain

/**
 * One option of the kilometre or maintenance-interval lists, shown as kilometer followed by unit.
 */
class KilometerBean(val kilometer: Int, val unit: String) {
    /**
     * Starts false. Each build call returns new instances, so selection is never shared between
     * lists.
     */
    var select = false

    companion object {
        /** 5000 to 100000 km in steps of 5000. */
        fun buildKilometerList(): List<KilometerBean> = (1..20).map { KilometerBean(it * 5000, "公里") }

        /** 1 to 24 months. */
        fun buildMaintainTime(): List<KilometerBean> = (1..24).map { KilometerBean(it, "个月") }
    }
}
