package com.zaldelio.atlantavaga.ui

import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

// shows a web page (an announcement link or a blog post) in an Android WebView
@Composable
fun WebView(destinationUrl: String, urltype: String, navController: NavController) {
    Scaffold(
        topBar = {
            BackTopBar(if (urltype == "blog") "Latest Blogs" else "Atlanta VAGA") { navController.popBackStack() }
        }
    ) { innerPadding ->
        AndroidView(
            factory = { context ->
                android.webkit.WebView(context).apply {
                    // links open inside this view rather than in a browser
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    loadUrl(destinationUrl)
                }
            },
            modifier = Modifier.fillMaxSize().padding(innerPadding)
        )
    }
}
