/*
 * Shows up to three overlapping member avatars in a row, each colored by its position from a
 * three-entry theme palette, and adds a "+N" label for any members beyond three. The Row and the
 * optional label share one centered Box.
 */
package com.example.roomy.ui.Composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.example.roomy.ui.States.GroupMembersUiState

@Composable
fun UserProfileCirclesStacked(
    groupMemberInformation: GroupMembersUiState,
    textColor: Color = Color.Black
) {
    val colors = listOf(
        MaterialTheme.colorScheme.secondary,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.surfaceContainer
    )

    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        val maxVisibleCircles = 3
        // This is negative when there are fewer than three members (two members give -1), and the
        // check below hides the label then; five members give "+2".
        val overflowCount = groupMemberInformation.memberInformation.size - maxVisibleCircles
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // take returns the whole list when it has fewer than three entries, and an empty list
            // draws no circles.
            groupMemberInformation.memberInformation.take(maxVisibleCircles)
                .forEachIndexed { index, member ->
                    // Each circle overlaps the previous one; earlier circles are drawn on top
                    Box(
                        modifier = Modifier
                            .offset(x = ((-12 * index).dp))
                            .zIndex((maxVisibleCircles - index).toFloat()),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Index never exceeds 2 here, so the modulo only cycles colors if
                        // maxVisibleCircles grows past the palette size.
                        val color = colors[index % colors.size]
                        UserProfileCircle(member.username, size = 28.dp, color = color)
                    }
                }
        }
        if (overflowCount > 0) {
            // The label is a sibling of the Row inside the Box, so it is layered at the Box's
            // right edge rather than laid out after the circles.
            Text(
                text = "+$overflowCount",
                modifier = Modifier.align(Alignment.CenterEnd),
                color = textColor
            )
        }
    }
}
