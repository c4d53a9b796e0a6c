package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

fun didusershotHoleInOne(
    scorecard: tournamentScorecard,
    tournamentname: String?
): String? {

    return if (scorecard.CountryClubName == "Ohoopee Match Club") {
        return "N/A"
    } else if (tournamentname?.contains("Par3") ?: false) {
        return "N/A"
    } else if (scorecard.fairwayshit == null) {
        return "N/A"
    } else {
        // A null HoleInOne shows as "No".
        return if (scorecard.HoleInOne == true) "Yes" else "No"
    }
}

//Sum the scores for the holes covered by parvalues
fun calculateGrossSummary(scores: List<Int>, parvalues: Array<HashMap<String, Int>>): Int {
    // control2 is not declared in this function, so it is reset here to keep an earlier call's
    // total from carrying over.
    control2 = 0
    // Only indexes covered by parvalues are summed. Extra scores are ignored and missing ones are
    // skipped, so scores [4,5,3] with two par entries give 9.
    parvalues.forEachIndexed { index, pars ->
        scores.getOrNull(index)?.let { value ->
            control2 = control2 + value

        }
    }
    return control2

}

@Composable
fun PlayerRow1(navController: NavController, player: tournamentScorecard, resultsfilter: String) {
    val defaultTextSize = getDefaultTextSize()


    Row(modifier = Modifier
        .padding(horizontal = 8.dp)
        .clickable {
            // The player is stored on the current entry before navigating so the summary screen
            // can read "player" from the previous back stack entry.
            navController.currentBackStackEntry?.savedStateHandle?.set("player", player)

            navController.navigate("CVGA_usergolfscoresummary")
        },
        horizontalArrangement = Arrangement.Start,

        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(text = player.firstname + " " + player.lastname,
            modifier = Modifier
                .weight(.5f)
                .wrapContentWidth(Alignment.Start),
            fontSize = defaultTextSize,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1)


        // Only these exact filter names switch the row to the Stableford and gross columns.
        if(listOf("Stableford","A Stableford","B Stableford").contains(resultsfilter)) {
            Text(text = player.stablefordTotal.toString(),
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize = defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
            Text(text = player.totalgross ?: "-",
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize = defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
        } else {

            Text(text = player.totalnet ?: "-",
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize=defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
            Text(text = player.totalgross,
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize=defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
        }

        //add in the arrow

        Icon(
            Icons.Default.ArrowForwardIos,
            contentDescription = "More Info",
            modifier = Modifier
                .size(16.dp)
                .weight(.1f),
        )
    }
}

//Function to take the stroke index number for a hole and derive the proper name
fun getProperName(hole: Int): String {
    // Values of 4 and above get "th", so 4 gives "4th".
    return when (hole) {
        1 -> "1st"
        2 -> "2nd"
        3 -> "3rd"
        else -> "${hole}th"
    }
}
