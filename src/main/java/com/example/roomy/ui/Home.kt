/*
 * Shows the signed-in user's groups in a pull-to-refresh list and lays a full-screen form over it
 * for creating a new group. The group list comes in through allGroupsState. Loading, refresh,
 * login and add-group results are read from the view models. Three LaunchedEffects and the refresh
 * callback each reload by calling getGroupsByUserId with the session's userId. The add form keeps
 * its own remembered state (name, pending username, confirmed usernames, popup flag) and hands it
 * to createNewGroup on submit; the outcome comes back through addGroupState.
 */
package com.example.roomy.ui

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.roomy.R
import com.example.roomy.ui.Composables.AddGroupButton
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.States.SessionState
import com.example.roomy.ui.ViewModels.AddGroupState
import com.example.roomy.ui.ViewModels.GroupViewModel
import com.example.roomy.ui.ViewModels.ItemViewModel
import com.example.roomy.ui.ViewModels.LoginState
import com.example.roomy.ui.ViewModels.UserViewModel
import dev.materii.pullrefresh.PullRefreshIndicator
import dev.materii.pullrefresh.PullRefreshLayout
import dev.materii.pullrefresh.rememberPullRefreshState

/**
 * Renders allGroupsState exactly as given and never fetches it directly, only asks groupViewModel
 * to reload. previousScreen decides whether entering the screen triggers a reload.
 */
