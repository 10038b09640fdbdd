package com.belvevia.formaintenance.v4.personal.stroe.scope

import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.v4.base.repository.getRepository

/**
 * Loads the store's business scope list; a failed answer or a failed request shows the error view.
 */
class StoreScopePresenter(private val view: IStoreScopeContract.IView) {

    private val mModel: IRepository = getRepository()

    fun getStoreScope() {
        mModel.getStoreScope().subscribe({
            // Null data on success shows an empty list, not the error view.
            if (it.isSuccess) view.showStoreScope(it.data ?: emptyList()) else view.showError()
        }, {
            view.showError()
        })
    }
}
