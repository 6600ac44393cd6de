/*
 * Shows a dialog where the user edits a group name and a member email, both held only in local
 * remembered state. The header's back arrow, the Done button and the dialog's own dismissal all
 * call onDismissRequest, and the caller decides whether the dialog goes away. The layout is one
 * column: header row, group-name field, email field, Done button.
 */
package com.example.roomy.ui.Composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.example.roomy.ui.ViewModels.GroupViewModel

@Composable
fun AddGroupPopUp(
    onDismissRequest: () -> Unit,
    groupViewModel: GroupViewModel,
    currentUserId: String
) {
    // Starts prefilled with "Home"; remember keeps the typed text across recompositions, but it is
    // lost when this composable leaves the composition.
    var newGroupName by remember { mutableStateOf("Home") }
    // Starts empty; the email keyboard type below only changes the on-screen keyboard and does not
    // check the text.
    var newMemberEmail by remember { mutableStateOf("") }



    // Back presses and taps outside the dialog reach the caller through this lambda; the dialog
    // stays visible until the caller stops composing it.
    Dialog(
        onDismissRequest = { onDismissRequest() }
    ) {
        // fillMaxSize fills the space the dialog window allows, and SpaceEvenly puts equal gaps
        // between the header, the two fields and the button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Works as a back control with the same effect as dismissing the dialog; "Return"
                // is its accessibility description.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    "Return",
                    modifier = Modifier
                        .clickable(
                            onClick = { onDismissRequest() }
                        )
                )
                Spacer(modifier = Modifier.width(20.dp))
                Text(
                    text = "Add Group",
                    fontSize = integerResource(com.example.roomy.R.integer.heading1).sp

                )
            }



            // Without writing the new text back into state in onValueChange, typing would not
            // change the field.
            OutlinedTextField(
                value = newGroupName,
                onValueChange = { newGroupName = it },
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = { Icon(Icons.Filled.Home, contentDescription = null) }
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

            }
            OutlinedTextField(
                value = newMemberEmail,
                onValueChange = { newMemberEmail = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Member email") },
                placeholder = { Text("member@example.com") },
                trailingIcon = { Icon(Icons.Filled.Email, contentDescription = null) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
            )




            // Pressing Done hands control back to the caller through onDismissRequest.
            Button(
                onClick = {
                    onDismissRequest()
                    onDismissRequest()
                }
            )
            {
                Text("Done")
            }
        }

    }
}
