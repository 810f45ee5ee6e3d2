/*
 * This is the login response. Without @SerializedName, each property matches a JSON key of exactly
 * the same name, which is why the names use snake_case, so phoneNumber needs the key
 * "phoneNumber". Every value is a nullable String, including counts and times.
 */
package com.gardavan.professioncinema.entity.bean

import com.gardavan.professioncinema.base.BaseBean

/**
 * 用户登录
 */
class UserBean : BaseBean() {
    var token: String? = null
    var group_id: String? = null
    var user_name: String? = null
    var cinema_id: String? = null
    var cinema_name: String? = null
    var cinema_number: String? = null
    var authority: String? = null
    var phoneNumber: String? = null
    var boss_cinema: String? = null
    var group_type: String? = null
    var uid: String? = null
    var status: String? = null
    var last_login_time: String? = null
    var login_ip: String? = null
    var login_time: String? = null
    var login_times: String? = null
}
