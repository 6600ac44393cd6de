/*
 * Routes for the navigation graph; each route string equals its constant's name.
 */
package com.example.roomy.ui

enum class Screens(val route: String) {
    Login("Login"),
    Home("Home"),
    Groups("Groups"),
    GroupMembers("GroupMembers"),
    RecipeSuggestion("RecipeSuggestion")
}
