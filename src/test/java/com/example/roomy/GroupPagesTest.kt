/*
 * Drives the group page, the members page and the leave, delete and kick actions through
 * MainActivity, then checks the result on screen and in the groups table. Before each test, reset
 * runs and one group Flat is created by alice with bob as a member; its id is kept in groupId for
 * the table checks. Cards on Home show the group name with a leading space, so taps target "
 * Flat", while the group page shows "Flat".
 */
package com.example.roomy

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.roomy.ui.Composables.AddGroupPopUp
import com.example.roomy.ui.ViewModels.GroupViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The group page, its members page, Header and the group settings card. */
@RunWith(AndroidJUnit4::class)
class GroupPagesTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Set again in flat before every test, since each insert gets a new id.
     */
    private var groupId = 0

    @Before
    fun flat() {
        Fixtures.reset()
        groupId = Fixtures.group("Flat", "alice", "bob")
    }

    private fun openGroupPage(username: String) {
        rule.signIn(username)
        rule.onNodeWithText(" Flat").performClick()
        // Waiting for Group settings makes sure later lookups run on the loaded group page.
        rule.waitForText("Group settings")
    }

    /**
     * JSON of Flat's membership rows; it is "[]" once none are left.
     */
    private fun membersOfFlat() = Fixtures.rows("groups", groupId)

    @Test
    fun tapOpensGroupPageAndLongPressItsMembers() {
        openGroupPage("alice")
        rule.onNodeWithText("Flat").assertExists()
        // B is one of the one-letter header circles; the next test taps A to open the members.
        rule.onNodeWithText("B").assertExists()
        rule.onNodeWithContentDescription("Home").performClick()
        rule.waitForText(" Flat")
        // A long press on the card opens the members page instead of the group page.
        rule.onNodeWithText(" Flat").performTouchInput { longClick() }
        rule.waitForText("bob")
        rule.onNodeWithText("alice").assertExists()
    }

    @Test
    fun headerCirclesOpenMembersAndBackArrowReturns() {
        openGroupPage("alice")
        rule.onNodeWithText("A").performClick()
        rule.waitForText("bob")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Group settings")
    }

    @Test
    fun creatorDeletesTheGroupAfterACancel() {
        openGroupPage("alice")
        // The creator is offered Delete group but not Leave group.
        rule.onNodeWithText("Leave group").assertDoesNotExist()
        rule.onNodeWithText("Delete group").performClick()
        rule.onNodeWithText("Cancel").performClick()
        // Cancel only closes the dialog; the second tap on Delete group below has to open it
        // again.
        rule.onNodeWithText("Cancel").assertDoesNotExist()
        rule.onNodeWithText("Delete group").performClick()
        // Text matching is exact by default, so "Delete" finds only the confirm button and not
        // "Delete group".
        rule.onNodeWithText("Delete").performClick()
        rule.waitForText("No groups, add a new group")
        assertEquals("[]", membersOfFlat())
    }

    @Test
    fun memberCannotKickAndLeavesWhileTheGroupStaysForOthers() {
        openGroupPage("bob")
        // A plain member gets Leave group instead of Delete group.
        rule.onNodeWithText("Delete group").assertDoesNotExist()
        rule.onNodeWithText("Members").performClick()
        rule.waitForText("alice")
        rule.onNodeWithText("Kick").assertDoesNotExist()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Leave group").performClick()
        rule.onNodeWithText("Leave").performClick()
        rule.waitForText("No groups, add a new group")
        assertFalse(membersOfFlat().contains(Fixtures.userId("bob")))
        // Only bob's membership is gone. alice still belongs to Flat, so the group itself remains.
        assertTrue(membersOfFlat().contains(Fixtures.userId("alice")))
    }

    @Test
    fun creatorKicksAnotherMember() {
        rule.signIn("alice")
        rule.onNodeWithText(" Flat").performTouchInput { longClick() }
        rule.waitForText("bob")
        // There are two members and only one Kick, so the creator's own row has none.
        rule.onAllNodesWithText("Kick").assertCountEquals(1)
        rule.onNodeWithText("Kick").performClick()
        // Waits until bob leaves the screen before reading the table.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("bob").fetchSemanticsNodes().isEmpty() }
        assertFalse(membersOfFlat().contains(Fixtures.userId("bob")))
    }

    @Test
    fun addGroupPopUpDismissesFromArrowAndButton() {
        var dismissed = 0
        // Makes the pop-up the activity's whole content, with a new GroupViewModel and an empty
        // last argument, and counts calls to the dismiss lambda.
        rule.runOnUiThread { rule.activity.setContent { AddGroupPopUp({ dismissed++ }, GroupViewModel(), "") } }
        rule.onNodeWithContentDescription("Return").performClick()
        assertTrue(dismissed > 0)
        // The count is reset so the Done check cannot pass on the arrow's earlier call.
        dismissed = 0
        rule.onNodeWithText("Done").performClick()
        assertTrue(dismissed > 0)
    }
}
