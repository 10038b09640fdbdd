package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

/**
 * 修车跟踪记录，type 为 2 的是商家添加的记录
 */
data class TractRecordBean(
    var recordId: String?,
    var type: Int?,
    var createTime: Long,
    var content: String?, // 留言内容
    var serviceItem: List<String>?, // 服务项目
    var images: List<String>? // 图片链接
)
