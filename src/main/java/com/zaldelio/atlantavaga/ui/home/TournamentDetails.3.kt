package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zaldelio.atlantavaga.ui.theme.cvgaorange

/**
 * This draws the "Results" label, a dropdown of options and the score column headers. The caller
 * owns the selection: this shows selectedOption as given and only reports picks through
 * onOptionSelected.
 */
@Composable
fun DropdownFilterMenu(
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // The menu starts closed. The remembered flag keeps it open or closed across recompositions,
    // but it resets when this leaves the composition.
    val expanded = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically, // Vertically centers content
    ) {
        // Text with right padding for spacing
        Text(
            text = "Results",
            modifier = Modifier
                .padding(end = 8.dp), // Adds padding to the right
            fontSize = defaultTextSize,
            fontWeight = FontWeight.Bold,
        )

        Box(
            modifier = Modifier
                .border(1.dp, Color.Gray, RoundedCornerShape(4.dp)) // Add the outline
                .clickable { expanded.value = true } // Opens the menu on click
                .padding(horizontal = 4.dp), // Padding around the text
            contentAlignment = Alignment.TopStart // Aligns content inside the box
        ) {
            // The fixed 115dp width keeps the box the same size whatever option is shown, so the
            // headers after it don't shift when the selection changes.
            Row(
                modifier = Modifier.width(115.dp),
                horizontalArrangement = Arrangement.Center, // Center the content horizontally
                verticalAlignment = Alignment.CenterVertically // Center the content vertically
            ) {
                Text(
                    text = selectedOption,
                    color = cvgaorange, // Highlight color for the selected option
                    modifier = Modifier.padding(4.dp), // Padding inside the text
                    fontSize = defaultTextSize
                )
                Icon(
                    Icons.Rounded.ArrowDropDown,
                    contentDescription = "Dropdown Arrow"
                ) // Arrow icon
            }
        }

        // Each pick closes the menu before calling onOptionSelected, even when the picked option
        // is already selected.
        DropdownMenu(
            expanded = expanded.value, // Determines if the menu is expanded (visible)
            onDismissRequest = { expanded.value = false }, // Closes the menu when it dismisses
            modifier = Modifier
                .width(120.dp) // Set the width of the dropdown menu
                .padding(horizontal = 0.dp) // Padding on the sides
        ) {
            // Iterates through the options to display.
            options.forEach { selection ->
                DropdownMenuItem(
                    onClick = {
                        expanded.value = false // Close the menu after selection
                        onOptionSelected(selection) // Notify about the selected option
                    }
                ) {
                    Text(
                        text = selection,
                        fontSize = defaultTextSize
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp)) // Adjust spacing as needed

        // Row with the Pts/Net and Gross headers
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center, // Center content
            verticalAlignment = Alignment.CenterVertically // Vertically center
        ) {
            // "Pts" appears only when the option exactly matches one of these three strings, case
            // included; every other option, "Teams" too, shows "Net". If the caller renames an
            // option, this list must change with it.
            Text(
                text = if (selectedOption in listOf("Stableford", "A Stableford", "B Stableford")) "Pts" else "Net",
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(16.dp)) // Space between texts
            Text(
                text = "Gross",
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // The extra "Gross" and "Net [3]" headers appear only for the exact string "Teams". They
        // are added after the centred header row, not in place of it.
        if (selectedOption == "Teams") {
            Text(
                text = "Gross",
                modifier = Modifier.padding(end = 8.dp), // Space at the end
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )

            // If "Teams" is selected, display handicap or "Net"
            if (selectedOption == "Teams") {
                Text(
                    text = "Net [3]",
                    modifier = Modifier.padding(start = 0.dp), // No space between Gross and Net [3]
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            } else {
                // Display "Net"
                Text(
                    text = "Net",
                    modifier = Modifier.padding(start = 6.dp), // Space after "Gross"
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
