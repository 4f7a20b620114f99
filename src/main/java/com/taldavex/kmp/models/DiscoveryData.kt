/*
 * An immutable value that pairs a request id and an address with a sandbox flag.
 */
package com.taldavex.kmp.models

data class DiscoveryData(
    val requestId: String,
    val address: String,
    val sandbox: Boolean
)
