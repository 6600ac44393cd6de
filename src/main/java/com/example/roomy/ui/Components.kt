/*
 * Small shared composables: a centred progress spinner, a single-line outlined text field with an
 * error slot, and a filled circle that sets the content colour for whatever it holds.
 */
package com.example.roomy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // The indicator is centred in whatever area the modifier gives the Box. For example,
    // fillMaxSize centres it on the whole screen.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * An outlined text field; errorMessage shows in place of supportingText while isError is set.
 */
@Composable
fun CustomOutlinedTextField(
    modifier: Modifier = Modifier,
    variable: String,
    onValueChanged: (String) -> Unit,
    placeHolder: @Composable () -> Unit = {},
    supportingText: (@Composable () -> Unit)? = null,
    backgroundColor: Color = Color.Transparent,
    trailingIcon: (@Composable () -> Unit)? = null,
    errorMessage: (@Composable () -> Unit)? = null,
    isError: Boolean = false
) {
    // isError switches both the error styling and the supporting slot. With isError set and no
    // errorMessage, the slot is empty even if supportingText is given. Only the container colours
    // are overridden; the border and text colours keep the theme defaults.
    OutlinedTextField(
        value = variable,
        onValueChange = onValueChanged,
        modifier = modifier,
        placeholder = placeHolder,
        supportingText = if (isError) errorMessage else supportingText,
        trailingIcon = trailingIcon,
        isError = isError,
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = backgroundColor,
            unfocusedContainerColor = backgroundColor
        )
    )
}

/**
 * A filled circle of size dp; content is drawn centred in textColor.
 */
@Composable
fun Circle(size: Int, color: Color, textColor: Color, content: @Composable () -> Unit) {
    // clip comes before background, so the fill is painted only inside the circle. In the reverse
    // order the whole square would be filled.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        // Providing LocalContentColor lets Text and Icon inside, which read the content colour by
        // default, take textColor without their own colour argument.
        CompositionLocalProvider(LocalContentColor provides textColor, content = content)
    }
}
