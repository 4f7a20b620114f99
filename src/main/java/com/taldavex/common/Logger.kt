/*
 * Keeps the two sinks in plain fields that a later initialize call overwrites, so only the most
 * recent pair receives messages.
 */
package com.taldavex.common

/**
 * The library's log: messages go to the lambdas given to initialize, and nowhere before it.
 */
object Logger {
    private var debug: ((String) -> Unit)? = null
    private var error: ((String, Exception) -> Unit)? = null

    fun initialize(d: (String) -> Unit, e: (String, Exception) -> Unit) {
        debug = d
        error = e
    }

    fun d(msg: String) {
        debug?.invoke(msg)
    }

    fun e(msg: String, ex: Exception) {
        error?.invoke(msg, ex)
    }
}
