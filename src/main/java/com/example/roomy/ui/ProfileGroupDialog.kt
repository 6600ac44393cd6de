/*
 * Holds the confirmation card for deleting or leaving the current group, as a class whose
 * constructor captures the group, both flags, the view model, the navController and the signed-in
 * user. The two MutableState flags are shared with the caller. The card reads deleteGroup to
 * choose its wording and action, and writes both flags back to false when it is dismissed or
 * confirmed.
 */
package com.example.roomy.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.States.UserState
import com.example.roomy.ui.ViewModels.GroupViewModel

/**
 * Confirms deleting the group (when deleteGroup is raised) or leaving it (leaveGroup). Leaving is
 * the kick of oneself. Both clear the two flags and go Home; Cancel only clears them.
 */
class ProfileGroupDialog(
    private val currentGroup: GroupState,
    private val leaveGroup: MutableState<Boolean>,
    private val groupViewModel: GroupViewModel,
    private val navController: NavController,
    private val currentUser: State<UserState>,
    private val deleteGroup: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // This is read once per composition. When deleteGroup is false the card uses the leave
        // wording and action, whether or not leaveGroup is set.
        val deleting = deleteGroup.value
        Card {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = (if (deleting) "Delete " else "Leave ") + currentGroup.groupName + "?")
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { clearFlags() }) { Text(text = "Cancel") }
                    Button(onClick = {
                        if (deleting) {
                            // Both actions only launch work in the view model and return at once.
                            // Clearing the flags and navigating therefore do not wait for the
                            // delete or leave to finish, and a failure appears later in
                            // groupError.
                            groupViewModel.deleteGroup(currentGroup.groupId)
                        } else {
                            // Passing the signed-in user's id removes only that user's membership
                            // row for this group.
                            groupViewModel.kickUser(currentUser.value.userId, currentGroup.groupId)
                        }
                        clearFlags()
                        navController.navigate(Screens.Home.route)
                    }) { Text(text = if (deleting) "Delete" else "Leave") }
                }
            }
        }
    }

    private fun clearFlags() {
        // Both flags are lowered whichever one was raised, so neither is left set afterwards.
        deleteGroup.value = false
        leaveGroup.value = false
    }
}
