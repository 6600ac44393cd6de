/*
 * Sign-in screen. Email and password live in remembered local state, and the button hands them to
 * UserViewModel.signIn. The screen follows loginState: Loading disables the button, an Error shows
 * its message under the fields, and Success navigates to Home.
 */
package com.example.roomy.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.roomy.R
import com.example.roomy.ui.ViewModels.LoginState
import com.example.roomy.ui.ViewModels.UserViewModel

@Composable
fun Login(navController: NavController, userViewModel: UserViewModel) {
    // loginState is Compose State, so reading it here subscribes the screen to every change signIn
    // makes.
    val loginState by userViewModel.loginState
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // This is keyed on loginState, so it runs once for each new state. Navigating from an effect,
    // not from the composition itself, keeps the navigation from repeating on every recomposition.
    LaunchedEffect(loginState) {
        if (loginState is LoginState.Success) {
            // Login stays on the back stack beneath Home, which is why MainActivity passes Home
            // the route Login.
            navController.navigate(Screens.Home.route)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        // The heading size is an integer resource, turned into sp here.
        Text(text = "Sign in", fontSize = integerResource(id = R.integer.heading1).sp)
        CustomOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            variable = email,
            onValueChanged = { email = it },
            placeHolder = { Text(text = "Email") }
        )
        // CustomOutlinedTextField takes no visual transformation, so the password uses the
        // Material field directly to mask its characters.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = "Password") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true
        )
        (loginState as? LoginState.Error)?.let {
            Text(text = it.message, color = MaterialTheme.colorScheme.error)
        }
        Button(
            onClick = { userViewModel.signIn(email, password) },
            enabled = loginState != LoginState.Loading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = "Log in")
        }
    }
}
