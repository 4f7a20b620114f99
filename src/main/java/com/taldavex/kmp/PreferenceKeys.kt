/*
 * Names the preference keys that PreferenceManager reads and writes.
 */
package com.taldavex.kmp

data object PreferenceKeys {
    const val RegistrationStatus = "RegistrationStatus"
    const val RealmKey = "RealmKey"
    const val DeviceId = "DeviceId"
}
