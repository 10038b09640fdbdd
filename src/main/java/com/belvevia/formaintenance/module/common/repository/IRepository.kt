package com.belvevia.formaintenance.module.common.repository

/**
 * 所有 presenter 通过 mModel 调用的数据接口
 */
interface IRepository {
}
