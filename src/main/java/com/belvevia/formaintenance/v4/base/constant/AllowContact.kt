/*
 * Maps YES to the string "1"; compare against value, not name.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class AllowContact(val value: String) {
    YES("1")
}
