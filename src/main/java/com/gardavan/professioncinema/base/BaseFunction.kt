/*
 * RxJava Function that unwraps a ResultBean envelope into its content and copies the envelope's
 * code and message onto it. With no content, it returns a bare BaseBean holding only those two
 * values, cast to R.
 */
package com.gardavan.professioncinema.base

import io.reactivex.functions.Function

class BaseFunction<R : BaseBean> : Function<ResultBean<R>, R> {

    override fun apply(resultBean: ResultBean<R>): R? {

        var t: BaseBean = BaseBean()
        if (resultBean.content != null) {
            resultBean.content?.code = resultBean.code
            resultBean.content?.message = resultBean.message
            t = resultBean.content as R
        } else {
            t.code = resultBean.code
            t.message = resultBean.message
        }
        return t as R
    }
}
