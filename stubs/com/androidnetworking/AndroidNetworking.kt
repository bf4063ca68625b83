// Stand-in for the Fast Android Networking library, which the registry does not serve: a GET through
// OkHttp off the main thread, its JSON array parsed by Gson, the listener called on the main thread.
package com.androidnetworking

import android.content.Context
import android.os.Handler
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object AndroidNetworking {

    private val client = OkHttpClient()
    private val calls = mutableMapOf<Any, MutableList<Call>>()
    private lateinit var handler: Handler

    fun initialize(context: Context) {
        handler = Handler(context.mainLooper)
    }

    fun get(url: String) = RequestBuilder(url)

    /**
     * Cancels the tag's calls; none of their listeners runs after this.
     */
    fun forceCancel(tag: Any) {
        synchronized(calls) { calls.remove(tag) }?.forEach { it.cancel() }
    }

    /**
     * The system property "redirect.<host>" (for example redirect.wallpapers.example =
     * http://localhost:8080) sends a host's requests to another server.
     */
    private fun redirect(url: String): String {
        val httpUrl = url.toHttpUrl()
        val base = System.getProperty("redirect." + httpUrl.host) ?: return url
        return base.trimEnd('/') + httpUrl.encodedPath + (httpUrl.encodedQuery?.let { "?$it" } ?: "")
    }

    class RequestBuilder(private val url: String) {
        private var tag: Any? = null

        fun setTag(tag: Any) = apply { this.tag = tag }

        fun build() = this

        fun <T> getAsObjectList(type: Class<T>, listener: ParsedRequestListener<List<T>>) {
            val call = client.newCall(Request.Builder().url(redirect(url)).build())
            tag?.let { synchronized(calls) { calls.getOrPut(it) { mutableListOf() }.add(call) } }
            call.enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {
                    deliver(call) { listener.onError(ANError(null, e)) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val error = try {
                        val body = response.use { it.body!!.string() }
                        if (response.isSuccessful) {
                            val list: List<T> = Gson().fromJson(
                                body, TypeToken.getParameterized(List::class.java, type).type)
                            return deliver(call) { listener.onResponse(list) }
                        }
                        ANError(response)
                    } catch (e: Exception) {
                        ANError(response, e)
                    }
                    deliver(call) { listener.onError(error) }
                }
            })
        }

        private fun deliver(call: Call, block: () -> Unit) {
            handler.post {
                tag?.let { synchronized(calls) { calls[it]?.remove(call) } }
                if (!call.isCanceled()) block()
            }
        }
    }
}
