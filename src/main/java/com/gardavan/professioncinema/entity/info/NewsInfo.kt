/*
 * Holds the fields of one news item; every property is a nullable String except rate, which is an
 * Int, and all of them start as null.
 */
package com.gardavan.professioncinema.entity.info

class NewsInfo {
    var id:String?=null
    var sort:String?=null
    var category:String?=null
    var title:String?=null
    var cover:String?=null
    var type:String?=null
    var from:String?=null
    var created_time:String?=null
    var url:String?=null
    var status:String?=null
    var start_time:String?=null
    var end_time:String?=null
    var rate:Int? = null
}
