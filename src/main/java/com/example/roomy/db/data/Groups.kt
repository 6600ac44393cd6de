/*
 * Serializable pairing of a string user ID with an integer group ID.
 */
package com.example.roomy.db.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Groups (
    @SerialName(value = "user_id")
    val userId: String,
    @SerialName(value = "group_id")
    val groupId: Int
)
