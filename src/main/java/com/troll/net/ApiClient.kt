/*
 * Fetches text over HTTP off the main thread, resolving each path against the base URL taken from
 * api.base.url.
 */
package com.troll.net

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiClient {

    class Response(val data: String)

    // 服务器地址是运行时设置：-Dapi.base.url=http://127.0.0.1:8000/
    private val baseUrl = System.getProperty("api.base.url", "")

    suspend fun request(path: String): Response = withContext(Dispatchers.IO) {
        val connection = URL(URL(baseUrl), path).openConnection() as HttpURLConnection
        try {
            // 错误状态码在此抛出异常
            Response(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
