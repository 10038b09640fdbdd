package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 旧版洗车工单，已不再下发
 */
class BusinessOrderDto
