package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * Marks the category with the given code as the only selected one.
 */
fun List<ShopProductCategory>.setSelectedItem(category: String) = forEach { it.select = it.category == category }
