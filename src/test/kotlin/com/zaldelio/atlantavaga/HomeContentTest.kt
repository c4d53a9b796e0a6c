/*
 * Checks the club announcement and the blog posts on Home, both seeded in init before MainActivity
 * starts. It also checks that tapping the announcement link or a post loads that exact URL into a
 * WebView. shownPage finds the first WebView in the activity's view tree and reads the URL its
 * Robolectric shadow last recorded.
 */
package com.zaldelio.atlantavaga

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.blogstub.BlogStubServer
import com.zaldelio.atlantavaga.viewmodel.GeneralAnnouncement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The club announcement on Home and its link; the blog posts on Home and opening one.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeContentTest {
    init {
        resetServices()
        FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/Announcements/").document("YpSmNiIXXMZqJS2wUIhn")
            .set(GeneralAnnouncement(announcementTitle = "Spring Social", announcementText1 = "Dinner after the round.",
                announcementURL = "https://club.example/events/social?day=5&time=18"))
        // The blog view model fetches once when Home first shows, so the posts are there before the activity starts
        BlogStubServer.addPost("Scramble Results &amp; Photos", "<p>Well played</p>", "https://club.example/blog/scramble")
        // This post is given no link, so it is only checked as listed and is never opened.
        BlogStubServer.addPost("New Tee Times", "<p>Earlier starts</p>")
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun shownPage(): String? {
        // Depth-first search: a WebView returns itself, and a ViewGroup returns the first match
        // among its children in order. Any other view gives null, and the !! at the call then
        // fails the test when no WebView exists.
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return shadowOf(find(rule.activity.window.decorView)!!).lastLoadedUrl
    }

    @Test fun announcementAndItsLink() {
        waitFor("Spring Social")
        rule.onNodeWithText("Dinner after the round.").assertExists()
        rule.onNodeWithText("Click here for more info").performClick()
        rule.waitForIdle()
        // The query string, with its & separator, must reach the WebView unchanged.
        assertEquals("https://club.example/events/social?day=5&time=18", shownPage())
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Spring Social").assertExists()
    }

    @Test fun blogPostsListedAndOpened() {
        waitFor("Scramble Results & Photos")
        rule.onNodeWithText("New Tee Times").assertExists()
        rule.onNodeWithText("Scramble Results & Photos").performClick()
        rule.waitForIdle()
        assertEquals("https://club.example/blog/scramble", shownPage())
    }
}
