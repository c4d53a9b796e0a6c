package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldelio.atlantavaga.ui.theme.cvgaorange

// Scores filter dropdown: draws the labelled trigger that shows the selected
// option and the menu of options that opens from it, plus two small helpers
// that read and set the menu's open state.

@Composable
fun DropdownScoresMenu(
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // Open state is remembered per call site so it survives recomposition and starts closed. Only
    // the chosen option is reported to the caller.
    val expanded = remember { mutableStateOf(false) }
    // Two sp below defaultTextSize, so a 16.sp default gives 14.sp for the label, the trigger and
    // every item.
    val textSize = (defaultTextSize.value - 2).sp

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Scores Filter",
            modifier = Modifier.padding(end = 8.dp),
            fontSize = textSize,
            fontWeight = FontWeight.Bold
        )

        // The whole bordered box is the tap target, and it only opens the menu. Closing happens on
        // dismiss or on an item tap.
        Box(
            modifier = Modifier
                .border(1.dp, Color.Gray, RoundedCornerShape(4.dp))
                .clickable { setDropdownExpanded(expanded, true) }
                .padding(horizontal = 4.dp)
        ) {
            Row(
                modifier = Modifier.width(115.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shown as given, even when it matches none of the options.
                Text(
                    text = selectedOption,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = cvgaorange,
                    fontSize = textSize
                )
                Icon(
                    imageVector = Icons.Rounded.ArrowDropDown,
                    contentDescription = "Dropdown Arrow"
                )
            }
        }

        DropdownMenu(
            expanded = isDropdownExpanded(expanded),
            onDismissRequest = { setDropdownExpanded(expanded, false) },
            modifier = Modifier
                .width(120.dp)
                .padding(horizontal = 4.dp)
        ) {
            // An empty list opens an empty menu. Duplicate entries appear twice and report the
            // same string. Each tap closes the menu before notifying the caller.
            options.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        setDropdownExpanded(expanded, false)
                        onOptionSelected(option)
                    }
                ) {
                    Text(
                        text = option,
                        fontSize = textSize
                    )
                }
            }
        }
    }
}

private fun isDropdownExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

private fun setDropdownExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}
