/*
 * Each state carries a string code, from "10" to "40" in steps of ten.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class OrderState(val value: String) {
    WaitPay("10"), Accept("20"), WaiteEvaluate("30"), Done("40")
}
