/*
 * Login response; data carries the guid and may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 登录
 */
data class LoginResp(var data: LoginData?) : BaseV4Resp()

data class LoginData(var guid: String)
