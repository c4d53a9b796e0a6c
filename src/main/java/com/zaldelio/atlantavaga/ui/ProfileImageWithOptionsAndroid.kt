/*
 * Shows a profile picture from a URL, loaded with Coil, or falls back to a gray box with the
 * person's initials when the URL is empty. Both branches share the same size, clip shape and
 * optional click handler. The shape comes from the ImageShapeAndroid value, and the initials come
 * from initialsFromNameAndroid.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun ProfileImageWithOptionsAndroid(
    imageUrl: String,
    firstName: String,
    lastName: String,
    size: Dp,
    shape: ImageShapeAndroid,
    cornerRadius: Dp = 5.dp,
    onClick: (() -> Unit)? = null
) {
    // The when covers every enum value, so adding an ImageShapeAndroid value will not compile
    // until it maps to a shape; cornerRadius only matters for ROUNDED_RECTANGLE.
    val clipShape: Shape = when (shape) {
        ImageShapeAndroid.CIRCLE -> CircleShape
        ImageShapeAndroid.ROUNDED_RECTANGLE -> RoundedCornerShape(cornerRadius)
    }

    // Only an empty string takes the initials branch; a blank or unreachable URL still goes to
    // AsyncImage.
    if (imageUrl.isNotEmpty()) {
        // A null onClick adds an empty Modifier, so the image is not clickable.
        AsyncImage(
            model = imageUrl,
            contentDescription = "$firstName $lastName Profile Picture",
            modifier = Modifier
                .size(size)
                .clip(clipShape)
                .then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier),
            contentScale = ContentScale.Crop
        )
    } else {
        // Background comes after clip, so the gray fill follows the clip shape.
        Box(
            modifier = Modifier
                .size(size)
                .clip(clipShape)
                .then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier)
                .background(Color.Gray),
            contentAlignment = Alignment.Center
        ) {
            val initials = initialsFromNameAndroid(firstName, lastName)
            // For example, size 50.dp gives 50 × 0.4 = 20.sp text.
            Text(
                text = initials, color = Color.White,
                fontSize = (size.value * 0.4).sp // Scale font size with box size
            )
        }
    }
}

// Upper-cased first letters of both names, '?' where a name is blank.
fun initialsFromNameAndroid(firstName: String, lastName: String): String {
    // Trimming keeps leading spaces from becoming the initial, so " ana" and "" give "A?".
    val firstInitial = firstName.trim().firstOrNull()?.uppercaseChar() ?: '?'
    val lastInitial = lastName.trim().firstOrNull()?.uppercaseChar() ?: '?'
    return "$firstInitial$lastInitial"
}
