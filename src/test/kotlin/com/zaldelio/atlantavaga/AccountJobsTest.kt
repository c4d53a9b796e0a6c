package com.zaldelio.atlantavaga

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zaldelio.atlantavaga.utils.LoggedInUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

private fun profile(uid: String) = FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/profiles/").document(uid).get().result

private fun AndroidComposeTestRule<*, *>.waitForText(text: String) =
    waitUntil(3000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

// A visitor who is not signed in (default screen size: the Forgot Password dialog holds a text field).
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val uid: String
    init { resetServices(); uid = addMember("ann@x.org", "secret1", "Ann", "Lee") }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    // Empty fields and a wrong password are refused with "Login Failed"; the right one shows the member's profile.
    @Test fun signInOnHome() {
        rule.onNodeWithText("Login").performClick()
        rule.waitForIdle()
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Email").performTextInput("ann@x.org")
        rule.onNodeWithText("Password").performTextInput("wrong")
        rule.onNodeWithText("Login").performClick()
        rule.waitForIdle()
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast())
        assertFalse(LoggedInUser.isuseralreadyloggedIn)
        rule.onNodeWithText("Password").performTextReplacement("secret1")
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("Hello, Ann")
        assertEquals(uid, LoggedInUser.uid)
        assertTrue(LoggedInUser.isuseralreadyloggedIn)
    }

    // New User? creates the account and its profile document, and Home shows the new member's profile.
    @Test fun createAnAccount() {
        rule.onNodeWithText("New User?").performClick()
        rule.onNodeWithText("Email").performTextInput("cy@x.org")
        rule.onNodeWithText("Password").performTextInput("pw1234")
        rule.onNodeWithText("First Name").performTextInput("Cy")
        rule.onNodeWithText("Last Name").performTextInput("Dee")
        rule.onNodeWithText("Phone Number").performScrollTo().performTextInput("555")
        rule.onNodeWithText("Handicap Index").performScrollTo().performTextInput("8.1")
        rule.onNodeWithText("Sign Up").performScrollTo().performClick()
        rule.waitForText("Hello, Cy")
        rule.onNodeWithText("Handicap Index:  8.1").assertExists()
        val newUid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(newUid, LoggedInUser.uid)
        val doc = profile(newUid)
        assertEquals(listOf("Cy", "Dee", "cy@x.org", "555", "8.1"),
            listOf("firstname", "lastname", "email", "phone", "handicapindex").map { doc.getString(it) })
        assertEquals("", doc.getString("password")) // the password stays with the account, not the profile
    }

    // More → Forgot Password: the typed email is sent for a reset, and the member is told so.
    @Test fun forgotPassword() {
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Forgot Password").performClick()
        rule.onNodeWithText("Submit").performClick() // an empty email is not sent, and nothing breaks
        rule.onNodeWithText("OK").performClick()
        rule.onAllNodesWithText("Email").onLast().performTextInput("ann@x.org")
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            rule.onNodeWithText("Submit").performClick()
            rule.waitForIdle()
        } finally { System.setOut(stdout) }
        rule.onNodeWithText("Password Reset").assertExists()
        rule.onNodeWithText("If an account exists", substring = true).assertExists()
        assertFalse(out.toString(), out.toString().contains("Error:")) // the stand-in refuses unknown emails
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Password Reset").assertDoesNotExist()
        rule.onNodeWithText("Submit").assertDoesNotExist()
    }
}

// A member already signed in when the app starts (tall screen: the account screens need the room).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignedInAccountJobsTest {
    private val uid: String
    init {
        resetServices()
        uid = addMember("ann@x.org", "secret1", "Ann", "Lee")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@x.org", "secret1").result
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun openMyAccount() {
        rule.waitForText("Hello, Ann")
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("My Account").performClick()
    }

    // Reopening the app with a session shows the member's profile without signing in again.
    @Test fun reopenedAppShowsProfile() {
        rule.waitForText("Hello, Ann")
        rule.onNodeWithText("Handicap Index:  12.0").assertExists()
        rule.onNodeWithText("Login").assertDoesNotExist()
        assertEquals(uid, LoggedInUser.uid)
        assertTrue(LoggedInUser.isuseralreadyloggedIn)
    }

    // My Account → Sign Out → confirm: signed out everywhere, and Home offers the login again.
    @Test fun signOut() {
        openMyAccount()
        rule.onNodeWithText("Sign Out").performClick()
        rule.onNodeWithText("Are you sure you want to sign out?").assertExists()
        rule.onAllNodesWithText("Sign Out").onLast().performClick()
        rule.waitForText("Login")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(LoggedInUser.isuseralreadyloggedIn)
        assertEquals("", LoggedInUser.uid)
        rule.onNodeWithText("Hello, Ann").assertDoesNotExist()
    }

    // My Account → Delete My Account → Delete: the account and the profile document are gone.
    @Test fun deleteMyAccount() {
        openMyAccount()
        rule.onNodeWithText("Delete My Account").performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.waitForIdle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@x.org", "secret1").isSuccessful)
        assertFalse(profile(uid).exists())
    }

    // Update My Profile: a new first name and a picked picture are stored, and LoggedInUser follows.
    @Test fun updateProfileAndPicture() {
        val picked = File.createTempFile("picked", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)); deleteOnExit() }
        openMyAccount()
        rule.onNodeWithText("Update My Profile").performClick()
        rule.waitForText("Ann")
        rule.onNodeWithText("Ann").performTextReplacement("Anna")
        rule.onNode(hasContentDescription("Profile Image", substring = true)).performClick() // the picture box
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        rule.onNodeWithContentDescription("Profile Image").assertExists()
        rule.onNodeWithText("Update").performClick()
        rule.waitUntil(3000) { LoggedInUser.firstname == "Anna" }
        rule.waitForText("Delete My Account")
        val doc = profile(uid)
        assertEquals("Anna", doc.getString("firstname"))
        val url = doc.getString("profilepictureURL")!!
        assertTrue(File(Uri.parse(url).path!!).readBytes().contentEquals(picked.readBytes()))
        assertEquals(url, LoggedInUser.profilepictureURL)
    }

    // UpdateProfile's rules: Update with nothing changed stores nothing and stays; a change without a new picture
    // keeps the stored picture.
    @Test fun updateNeedsAChangeAndKeepsTheStoredPicture() {
        FirebaseFirestore.getInstance().collection("/Clubs/AtlantaVGA/profiles/").document(uid)
            .update("profilepictureURL", "http://pics.example/ann.jpg").result
        openMyAccount()
        rule.onNodeWithText("Update My Profile").performClick()
        rule.waitForText("Ann")
        rule.onNodeWithText("Update").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Edit Profile").assertExists()
        rule.onNodeWithText("Address City").performTextInput("Decatur")
        rule.onNodeWithText("Update").performClick()
        rule.waitUntil(3000) { LoggedInUser.addresscity == "Decatur" }
        val doc = profile(uid)
        assertEquals("Decatur", doc.getString("addresscity"))
        assertEquals("http://pics.example/ann.jpg", doc.getString("profilepictureURL"))
    }
}
