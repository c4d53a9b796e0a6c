/*
 * Registration form: six text fields kept in remembered local state, and a Sign Up button that
 * calls the view model's signUp in the screen's coroutine scope. A null profile shows a toast and
 * leaves the form as it is; any other result pops back to the previous screen. Every input, the
 * handicap index included, is passed as a raw string.
 */
package com.zaldelio.atlantavaga.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.ui.theme.cvgablue
import com.zaldelio.atlantavaga.viewmodel.useraccountViewModel
import kotlinx.coroutines.launch

// new user registration page: creates the account and the profile, then returns to Home signed in
@Composable
fun NewUserRegistration(navController: NavController, useraccountviewmodel: useraccountViewModel) {
    // Captured here for the toast, which is shown from the coroutine after signUp returns.
    val context = LocalContext.current
    // This scope is tied to the composition, so leaving the screen cancels a sign-up that is still
    // running.
    val scope = rememberCoroutineScope()
    // Plain remember rather than rememberSaveable, so typed values do not survive the activity
    // being recreated.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var handicapIndex by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            BackTopBar("New User") { navController.navigateUp() }
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).padding(horizontal = 12.dp).verticalScroll(rememberScrollState())) {
            // One transparent colour set shared by all six fields.
            val colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent)
            TextField(value = email, onValueChange = { email = it }, label = { Text("Email") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), colors = colors)
            TextField(value = password, onValueChange = { password = it }, label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(), colors = colors)
            TextField(value = firstName, onValueChange = { firstName = it }, label = { Text("First Name") }, colors = colors)
            TextField(value = lastName, onValueChange = { lastName = it }, label = { Text("Last Name") }, colors = colors)
            TextField(value = phone, onValueChange = { phone = it }, label = { Text("Phone Number") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), colors = colors)
            // The Decimal keyboard only shapes the input; the value stays a string and is not
            // checked here, so "" or "12.x" reach signUp unchanged.
            TextField(value = handicapIndex, onValueChange = { handicapIndex = it }, label = { Text("Handicap Index") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), colors = colors)
            Spacer(modifier = Modifier.height(20.dp))
            Button(
                onClick = {
                    scope.launch {
                        // Only the first part of the returned pair decides success; the second is
                        // discarded.
                        val (profile, _) = useraccountviewmodel.signUp(email, password, firstName, lastName, phone, handicapIndex)
                        // A null profile is the only failure checked; the fields keep their text,
                        // so the member can edit and try again.
                        if (profile == null) {
                            Toast.makeText(context, "Sign Up Failed", Toast.LENGTH_SHORT).show()
                            // return@launch ends only this coroutine and leaves the screen in
                            // place.
                            return@launch
                        }
                        // Creating the account signs the new member in: back on Home, its launch path fills
                        // LoggedInUser and shows the profile.
                        navController.popBackStack()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = cvgablue)
            ) {
                Text(text = "Sign Up", color = Color.White)
            }
        }
    }
}
