package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The My Account dialog buttons' labels, under the names that the button classes use. (This
 * file's own name keeps the Compose compiler's generated class for it apart from this object.)
 */
@Suppress("ClassName", "ObjectPropertyName")
internal object `ComposableSingletons$MyAccountKt` {
    val `lambda-2`: @Composable RowScope.() -> Unit = { Text("Sign Out") }
    val `lambda-3`: @Composable RowScope.() -> Unit = { Text("Cancel") }
    val `lambda-6`: @Composable RowScope.() -> Unit = { Text("Delete") }
    val `lambda-7`: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
