/*
 * Image upload response; url stays null unless the response sets it.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 图片上传，url 为图片的访问地址
 */
class UploadImageResp : BaseV4Resp() {
    var url: String? = null
}
