/*
 * Builds the club app's home screen. It signs a member in with Firebase Auth, loads their profile
 * from Firestore, and then shows either a login form or a profile card, followed by an
 * announcement block and a list of blog posts. A profile reaches the screen by one of two routes:
 * at first composition Home restores a session Firebase already holds, or the login button runs
 * authenticateUser, which hands off to fetchUserProfile. In both cases the callback writes the
 * profile into the `user` state and into LoggedInUser, and `user` being null or not decides which
 * of the two top sections is drawn. The announcement and blog sections read their data from view
 * models as collected state, and every section sizes its text through getDefaultTextSize.
 */
package com.zaldelio.atlantavaga.ui.home

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.network.Post
import com.zaldelio.atlantavaga.ui.ImageShapeAndroid
import com.zaldelio.atlantavaga.ui.ProfileImageWithOptionsAndroid
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.ui.theme.gradientColorGreen
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.AnnouncementsViewModel
import com.zaldelio.atlantavaga.viewmodel.BlogViewModel
import com.zaldelio.atlantavaga.viewmodel.UserProfile
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.launch

/**
 * Signs in with email and password, then loads the user's profile.
 * On failure a toast is shown and [callback] receives null.
 */
fun authenticateUser(
    email: String,
    password: String,
    context: Context,
    firestore: FirebaseFirestore,
    callback: (UserProfile?) -> Unit
) {
    // Firebase throws on an empty email or password, so those fail here as a wrong password does
    if (email.isEmpty() || password.isEmpty()) {
        Toast.makeText(context, "Login Failed", Toast.LENGTH_SHORT).show()
        callback(null)
        // Returning here means the Firebase sign-in below never starts, so the caller gets exactly
        // one null callback for blank input.
        return
    }
    // The sign-in runs asynchronously and the function returns at once; the result arrives only
    // through the completion listener, which Firebase Tasks run on the main thread when no
    // executor is given.
    FirebaseAuth.getInstance()
        .signInWithEmailAndPassword(email, password)
        .addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The uid is read from FirebaseAuth's current user once sign-in succeeds, rather
                // than from the task result.
                val uid = FirebaseAuth.getInstance().currentUser?.uid
                if (uid != null) {
                    // On success the same callback is passed on, so the caller receives the
                    // profile decoded from Firestore, not the auth user.
                    fetchUserProfile(uid, firestore, callback)
                }
            } else {
                // Any sign-in failure, such as a wrong password or no network, shows the same
                // toast, so the message does not tell the cases apart.
                Toast.makeText(context, "Login Failed", Toast.LENGTH_SHORT).show()
                callback(null)
            }
        }
}

/**
 * Reads the profile document for [userId] and passes the decoded [UserProfile], or null.
 */
fun fetchUserProfile(
    userId: String,
    firestore: FirebaseFirestore,
    callback: (UserProfile?) -> Unit
) {
    // Profiles are keyed by the Firebase Auth uid, so the document id here must match the
    // signed-in user's uid.
    firestore
        .collection("/Clubs/AtlantaVGA/profiles/")
        .document(userId)
        .get()
        .addOnSuccessListener { snapshot ->
            if (snapshot.exists()) {
                // toObject maps document fields onto UserProfile properties by name; fields the
                // document lacks keep the class defaults.
                callback(snapshot.toObject(UserProfile::class.java))
            } else {
                // A signed-in user with no profile document gets null, the same as a failed read,
                // so callers treat both cases as not logged in.
                callback(null)
            }
        }
        .addOnFailureListener { callback(null) }
}

/** signOut: firebase sign-out + LoggedInUser.clearUser + navigate home. */
fun signOut(navController: NavController, context: Context) {
    // Auth is cleared before navigating, so any restore step on the home route finds no current
    // user.
    FirebaseAuth.getInstance().signOut()
    // Clearing LoggedInUser as well keeps other screens that read it from still seeing the old
    // profile.
    LoggedInUser.clearUser()
    Toast.makeText(context, "Signed out successfully", Toast.LENGTH_SHORT).show()
    navController.navigate("home")
}

/**
 * Top-level home screen. It holds the form fields and the loaded profile in remembered state, and
 * recomposes when `user` changes to swap the login form for the profile card.
 */
