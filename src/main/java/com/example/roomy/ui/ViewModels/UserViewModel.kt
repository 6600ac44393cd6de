/*
 * Signs users in with email and password through Supabase auth, and checks whether a username
 * exists. signIn takes loginState to Loading and then to Success or Error, storing the new user id
 * before reporting Success. getUserByUsername reports its answer through a callback.
 */
package com.example.roomy.ui.ViewModels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.roomy.db.data.UserInformation
import com.example.roomy.db.supabase
import com.example.roomy.ui.States.SessionState
import com.example.roomy.ui.States.UserState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Idle until the first attempt. Error carries the text that Login shows under the fields.
 */
sealed interface LoginState {
    data object Idle : LoginState
    data object Loading : LoginState
    data object Success : LoginState
    data class Error(val message: String) : LoginState
}

class UserViewModel : ViewModel() {
    /**
     * The session flow and the currentUser State hold the same id. signIn sets both together.
     */
    private val _currentUserSession = MutableStateFlow(SessionState())
    val currentUserSession: StateFlow<SessionState> = _currentUserSession.asStateFlow()
    private val _currentUser = mutableStateOf(UserState())
    val currentUser: State<UserState> = _currentUser
    private val _loginState = mutableStateOf<LoginState>(LoginState.Idle)
    val loginState: State<LoginState> = _loginState

    /** The session is set before Success, so what Success triggers reads the new user. */
    fun signIn(email: String, password: String) {
        // Set synchronously, so the Login button is disabled before the coroutine runs.
        _loginState.value = LoginState.Loading
        viewModelScope.launch {
            _loginState.value = try {
                supabase.auth.signInWith(Email) {
                    this.email = email
                    this.password = password
                }
                // If auth has no current user after sign-in, !! throws, and the catch turns that
                // into an Error.
                val userId = supabase.auth.currentUserOrNull()!!.id
                _currentUserSession.value = SessionState(userId)
                _currentUser.value = UserState(userId)
                LoginState.Success
            } catch (e: Exception) {
                // The prefixed message is what Login displays.
                LoginState.Error("Sign-in failed: ${e.message}")
            }
        }
    }

    /** Answers whether a user with exactly this username exists; a failed lookup answers false. */
    fun getUserByUsername(username: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val found = try {
                // Only the id and username columns are requested, and the username must match
                // exactly.
                supabase.from("users").select(Columns.list("id", "username")) {
                    filter { eq("username", username) }
                }.decodeList<UserInformation>().isNotEmpty()
            } catch (e: Exception) {
                false
            }
            // viewModelScope runs on the main dispatcher, so the callback can update Compose state
            // directly.
            onResult(found)
        }
    }
}
