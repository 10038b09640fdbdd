package com.belvevia.formaintenance.module.common.repository.bean

val StoreScopeData.isChecked: Boolean
    get() {
        // Only 1 counts as checked; null, 0 and any other value read as unchecked.
        return checked == 1
    }
