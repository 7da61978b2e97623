package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.UCViewSettings

/**
 * What the banner shows: its settings in one language, and the user's controller ID.
 */
class UCViewData(val settings: UCViewSettings, val controllerId: String)

/**
 * The consent chosen for one service.
 */
data class UserDecision(val serviceId: String, val consent: Boolean)
