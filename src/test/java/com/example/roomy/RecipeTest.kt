/*
 * Checks the Recipe button on a group page, and ItemViewModel's recipe text from the chat endpoint
 * at BuildConfig.OPENAI_BASE_URL. The first two tests seed a group with or without inventory and
 * read the answer on screen. The last one calls the view model without a screen and waits with
 * awaitMain.
 */
package com.example.roomy

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.roomy.db.data.Inventory
import com.example.roomy.ui.ViewModels.ItemViewModel
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The recipe button on the group page and the recipe suggestion from the chat API. */
@RunWith(AndroidJUnit4::class)
class RecipeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun noGroups() = Fixtures.reset()

    private fun openRecipeOf(groupName: String) {
        rule.signIn("alice")
        rule.onNodeWithText(" $groupName").performClick()
        rule.waitForText("Group settings")
        rule.onNodeWithText("Recipe").performClick()
    }

    @Test
    fun emptyInventoryShowsTheErrorOnTheGroupPage() {
        Fixtures.group("Bare", "alice")
        openRecipeOf("Bare")
        rule.waitForText("Add some Items to your Inventory first")
        // The error shows while the group page stays open.
        rule.onNodeWithText("Group settings").assertExists()
    }

    @Test
    fun recipeNamesBothInventoryItems() {
        Fixtures.group("Stocked", "alice", inventory = listOf("tomatoes", "pasta"))
        openRecipeOf("Stocked")
        // The inventory names are expected in insertion order, joined by a comma and a space.
        rule.waitForText("tomatoes, pasta", substring = true)
    }

    @Test
    fun chatErrorShowsAsText() {
        val groupId = Fixtures.group("Stocked", "alice", inventory = listOf("eggs"))
        // A path the server does not serve, so the request fails and the error text becomes the
        // recipe.
        val itemViewModel = ItemViewModel(BuildConfig.OPENAI_BASE_URL + "/v1/no-such-endpoint")
        itemViewModel.suggestRecipe(listOf(Inventory(1, "", groupId, 3, 1)))
        Fixtures.awaitMain { itemViewModel.recipe.value != null }
        assertTrue(itemViewModel.recipe.value!!.startsWith("No recipe: unknown path"))
    }
}
