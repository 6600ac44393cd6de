/*
 * Packages a member kick as a no-argument callback; invoking it passes the member's id and the
 * current group's id to the view model's kickUser.
 */
package com.example.roomy.ui

import com.example.roomy.db.data.UserInformation
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.ViewModels.GroupViewModel

internal class KickMemberAction(
    private val groupViewModel: GroupViewModel,
    private val memberInformation: UserInformation,
    private val currentGroup: GroupState
) : () -> Unit {
    override fun invoke() {
        kickMember()
    }

    fun kickMember() {
        groupViewModel.kickUser(memberInformation.id, currentGroup.groupId)
    }
}
