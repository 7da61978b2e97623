/*
 * Holds the banner's settings in one language: two layers of header, footer and tabbed card
 * content, plus labels and colours. UCViewSettings keeps which layer is showing as mutable state.
 * layerSettings therefore picks the first or second layer on each read, and the same object
 * returns something different after showSecondLayer or showFirstLayer. The other classes are
 * immutable values that the mappers turn into presentation models.
 */
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.models.api.UCLinkType

class UCViewSettings(
    private val firstLayer: UCLayerSettings,
    private val secondLayer: UCLayerSettings,
    val internationalizationLabels: UCLabels,
    val customization: UCCustomization
) {
    /**
     * The link that opened the second layer, null while the first layer shows.
     */
    private var secondLayerLink: UCLinkType? = null

    /**
     * This is derived from the remembered link, so no separate flag has to be kept in step.
     */
    val isShowingSecondLayer get() = secondLayerLink != null
    /**
     * The layer is chosen again on every read, so a caller that kept an earlier result still holds
     * the old layer.
     */
    val layerSettings get() = if (isShowingSecondLayer) secondLayer else firstLayer

    /**
     * Any link type, URL included, switches to the second layer here. The header link mapper only
     * sends non-URL links this way.
     */
    fun showSecondLayer(link: UCLinkType) {
        secondLayerLink = link
    }

    fun showFirstLayer() {
        secondLayerLink = null
    }
}

class UCLayerSettings(
    val headerSettings: UCHeaderSettings,
    val footerSettings: UCFooterSettings,
    val contentSettings: UCContentSettings
)

class UCHeaderSettings(
    val title: String,
    val links: List<UCLink> = emptyList(),
    val languages: List<String> = emptyList(),
    val selectedLanguage: String = ""
)

class UCLink(val label: String, val type: UCLinkType, val url: String = "")

/**
 * optOutToggle is the label of the opt-out notice's switch; null shows none.
 */
class UCFooterSettings(
    val buttons: List<UCButtonSettings>,
    val optOutToggle: String? = null,
    val links: List<UCLink> = emptyList()
)

class UCButtonSettings(val label: String, val type: UCButtonType)

enum class UCButtonType { ACCEPT_ALL, DENY_ALL, SAVE, OK, MANAGE_SETTINGS }

/**
 * initialTabIndex picks the tab shown first. The layout shows no cards when the index is out of
 * range.
 */
class UCContentSettings(val tabs: List<UCTabSettings>, val initialTabIndex: Int = 0)

class UCTabSettings(val title: String, val content: UCTabContent)

/**
 * The class is sealed, so a tab's content is either services or categories. Both kinds carry the
 * same card sections.
 */
sealed class UCTabContent(val cardUISections: List<UCCardUISection>)

class UCServicesContent(cardUISections: List<UCCardUISection>) : UCTabContent(cardUISections)

class UCCategoriesContent(cardUISections: List<UCCardUISection>) : UCTabContent(cardUISections)

class UCCardUISection(val title: String?, val cards: List<UCCardUI>, val controllerID: UCControllerIdSettings? = null)

class UCControllerIdSettings(val label: String, val value: String)

/**
 * A category lists the ids of its services; a service has none.
 */
class UCCardUI(
    val id: String,
    val title: String,
    val consent: Boolean,
    val serviceIds: List<String> = emptyList(),
    val privacyPolicyUrl: String? = null,
    val storageInformation: List<String> = emptyList()
)

class UCLabels(val general: UCGeneralLabels)

class UCGeneralLabels(
    val controllerId: String,
    val privacyPolicy: String,
    val storageInformation: String,
    val back: String,
    val close: String
)

class UCCustomization(val color: UCColors, val logoUrl: String? = null)

/**
 * Colours as "#RRGGBB"; toggles falls back to primary.
 */
class UCColors(val primary: String, val toggles: String? = null)
