/*
 * Lazily creates one shared set of dependencies and keeps it until tearDown. The next get after
 * tearDown builds a fresh set.
 */
package com.usercentrics.sdk.ui.bridge

import android.util.Log

/**
 * Holds the UI's dependencies while it shows; tearDown drops them when it is dismissed.
 */
internal object AndroidDependencyManager {
    private var dependencies: AndroidDependencies? = null

    fun get(): AndroidDependencies = dependencies ?: AndroidDependencies().also { dependencies = it }

    fun tearDown() {
        dependencies = null
    }
}

internal class AndroidDependencies {
    /**
     * The type is nullable, but this class always sets a logger.
     */
    val logger: UCLogger? = UCLogger()
}

internal class UCLogger {
    fun error(message: String, throwable: Throwable?) {
        Log.e("Usercentrics", message, throwable)
    }
}
