package com.belvevia.formaintenance.module.common.transferdata

/**
 * The chosen business scope, names joined by commas.
 */
class StoreScopeChangeEvent(val scope: String)
