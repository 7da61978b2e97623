/*
 * Reports a result either as a value on success or as an error carrying a message.
 */
package com.usercentrics.sdk.models.common

class UCError(val message: String)

interface UCResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: UCError)
}
