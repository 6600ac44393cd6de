/*
 * Shows the current group's page: any pending group error, the settings card built by
 * ProfileGroupItem, and a recipe button laid over the list inside a Box. The deleteGroup and
 * leaveGroup flags are remembered here and handed to the card. They survive recomposition but
 * start false again each time the route enters composition.
 */
package com.example.roomy.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.roomy.ui.Composables.RecipeButton
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.ViewModels.GroupViewModel
import com.example.roomy.ui.ViewModels.UserViewModel

/**
 * The "Groups" route: the current group's settings card, its error and the recipe button.
 */
@Composable
fun GroupPage(
    navController: NavController,
    groupViewModel: GroupViewModel,
    userViewModel: UserViewModel,
    currentGroup: GroupState
) {
    // This is collected so the error line appears or disappears as the view model sets or clears
    // it, including failures from changes started from this page.
    val groupError by groupViewModel.groupError.collectAsState()
    val deleteGroup = remember { mutableStateOf(false) }
    val leaveGroup = remember { mutableStateOf(false) }
    // an error belongs to the page it was made on
    LaunchedEffect(Unit) { groupViewModel.clearGroupError() }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.padding(horizontal = 12.dp)) {
            // When there is no error, no item is emitted at all, so no empty row takes up space.
            groupError?.let { error ->
                item { Text(text = error, color = MaterialTheme.colorScheme.error) }
            }
            item {
                with(
                    ProfileGroupItem(currentGroup, navController, userViewModel.currentUser, deleteGroup, leaveGroup, groupViewModel)
                ) { Content() }
            }
        }
        // It is drawn after the LazyColumn in the same Box, so it lies on top of the list.
        RecipeButton(currentGroup, LocalContext.current, navController, groupViewModel)
    }
}
