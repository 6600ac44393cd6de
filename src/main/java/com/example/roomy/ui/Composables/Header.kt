/*
 * Draws the top bar of a group screen: the group name as a title, an optional leading navigation
 * button, and a tappable stack of member avatars. The `currentDestination` route string chooses
 * the layout. "RecipeSuggestion" and "GroupMembers" get a back arrow, "Groups" gets a Home button,
 * and any other value, including null, gets no button and a start-aligned title. Tapping the
 * avatars opens the "GroupMembers" route, except when that route is already showing.
 */
package com.example.roomy.ui.Composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.roomy.ui.States.GroupMembersUiState
import com.example.roomy.ui.States.GroupState

@Composable
fun Header(
    navController: NavController,
    currentDestination: String?,
    group: GroupState) {

    var fontSize = 28 // Default font size
    // Shrink the title for long group names
    if (group.groupName.length > 16) {
        // Integer division sets how much to shrink. A 17-character name gives 17 / 3 = 5, so 23
        // sp, and a 21-character name gives 7, so 21 sp. Names of 16 characters or fewer keep 28
        // sp.
        fontSize -= (group.groupName.length) / 3
    }

    // The 40 dp top padding leaves 60 dp of the 100 dp height for the row.
    Column(
        modifier = Modifier
            .height(100.dp)
            .fillMaxWidth()
            .padding(top = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start

            ) {
                // These literals must match the route names that navigation uses. An unmatched or
                // null destination falls through to the else branch.
                when (currentDestination) {
                    "RecipeSuggestion", "GroupMembers" -> {
                        // navigateUp pops back to the previous destination instead of pushing a
                        // new one.
                        IconButton(
                            onClick = { navController.navigateUp() },
                            modifier = Modifier.align(Alignment.CenterVertically)
                        ) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back",
                                tint = Color.White,
                                )
                        }

                        // weight(1f) lets the title fill whatever width the icon and avatar stack
                        // leave, so long names squeeze toward the centre rather than pushing the
                        // avatars off screen.
                        Text(
                            text = group.groupName,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            fontSize = fontSize.sp,
                            textAlign = TextAlign.Center,
                        )

                        Row(
                            modifier = Modifier
                                .wrapContentSize()
                                .clickable {
                                    // On the members screen itself, tapping the avatars does
                                    // nothing. Without this check, each tap would push another
                                    // "GroupMembers" entry onto the back stack.
                                    if (currentDestination != "GroupMembers") {
                                        navController.navigate("GroupMembers")
                                    }
                                },
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A fresh GroupMembersUiState wraps the group's member list on every
                            // recomposition. All three branches pass the same list and the same
                            // white text.
                            UserProfileCirclesStacked(
                                groupMemberInformation = GroupMembersUiState(group.groupMembers),
                                textColor = Color.White
                            )
                        }
                    }
                    "Groups" -> {
                        // This pushes "Home" as a new destination with no pop options, so Back
                        // from Home returns to this screen.
                        IconButton(
                            onClick = { navController.navigate("Home") },
                            modifier = Modifier.align(Alignment.CenterVertically)
                        ) {
                            Icon(
                                Icons.Filled.Home,
                                contentDescription = "Home",
                                tint = Color.White,
                                )
                        }

                        Text(
                            text = group.groupName,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            fontSize = fontSize.sp,
                            textAlign = TextAlign.Center,
                        )


                        // No destination check is needed here, because this branch only runs when
                        // the current route is "Groups".
                        Row(
                            modifier = Modifier
                                .wrapContentSize()
                                .clickable { navController.navigate("GroupMembers") },
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            UserProfileCirclesStacked(
                                groupMemberInformation = GroupMembersUiState(group.groupMembers),
                                textColor = Color.White
                            )
                        }
                    }

                    else -> {
                        // With no leading button in this branch, the title aligns to the start
                        // instead of the centre.
                        Text(
                            text = group.groupName,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            fontSize = fontSize.sp,
                            textAlign = TextAlign.Start,
                        )

                        // The else branch never runs on "GroupMembers", because that route is
                        // matched in the first branch. An unguarded navigate here therefore cannot
                        // stack duplicate "GroupMembers" entries.
                        Row(
                            modifier = Modifier
                                .wrapContentSize()
                                .clickable { navController.navigate("GroupMembers") },
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            UserProfileCirclesStacked(
                                groupMemberInformation = GroupMembersUiState(group.groupMembers),
                                textColor = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}
