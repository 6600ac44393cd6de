/*
 * Serializable record of one item's quantity within a group, using snake_case field names.
 */
package com.example.roomy.db.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The created_at value is stored as a plain String, with no date parsing here.
 */
@Serializable
data class Inventory(
    @SerialName(value = "inventory_id")
    val id: Int,
    @SerialName(value = "created_at")
    val created: String,
    @SerialName(value = "group_id")
    val groupId: Int,
    @SerialName(value = "item_id")
    val itemId: Int,
    @SerialName(value = "item_quantity")
    val quantity: Int //number of the items in the group
)
