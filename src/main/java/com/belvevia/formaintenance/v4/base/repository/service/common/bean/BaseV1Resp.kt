/*
 * Adds nothing to BaseV4Resp; it carries only isSuccess and message.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

class BaseV1Resp : BaseV4Resp()
