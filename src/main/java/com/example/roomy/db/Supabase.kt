/*
 * Builds the app's single Supabase client lazily, on first access, with the Postgrest database
 * plugin and the Auth plugin, using the URL and key from BuildConfig.
 */
package com.example.roomy.db

import com.example.roomy.BuildConfig
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest

/**
 * The one Supabase client of the app; the session lives in memory only.
 */
val supabase by lazy {
    createSupabaseClient(BuildConfig.SUPABASE_URL, BuildConfig.SUPABASE_KEY) {
        install(Postgrest)
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            // No session is restored from storage and none is refreshed in the background, so each
            // process start needs a fresh sign-in.
            alwaysAutoRefresh = false
            autoLoadFromStorage = false
        }
    }
}
