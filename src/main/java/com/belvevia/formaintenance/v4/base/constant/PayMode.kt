/*
 * Each mode pairs a string code with its label, held in desc.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class PayMode(val value: String, val desc: String) {
    Offline("0", "到店支付"), WeChat("1", "微信支付"), AliPay("2", "支付宝支付")
}
