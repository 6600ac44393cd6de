package com.example.roomy.ui.Composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.example.roomy.ui.Circle

/**
 * A coloured circle with the first letter of the username.
 */
@Composable
fun UserProfileCircle(username: String, size: Dp, color: Color) {
    // the letter is dark on light circles and white on dark ones
    Circle(size.value.toInt(), color, if (color.luminance() > 0.5f) Color.Black else Color.White) {
        Text(text = username.take(1).uppercase(), fontSize = (size.value / 2).sp)
    }
}