@Composable
fun Home(navController: NavHostController, userviewModel: useraccountViewModel) {
    // Both handles are process-wide singletons, so fetching them on every recomposition returns
    // the same instances.
    val auth = FirebaseAuth.getInstance()
    val firestore = FirebaseFirestore.getInstance()
    val context = LocalContext.current
    // The scope is tied to this composition, so coroutines launched from it are cancelled when
    // Home leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // state variables for email, password, and user profile
    var email = remember { mutableStateOf("") }
    var password = remember { mutableStateOf("") }
    // Null means no profile is loaded yet and the login form is shown; it is set from the fetch
    // callbacks below.
    var user = remember { mutableStateOf<UserProfile?>(null) }
    // The title font is loaded from a bundled font resource and used only for the app bar title.
    val customtitleFont = FontFamily(Font(R.font.moresugarregular, FontWeight.Normal))
    var showLogin = remember { mutableStateOf(false) }
    val defaultTextSize = getDefaultTextSize()


    // With a Unit key this effect runs once each time Home enters composition, not on every
    // recomposition. Because Firebase keeps the signed-in user across launches, a returning member
    // sees their profile without typing a password.
    LaunchedEffect(Unit) {
        // load profile when user logged in
        val currentUser = auth.currentUser
        val uid = currentUser?.uid

        if (uid != null) {
            // user.value is assigned even when the fetch yields null, so a missing or unreadable
            // profile leaves the login form showing.
            fetchUserProfile(uid, firestore) { fetchedUser ->
                user.value = fetchedUser
                if (fetchedUser != null) {
                    // Records the profile in LoggedInUser. The login button below records it with
                    // the same fields.
                    LoggedInUser.setUser(
                        fetchedUser.uid,
                        fetchedUser.firstname,
                        fetchedUser.lastname,
                        fetchedUser.email,
                        fetchedUser.profilepictureURL,
                        true,
                        "",
                        fetchedUser.addresscity,
                        fetchedUser.addressstate,
                        fetchedUser.cuppoints,
                        fetchedUser.acestatus
                    )
                }
            }
        } else {
            Log.d("LaunchedEffect Home", "No user or user signed out")
            // auth.signOut is not a suspend call, so the launched coroutine only defers it until
            // after this effect's body.
            coroutineScope.launch {
                auth.signOut()
            }
        }
    }

    // The Scaffold's innerPadding is applied to the Column below so that content starts under the
    // top bar. The bar itself is transparent and padded by the status-bar insets, so the title
    // clears the system bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("Atlanta VAGA", fontFamily = customtitleFont)
                },
                backgroundColor = Color.Transparent,
                contentColor = cvgaorange,
                elevation = 0.dp,
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
        ) {

            // This spacer, like the others in this column, only separates the sections.
            Spacer(modifier = Modifier.height(18.dp))

            // This is the only branch between the signed-out and signed-in layouts; the
            // announcement and blog sections below appear in both.
            if (user.value == null) {
                // button for new user registration
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The button is aligned to the end of a full-width Box, which places the
                    // registration link at the right edge above the form.
                    TextButton(
                        onClick = { navController.navigate("CVGA_newuserregistration") },
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 0.dp)
                    ) {
                        Text("New User?", color = Color.Gray)
                    }
                }

                // login fields for user authentication if user is not logged in
                LoginSection(
                    email = email.value,
                    onEmailChange = { email.value = it },
                    password = password.value,
                    onPasswordChange = { password.value = it },
                    onLoginClick = {
                        coroutineScope.launch {
                            // authenticateUser returns at once, and the profile arrives later in
                            // this callback. Assigning user.value there triggers the recomposition
                            // that replaces the form with ProfileSection.
                            authenticateUser(email.value, password.value, context, firestore) { fetchedUser ->
                                user.value = fetchedUser
                                // Fill LoggedInUser as the restore path above does
                                fetchedUser?.let {
                                    LoggedInUser.setUser(
                                        it.uid,
                                        it.firstname,
                                        it.lastname,
                                        it.email,
                                        it.profilepictureURL,
                                        true,
                                        "",
                                        it.addresscity,
                                        it.addressstate,
                                        it.cuppoints,
                                        it.acestatus
                                    )
                                }
                            }
                        }
                    }
                )

            } else {
                // This branch runs only when user.value is non-null, so the !! here cannot throw.
                val currentUser = user.value!!
                // user is logged in - display user info
                ProfileSection(currentUser)
                Spacer(modifier = Modifier.height(10.dp))
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Each section gets its own view model through viewModel(), so Home passes only the
            // nav controller.
            AnnouncementSection(navController)

            BlogSection(navController)
        }
    }
}

/**
 * Maps screen height in dp to a body text size. For example, 640 gives 14.sp, 800 gives 16.sp and
 * 960 gives 18.sp. The boundaries fall in the lower bands: exactly 700 gives 14.sp and exactly 900
 * gives 16.sp.
 */
