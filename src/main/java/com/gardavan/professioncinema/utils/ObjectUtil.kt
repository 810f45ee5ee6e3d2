/*
 * Converts objects to JSON text or to maps through Gson, and orders selected date strings with
 * upcoming days first.
 */
package com.gardavan.professioncinema.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

/**
 * 对象转换的工具类
 */

object ObjectUtil {

    /**
     * 将对象装换为map
     */
    fun toBeanMap(obj: Any): MutableMap<Any, Any> {
        val gson = Gson()
        val type = object : TypeToken<Map<Any, Any>>(){}.type
        // Going through JSON turns nested objects into maps and numbers into Double.
        return gson.fromJson<MutableMap<Any, Any>>(gson.toJson(obj), type)
    }

    /**
     * 将对象装换为string
     */
    fun toBeanString(obj: Any?): String {
        val gson = Gson()
        return gson.toJson(obj)
    }

    /**
     * 将选中的日期去重，未过期的日期排在前面
     */
    fun getList(enable: List<String>, select: List<String>): ArrayList<String>{
        val curr = System.currentTimeMillis()
        val allList = ArrayList<String>()
        for(i in select){
            // A date stays upcoming until 23:59:59 of that day; a non yyyy-MM-dd entry makes
            // dateToStamp throw.
            if(!allList.contains(i) && curr < DateUtil.dateToStamp("$i 23:59:59", "yyyy-MM-dd HH:mm:ss")){
                allList.add(i)
            }
        }
        // Appends past dates after upcoming ones, so [past A, future B, B] yields [B, A].
        for(i in select){
            if(!allList.contains(i)){
                allList.add(i)
            }
        }
        return allList
    }
}
