package com.taldavex.kmp.models

/**
 * Constant names are lowercase, so name and valueOf use exactly this spelling.
 */
enum class ResponseStatus {
    none,
    pending,
    accepted,
    rejected,
    verified
}
