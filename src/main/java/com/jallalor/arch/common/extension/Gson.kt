/*
 * Serializes any value, null included, to JSON with a new default Gson on each call.
 */
package com.jallalor.arch.common.extension

import com.google.gson.Gson

fun Any?.toJson(): String = Gson().toJson(this)
