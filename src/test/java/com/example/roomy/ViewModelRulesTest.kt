/*
 * Calls GroupViewModel and UserViewModel directly, without a screen. Each test starts a call, lets
 * Fixtures.awaitMain run main-looper work until a value changes, then checks that value or the
 * table rows. reset runs before every test, so alice starts with no groups.
 */
package com.example.roomy

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.roomy.ui.ViewModels.AddGroupState
import com.example.roomy.ui.ViewModels.GroupViewModel
import com.example.roomy.ui.ViewModels.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The rules under the jobs: new groups' memberships, the loading flags, the username check, deletes. */
@RunWith(AndroidJUnit4::class)
class ViewModelRulesTest {
    /**
     * Looked up when each test instance is built, before reset runs. reset removes only groups, so
     * the id stays valid.
     */
    private val alice = Fixtures.userId("alice")

    @Before
    fun noGroups() = Fixtures.reset()

    @Test
    fun newGroupHasItsCreatorAndEachFoundUserOnce() {
        val groupViewModel = GroupViewModel()
        groupViewModel.getGroupsByUserId(alice)
        // nobody matches no user and alice is also the creator. The group should still end up with
        // alice and bob, each once.
        groupViewModel.createNewGroup("Flat", alice, listOf("bob", "nobody", "alice"))
        Fixtures.awaitMain { groupViewModel.allGroups.value.isNotEmpty() }
        assertEquals(AddGroupState.Success, groupViewModel.addGroupState.value)
        assertEquals(listOf("alice", "bob"), groupViewModel.allGroups.value.single().groupMembers.map { it.username }.sorted())
    }

    @Test
    fun aPullShowsNoSpinnerAndEveryLoadTurnsTheFlagsOff() {
        val groupViewModel = GroupViewModel()
        groupViewModel.updatePullDownRefreshState(true)
        groupViewModel.getGroupsByUserId(alice)
        // With the pull flag already on, a load leaves the spinner flag off.
        assertFalse(groupViewModel.fetchingAllGroups.value)
        Fixtures.awaitMain { !groupViewModel.pullDownRefreshState.value }
        groupViewModel.getGroupsByUserId(alice)
        // Once the pull flag has been cleared, a new load turns the spinner flag on right away.
        assertTrue(groupViewModel.fetchingAllGroups.value)
        Fixtures.awaitMain { !groupViewModel.fetchingAllGroups.value }
    }

    @Test
    fun usernameCheckAnswersWhetherTheUserExists() {
        val userViewModel = UserViewModel()
        val answers = mutableMapOf<String, Boolean>()
        listOf("bob", "Bob", "nobody").forEach { name -> userViewModel.getUserByUsername(name) { answers[name] = it } }
        Fixtures.awaitMain { answers.size == 3 }
        // The check is case-sensitive: bob exists, while Bob and nobody do not.
        assertEquals(mapOf("bob" to true, "Bob" to false, "nobody" to false), answers)
    }

    @Test
    fun deletingAGroupRemovesItsMembershipsAndLists() {
        val groupId = Fixtures.group("Flat", "alice", "bob", shopping = 1, inventory = listOf("eggs"))
        GroupViewModel().deleteGroup(groupId)
        // Waits for the membership rows to go, then expects the inventory and shopping rows for
        // the group to be gone as well.
        Fixtures.awaitMain { Fixtures.rows("groups", groupId) == "[]" }
        assertEquals("[]", Fixtures.rows("inventory", groupId))
        assertEquals("[]", Fixtures.rows("shopping_list", groupId))
    }
}
