/*
 * DisposableObserver base that routes Rx events to simpler hooks. Each onNext item goes to
 * onSuccess, completion calls onFinish with the code given at construction, and any Throwable is
 * reduced to a message string for onError(String).
 */
package com.gardavan.professioncinema.base

import com.gardavan.professioncinema.callback.FaultCallBack

import io.reactivex.observers.DisposableObserver

abstract class BaseObserver<T>(var faultCallBack: FaultCallBack? = null,
                               var code: Int = 0 ) : DisposableObserver<T>() {

    abstract fun onSuccess(t: T)

    abstract fun onError(e: String)

    fun onFinish(code: Int = 0) {}

    fun onFault(e: Throwable, code: Int = 0) {
    }

    override fun onComplete() {
        onFinish(code)
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // Exceptions without a message still get reported
        onError(e.message ?: e.toString())
    }
}
