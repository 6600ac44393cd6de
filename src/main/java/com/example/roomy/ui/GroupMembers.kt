/*
 * Lists the members of the group it is given, each with an initial circle and a name, and adds a
 * Kick button to each row when the signed-in user created the group. The list comes from the
 * GroupState passed in, so a kick shows only after the group view model reloads and MainActivity
 * passes the new state.
 */
package com.example.roomy.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.roomy.db.data.UserInformation
import com.example.roomy.ui.Composables.UserProfileCircle
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.ViewModels.GroupViewModel
import com.example.roomy.ui.ViewModels.UserViewModel

/**
 * The "GroupMembers" route. The creator may kick every member but themself.
 */
@Composable
fun GroupMembers(groupViewModel: GroupViewModel, userViewModel: UserViewModel, currentGroup: GroupState) {
    val members = currentGroup.groupMembers
    // currentUser is Compose State read during composition, so a change of signed-in user
    // recomposes the list. The comparison is a plain match of id strings.
    val isCreator = userViewModel.currentUser.value.userId == currentGroup.creatorId
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Rows are keyed by user id, so when a member above is removed, row state follows the
        // member rather than the position.
        items(
            count = members.size,
            key = IndexedKeyFunction({ _, member -> (member as UserInformation).id }, members),
            contentType = IndexedNullFunction(members)
        ) { index ->
            val member = members[index]
            Row(verticalAlignment = Alignment.CenterVertically) {
                UserProfileCircle(member.username, 40.dp, MaterialTheme.colorScheme.primary)
                // weight(1f) gives the name all the remaining width, which pushes the Kick button
                // to the end of the row.
                Text(
                    text = member.username,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp)
                )
                // Both conditions must hold. A non-creator sees no buttons at all, and the
                // creator's own row never gets one.
                if (isCreator && member.id != currentGroup.creatorId) {
                    Button(onClick = KickMemberAction(groupViewModel, member, currentGroup)) {
                        Text(text = "Kick")
                    }
                }
            }
        }
    }
}