@Composable
fun getDefaultTextSize(): TextUnit {
    // screenHeightDp is read from the composition's Configuration, so the size is recomputed after
    // a rotation or any other configuration change.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Text size scales with the screen height
    return when {
        screenHeight <= 700 -> 14.sp
        screenHeight > 900 -> 18.sp
        else -> 16.sp
    }
}

// The same size, for the screens that read it as a value.
val defaultTextSize: TextUnit
    /**
     * The JvmName is needed because this property's default JVM getter would be named
     * getDefaultTextSize, which clashes with the function above.
     */
    @Composable @JvmName("defaultTextSizeValue") get() = getDefaultTextSize()

// ---------------------------------------------------------------
// Functions to support login and sign out

@Composable
fun LoginSection(
    email: String,
    onEmailChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    onLoginClick: () -> Unit,
) {
    // The two requesters let the keyboard's Next action on the email field move focus to the
    // password field; remember keeps the same requester objects across recompositions.
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    // The visibility toggle is local to this composable and starts hidden each time the form
    // enters composition.
    val isPasswordVisible = remember { mutableStateOf(false) }

    // LoginSection holds no field values itself; the email and password come in from Home and
    // every edit goes back through the change callbacks, so Home's state stays the only copy.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Email input field
        OutlinedTextField(
            value = email,
            onValueChange = onEmailChange,
            label = { Text("Email") },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(emailFocusRequester)
                .onFocusChanged { focusState -> },
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    passwordFocusRequester.requestFocus()
                }
            )
        )

        // Password input field
        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChange,
            label = { Text("Password") },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(passwordFocusRequester),
            visualTransformation = if (isPasswordVisible.value)
                VisualTransformation.None
            else
                PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    onLoginClick()
                }
            ),
            trailingIcon = {
                IconButton(onClick = { isPasswordVisible.value = !isPasswordVisible.value }) {
                    // The icon shows the current state: an open eye while the password is readable
                    // and a crossed eye while it is masked. The content description names the
                    // action a tap will take.
                    Icon(
                        imageVector = if (isPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        contentDescription = if (isPasswordVisible.value) "Hide password" else "Show password"
                    )
                }
            }
        )

        // Login button
        Spacer(modifier = Modifier.height(16.dp))
        // The button and the keyboard's Done action call the same onLoginClick, so both ways of
        // submitting behave alike.
        Button(
            onClick = onLoginClick,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = cvgablue,
                contentColor = Color.White
            ),
            shape = RoundedCornerShape(4.dp)
        ) {
            Text("Login")
        }
    }
}

// ---------------------------------------------------------------
// show user information once logged in
@Composable
fun ProfileSection(userProfile: UserProfile) {
    // Draws the signed-in member's card: photo on the left, greeting and stats on the right, on a
    // band sized from the screen height.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    val defaultTextSize = getDefaultTextSize()
    // The band is 19% of the screen height. On an 800dp screen that is 152dp, which leaves room
    // for the 120dp photo inside the 10dp padding on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(cvgablue)
            .height(screenHeight * 0.19f)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProfileImageWithOptionsAndroid(
            userProfile.profilepictureURL, userProfile.firstname, userProfile.lastname,
            120.dp, ImageShapeAndroid.CIRCLE
        )

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives the text column all the width the photo and spacer leave over.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // User name with ace icon pinned to the end
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    "Hello, ${userProfile.firstname}",
                    fontSize = defaultTextSize,
                    color = Color.White
                )
                // The weighted spacer pushes the ace icon to the far end of the row, whatever the
                // length of the name.
                Spacer(modifier = Modifier.weight(1f))
                // acestatus is compared with the string "true", so the icon shows only for that
                // exact text and not for "True" or "1".
                if (userProfile.acestatus == "true") {
                    Image(
                        painter = painterResource(id = R.drawable.acestatus),
                        contentDescription = "Ace Status",
                        modifier = Modifier.size(40.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // These values are put into the strings as they are, so a field the profile document
            // lacks shows the UserProfile default.
            Text(
                "Handicap Index:  ${userProfile.handicapindex}",
                fontSize = defaultTextSize,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                "VAGA Cup: ${userProfile.cuppoints}",
                fontSize = defaultTextSize,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                "Hometown: ${userProfile.addresscity}",
                fontSize = defaultTextSize,
                color = Color.White
            )

        }
    }
}

//------------------------------------------------------------------------------
//   Code to display the announcement

