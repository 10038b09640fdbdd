/*
 * Holds one discount-service project entry with nullable id, name, state, type and creation time,
 * a non-null select flag, and a string constant in its companion.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class DiscountServiceProjectBean(var id: Int?,
                                      var name: String?,
                                      var state: String?,
                                      var type: String?,
                                      var createTime: Long?,
                                      var select: Boolean) {

    companion object {

        const val DEF_MINE = "-10086"

    }
}
