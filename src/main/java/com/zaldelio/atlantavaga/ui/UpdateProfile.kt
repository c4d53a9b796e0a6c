/*
 * Runs a Compose screen where the signed-in user edits their profile and picks a new picture from
 * the device gallery. On entry, the screen asks the view model once for the profile and copies its
 * fields into local state. The text fields and the picker change only that local state. Pressing
 * Update compares the form with the loaded profile through checkIfProfileChanged. Only when
 * something differs does it launch updateUserProfile, which uploads a picked picture, stores the
 * profile, refreshes LoggedInUser and pops the screen. Both helpers need the loaded UserProfile,
 * so nothing can be saved until the load has succeeded.
 */
package com.zaldelio.atlantavaga.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.utils.LoggedInUser
import com.zaldelio.atlantavaga.viewmodel.UserProfile
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import kotlinx.coroutines.launch

// update user profile page
@SuppressLint("UseCompatLoadingForDrawables", "UnusedMaterialScaffoldPaddingParameter")
@Composable
fun UpdateProfile(navController: NavController, userviewModel: useraccountViewModel) {
    // Held for the toast shown when loading fails, and handed to updateUserProfile so it can show
    // its own failure toast.
    val context = LocalContext.current // get app context
    val scope = rememberCoroutineScope() // manages coroutine scope

    val manager = LocalFocusManager.current // manage app's focus state
    var showImagePicker by remember { mutableStateOf(false) } // update image state

    // initialize variables for user profile updates
    var firstName by remember { mutableStateOf("") } // update first name
    var lastName by remember { mutableStateOf("") } // update last name
    var phone by remember { mutableStateOf("") } // update phone number
    var email by remember { mutableStateOf("") } // not used on this page
    var addressCity by remember { mutableStateOf("") } // update address city
    var addressState by remember { mutableStateOf("") } // update address state
    // Kept as raw text and passed to the view model unparsed, so the Decimal keyboard below is the
    // only thing shaping what is typed here.
    var handicapIndex by remember { mutableStateOf("") } // update handicap index
    var teamName by remember { mutableStateOf("") } // update team name
    var showMessage by remember { mutableStateOf(false) } // not used on this page
    var messageTitle by remember { mutableStateOf("") } // not used on this page
    var messageText by remember { mutableStateOf("") } // not used on this page

    // Recomputed on every Update press from the current form values, so it never carries over a
    // result from an earlier press.
    var isEditChanged by remember { mutableStateOf(false) } // check if user data is changed
    // Stays null until getUserProfile returns a profile. While it is null, the Update handler's
    // let yields null, null == true is false, and pressing Update does nothing.
    var userProfile by remember { mutableStateOf<UserProfile?>(null) } // pull user data into variable
    val scope1 = rememberCoroutineScope() // initialize coroutine scope

    // for profile picture
    var newProfileImageSelected by remember { mutableStateOf(false) } // check if new profile photo added
    // Holds the content URI chosen in the gallery and stays local until Update uploads it.
    // Cancelling the picker delivers null, which clears both this and newProfileImageSelected. So
    // pick, then reopen and cancel, leaves no new image selected.
    var inputImageUri by remember { mutableStateOf<Uri?>(null) } // get profile pic from phone
    val imagePicker = rememberLauncherForActivityResult( // launch gallery to choose profile pic
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri: Uri? ->
            inputImageUri = uri
            newProfileImageSelected = uri != null
        }
    )

    // load user profile on initial launch
    LaunchedEffect(Unit) {
        // Unit as the key means the profile loads once when the screen enters composition, not on
        // every recomposition. On failure a toast says so, the fields stay empty and userProfile
        // stays null.
        scope1.launch {
            // The pair is read by position: a non-null second element means an error and raises
            // the toast, and a non-null first element fills the form. The two checks are
            // independent, so a profile that arrives alongside an error is still shown.
            val loaded = userviewModel.getUserProfile()
            if (loaded.second != null) Toast.makeText(context, "Profile Load Failed", Toast.LENGTH_SHORT).show()
            loaded.first?.let { userData ->
                userProfile = userData
                // orEmpty turns a stored null into the empty string the field shows.
                // checkIfProfileChanged applies the same mapping, so an untouched field whose
                // stored value is null counts as unchanged.
                firstName = userData.firstname.orEmpty()
                lastName = userData.lastname.orEmpty()
                phone = userData.phone.orEmpty()
                addressCity = userData.addresscity.orEmpty()
                addressState = userData.addressstate.orEmpty()
                handicapIndex = userData.handicapindex.orEmpty()
                // Taken from the cached LoggedInUser rather than the loaded profile. No field
                // edits it and the save does not send it.
                teamName = LoggedInUser.teamname
            }
        }
    }

    // load custom font style
    var customtitleFont = FontFamily(Font(resId = R.font.moresugarregular, weight = FontWeight.Normal))

    Scaffold( // page layout with top app bar
        topBar = {
            TopAppBar(
                title = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("Edit Profile",
                            color = cvgaorange,
                            fontSize = 26.sp,
                            fontFamily = customtitleFont)
                    }
                },
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.navigateUp()
                        }
                    ) {
                        // Leaves without saving, and any edits are lost because the form state
                        // lives only in this composition.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = cvgablue)
                    }
                },
                backgroundColor = Color.Transparent,
                contentColor = cvgaorange,
                elevation = 0.dp
            )
        }
    ) { innerPadding ->
        Column ( // initialize top display section
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Row ( // display profile pic section
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // profile image
                Box(
                    modifier = Modifier
                        .size(110.dp)
                        .background(Color.Gray)
                        .clickable { showImagePicker = true; imagePicker.launch("image/*") }
                ) {
                    // A freshly picked URI wins over the stored picture. With no pick, the stored
                    // URL string is parsed into a Uri so one painter handles both cases. With
                    // neither, uri is null and the placeholder icon appears.
                    val uri = inputImageUri ?: userProfile?.profilepictureURL?.let { Uri.parse(it) }

                    if (uri != null) { // if change from input or image from userprofile
                        // Coil loads the image asynchronously for the given Uri and crops it to
                        // fill the 110 dp square.
                        Image(
                            painter = rememberAsyncImagePainter(uri),
                            contentDescription = "Profile Image",
                            modifier = Modifier
                                .size(110.dp)
                                .fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else { // display default image
                        // Shown when there is no picked image and the loaded profile has no
                        // picture URL, including before the profile has loaded.
                        Icon(
                            imageVector = Icons.Default.Person,
                            contentDescription = "No Profile Image",
                            modifier = Modifier.align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                // first and last name
                Column(
                    modifier = Modifier
                ) {
                    // Both name fields write straight into the local state and touch the view
                    // model only when Update saves.
                    TextField(
                        value = firstName,
                        onValueChange = { firstName = it },
                        label = { Text("First Name") },
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                        )
                    )
                    TextField(
                        value = lastName,
                        onValueChange = { lastName = it },
                        label = { Text("Last Name") },
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // rest of display section for phone number, index, address
            Column(
                modifier = Modifier
            ) {
                // edit phone number
                TextField(
                    value = phone,
                    onValueChange = { phone = it },
                    label = { Text("Phone Number") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                    )
                )
                // handicap index
                TextField(
                    value = handicapIndex,
                    onValueChange = { handicapIndex = it },
                    label = { Text("Handicap Index") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                    )
                )
                // edit address of user profile
                TextField(
                    value = addressCity,
                    onValueChange = { addressCity = it },
                    label = { Text("Address City") },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                    )
                )
                // edit state of user profile address
                TextField(
                    value = addressState,
                    onValueChange = { addressState = it },
                    label = { Text("Address State") },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                    )
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // update button
            Button (
                onClick = {
                    isEditChanged = userProfile?.let {
                        // Any single difference is enough. For example, loaded first name "Ana",
                        // typed "Ana" and a newly picked photo gives true through the image flag
                        // alone, so the save runs.
                        checkIfProfileChanged(
                            it,
                            firstName,
                            lastName,
                            phone,
                            handicapIndex,
                            addressCity,
                            addressState,
                            newProfileImageSelected
                        )
                    } == true

                    if (isEditChanged) {
                        // The save is a suspend function, so it runs in the composition's
                        // coroutine scope. That scope is cancelled if the screen leaves
                        // composition before the save finishes.
                        scope1.launch {
                            // Receives the form values as they stand at the moment of the click,
                            // plus the loaded profile for the fields the form does not edit.
                            updateUserProfile(
                                userviewModel,
                                context,
                                navController,
                                userProfile,
                                firstName,
                                lastName,
                                phone,
                                addressCity,
                                addressState,
                                handicapIndex,
                                newProfileImageSelected,
                                inputImageUri
                            )
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = cvgablue)
            ) {
                Text(text = "Update")
            }
        }
    }
}

// check if data is changed
fun checkIfProfileChanged(
    userProfile: UserProfile,
    firstName: String,
    lastName: String,
    phone: String,
    handicapIndex: String,
    addressCity: String,
    addressState: String,
    newProfileImageSelected: Boolean
): Boolean {
    // Any one difference makes this true, and the image flag is checked first. Fields are compared
    // as exact strings with no trimming or case folding, so "Smith " against a stored "Smith"
    // counts as a change. A stored null reads as the empty string the form shows for it.
    return (
            newProfileImageSelected ||
            userProfile.firstname.orEmpty() != firstName ||
            userProfile.lastname.orEmpty() != lastName ||
            userProfile.phone.orEmpty() != phone ||
            userProfile.handicapindex.orEmpty() != handicapIndex ||
            userProfile.addresscity.orEmpty() != addressCity ||
            userProfile.addressstate.orEmpty() != addressState
            )
}

// save the edited profile: upload a newly picked picture, store the profile, update LoggedInUser
suspend fun updateUserProfile(
    userviewModel: useraccountViewModel,
    context: Context,
    navController: NavController,
    userProfile: UserProfile?,
    firstName: String,
    lastName: String,
    phone: String,
    addressCity: String,
    addressState: String,
    handicapIndex: String,
    newProfileImageSelected: Boolean,
    inputImageUri: Uri?
) {
    // With no loaded profile there is nothing to base the save on, so it returns without a message
    // or navigation.
    val profile = userProfile ?: return
    // A failed upload keeps the stored picture
    val pictureURL = (if (newProfileImageSelected) userviewModel.uploadProfileImage(inputImageUri) else null)
        ?: profile.profilepictureURL
    // uid, email, password, cup points and ace status are copied unchanged from the loaded
    // profile, so only the form fields and the picture URL can differ. The second element of the
    // result is dropped, so failure is judged only by a null profile.
    val (updated, _) = userviewModel.updateProfileInfo(
        profile.uid, profile.email, profile.password, firstName, lastName, phone,
        addressCity, addressState, handicapIndex, pictureURL, profile.cuppoints, profile.acestatus
    )
    // On failure the screen stays open with the user's edits intact, so Update can be pressed
    // again.
    if (updated == null) {
        Toast.makeText(context, "Update Failed", Toast.LENGTH_SHORT).show()
        return
    }
    // The session cache is rebuilt from the profile the view model returned rather than from the
    // form values, so it reflects what was stored. The team name is carried over from the current
    // LoggedInUser.
    LoggedInUser.setUser(updated.uid, updated.firstname, updated.lastname, updated.email, updated.profilepictureURL, true,
        LoggedInUser.teamname, updated.addresscity, updated.addressstate, updated.cuppoints, updated.acestatus)
    // Reached only after a successful update, so popping back happens only once the save has gone
    // through.
    navController.popBackStack()
}
