/*
 * Category whose select flag defaults to false and is set by setSelectedItem.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class ShopProductCategory(val category: String, val name: String, var select: Boolean = false)
