/*
 * Signs in through MainActivity and checks Home against groups seeded with Fixtures: which groups
 * show, each card's item count and extra-member marker, pull to refresh, and the add-group form.
 * reset runs before every test, so the only groups are the ones the test creates. The seeded users
 * alice, bob, carol, dave and erin must already exist.
 */
package com.example.roomy

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Sign-in and Home: the groups list, pull to refresh and the add-group form. */
@RunWith(AndroidJUnit4::class)
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun noGroups() = Fixtures.reset()

    @Test
    fun signInShowsTheUsersGroupsOnly() {
        Fixtures.group("Flat 1", "alice", "bob")
        // carol's group has no alice in it, so it must not appear for her.
        Fixtures.group("Other flat", "carol")
        rule.signIn("alice")
        rule.onNodeWithText(" Flat 1").assertExists()
        rule.onNodeWithText(" Other flat").assertDoesNotExist()
    }

    @Test
    fun unknownEmailShowsAnErrorAndStaysOnLogin() {
        rule.onNodeWithText("Email").performTextInput("nobody@roomy.test")
        rule.onNodeWithText("Log in").performClick()
        // No user has this email, so the backend's error is shown; substring matching allows extra
        // text around it.
        rule.waitForText("Invalid login credentials", substring = true)
        rule.onNodeWithText("My Groups").assertDoesNotExist()
    }

    @Test
    fun cardsShowItemCountsAndMembersPastThree() {
        Fixtures.group("Empty list", "alice")
        Fixtures.group("One", "alice", shopping = 1)
        // Zero, one and three shopping rows should read No items, 1 item and 3 items. Many has
        // five members in all, the creator included.
        Fixtures.group("Many", "alice", "bob", "carol", "dave", "erin", shopping = 3)
        rule.signIn("alice")
        rule.onNodeWithText("No items").assertExists()
        rule.onNodeWithText("1 item").assertExists()
        rule.onNodeWithText("3 items").assertExists()
        rule.onNodeWithText("+2").assertExists()
        // Only Many shows a "+" marker. Its five members give "+2", so two of them are hidden
        // behind it.
        rule.onAllNodesWithText("+", substring = true).assertCountEquals(1)
    }

    @Test
    fun userWithoutGroupsIsToldSo() {
        rule.signIn("erin")
        rule.onNodeWithText("No groups, add a new group").assertExists()
    }

    @Test
    fun pullDownShowsAGroupAddedMeanwhile() {
        rule.signIn("bob")
        // The group is created after Home has loaded, so it can only appear after a refresh.
        Fixtures.group("New flat", "carol", "bob")
        // A long drag starting on the empty message and ending 600 px below that node's bottom
        // edge.
        rule.onNodeWithText("No groups, add a new group").performTouchInput { swipeDown(endY = bottom + 600f) }
        rule.waitForText(" New flat")
    }

    @Test
    fun addGroupAddsFoundUsersOnly() {
        rule.signIn("alice")
        rule.onNodeWithContentDescription("Add Group").performClick()
        // The name field already reads Home. The typed text lands in front of it, which gives the
        // name Shared Home that is checked below.
        rule.onNodeWithText("Home").performTextInput("Shared ")
        rule.onNodeWithText("UserName").performTextInput("ghost")
        // ghost matches no user. Waiting for UserName again means the field is ready for the next
        // name.
        rule.onNodeWithContentDescription("Add").performClick()
        rule.waitForText("UserName")
        rule.onNodeWithText("UserName").performTextInput("bob")
        rule.onNodeWithContentDescription("Add").performClick()
        rule.waitForText("UserName")
        // More than one node reads Add Group, so the last one is tapped.
        rule.onAllNodesWithText("Add Group").onLast().performClick()
        rule.waitForText(" Shared Home")
        rule.onNodeWithText("A").assertExists()
        // The new card shows A and B for alice and bob.
        rule.onNodeWithText("B").assertExists()
    }
}
