/*
 * Declares app-wide Compose colors and one brush: two brand colors, a faint list tint, a vertical
 * gradient, and a blue and off-white palette with a translucent black.
 */
package com.zaldelio.atlantavaga.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val cvgablue = Color(0xFF0B162A)

val cvgaorange = Color(0xFFC83803)

/**
 * Color takes float channels in 0..1; copy then sets alpha to 5%, so the tint barely shows over
 * its background.
 */
val listForegroundColor = Color(0.46666667f, 0.56078434f, 0.54509807f).copy(alpha = 0.05f)  // Light gray but tinted lightly

val gradientColorGreen = Brush.verticalGradient(
    colors = listOf(Color(0.7647059f, 0.8117647f, 0.8666667f), Color(0.54509807f, 0.54509807f, 0.54509807f))
)

val DeepBlue = Color(0xFF0D47A1)     // Dark blue
val LightBlue = Color(0xFF42A5F5)    // Light blue
val SoftWhite = Color(0xFFFAFAFA)    // Off-white
/**
 * The alpha byte 0x66 is 102 of 255, about 40% opacity.
 */
val TransparentBlack = Color(0x66000000)