@Composable
fun Home(
    navController: NavController,
    groupViewModel: GroupViewModel,
    userViewModel: UserViewModel,
    itemViewModel: ItemViewModel,
    allGroupsState: List<GroupState>,
    previousScreen: String
) {
    val context = LocalContext.current
    // Read by delegation from a Compose State, so any change recomposes Home and can restart the
    // effect keyed on it further down.
    val addGroupState by groupViewModel.addGroupState
    val userObject by userViewModel.currentUserSession.collectAsState()
    // userId is taken from the session value at composition time and captured by the effects and
    // the refresh callback below.
    val userId = userObject.userId

    // While fetchingGroups is true the whole list area is replaced by a spinner, so
    // pull-to-refresh is not reachable during an initial fetch.
    val fetchingGroups by groupViewModel.fetchingAllGroups.collectAsState()
    val pullDownRefresh by groupViewModel.pullDownRefreshState.collectAsState()

    val loginState by userViewModel.loginState

    // reload the groups whenever the screen is entered from one of these screens
    LaunchedEffect(key1 = previousScreen) {
        // The when has no else branch, so any previousScreen value outside these five names enters
        // the screen without reloading. The effect restarts only when previousScreen changes, not
        // on every recomposition.
        when(previousScreen) {
            "Home", "Login", "Balance", "Profile", "Groups" -> {groupViewModel.getGroupsByUserId(userId)}
        }
    }

    // Keyed on loginState, so it runs on first composition and on each later change, but reloads
    // only when the state is Success.
    LaunchedEffect(loginState) {
        if (loginState is LoginState.Success) {
            groupViewModel.getGroupsByUserId(userId)
        }
    }

    // After a successful create, the list is reloaded and the add-group state is reset. Because
    // the effect restarts only when its key changes, leaving Success lets the next successful
    // create register as a fresh key.
    LaunchedEffect(addGroupState) {
        if (addGroupState is AddGroupState.Success) {
            groupViewModel.getGroupsByUserId(userId)
            groupViewModel.resetGroupState()
        }
    }

    // The name field starts prefilled with "Home". Closing the popup only clears popup, so a typed
    // name and the added users stay in place the next time the form is opened within this
    // composition.
    var groupName by remember {
        mutableStateOf("Home")
    }
    var username by remember {
        mutableStateOf("")
    }
    // A snapshot state list, so adding a username recomposes the list of added users without
    // reassigning the variable.
    val listOfAddedUsers = remember {
        mutableStateListOf<String>()
    }

    var popup by remember {
        mutableStateOf(false)
    }
    // The indicator's refreshing flag comes from the view model. onRefresh first sets that flag to
    // true so the indicator stays shown, then reloads and resets the add-group state.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = pullDownRefresh,
        onRefresh = {
            groupViewModel.updatePullDownRefreshState(true)
            groupViewModel.getGroupsByUserId(userId)
            groupViewModel.resetGroupState()
        })
    // Colours cycle by index modulo the list size. For example, the fourth added user (index 3)
    // gets secondary again, like the first.
    val buttonColors = listOf(
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.surfaceContainer
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 12.dp),
        contentAlignment = Alignment.TopStart
    ){
        Column(
            Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "My Groups",
                fontSize = integerResource(id = R.integer.heading1).sp
            )
            Spacer(modifier = Modifier.height(40.dp))

            if (fetchingGroups) {
                LoadingIndicator(modifier = Modifier.padding(bottom = 300.dp))
            }
            else {
                PullRefreshLayout(
                    state = pullRefreshState,
                    indicator = {
                        PullRefreshIndicator(state = pullRefreshState, backgroundColor = MaterialTheme.colorScheme.surfaceContainer, contentColor = MaterialTheme.colorScheme.primary)
                    }
                ) {
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // An empty list still produces one item, the hint text, so the
                        // pull-to-refresh layout has content to drag.
                        if (allGroupsState.isEmpty()) {
                            item {
                                Text(text = "No groups, add a new group", fontSize = integerResource(id = R.integer.heading3).sp)
                            }
                        } else {
                            // Items are addressed by count and index only, with no keys, so a
                            // card's identity follows its position in allGroupsState.
                            items(
                                count = allGroupsState.size,
                                itemContent = { index ->
                                    GroupCard(
                                        groupViewModel,
                                        allGroupsState[index],
                                        navController
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    // The add button is hidden while the form is open, so the form cannot be opened twice over
    // itself.
    if (!popup) {
        AddGroupButton {
            popup = true
        }
    }

    // popup element on going to add group screen
    if (popup) {
        Column(
            // this stops clicks going through to lower UI while popup present
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .clickable { }
                .shadow(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // Heading with returning arrow
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow only closes the form and does not clear the name or the added
                // usernames.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    contentDescription = "Return",
                    modifier = Modifier.clickable { popup = false },
                )
                Spacer(modifier = Modifier.width(20.dp))
                Text(
                    text = "Add Group",
                    fontSize = integerResource(id = R.integer.heading1).sp
                )
            }
            // Group name input
            CustomOutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                variable = groupName,
                onValueChanged = { groupName = it },
                placeHolder = { Text(text = "Group name") },
                supportingText = { Text(text = "Max 20 characters") },
                backgroundColor = Color.White,
            )
            // Usernames to add
            CustomOutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                variable = username,
                onValueChanged = { username = it },
                placeHolder = { Text(text = "UserName") },
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "Add",
                        modifier = Modifier
                            .clickable {
                                // Skips empty input and usernames already in the list; the
                                // existence check is asynchronous and reports back through the
                                // boolean callback.
                                if (!listOfAddedUsers.contains(username) && username.isNotEmpty()) {
                                    // Check whether the user exists before adding it
                                    userViewModel.getUserByUsername(username) { isUserFound ->
                                        if (!isUserFound) {
                                            // Unknown usernames are discarded by clearing the
                                            // field, and clearGroupError is called on the group
                                            // view model.
                                            username = ""
                                            groupViewModel.clearGroupError()
                                        } else {
                                            // The username is stored exactly as typed, so the
                                            // duplicate check above is case-sensitive.
                                            listOfAddedUsers.add(username)
                                            username = ""
                                        }
                                    }
                                }
                            }
                    )
                },
                errorMessage = { Text(text = "User not found") }
            )
            // Each added user is drawn by passing Circle a size of 40, a cycled colour, white and
            // an empty content lambda; the username text itself is not passed.
            if (listOfAddedUsers.isNotEmpty()) {
                LazyColumn {
                    items(
                        count = listOfAddedUsers.size,
                        itemContent = { index ->
                            Circle(
                                40,
                                buttonColors[index % buttonColors.size],
                                Color.White
                            ) {}
                        }
                    )
                }
            }
            // Sends the current name, the owner's userId and the added-user list, then closes the
            // form at once without waiting; success or failure arrives later through
            // addGroupState.
            Button(
                onClick = {
                    groupViewModel.createNewGroup(
                        groupName,
                        userId,
                        listOfAddedUsers
                    )
                    popup = false
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = "Add Group")
            }
        }
    }
}
