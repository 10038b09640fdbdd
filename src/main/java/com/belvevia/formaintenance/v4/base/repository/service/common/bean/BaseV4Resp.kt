/*
 * Shared response base: callers test isSuccess, else show message.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

open class BaseV4Resp {
    var isSuccess: Boolean = false
    var message: String? = null
}
