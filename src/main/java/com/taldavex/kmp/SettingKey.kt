package com.taldavex.kmp

enum class SettingKey {
    /**
     * Liveness Error Number
     */
    LivenessErrorNumber
}
