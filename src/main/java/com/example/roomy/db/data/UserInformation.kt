package com.example.roomy.db.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The public part of a user row: the id that memberships point at and the name others add by.
 */
@Serializable
data class UserInformation(
    @SerialName(value = "id")
    val id: String,
    @SerialName(value = "username")
    val username: String
)
