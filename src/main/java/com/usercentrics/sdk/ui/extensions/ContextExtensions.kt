/*
 * Small helpers that add a scheme to bare addresses, copy plain text to the clipboard and show a
 * short toast.
 */
package com.usercentrics.sdk.ui.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

fun String.addHttpsIfNeeded(): String =
    if (startsWith("https://", true) || startsWith("http://", true)) this else "https://$this"

fun Context.copyToClipboard(text: String, label: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

/**
 * No company logo ships with this UI, so the toast shows the text alone either way.
 */
@Suppress("UNUSED_PARAMETER")
fun Context.toast(text: String, isCompanyLogoIncluded: Boolean) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
