/*
 * Draws a round floating "Recipe" button near the bottom-right corner, layered above other screen
 * content, and uses it to open recipe suggestions only when the group has inventory. On each tap
 * it checks the inventory items in the given group state. If the list is empty, it reports an
 * error through the group view model and stays on the current screen. Otherwise it navigates to
 * the recipe suggestion route.
 */
package com.example.roomy.ui.Composables

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import com.example.roomy.R
import com.example.roomy.ui.States.GroupState
import com.example.roomy.ui.ViewModels.GroupViewModel

@Composable
fun RecipeButton(
    currentGroup: GroupState,
    context: Context,
    navController: NavController,
    groupViewModel: GroupViewModel,
){
    // The full-size box with z-index 20 draws the button above sibling content that has a lower
    // z-index.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f),
        contentAlignment = Alignment.TopStart,

        ){
        // Bottom arrangement plus End alignment push the button to the bottom-right corner, inset
        // 20dp from the sides and 80dp from the top and bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 80.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End,
        ) {
            // Modifier order matters here. The border is drawn on the 80dp circle, then clip keeps
            // the background and click ripple inside the circle. Padding comes after clickable, so
            // the whole 80dp area responds to taps while the icon and label sit 10dp inside. The
            // four-colour gradient repeats twice over 500px diagonally, so only part of it lands
            // on the border.
            Column(
                modifier =
                    Modifier
                        .size(80.dp)
                        .border(
                            BorderStroke(
                                3.dp, Brush.linearGradient(
                                    listOf(
                                        MaterialTheme.colorScheme.error,
                                        MaterialTheme.colorScheme.surfaceContainer,
                                        MaterialTheme.colorScheme.secondary,
                                        colorResource(R.color.purple_500),
                                        MaterialTheme.colorScheme.error,
                                        MaterialTheme.colorScheme.surfaceContainer,
                                        MaterialTheme.colorScheme.secondary,
                                        colorResource(R.color.purple_500),
                                    ), start = Offset(0f, 0f), end = Offset(500f, 500f)
                                )
                            ), CircleShape
                        )
                        .clip(CircleShape)
                        .background(color = MaterialTheme.colorScheme.primary)
                        .clickable {
                            // The check uses the group state passed in at the last composition,
                            // evaluated at the moment of the tap.
                            if(currentGroup.inventoryItems.isEmpty()){
                                groupViewModel.setGroupError("Add some Items to your Inventory first")
                            }
                            else{
                                // The route string has to match a destination registered in the
                                // navigation graph, or navigate throws.
                                navController.navigate("RecipeSuggestion")
                            }

                        }
                        .padding(10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painterResource(R.drawable.recipe),
                    contentDescription = "Group"
                )
                // The 12sp label sits below the icon, both centred in the circle.
                Text(
                    "Recipe",
                    fontSize = 12.sp
                )
            }
        }
    }
}
