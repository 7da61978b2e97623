package com.usercentrics.sdk.models.api

/**
 * A URL link opens its address; the other kinds open the second layer.
 */
enum class UCLinkType { URL, MANAGE_SETTINGS }
