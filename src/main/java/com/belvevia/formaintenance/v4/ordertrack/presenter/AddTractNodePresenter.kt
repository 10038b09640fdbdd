/*
 * Ties the add-record view type to BasePresenterV4 without adding any behaviour.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.ordertrack.AddTractNodeContract

class AddTractNodePresenter : BasePresenterV4<AddTractNodeContract.View>(), AddTractNodeContract.Presenter
