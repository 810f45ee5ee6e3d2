/*
 * Adds the stored token to outgoing requests. A POST carrying a urlname header has that header
 * removed and its scheme, host and port replaced from the professioncinema.api system property,
 * with its path, query and body kept and no token added. Other POSTs get their form rebuilt with
 * the token appended. Non-POST requests get the token as a query parameter. The token is added
 * only when it is non-null and non-empty.
 */
package com.gardavan.professioncinema.retrofit

import com.gardavan.professioncinema.base.BaseApp

import java.io.IOException

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 拦截器  添加Token并更新Api
 */
class CommonInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        if (original.method() == "POST") {
            val builder = original.newBuilder()
            val urlList = original.headers("urlname")
            val url = original.url()
            if (urlList != null && urlList.size > 0) {
                builder.removeHeader("urlname")
                val urlname = urlList[0]
                val hostUrl = HttpUrl.parse(System.getProperty("professioncinema.api") ?: "https://www.service.example/")
                // Only scheme, host and port change, so the request keeps its path and query.
                return chain.proceed(builder.url(url.newBuilder().scheme(hostUrl!!.scheme()).host(hostUrl.host()).port(hostUrl.port()).build()).build())
            }
            return chain.proceed(addPostParams(original))
        } else {
            return chain.proceed(addGetParams(original))
        }
    }

    private fun addPostParams(original: Request): Request {
        val formBuilder = FormBody.Builder()
        // A body that is not a FormBody is not copied, so the request goes out with a form holding
        // only the token, or an empty form.
        if (original.body() is FormBody) {
            val oldFormBody = original.body() as FormBody?
            val size = oldFormBody!!.size()
            for (i in 0 until size) {
                // addEncoded keeps existing pairs as already encoded, while add on the token
                // encodes it. Fields a=1 and b=2 become a=1&b=2&token=….
                formBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i))
            }
        }
        val token = BaseApp.token
        if (null != token && "" != token) {
            formBuilder.add("token", token)
        }
        val formBody = formBuilder.build()
        return original.newBuilder().apply {
            // post() replaces the body with the rebuilt form.
            post(formBody)
        }.build()
    }

    private fun addGetParams(original: Request): Request {

        val builder = original.url().newBuilder()
        val token =BaseApp.token
        if (null != token && "" != token) {
            builder.addQueryParameter("token", token)
        }
        val url = builder.build()
        // Keeps the method and body. /list?page=1 becomes /list?page=1&token=….
        return original.newBuilder().method(original.method(), original.body()).url(url).build()
    }
}
