package com.jallalor.arch.net.exception

/**
 * A response that arrived but reports failure.
 */
class ResultCodeException(val resp: Any) : RuntimeException("请求失败")
