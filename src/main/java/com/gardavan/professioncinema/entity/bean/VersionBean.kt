package com.gardavan.professioncinema.entity.bean

import com.gardavan.professioncinema.base.BaseBean

/**
 * 版本检查
 */
class VersionBean : BaseBean() {
    /**
     * "lower" means the posted version is older than the latest one; MainPresenter then offers
     * the update. version is the latest version's name.
     */
    var result: String? = null
    var version: String? = null
}
