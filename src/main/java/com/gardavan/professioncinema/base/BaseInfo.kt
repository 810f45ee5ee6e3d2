/*
 * Open holder for a code, which defaults to 0, and a message string.
 */
package com.gardavan.professioncinema.base

open class BaseInfo {
    var code: Int = 0
    var messge: String = ""
}
