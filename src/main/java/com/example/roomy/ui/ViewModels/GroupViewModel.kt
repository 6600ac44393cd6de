/*
 * Keeps the signed-in user's groups in memory as GroupState values and makes changes in Supabase:
 * creating a group with its members, removing one membership, and deleting a group. Each operation
 * goes through changeThenReload, which feeds allGroups. currentGroup combines that list with the
 * group info last selected. When the selected id is missing from the list, for example after
 * leaving the group, it falls back to the selected info with empty member and item lists. Flags
 * for the spinner, pull-to-refresh, add success and the last error are exposed for the screens.
 */
package com.example.roomy.ui.ViewModels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.roomy.db.data.GroupInformation
import com.example.roomy.db.data.Groups
import com.example.roomy.db.data.Inventory
import com.example.roomy.db.data.ShoppingList
import com.example.roomy.db.data.UserInformation
import com.example.roomy.db.supabase
import com.example.roomy.ui.States.GroupState
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Success is set only after a new group and its memberships are inserted. resetGroupState returns
 * it to Idle, so the next creation can be noticed again.
 */
sealed interface AddGroupState {
    data object Idle : AddGroupState
    data object Success : AddGroupState
}

/**
 * The signed-in user's groups. Every change is followed by a reload of the groups, and changes and
 * loads run one at a time, so a load never reads what a change is still writing.
 */
class GroupViewModel : ViewModel() {
    private val mutex = Mutex()
    /**
     * Set by getGroupsByUserId and read by every reload, so each later change reloads the groups
     * of the user last fetched for.
     */
    private var userId = ""

    private val _addGroupState = mutableStateOf<AddGroupState>(AddGroupState.Idle)
    val addGroupState: State<AddGroupState> = _addGroupState
    private val _fetchingAllGroups = MutableStateFlow(false)
    val fetchingAllGroups: StateFlow<Boolean> = _fetchingAllGroups.asStateFlow()
    private val _pullDownRefreshState = MutableStateFlow(false)
    val pullDownRefreshState: StateFlow<Boolean> = _pullDownRefreshState.asStateFlow()
    private val _allGroups = MutableStateFlow<List<GroupState>>(emptyList())
    val allGroups: StateFlow<List<GroupState>> = _allGroups.asStateFlow()
    private val _groupError = MutableStateFlow<String?>(null)
    val groupError: StateFlow<String?> = _groupError.asStateFlow()
    /**
     * The selected group's row. currentGroup looks it up by id in the latest list.
     */
    private val currentGroupInformation = MutableStateFlow<GroupInformation?>(null)

    /** The group set by setCurrentGroupInformation, as the last load has it. */
    val currentGroup: StateFlow<GroupState> = combine(_allGroups, currentGroupInformation) { groups, info ->
        groups.find { it.groupId == info?.groupId }
            ?: GroupState(info?.groupId ?: 0, info?.groupName ?: "", info?.creatorId ?: "")
    }.stateIn(viewModelScope, SharingStarted.Eagerly, GroupState())

    /**
     * The change passed on is empty, so this is a plain reload. It still waits on the mutex behind
     * any change already queued.
     */
    fun getGroupsByUserId(userId: String) {
        this.userId = userId
        // a pull keeps its own indicator; only a full fetch shows the spinner
        if (!_pullDownRefreshState.value) _fetchingAllGroups.value = true
        changeThenReload { }
    }

    fun createNewGroup(groupName: String, creatorId: String, usernames: List<String>) {
        // toList copies the list before the launch, so edits to the caller's list made afterwards
        // do not change the names the coroutine reads.
        val names = usernames.toList()
        changeThenReload {
            // An empty list skips the lookup. A username with no users row drops out without an
            // error, because only rows that are found map to ids.
            val userIds = if (names.isEmpty()) emptyList() else supabase.from("users")
                .select(Columns.list("id", "username")) { filter { isIn("username", names) } }
                .decodeList<UserInformation>().map { it.id }
            // Inserting with select() returns the new row, which gives the group id the database
            // assigned, needed for the membership rows.
            val group = supabase.from("group_information").insert(buildJsonObject {
                put("group_name", groupName)
                put("creator_id", creatorId)
            }) { select() }.decodeSingle<GroupInformation>()
            // The creator is added as a member too. distinct removes the duplicate if the creator
            // also listed their own username: creator a with found ids [a, b] gives membership
            // rows for a and b only.
            supabase.from("groups").insert((listOf(creatorId) + userIds).distinct().map { Groups(it, group.groupId) })
            // This line is reached only after every insert succeeds. If any of them throws, the
            // catch records the error and addGroupState keeps its old value.
            _addGroupState.value = AddGroupState.Success
        }
    }

