/*
 * Renders one group as a tappable card showing its name, a shopping-list item count badge and its
 * members. The composable keeps no state of its own; every displayed value comes from the passed
 * GroupState. A tap and a long press both first hand the group's id, name and creator to
 * GroupViewModel.setCurrentGroupInformation and only then navigate. A tap goes to the "Groups"
 * route and a long press goes to the "GroupMembers" route. That order means the view model already
 * holds the chosen group when navigation starts.
 */
package com.example.roomy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.example.roomy.R
import com.example.roomy.db.data.GroupInformation
import com.example.roomy.ui.Composables.UserProfileCirclesStacked
import com.example.roomy.ui.States.GroupMembersUiState
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.ViewModels.GroupViewModel

/**
 * Recomposes whenever a new currentGroup is passed. groupViewModel and navController are used only
 * inside the click handlers, never while drawing.
 */
@Composable
fun GroupCard(
    groupViewModel: GroupViewModel,
    currentGroup: GroupState,
    navController: NavController
) {
    // combinedClickable gives the card two gestures with the same setup but different routes. Both
    // lambdas rebuild GroupInformation from the same three GroupState fields, so a change to that
    // mapping must be made in both.
    OutlinedCard(
        modifier = Modifier
            .combinedClickable(
                onClick = {
                    groupViewModel.setCurrentGroupInformation(
                        GroupInformation(
                            groupId = currentGroup.groupId,
                            groupName = currentGroup.groupName,
                            creatorId = currentGroup.creatorId
                        )
                    )
                    navController.navigate("Groups")
                },
                onLongClick = {
                                groupViewModel.setCurrentGroupInformation(
                                    GroupInformation(
                                        groupId = currentGroup.groupId,
                                        groupName = currentGroup.groupName,
                                        creatorId = currentGroup.creatorId
                                    )
                                )
                    navController.navigate("GroupMembers")
                }
            )
            .fillMaxWidth(),
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(12.dp)
                            .defaultMinSize(minHeight = 120.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Title row. The group name is prefixed with a single space, and its font
                        // size comes from the heading2 integer resource read in sp.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = " " + currentGroup.groupName,
                                color = Color.Black,
                                fontSize = integerResource(id = R.integer.heading2).sp
                            )
                        }
                        // The gray 1dp divider gets 8dp of vertical padding to separate the title
                        // from the item count badge.
                        HorizontalDivider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp),
                            thickness = 1.dp,
                            color = Color.Gray
                        )
                        // Badge row for the shopping list count, placed between the divider and
                        // the member circles.
                        Row(
                            modifier = Modifier
                            .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Shopping list item count
            if (currentGroup.shoppingListItems.size != -1) {
                // Pill-shaped badge on the theme's primary color. The outer padding spaces it from
                // the row, and the inner padding sits around the text.
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(30.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // An empty list shows "No items" instead of "0 items".
                    if (currentGroup.shoppingListItems.isEmpty()) {
                        Text("No items", fontSize = 14.sp)
                    } else {
                        // The plural "s" is added only when the size is above one. For example, 1
                        // gives "1 item" and 3 gives "3 items".
                        Text(
                            text = "${currentGroup.shoppingListItems.size} item${if (currentGroup.shoppingListItems.size > 1) "s" else ""}",
                            fontSize = 14.sp
                        )
                    }
                }
            }
                    }
                        // Bottom row. The group's member list is wrapped in GroupMembersUiState
                        // and passed to UserProfileCirclesStacked.
                        Row(
                            modifier = Modifier
                                .padding(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                                UserProfileCirclesStacked(
                                GroupMembersUiState(currentGroup.groupMembers)
                            )
                        }
                    }
                }
            )
        }
