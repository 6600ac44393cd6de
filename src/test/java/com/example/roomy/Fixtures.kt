/*
 * Seeds and reads the backend tables the tests use through the shared supabase client, and wraps
 * each call in runBlocking so plain JUnit methods can call it. group turns usernames into ids with
 * userId, inserts the group row to learn its generated id, then adds the membership rows and list
 * rows that point to it, so the named users and items must already exist. awaitMain waits for view
 * models by running main-looper tasks, and the two rule extensions wait for the Compose tree to
 * show text.
 */
package com.example.roomy

import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.roomy.db.data.GroupInformation
import com.example.roomy.db.data.Groups
import com.example.roomy.db.data.Item
import com.example.roomy.db.data.UserInformation
import com.example.roomy.db.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.Shadows.shadowOf

/**
 * Test data written straight into the stand-in's database through the REST API, and the steps a
 * user takes in the app. Each test starts with no groups; the seeded users and items stay.
 */
object Fixtures {
    /**
     * Every group id is read first because the delete needs a filter. With no groups the delete is
     * skipped, so an empty isIn list is never sent.
     */
    fun reset() = runBlocking {
        val ids = supabase.from("group_information").select().decodeList<GroupInformation>().map { it.groupId }
        if (ids.isNotEmpty()) supabase.from("group_information").delete { filter { isIn("group_id", ids) } }
    }

    /**
     * Only id and username are selected. The result is decoded as one row and its id is returned,
     * which tests then look for inside the membership JSON.
     */
    fun userId(username: String): String = runBlocking {
        supabase.from("users").select(Columns.list("id", "username")) { filter { eq("username", username) } }
            .decodeSingle<UserInformation>().id
    }

    /** A group of creator and members, with a shopping list of that many rows and the named items in stock. */
    fun group(name: String, creator: String, vararg members: String, shopping: Int = 0, inventory: List<String> = emptyList()): Int {
        val creatorId = userId(creator)
        val memberIds = members.map { userId(it) }
        return runBlocking {
            // Inserting with select() returns the new row, which is how the generated group id is
            // learned. Every insert that follows needs that id.
            val groupId = supabase.from("group_information").insert(buildJsonObject {
                put("group_name", name)
                put("creator_id", creatorId)
            }) { select() }.decodeSingle<GroupInformation>().groupId
            // The creator always gets a membership row too, so group("Flat", "alice", "bob")
            // inserts two rows and a group with no members still has one.
            supabase.from("groups").insert((listOf(creatorId) + memberIds).map { Groups(it, groupId) })
            // Each shopping row uses the item pasta, so shopping = 3 inserts three identical rows.
            // Tests check only the count.
            repeat(shopping) { supabase.from("shopping_list").insert(row(groupId, "pasta")) }
            inventory.forEach { supabase.from("inventory").insert(row(groupId, it)) }
            groupId
        }
    }

    /**
     * Returns the raw JSON text, so no rows gives the string "[]" that tests compare against, and
     * contains() finds a user id inside it.
     */
    fun rows(table: String, groupId: Int): String = runBlocking {
        supabase.from(table).select { filter { eq("group_id", groupId) } }.data
    }

    /**
     * Looks up the item id by exact name each time. Names such as tomatoes, pasta and eggs must
     * each match one row in items.
     */
    private suspend fun row(groupId: Int, itemName: String) = buildJsonObject {
        put("group_id", groupId)
        put("item_id", supabase.from("items").select { filter { eq("item_name", itemName) } }.decodeSingle<Item>().id)
    }

    /** Runs the main looper until condition holds, for view models used without a screen. */
    fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The deadline is checked before each round, so a condition that never holds fails
            // with "timed out" after about 10 s.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the tasks queued on the main looper, where view-model results are applied. The
            // sleep gives other threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

/**
 * Polls for up to 10 s until at least one node has the text. With substring = true, text that only
 * contains it also counts.
 */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.signIn(username: String) {
    onNodeWithText("Email").performTextInput("$username@roomy.test")
    onNodeWithText("Log in").performClick()
    waitForText("My Groups")
    // After My Groups appears, this waits for the list itself: the empty message or any text
    // containing "item", as on cards reading "No items", "1 item" or "3 items". Group cards can
    // then be found at once.
    waitUntil(10_000) { onAllNodesWithText("No groups, add a new group").fetchSemanticsNodes().isNotEmpty() ||
        onAllNodesWithText("item", substring = true).fetchSemanticsNodes().isNotEmpty() }
}
