package com.example.roomy.ui.Composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.example.roomy.ui.Circle

/**
 * A coloured circle with the first letter of the username.
 */
@Composable
fun UserProfileCircle(username: String, size: Dp, color: Color) {
    Circle(size.value.toInt(), color, Color.White) {
        Text(text = username.take(1).uppercase(), fontSize = (size.value / 2).sp)
    }
}
