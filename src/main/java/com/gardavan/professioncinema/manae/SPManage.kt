/*
 * Keeps settings in one private SharedPreferences file named by Constacts.SPKEY.FILE_NAME, with
 * typed put and get calls. Every put goes through the single Editor made in init and commits at
 * once, while removeKey and clear each open a fresh editor. userInfo builds a UserBean from the
 * stored token alone.
 */
package com.gardavan.professioncinema.manae

import android.content.Context
import android.content.SharedPreferences

import com.gardavan.professioncinema.constacts.Constacts
import com.gardavan.professioncinema.entity.bean.UserBean

class SPManage(context: Context) {

    val preferences: SharedPreferences
    /**
     * Shared by all five put methods; each put commits straight after staging its value.
     */
    val mEditor: SharedPreferences.Editor

    init {
        preferences = context.getSharedPreferences(Constacts.SPKEY.FILE_NAME, Context.MODE_PRIVATE)
        mEditor = preferences.edit()
    }

    fun putBoolean(key: String, value: Boolean) {
        mEditor.putBoolean(key, value)
        // commit() writes synchronously on the calling thread and returns a success flag, which
        // the put methods ignore.
        mEditor.commit()
    }

    fun putString(key: String, value: String) {
        mEditor.putString(key, value)
        mEditor.commit()
    }

    fun putInt(key: String, value: Int) {
        mEditor.putInt(key, value)
        mEditor.commit()
    }

    fun putLong(key: String, value: Long) {
        mEditor.putLong(key, value)
        mEditor.commit()
    }

    fun putFloat(key: String, value: Float) {
        mEditor.putFloat(key, value)
        mEditor.commit()
    }

    fun getInt(key: String, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    /**
     * The default arrives as an Int and is widened, so a default of 3 reads back as 3.0f when the
     * key is absent.
     */
    fun getFloat(key: String, defValue: Int): Float {
        return preferences.getFloat(key, defValue.toFloat())
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    fun getString(key: String, defValue: String): String {
        return preferences.getString(key, defValue)
    }

    fun removeKey(key: String): Boolean {
        return preferences.edit().remove(key).commit()
    }

    fun clear(): Boolean {
        return preferences.edit().clear().commit()
    }

    // A stored token means a logged-in user; otherwise there is none
    val userInfo: UserBean? get() {
        var bean: UserBean? = null
        val token = getString(Constacts.SPKEY.KEY_TOKEN, "")
        // A missing key and a stored empty token both give null; the bean gets only its token
        // field.
        if (token.isNotEmpty()) {
            bean = UserBean()
            bean.token = token
        }
        return bean
    }
}
