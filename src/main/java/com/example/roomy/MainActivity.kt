/*
 * Hosts the whole UI in one composition. It gets the three view models, collects the group list
 * and the current group as state, and drives a NavHost that starts at the login route. Screens
 * receive state as parameters and move between routes through the shared navController. The top
 * bar appears only on the three group routes. Every screen gets the same view model instances, so
 * a change made on one screen shows on the others.
 */
package com.example.roomy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.roomy.ui.Composables.Header
import com.example.roomy.ui.GroupMembers
import com.example.roomy.ui.GroupPage
import com.example.roomy.ui.Home
import com.example.roomy.ui.Login
import com.example.roomy.ui.RecipeSuggestion
import com.example.roomy.ui.Screens
import com.example.roomy.ui.ViewModels.GroupViewModel
import com.example.roomy.ui.ViewModels.ItemViewModel
import com.example.roomy.ui.ViewModels.UserViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // These are called outside the NavHost, so their owner is the activity and every
                // destination shares one instance of each. If they were created inside a
                // composable destination, each route would get its own view model.
                val groupViewModel: GroupViewModel = viewModel()
                val userViewModel: UserViewModel = viewModel()
                val itemViewModel: ItemViewModel = viewModel()
                val navController = rememberNavController()
                // Both flows are collected once here and passed down, so each new list or
                // selection the group view model emits recomposes the screen that shows it.
                val allGroups by groupViewModel.allGroups.collectAsState()
                val currentGroup by groupViewModel.currentGroup.collectAsState()
                val backStackEntry by navController.currentBackStackEntryAsState()
                // This is null before the first destination is set, and null is not in
                // groupRoutes, so no header is drawn then.
                val currentRoute = backStackEntry?.destination?.route
                // These are the routes that show the group header. Login and Home are left out, so
                // neither of them gets a top bar.
                val groupRoutes = listOf(Screens.Groups, Screens.GroupMembers, Screens.RecipeSuggestion).map { it.route }

                Scaffold(topBar = {
                    if (currentRoute in groupRoutes) {
                        Surface(color = MaterialTheme.colorScheme.primary) {
                            Header(navController, currentRoute, currentGroup)
                        }
                    }
                }) { padding ->
                    NavHost(navController, startDestination = Screens.Login.route, modifier = Modifier.padding(padding)) {
                        composable(Screens.Login.route) { Login(navController, userViewModel) }
                        composable(Screens.Home.route) {
                            Home(
                                navController,
                                groupViewModel,
                                userViewModel,
                                itemViewModel,
                                allGroups,
                                navController.previousBackStackEntry?.destination?.route ?: ""
                            )
                        }
                        composable(Screens.Groups.route) {
                            GroupPage(navController, groupViewModel, userViewModel, currentGroup)
                        }
                        composable(Screens.GroupMembers.route) {
                            GroupMembers(groupViewModel, userViewModel, currentGroup)
                        }
                        composable(Screens.RecipeSuggestion.route) {
                            RecipeSuggestion(itemViewModel, currentGroup)
                        }
                    }
                }
            }
        }
    }
}
