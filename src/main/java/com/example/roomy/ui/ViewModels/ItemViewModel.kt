/*
 * Fetches a recipe suggestion. It maps a group's inventory rows to item names through the items
 * table, sends those names in a single user message to the chat-completions URL, and publishes
 * either the reply text or a "No recipe:" message in recipe. The URL is a constructor parameter
 * whose default is built from BuildConfig.
 */
package com.example.roomy.ui.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.roomy.BuildConfig
import com.example.roomy.db.data.Inventory
import com.example.roomy.db.data.Item
import com.example.roomy.db.supabase
import io.github.jan.supabase.postgrest.from
import io.ktor.client.HttpClient
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Recipe suggestions from the OpenAI chat-completions API for the names of a group's inventory.
 */
class ItemViewModel(
    private val chatCompletionsUrl: String = BuildConfig.OPENAI_BASE_URL + "/v1/chat/completions"
) : ViewModel() {
    /**
     * One ktor client serves every request this view model makes.
     */
    private val httpClient = HttpClient()

    // null while a suggestion is being fetched
    private val _recipe = MutableStateFlow<String?>(null)
    val recipe: StateFlow<String?> = _recipe.asStateFlow()

    fun suggestRecipe(inventoryItems: List<Inventory>) {
        // Reset before the launch, so the screen shows its spinner at once, before the coroutine
        // starts.
        _recipe.value = null
        viewModelScope.launch {
            _recipe.value = try {
                // Inventory rows carry only item ids; the names come from the items table, one
                // name per matching items row.
                val names = supabase.from("items").select {
                    filter { isIn("item_id", inventoryItems.map { it.itemId }) }
                }.decodeList<Item>().map { it.name }
                val response = httpClient.post(chatCompletionsUrl) {
                    bearerAuth(BuildConfig.OPENAI_API_KEY)
                    contentType(ContentType.Application.Json)
                    setBody(buildJsonObject {
                        // The model name is fixed in the code.
                        put("model", "gpt-4o-mini")
                        putJsonArray("messages") {
                            addJsonObject {
                                put("role", "user")
                                // For example, names [eggs, rice] give the prompt "Suggest a short
                                // recipe using these ingredients: eggs, rice".
                                put("content", "Suggest a short recipe using these ingredients: ${names.joinToString(", ")}")
                            }
                        }
                    }.toString())
                }
                // The body is parsed before the status is checked, because both the success reply
                // and the error reply are read as JSON. A body that is not JSON throws here and
                // ends in the catch.
                val body = Json.parseToJsonElement(response.bodyAsText()).jsonObject
                // On a failed status the API's error message is shown, or the status itself when
                // the body has no message.
                if (response.status.isSuccess()) {
                    // The reply text sits at choices[0].message.content. A missing key makes !!
                    // throw, which the catch turns into "No recipe: ...".
                    body["choices"]!!.jsonArray[0].jsonObject["message"]!!.jsonObject["content"]!!.jsonPrimitive.content
                } else {
                    "No recipe: " + (body["error"]?.jsonObject?.get("message")?.jsonPrimitive?.content ?: response.status)
                }
            } catch (e: Exception) {
                "No recipe: ${e.message}"
            }
        }
    }
}