@Composable
fun AnnouncementSection(navController: NavHostController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse one view model and its loaded announcement.
    val announcementViewModel: AnnouncementsViewModel = viewModel()
    // collectAsState with no initial value reads a StateFlow's current value, so announcement is
    // never null and its fields are read directly.
    val announcement by announcementViewModel.announcement.collectAsState()
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    var showSuccessMessage = remember { mutableStateOf(false) }
    val defaultTextSize = getDefaultTextSize()

    LaunchedEffect(Unit) {
        // The fetch is started once per entry into composition; the screen updates when the view
        // model publishes a new value on the flow.
        announcementViewModel.fetchAnnouncement()
    }

    // The block is 30% of the screen height, and the scrolling text box inside it is 22%. On an
    // 800dp screen that is 240dp and 176dp, which leaves room for the title and link.
    Column(
        modifier = Modifier
            .width(screenWidth)
            .height(screenHeight * 0.30f)
            .background(gradientColorGreen)
    ) {
        // Title text
        Text(announcement.announcementTitle.trimEnd(),
            modifier = Modifier
                .padding(start = 8.dp, top = 12.dp, end = 8.dp),
            color = Color.Black,
            fontSize = defaultTextSize,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Scrollable box for announcement text
        val scrollState = rememberScrollState()
        // The fixed height clips the text, and verticalScroll lets long announcements scroll
        // inside it. Because padding comes after verticalScroll, the padding belongs to the
        // content and scrolls with it.
        Box(
            modifier = Modifier
                .height(screenHeight * 0.22f)
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(8.dp)
        ) {
            // trimEnd removes trailing spaces and newlines, so no blank lines are left at the
            // bottom of the scroll area.
            Text(announcement.announcementText1.trimEnd(),
                fontSize = defaultTextSize,
                color = Color.Black,
                modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Clickable link section
        if (announcement.announcementURL.isNotEmpty()) {
            // The literal "app.link" selects an in-app route to the tee sheet screen instead of
            // the web view. Any other non-empty value is treated as a URL, and an empty value
            // shows no link at all.
            if (announcement.announcementURL == "app.link") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { navController.navigate("ViewTournamentTeeSheet") }
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        "Tee Sheet & Handicaps",
                        modifier = Modifier.width(screenWidth * 0.95f),
                        color = cvgaorange,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                    )
                }
            } else {
                Text(
                    "Click here for more info",
                    modifier = Modifier
                        .clickable {
                            navController.navigate(
                                "webview/" + Uri.encode(announcement.announcementURL) + "/announcement_link"
                            )
                        }
                        .padding(horizontal = 8.dp),
                    color = Color.Blue,
                    fontWeight = FontWeight.Bold,
                    fontSize = defaultTextSize
                )
            }
        }
    }
}

//------------------------------------------------------------------
// Section to show the latest blog posts

@Composable
fun BlogSection(navController: NavHostController) {
    // Lists the posts from BlogViewModel under a heading. The list scrolls inside a fixed-height
    // window below the announcement.
    val blogViewModel: BlogViewModel = viewModel()
    // posts is collected as state, so the list recomposes whenever the view model emits a new
    // list.
    val posts by blogViewModel.posts.collectAsState()
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val defaultTextSize = getDefaultTextSize()

    Spacer(modifier = Modifier.height(12.dp))

    Text(
        "Latest Blogs",
        color = Color.Gray,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .width(screenWidth)
            .padding(start = 3.dp)
    )

    // The fixed height bounds the list at 35% of the screen, for example 280dp on an 800dp screen;
    // posts beyond that scroll inside it.
    LazyColumn(
        modifier = Modifier
            .width(screenWidth)
            .height(screenHeight * 0.35f) // Sets a fixed height for a scrollable list
    ) {
        // Each post becomes one BlogPostItem row; the lazy list composes only the rows that are
        // visible.
        items(posts) { post ->
            BlogPostItem(post = post, navController = navController)
        }
    }
}

/**
 * One tappable row per post: the title on the left, a chevron on the right, and a tap opens the
 * post's link in the web view route.
 */
@Composable
fun BlogPostItem(post: Post, navController: NavHostController) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val defaultTextSize = getDefaultTextSize()

    // remember keeps the same lambda instance until post or navController changes, so clickable
    // gets a stable handler across recompositions.
    val blogClick = remember(post, navController) {
        {
            // Open the blog post in the web view
            navController.navigate("webview/" + Uri.encode(post.link) + "/blog")
        }
    }
    Row(
        modifier = Modifier
            .width(screenWidth)
            .clickable(onClick = blogClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take the width left after the chevron, so long titles wrap
        // instead of pushing the icon off the row.
        Text(
            text = post.title.decoded,
            fontSize = defaultTextSize,
            modifier = Modifier
                .width(screenWidth)
                .weight(1f),
            fontWeight = FontWeight.Bold, // Make the title bold for better visibility
            color = Color.Black
        )

        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = "Go to post",
            tint = Color.Gray
        )
    }
}
