/*
 * Shows the register button caption held in registerButtonText as bold, white, 12 sp text, centred
 * vertically in its row. Changing registerButtonText.value recomposes either form.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.RegisterButtonLabel(registerButtonText: MutableState<String>) {
    Text(
        text = registerButtonText.value,
        modifier = Modifier.align(Alignment.CenterVertically),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

class RegisterButtonLabel (
    private val registerButtonText: MutableState<String>
): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = registerButtonText.value,
            modifier = with(rowScope) { Modifier.align(Alignment.CenterVertically)},
            color = Color.White, fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
