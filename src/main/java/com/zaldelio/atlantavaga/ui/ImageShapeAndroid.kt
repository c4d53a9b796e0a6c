/*
 * Names the two clip shapes a profile image can take.
 */
package com.zaldelio.atlantavaga.ui

enum class ImageShapeAndroid {
    CIRCLE, ROUNDED_RECTANGLE
}
