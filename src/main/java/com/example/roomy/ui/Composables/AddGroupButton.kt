/*
 * Draws a round add button in the bottom-end corner of the space it is given and passes each tap
 * to the caller's onClick. A full-size Box raised by zIndex holds a full-size padded Column that
 * pushes its one child to the bottom and end. That child is an 80 dp circle with a gradient ring
 * and a plus icon.
 */
package com.example.roomy.ui.Composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.example.roomy.R

/**
 * Callers own what a tap does, since onClick is called with no arguments and its result is
 * ignored.
 */
@Composable
fun AddGroupButton(onClick: () -> Unit) {
    // Full-screen overlay container that keeps the button above other content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f),
        contentAlignment = Alignment.TopStart
    ) {
        // Bottom arrangement and End alignment put the button in the bottom-end corner. The
        // padding keeps it 10 dp from the sides and 40 dp from the top and bottom edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End,

        ) {
            // The border is drawn with CircleShape before clip, and clip comes before background
            // and clickable, so the fill and press indication stay inside the circle. The gradient
            // repeats four colours twice along a fixed 500 px diagonal, so the part the ring shows
            // depends on density: at density 2 the 160 px circle covers about the first 32
            // percent.
            Column(
                modifier = Modifier
                    .size(80.dp)
                    .border(
                        BorderStroke(
                            width = 3.dp,
                            brush = Brush.linearGradient(
                                listOf(
                                    MaterialTheme.colorScheme.error,
                                    MaterialTheme.colorScheme.surfaceContainer,
                                    MaterialTheme.colorScheme.secondary,
                                    colorResource(R.color.purple_500),
                                    MaterialTheme.colorScheme.error,
                                    MaterialTheme.colorScheme.surfaceContainer,
                                    MaterialTheme.colorScheme.secondary,
                                    colorResource(R.color.purple_500)
                                ),
                                start = Offset(0f, 0f),
                                end = Offset(500f, 500f)
                            )
                        ), shape = CircleShape
                    )
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary)
                    .clickable(onClick = { onClick() }),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 40 dp icon is half the circle's width and is centred by the enclosing
                // Column, and contentDescription gives screen readers a label.
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = "Add Group",
                    modifier = Modifier.size(40.dp),

                )
            }
        }
    }
}
