/*
 * Launches MainActivity signed out and clicks the five bottom tabs in turn, checking one label
 * unique to each screen and that Home comes back.
 */
package com.zaldelio.atlantavaga

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The main screen starts on Home, and each of the five tabs opens its own screen.
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Resets services before the rule below starts the activity, so it opens with no signed-in
     * member.
     */
    init { resetServices() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun eachTabOpensItsScreen() {
        // "New User?" marks the signed-out Home screen.
        rule.onNodeWithText("New User?").assertExists()
        rule.onNodeWithText("Members").performClick()
        rule.onNodeWithText("Sort: ", substring = true).assertExists()
        rule.onNodeWithText("Tournament").performClick()
        rule.onNodeWithText("Tournament Rules").assertExists()
        rule.onNodeWithText("Scoring").performClick()
        rule.onNodeWithText("Select available tournaments").assertExists()
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Forgot Password").assertExists()
        // Index 0 is used because more than one node carries the text Home.
        rule.onAllNodesWithText("Home")[0].performClick()
        rule.onNodeWithText("New User?").assertExists()
    }
}
