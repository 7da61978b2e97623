/*
 * Supplies the data UCPredefinedUILayout shows and serves as both of its handler interfaces.
 * holder is built at construction from data("Privacy settings") and hands this fixture out as view
 * and consent handler. Each handler call appends one line to calls, in call order, and
 * updateLanguage answers from languageResult, which tests may set later. The View extensions at
 * the end find TextViews by their text.
 */
package com.usercentrics.sdk.ui

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.usercentrics.sdk.UCViewData
import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.models.api.UCLinkType
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.common.UCResultCallback
import com.usercentrics.sdk.models.settings.*

/**
 * A caller's banner of two layers, whose handlers write down what they receive.
 */
class ConsentFixture(
    private val optOutNotice: Boolean = false,
    showCloseButton: Boolean = false
) : UCViewHandlers, UCConsentHandlers {
    val calls = mutableListOf<String>()
    var languageResult: UCViewData? = null
    // Initializers run in declaration order, so calls and languageResult exist before holder hands
    // out this fixture.
    val holder = UCUIHolder(data("Privacy settings"), UCPredefinedUISettings(Typeface.MONOSPACE, false, showCloseButton), this, this)

    override fun updateLanguage(language: String, callback: UCResultCallback<UCViewData>) {
        // Succeeds with languageResult when it is set; otherwise fails with an error naming the
        // language.
        languageResult?.let(callback::onSuccess) ?: callback.onError(UCError("no $language"))
    }

    override fun dismissView() {
        calls += "dismissView"
    }

    override fun updateServices(layer: UCLayer, userDecisions: List<UserDecision>) {
        // Each line reads name, layer, then arguments, and the layout test compares these lines
        // verbatim.
        calls += "updateServices $layer $userDecisions"
    }

    override fun acceptAllServices(layer: UCLayer?, optedOut: Boolean?) {
        calls += "acceptAllServices $layer $optedOut"
    }

    override fun denyAllServices(layer: UCLayer?, optedOut: Boolean?) {
        calls += "denyAllServices $layer $optedOut"
    }

    fun data(title: String): UCViewData {
        // Marketing lists ga and px, which ties it to the two service cards.
        val categories = UCTabSettings("Categories", UCCategoriesContent(listOf(
            UCCardUISection("Purposes", listOf(UCCardUI("marketing", "Marketing", true, listOf("ga", "px"))))
        )))
        // The scheme-less URL, the storage entry and the controller id feed the link,
        // cookies-dialog and copy tests.
        val services = UCTabSettings("Services", UCServicesContent(listOf(UCCardUISection(
            "Services",
            listOf(
                UCCardUI("ga", "Analytics", true, privacyPolicyUrl = "example.com/privacy", storageInformation = listOf("_ga: 2 years")),
                UCCardUI("px", "Pixel", true)
            ),
            UCControllerIdSettings("Controller ID", "ctrl-123")
        ))))
        // With optOutNotice, the footer offers only OK and the "Do not sell my data" text;
        // otherwise it has three buttons. The Imprint URL is a single blank.
        val firstLayer = UCLayerSettings(
            UCHeaderSettings(
                title,
                listOf(UCLink("Privacy policy", UCLinkType.URL, "example.com/privacy"), UCLink("More", UCLinkType.MANAGE_SETTINGS)),
                listOf("en", "de"),
                "en"
            ),
            UCFooterSettings(
                if (optOutNotice) listOf(UCButtonSettings("OK", UCButtonType.OK)) else listOf(
                    UCButtonSettings("Accept all", UCButtonType.ACCEPT_ALL),
                    UCButtonSettings("Deny all", UCButtonType.DENY_ALL),
                    UCButtonSettings("Manage settings", UCButtonType.MANAGE_SETTINGS)
                ),
                "Do not sell my data".takeIf { optOutNotice },
                listOf(UCLink("Imprint", UCLinkType.URL, " "))
            ),
            UCContentSettings(listOf(categories))
        )
        val secondLayer = UCLayerSettings(
            UCHeaderSettings("Settings"),
            UCFooterSettings(listOf(UCButtonSettings("Save", UCButtonType.SAVE))),
            UCContentSettings(listOf(categories, services))
        )
        val labels = UCLabels(UCGeneralLabels("Controller ID", "Privacy policy", "Storage information", "Back", "Close"))
        // The second color is what the layout test reads as the switch thumb tint.
        return UCViewData(UCViewSettings(firstLayer, secondLayer, labels, UCCustomization(UCColors("#0045A5", "#2E7D32"))), "ctrl-123")
    }
}

/**
 * The view under this one, or this one, that shows the given text.
 */
fun View.find(text: String): TextView = findAll().first { it.text.toString() == text }

/**
 * Buttons and Switches are TextViews, so they count too. The order is depth first by child, which
 * the tests rely on; find throws NoSuchElementException when nothing matches.
 */
fun View.findAll(): List<TextView> = when (this) {
    is TextView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it)!!.findAll() }
    else -> emptyList()
}
