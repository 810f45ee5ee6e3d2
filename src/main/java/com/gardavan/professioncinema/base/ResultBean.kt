package com.gardavan.professioncinema.base

/**
 * 接口返回的外层数据 {code, message, content}
 * Gson fills the three fields by their JSON names; BaseFunction copies code and message onto
 * content. A reply without a code keeps -1, the same failure code BaseBean starts with.
 */
class ResultBean<T> {
    var code: Int = -1
    var message: String = ""
    var content: T? = null
}
