/*
 * Checks that setupLog sends SelfSdkKMP.log output and Logger.e errors, exception included, to the
 * given callbacks, and that nothing logged before setup reaches them.
 */
package com.taldavex.kmp

import com.taldavex.common.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SelfSdkKMPTest {
    @Test
    fun setupLogRoutesTheLibrarysDebugAndErrorLogs() {
        val debug = mutableListOf<String>()
        val errors = mutableListOf<Pair<String, Exception>>()
        // Logged before the callbacks are set, so it must be absent from debug.
        SelfSdkKMP.log("before setup")
        SelfSdkKMP.setupLog({ debug.add(it) }, { msg, e -> errors.add(msg to e) })

        SelfSdkKMP.log("hello")
        val failure = IllegalStateException("boom")
        Logger.e("keystoreEncrypt", failure)

        assertEquals(listOf("hello"), debug)
        assertEquals("keystoreEncrypt", errors.single().first)
        assertSame(failure, errors.single().second)
    }
}
