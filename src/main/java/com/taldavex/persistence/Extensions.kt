/*
 * Converts between Realm's RealmInstant and kotlinx Instant, branching on the sign of epochSeconds
 * in each direction. At or after the epoch the seconds and nanoseconds are copied across
 * unchanged.
 */
package com.taldavex.persistence

import io.realm.kotlin.types.RealmInstant
import kotlinx.datetime.Instant

// Before the epoch, Realm keeps a negative nanosecond part; shift one second to convert between the two forms.
fun RealmInstant.toKotlinInstant(): Instant {
    // Zero seconds takes this branch too, and fromEpochSeconds normalizes any nanosecond part that
    // falls outside 0..999999999.
    return if (epochSeconds >= 0) {
        Instant.fromEpochSeconds(epochSeconds, nanosecondsOfSecond.toInt())
    } else {
        // Example: Realm (-1 s, -500000000 ns), which is -1.5 s, becomes Instant (-2 s, 500000000
        // ns).
        Instant.fromEpochSeconds(epochSeconds - 1, 1_000_000_000L + nanosecondsOfSecond.toInt())
    }
}

fun Instant.toRealmInstant(): RealmInstant {
    return if (epochSeconds >= 0) {
        RealmInstant.from(epochSeconds,nanosecondsOfSecond.toInt())
    } else {
        // Example: Instant (-2 s, 500000000 ns) becomes Realm (-1 s, -500000000 ns).
        RealmInstant.from(epochSeconds + 1, -1_000_000_000 + nanosecondsOfSecond.toInt())
    }
}
