/*
 * Renders a group-settings card as one item of a lazy list, with a button to open the members
 * screen and a second button whose action depends on whether the current user created the group.
 * Neither the delete button nor the leave button acts directly: each only sets a MutableState flag
 * passed in by the caller. While either flag is true, the same composable also shows a dialog that
 * receives the group, the user, the view model, the nav controller and both flags. Because the
 * flags come from the caller, their lifetime, and so whether the dialog stays open, is decided
 * outside this class.
 */
package com.example.roomy.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController

import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.States.UserState
import com.example.roomy.ui.ViewModels.GroupViewModel

/**
 * Every dependency arrives through the constructor. deleteGroup and leaveGroup are both read and
 * written here, so any other code that observes them must hold the same instances.
 */
class ProfileGroupItem(
    private val currentGroup: GroupState,
    private val navController: NavController,
    private val currentUser: State<UserState>,
    private val deleteGroup: MutableState<Boolean>,
    private val leaveGroup: MutableState<Boolean>,
    private val groupViewModel: GroupViewModel
) {

    /**
     * As an extension on LazyItemScope, this can only be called inside a lazy list item. Reading
     * currentUser.value and both flags during composition subscribes it to them, so a change to
     * any of them recomposes the card and adds or removes the dialog.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The top padding separates this card from the item above it, and passing false gives the
        // outline its disabled-style border.
        OutlinedCard(
            modifier = Modifier
                .padding(top = 12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = CardDefaults.outlinedCardBorder(false),
        ) {
            Column(
                modifier = Modifier
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Group settings",
                    color = Color.Black,
                    fontSize = 20.sp
                )
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    thickness = 1.dp, color = Color.Gray
                )
                // Navigates by route alone. No group id is added to the route.
                Button(
                    onClick = {
                        navController.navigate(
                            Screens.GroupMembers.route
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(text = "Members")
                    }
                )

                // Only the group creator may delete the group; other members can leave it
                if (currentUser.value.userId == currentGroup.creatorId) {
                    // The button only raises the flag, and the dialog below does the rest.
                    Button(
                        onClick = { deleteGroup.value = true },
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            Text(text = "Delete group")
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
                    )
                } else {
                    // This branch runs for any user whose userId differs from creatorId. For
                    // example, user 7 in a group created by user 3 sees Leave group.
                    Button(
                        onClick = { leaveGroup.value = true },
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            Text(text = "Leave group")
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
                    )
                }
            }
        }

        // The dialog sits outside the OutlinedCard and opens when either flag is true. If both
        // flags are set, ProfileGroupDialog receives both of them set.
        if (leaveGroup.value || deleteGroup.value) {
            // Dismissing clears both flags, so neither request survives to reopen the dialog on
            // the next recomposition.
            // ProfileGroupDialog gets the same state objects as this card, so it can read which
            // action was chosen and reset the flags itself.
            Dialog(
                onDismissRequest = {
                    deleteGroup.value = false
                    leaveGroup.value = false
                },
                content = {
                    ProfileGroupDialog(
                        currentGroup,
                        leaveGroup,
                        groupViewModel,
                        navController,
                        currentUser,
                        deleteGroup
                    ).Content()
                }
            )
        }
    }
}
