package com.zaldelio.atlantavaga.ui

import android.webkit.WebViewClient
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange

// shows a web page (an announcement link or a blog post) in an Android WebView
@Composable
fun WebView(destinationUrl: String, urltype: String, navController: NavController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (urltype == "blog") "Latest Blogs" else "Atlanta VAGA") },
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = cvgablue)
                    }
                },
                backgroundColor = Color.Transparent,
                contentColor = cvgaorange,
                elevation = 0.dp
            )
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
