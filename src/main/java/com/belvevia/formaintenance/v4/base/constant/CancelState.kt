/*
 * Its one constant, NotCancelled, carries the string "0".
 */
package com.belvevia.formaintenance.v4.base.constant

enum class CancelState(val value: String) {
    NotCancelled("0")
}
