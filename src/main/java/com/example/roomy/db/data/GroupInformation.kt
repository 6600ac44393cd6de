package com.example.roomy.db.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One group: its name and the user who created it; JSON keys follow snake_case via SerialName.
 */
@Serializable
data class GroupInformation(
    @SerialName(value = "group_id")
    val groupId: Int,
    @SerialName(value = "group_name")
    val groupName: String,
    @SerialName(value = "creator_id")
    val creatorId: String
)
