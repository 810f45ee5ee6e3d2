/*
 * This holds want-to-see data. Gson fills movie from the JSON key "movie", one WannaSeeInfo per
 * element.
 */
package com.gardavan.professioncinema.entity.bean

import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.WannaSeeInfo

/**
 * 想看的数据
 */
class WannaSeeBean : BaseBean() {
    var movie: MutableList<WannaSeeInfo>? = null
}
