package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 经营范围列表
 */
data class StoreScopeListResp(var data: List<StoreScopeData>?) : BaseV4Resp()
