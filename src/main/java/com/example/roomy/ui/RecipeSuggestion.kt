/*
 * Shows a recipe for the current group's inventory. On entry it asks ItemViewModel for a
 * suggestion, shows a spinner while the view model's recipe is null, and then shows the text in a
 * scrollable area.
 */
package com.example.roomy.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.ViewModels.ItemViewModel

/**
 * The "RecipeSuggestion" route: a recipe for what the current group has in its inventory.
 */
@Composable
fun RecipeSuggestion(itemViewModel: ItemViewModel, currentGroup: GroupState) {
    val recipe by itemViewModel.recipe.collectAsState()
    // Keyed on the group id, so a new fetch starts on entering the route and when the group id
    // changes. It does not restart when only the inventory changes under the same id.
    LaunchedEffect(currentGroup.groupId) {
        itemViewModel.suggestRecipe(currentGroup.inventoryItems)
    }
    // Null means a fetch is in progress. Failures come back as "No recipe: ..." text, so the
    // spinner ends on errors as well.
    if (recipe == null) {
        LoadingIndicator(modifier = Modifier.fillMaxSize())
    } else {
        Text(
            text = recipe!!,
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        )
    }
}
