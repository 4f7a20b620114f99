/*
 * Pairs a list of credential types with a list of credentials as one data-class value.
 */
package com.taldavex.kmp.models

data class CredentialsByType(
    val types: List<String>,
    val credentials: List<Credential>
)
