/*
 * Bundles what a UI gets from its caller: the view data, the look, and two sets of handlers.
 * decisionLayer reads the current layer from the shared settings on each call.
 */
package com.usercentrics.sdk.ui

import android.graphics.Typeface
import com.usercentrics.sdk.UCViewData
import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.models.common.UCResultCallback

/**
 * What the UI's caller hands in: the data, how the UI looks, and who hears of its decisions.
 */
class UCUIHolder(
    val data: UCViewData,
    val predefinedUISettings: UCPredefinedUISettings,
    val viewHandlers: UCViewHandlers,
    val consentHandlers: UCConsentHandlers
) {
    /**
     * For example, after showSecondLayer this gives SECOND_LAYER until showFirstLayer is called. A
     * decision is therefore tagged with the layer that is showing when it is made.
     */
    fun decisionLayer() = if (data.settings.isShowingSecondLayer) UCLayer.SECOND_LAYER else UCLayer.FIRST_LAYER
}

/**
 * customLogo: the caller shows its own logo, so the company logo is hidden.
 */
class UCPredefinedUISettings(
    val customFont: Typeface? = null,
    val customLogo: Boolean = false,
    val showCloseButton: Boolean = false
)

enum class UCLayer { FIRST_LAYER, SECOND_LAYER }

interface UCViewHandlers {
    /**
     * The callback receives the view data in the new language, or an error.
     */
    fun updateLanguage(language: String, callback: UCResultCallback<UCViewData>)
    fun dismissView()
}

/**
 * optedOut is the opt-out notice's switch when the decision comes from it, else null.
 */
interface UCConsentHandlers {
    fun updateServices(layer: UCLayer, userDecisions: List<UserDecision>)
    fun acceptAllServices(layer: UCLayer?, optedOut: Boolean?)
    fun denyAllServices(layer: UCLayer?, optedOut: Boolean?)
}
