/*
 * Holds process-wide settings and hooks as companion properties for the host to set; reading a
 * lateinit hook before it is assigned throws UninitializedPropertyAccessException. setupLog passes
 * the two logging functions to Logger.
 */
package com.taldavex.kmp

import com.taldavex.common.Logger

class SelfSdkKMP {
    companion object {
        var applicationAddress: String = ""
        lateinit var onPushToken: () -> String
        lateinit var onAttestationInfo: (cert: ByteArray) -> Map<String, String>
        lateinit var onDivideBackupKeys: (mnemonic: ByteArray) -> List<ByteArray>
        lateinit var onCombineBackupKeys: (keyShard1: ByteArray, keyShard2: ByteArray, keyShard3: ByteArray) -> ByteArray
        lateinit var zip: (String) -> String
        lateinit var unzip: (String) -> String
        var isRunTest: (() -> Boolean)? = null

        fun setupLog(d: (String) -> Unit, e: (String, Exception) -> Unit) {
            Logger.initialize(d, e)
        }

        fun log(msg: String) {
            Logger.d(msg)
        }
    }
}
