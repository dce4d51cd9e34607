// Stand-in for Firebase App Check (com.google.firebase.appcheck: FirebaseAppCheck, AppCheckProviderFactory), which does nothing here, written from the app's callers.
package com.google.firebase.appcheck

interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    /**
     * Empty: the factory is dropped and no App Check token is ever made, unlike Firebase.
     */
    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {}

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance() = instance
    }
}
