/*
 * Maps header settings to a header model. A link button either opens its URL or asks for the
 * second layer with the link's type. The back and close buttons exist only when their conditions
 * hold. The logo is dropped when the caller hides the company logo.
 */
package com.usercentrics.sdk.ui.mappers

import com.usercentrics.sdk.models.api.UCLinkType
import com.usercentrics.sdk.models.settings.UCHeaderSettings
import com.usercentrics.sdk.models.settings.UCLabels
import com.usercentrics.sdk.models.settings.UCLink
import com.usercentrics.sdk.ui.components.UCButtonPM
import com.usercentrics.sdk.ui.components.UCHeaderPM

class UCHeaderLinkMapper(
    private val onOpenUrl: (String) -> Unit,
    private val onNavigateToSecondLayer: (UCLinkType) -> Unit
) {
    fun map(link: UCLink) = UCButtonPM(link.label) {
        // Any non-URL type, for example MANAGE_SETTINGS, goes to the second layer, and the url is
        // not read.
        if (link.type == UCLinkType.URL) onOpenUrl(link.url) else onNavigateToSecondLayer(link.type)
    }
}

interface UCHeaderMapper {
    fun map(
        settings: UCHeaderSettings,
        internationalizationLabels: UCLabels,
        hideCompanyLogo: Boolean,
        logoUrl: String?,
        showCloseButton: Boolean,
        isShowingSecondLayer: Boolean
    ): UCHeaderPM
}

class UCHeaderMapperImpl(
    private val linkMapper: UCHeaderLinkMapper,
    private val onSelectLanguage: (String, (Boolean) -> Unit) -> Unit,
    private val onBack: () -> Unit,
    private val onClose: () -> Unit
) : UCHeaderMapper {
    override fun map(
        settings: UCHeaderSettings,
        internationalizationLabels: UCLabels,
        hideCompanyLogo: Boolean,
        logoUrl: String?,
        showCloseButton: Boolean,
        isShowingSecondLayer: Boolean
    ) = UCHeaderPM(
        title = settings.title,
        logoUrl = logoUrl.takeUnless { hideCompanyLogo },
        links = settings.links.map(linkMapper::map),
        languages = settings.languages,
        selectedLanguage = settings.selectedLanguage,
        onSelectLanguage = onSelectLanguage,
        back = UCButtonPM(internationalizationLabels.general.back, onBack).takeIf { isShowingSecondLayer },
        close = UCButtonPM(internationalizationLabels.general.close, onClose).takeIf { showCloseButton }
    )
}
