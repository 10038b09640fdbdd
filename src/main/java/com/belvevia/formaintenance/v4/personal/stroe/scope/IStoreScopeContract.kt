/*
 * View side of the store-scope screen: show a scope list, show an error, or save.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData

interface IStoreScopeContract {
    interface IView {
        fun showStoreScope(data: List<StoreScopeData>)
        fun showError()
        fun save()
    }
}
