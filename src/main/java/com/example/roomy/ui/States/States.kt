package com.example.roomy.ui.States

import com.example.roomy.db.data.Inventory
import com.example.roomy.db.data.ShoppingList
import com.example.roomy.db.data.UserInformation

/**
 * One group as the screens show it, with its members and both item lists.
 */
data class GroupState(
    val groupId: Int = 0,
    val groupName: String = "",
    val creatorId: String = "",
    val groupMembers: List<UserInformation> = emptyList(),
    val shoppingListItems: List<ShoppingList> = emptyList(),
    val inventoryItems: List<Inventory> = emptyList()
)

data class GroupMembersUiState(val memberInformation: List<UserInformation>)

data class UserState(val userId: String = "")

data class SessionState(val userId: String = "")
