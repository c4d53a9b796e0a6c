/*
 * Full-screen viewer for a member's picture. Coil's AsyncImage loads the URL into a black box,
 * scaled to fit, and a back button over the top-left corner calls the caller's onDismiss.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

// a member's profile picture in full; the back arrow calls onDismiss
@Composable
fun viewmemberpictureinfull(imageUrl: String, onDismiss: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // ContentScale.Fit shows the whole picture without cropping, and the black background
        // fills any margins left by a different aspect ratio.
        AsyncImage(
            model = imageUrl,
            contentDescription = "Profile Picture",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        // Declared after the image in the Box, so it is drawn on top of it.
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopStart)) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
    }
}
