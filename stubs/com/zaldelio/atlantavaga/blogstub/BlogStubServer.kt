// Stand-in for the club's WordPress blog; tests point the app at it: it keeps the posts put on it and serves them at /wp-json/wp/v2/posts.
package com.zaldelio.atlantavaga.blogstub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Point the app at it with `ZaldeLioBlogFetcher.blogUrl = BlogStubServer.start()`. Posts are added
 * with [addPost]. A GET to /wp-json/wp/v2/posts lists them newest first, as WordPress does.
 */
object BlogStubServer {
    private var server: HttpServer? = null
    private val posts = mutableListOf<JsonObject>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server!!.address.port}"

    // Starts on a free loopback port (or keeps the running server) and returns its base URL.
    @Synchronized
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/wp-json/wp/v2/posts", ::handle)
                start()
            }
        }
        return baseUrl
    }

    // Stops the server and forgets its posts.
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        posts.clear()
    }

    // Keeps a post; without a link it gets WordPress's plain permalink on this server.
    @Synchronized
    fun addPost(title: String, content: String, link: String? = null): JsonObject {
        val id = posts.size + 1
        val post = buildJsonObject {
            put("id", id)
            put("link", link ?: "$baseUrl/?p=$id")
            put("title", buildJsonObject { put("rendered", title) })
            put("content", buildJsonObject { put("rendered", content) })
        }
        posts.add(post)
        return post
    }

    private fun handle(exchange: HttpExchange) {
        val body = synchronized(this) { JsonArray(posts.reversed()) }.toString()
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
