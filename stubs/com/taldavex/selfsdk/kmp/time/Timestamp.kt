// Stand-in for the maker's native SDK (not served by any registry): the clock.
package com.taldavex.selfsdk.kmp.time

object Timestamp {
    /** Whole seconds since the epoch. */
    fun now(): Long = System.currentTimeMillis() / 1000
}
