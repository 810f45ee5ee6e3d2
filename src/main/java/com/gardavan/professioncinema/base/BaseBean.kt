/*
 * Serializable response base carrying a status code, which defaults to -1, and a message.
 */
package com.gardavan.professioncinema.base

import java.io.Serializable

open class BaseBean(var code: Int = -1, var message: String = "请求失败") : Serializable
