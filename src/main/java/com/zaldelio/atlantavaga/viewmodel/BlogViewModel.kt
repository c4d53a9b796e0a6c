/*
 * Loads blog posts once, when the ViewModel is created, and exposes them as a StateFlow list. The
 * fetch runs in viewModelScope, so it is cancelled if the ViewModel is cleared. On failure the
 * list keeps its empty initial value and the error is only printed.
 */
package com.zaldelio.atlantavaga.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zaldelio.atlantavaga.network.ZaldeLioBlogFetcher
import com.zaldelio.atlantavaga.network.Post
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BlogViewModel : ViewModel() {
    private val _posts = MutableStateFlow<List<Post>>(emptyList())
    val posts: StateFlow<List<Post>> get() = _posts


    init {
        fetchPosts()
    }

    /**
     * The init block is the only caller; nothing exposes a refresh.
     */
    private fun fetchPosts() {
        viewModelScope.launch {
            try {
                val fetchedPosts = ZaldeLioBlogFetcher.getPosts()
                // Assigned before the empty check, so an empty result also replaces the list.
                _posts.value = fetchedPosts

                if (fetchedPosts.isNotEmpty()) {
                    println("✅ Retrieved ${fetchedPosts.size} posts")

                    // ✅ Loop through each post to access and print properties
                    for (post in fetchedPosts) {
                        println("Post Title: ${post.title.rendered}")
                        println("Post Content: ${post.content.rendered}")
                    }
                } else {
                    println("❌ No posts retrieved.")
                }

            } catch (e: Exception) {
                // Catches any exception from getPosts, including network and parsing failures, so
                // the coroutine never crashes the app.
                println("❌ Error fetching posts: ${e.message}")
            }
        }
    }
}
