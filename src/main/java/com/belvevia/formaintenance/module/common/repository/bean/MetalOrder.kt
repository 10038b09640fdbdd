package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 旧版钣金工单，已不再下发
 */
class MetalOrder
