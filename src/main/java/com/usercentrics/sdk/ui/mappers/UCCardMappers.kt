/*
 * Turns a settings card and its toggle holder into a card presentation model. A category card gets
 * only its title and toggle. A service card also gets up to two link buttons, privacy policy and
 * storage information. Their actions call back into the functions passed to the mapper.
 */
package com.usercentrics.sdk.ui.mappers

import com.usercentrics.sdk.models.settings.UCCardUI
import com.usercentrics.sdk.models.settings.UCLabels
import com.usercentrics.sdk.ui.components.UCButtonPM
import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialogPM
import com.usercentrics.sdk.ui.mediators.CategoriesServicesMediator
import com.usercentrics.sdk.ui.mediators.UCToggleBinderHolder

interface UCCategoryMapper {
    fun map(
        cardUI: UCCardUI,
        mainToggleBinder: UCToggleBinderHolder,
        categoriesServicesMediator: CategoriesServicesMediator
    ): UCCardPM
}

/**
 * The mediator already links a category's toggle to its services, so the card needs no more.
 */
class UCCategoryMapperImpl : UCCategoryMapper {
    override fun map(
        cardUI: UCCardUI,
        mainToggleBinder: UCToggleBinderHolder,
        categoriesServicesMediator: CategoriesServicesMediator
    ) = UCCardPM(cardUI.title, mainToggleBinder)
}

interface UCServiceMapper {
    fun map(
        cardUI: UCCardUI,
        mainToggleBinder: UCToggleBinderHolder,
        categoriesServicesMediator: CategoriesServicesMediator,
        labelsSettings: UCLabels
    ): UCCardPM
}

/**
 * onOpenUrl and showCookiesDialog run when a button is clicked, not while the card is mapped.
 */
class UCServiceMapperImpl(
    private val onOpenUrl: (String) -> Unit,
    private val showCookiesDialog: (UCCookiesDialogPM) -> Unit
) : UCServiceMapper {
    override fun map(
        cardUI: UCCardUI,
        mainToggleBinder: UCToggleBinderHolder,
        categoriesServicesMediator: CategoriesServicesMediator,
        labelsSettings: UCLabels
    ) = UCCardPM(
        cardUI.title,
        mainToggleBinder,
        listOfNotNull(
            cardUI.privacyPolicyUrl?.let { url -> UCButtonPM(labelsSettings.general.privacyPolicy) { onOpenUrl(url) } },
            UCButtonPM(labelsSettings.general.storageInformation) {
                // The dialog model is built at click time from the card's title and storage list.
                showCookiesDialog(UCCookiesDialogPM(cardUI.title, cardUI.storageInformation))
            }.takeIf { cardUI.storageInformation.isNotEmpty() }
        )
    )
}
