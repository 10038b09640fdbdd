/*
 * Holds two required price strings and nullable mileage and intervals values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class Optional(
        var itemMinOriginalPrice: String,
        var itemMinPrice: String,
        var mileage: String?,
        var intervals: String?
)
