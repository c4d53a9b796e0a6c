package com.zaldelio.atlantavaga.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URL

object ZaldeLioBlogFetcher {
    // The club's WordPress site. Tests point it at the stand-in blog server in stubs/
    // (BlogStubServer.start()).
    var blogUrl = "https://golfclub.example"

    private val json = Json { ignoreUnknownKeys = true }

    // Reads the latest posts from the WordPress REST API, off the main thread.
    suspend fun getPosts(): List<Post> = withContext(Dispatchers.IO) {
        val connection = URL("$blogUrl/wp-json/wp/v2/posts").openConnection() as HttpURLConnection
        try {
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            json.decodeFromString<List<Post>>(body)
        } finally {
            connection.disconnect()
        }
    }
}
