/*
 * A store counts as checked only when checked is exactly 1; null or any other value counts as
 * unchecked.
 */
package com.belvevia.formaintenance.module.common.repository.bean

fun StoreScopeData.isChecked(): Boolean
    {
        return checked == 1
    }
