/*
 * Maps footer settings to buttons that run the callback for their type, and to links that open
 * their URL. The opt-out label and its callback pass through unchanged.
 */
package com.usercentrics.sdk.ui.mappers

import com.usercentrics.sdk.models.settings.UCButtonType
import com.usercentrics.sdk.models.settings.UCFooterSettings
import com.usercentrics.sdk.ui.components.UCButtonPM
import com.usercentrics.sdk.ui.components.UCFooterPM

interface UCFooterMapper {
    fun map(footerSettings: UCFooterSettings): UCFooterPM
}

class UCFooterMapperImpl(
    private val onOpenUrl: (String) -> Unit,
    private val onOptOutSwitchChanged: (Boolean) -> Unit,
    private val onSave: () -> Unit,
    private val onOk: () -> Unit,
    private val onAcceptAll: () -> Unit,
    private val onDenyAll: () -> Unit,
    private val onManageSettings: () -> Unit
) : UCFooterMapper {
    override fun map(footerSettings: UCFooterSettings) = UCFooterPM(
        optOutLabel = footerSettings.optOutToggle,
        onOptOutSwitchChanged = onOptOutSwitchChanged,
        buttons = footerSettings.buttons.map { UCButtonPM(it.label, action(it.type)) },
        links = footerSettings.links.map { link -> UCButtonPM(link.label) { onOpenUrl(link.url) } }
    )

    /**
     * The when is exhaustive over the enum, so a new button type does not compile until it gets a
     * callback here. Buttons keep their order from the settings.
     */
    private fun action(type: UCButtonType) = when (type) {
        UCButtonType.ACCEPT_ALL -> onAcceptAll
        UCButtonType.DENY_ALL -> onDenyAll
        UCButtonType.SAVE -> onSave
        UCButtonType.OK -> onOk
        UCButtonType.MANAGE_SETTINGS -> onManageSettings
    }
}
