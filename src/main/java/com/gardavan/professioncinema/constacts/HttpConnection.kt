/*
 * Exposes a login() that makes no request and returns an empty string.
 */
package com.gardavan.professioncinema.constacts

object HttpConnection {
    fun login():String{
        return ""
    }
}
