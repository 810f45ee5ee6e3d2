package com.gardavan.professioncinema.base

import com.gardavan.professioncinema.utils.ObjectUtil

/**
 * Models post their vo objects as form fields through RetrofitService.
 */
open class BaseModel {

    /**
     * 将请求对象转换为表单参数
     * Same helper as MainPresenter's: the cast is unchecked, so Gson's Double values stay Double
     * and Retrofit sends them through toString(), e.g. 3 goes out as "3.0". Null fields are left
     * out by Gson, so the map never holds a null value.
     */
    fun toMutableMap(obj: Any): MutableMap<String, String> {
        return ObjectUtil.toBeanMap(obj) as MutableMap<String, String>
    }
}