    fun kickUser(userId: String, groupId: Int) = changeThenReload {
        // Both filters together match a single membership. Removing user X from group 3 leaves X's
        // other groups and the other members of group 3 untouched.
        supabase.from("groups").delete { filter { eq("user_id", userId); eq("group_id", groupId) } }
    }

    /** Deleting the group information removes its memberships and lists with it. */
    fun deleteGroup(groupId: Int) = changeThenReload {
        supabase.from("group_information").delete { filter { eq("group_id", groupId) } }
    }

    fun resetGroupState() {
        _addGroupState.value = AddGroupState.Idle
    }

    /**
     * The pull gesture sets this before calling getGroupsByUserId, so that fetch skips the
     * full-screen spinner. changeThenReload lowers it when done.
     */
    fun updatePullDownRefreshState(refreshing: Boolean) {
        _pullDownRefreshState.value = refreshing
    }

    fun setGroupError(message: String) {
        _groupError.value = message
    }

    fun clearGroupError() {
        _groupError.value = null
    }

    fun setCurrentGroupInformation(groupInformation: GroupInformation) {
        currentGroupInformation.value = groupInformation
    }

    /**
     * A failed change skips the reload, so allGroups keeps its previous list. The exception's
     * message, or its text when it has no message, goes to groupError.
     */
    private fun changeThenReload(change: suspend () -> Unit) {
        viewModelScope.launch {
            mutex.withLock {
                try {
                    change()
                    _allGroups.value = loadGroups(userId)
                } catch (e: Exception) {
                    setGroupError(e.message ?: e.toString())
                } finally {
                    // Runs after success or failure alike, so neither indicator stays on after an
                    // error.
                    _fetchingAllGroups.value = false
                    _pullDownRefreshState.value = false
                }
            }
        }
    }

    /**
     * Builds the list from six queries: the user's memberships, all memberships of those groups,
     * the members' users rows, the shopping list, the inventory and the group rows. These are
     * joined in memory by group id. With no groups it returns an empty list before any in-filter
     * gets an empty list.
     */
    private suspend fun loadGroups(userId: String): List<GroupState> {
        val groupIds = supabase.from("groups").select { filter { eq("user_id", userId) } }
            .decodeList<Groups>().map { it.groupId }
        if (groupIds.isEmpty()) return emptyList()
        // This second membership query fetches every member of each group, not just this user.
        val memberships = supabase.from("groups").select { filter { isIn("group_id", groupIds) } }.decodeList<Groups>()
        // Users are keyed by id. A membership whose user has no users row is dropped by mapNotNull
        // below.
        val users = supabase.from("users").select(Columns.list("id", "username")) {
            filter { isIn("id", memberships.map { it.userId }.distinct()) }
        }.decodeList<UserInformation>().associateBy { it.id }
        val shoppingList = supabase.from("shopping_list").select { filter { isIn("group_id", groupIds) } }.decodeList<ShoppingList>()
        val inventory = supabase.from("inventory").select { filter { isIn("group_id", groupIds) } }.decodeList<Inventory>()
        // Groups are sorted by id so the order stays stable across reloads: ids 7, 2, 5 come out
        // as 2, 5, 7.
        return supabase.from("group_information").select { filter { isIn("group_id", groupIds) } }
            .decodeList<GroupInformation>().sortedBy { it.groupId }.map { group ->
                GroupState(
                    group.groupId,
                    group.groupName,
                    group.creatorId,
                    memberships.filter { it.groupId == group.groupId }.mapNotNull { users[it.userId] },
                    shoppingList.filter { it.groupId == group.groupId },
                    inventory.filter { it.groupId == group.groupId }
                )
            }
    }
}
