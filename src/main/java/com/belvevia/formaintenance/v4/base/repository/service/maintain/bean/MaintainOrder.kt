package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

/**
 * 旧版保养工单，已不再下发
 */
class MaintainOrder
