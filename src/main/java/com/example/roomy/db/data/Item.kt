package com.example.roomy.db.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An item that inventories and shopping lists refer to by id.
 */
@Serializable
data class Item(
    @SerialName(value = "item_id")
    val id: Int,
    @SerialName(value = "item_name")
    val name: String
)
