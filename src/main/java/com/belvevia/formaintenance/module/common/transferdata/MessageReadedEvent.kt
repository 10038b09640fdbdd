package com.belvevia.formaintenance.module.common.transferdata

/**
 * 订单消息已读
 */
class MessageReadedEvent(val message: Any?)
