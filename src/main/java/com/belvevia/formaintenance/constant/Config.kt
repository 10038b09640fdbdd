/*
 * Two mutable global strings, empty until some code assigns them.
 */
package com.belvevia.formaintenance.constant

object Config {
    var MDS_PATH: String = ""
    var CLIENT_ID: String = ""
}
