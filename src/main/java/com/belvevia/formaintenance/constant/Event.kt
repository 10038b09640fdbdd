/*
 * An enum with a single event constant.
 */
package com.belvevia.formaintenance.constant

enum class Event {
    SETPWD_GOTO_ACCOUNT
}
