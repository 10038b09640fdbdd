/*
 * A store entry with an id, a name and a checked flag that is mutable and may be null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class StoreScopeData(
    val id: String,
    val name: String,
    var checked: Int?
)
