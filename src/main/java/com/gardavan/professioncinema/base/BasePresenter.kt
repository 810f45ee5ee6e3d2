/*
 * Presenter base that holds a view callback, which addView replaces.
 */
package com.gardavan.professioncinema.base

abstract class BasePresenter<T>(var callBack: T) {

    fun addView(view: T) {
        callBack = view
    }
}
