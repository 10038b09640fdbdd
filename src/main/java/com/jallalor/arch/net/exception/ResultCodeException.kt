package com.jallalor.arch.net.exception

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * A response that arrived but reports failure, with the server's message.
 */
class ResultCodeException(resp: BaseV4Resp) : RuntimeException(resp.message)
