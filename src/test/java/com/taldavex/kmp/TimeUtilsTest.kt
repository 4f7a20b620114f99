/*
 * Tests TimeUtils, whose now() is the system clock cut to whole seconds and whose expiry helpers
 * read a string of epoch seconds, plus the hex output of Utils.sha3.
 */
package com.taldavex.kmp

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeUtilsTest {
    @Test
    fun nowIsTheClockInWholeSeconds() {
        val clock = Clock.System.now().epochSeconds
        // Allows one second because the clock may tick between the two reads.
        assertTrue(TimeUtils.now().epochSeconds - clock in 0..1)
        assertEquals(0, TimeUtils.now().nanosecondsOfSecond)
    }

    @Test
    fun isExpiredForPastFutureEmptyAndBadInput() {
        val now = TimeUtils.now().epochSeconds
        assertTrue(TimeUtils.isExpired((now - 60).toString()))
        assertFalse(TimeUtils.isExpired((now + 3600).toString()))
        // An empty or non-numeric expiry counts as expired rather than throwing.
        assertTrue(TimeUtils.isExpired(""))
        assertTrue(TimeUtils.isExpired("tomorrow"))
    }

    @Test
    fun fromExpiresParsesEpochSecondsAndGivesNullForBadInput() {
        assertEquals(Instant.fromEpochSeconds(1700000000), TimeUtils.fromExpires("1700000000"))
        assertNull(TimeUtils.fromExpires(""))
        // Only whole seconds parse, so a decimal gives null, as the empty string does.
        assertNull(TimeUtils.fromExpires("12.5"))
    }

    @Test
    fun sha3IsLowercaseHexOfSha3Of256Bits() {
        assertEquals(
            "3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532",
            Utils.sha3("abc".encodeToByteArray())
        )
    }
}
