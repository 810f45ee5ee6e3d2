/*
 * Data class pairing username and password, with generated equals and copy.
 */
package com.gardavan.professioncinema.entity.vo

data class UserVo(
    var username: String = "",
    var password: String = ""
)
