package com.example.roomy.db.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One item a group still has to buy, beside Inventory for what it already has.
 */
@Serializable
data class ShoppingList(
    @SerialName(value = "shopping_list_id")
    val id: Int,
    @SerialName(value = "created_at")
    val created: String,
    @SerialName(value = "group_id")
    val groupId: Int,
    @SerialName(value = "item_id")
    val itemId: Int,
    @SerialName(value = "item_quantity")
    val quantity: Int
)
