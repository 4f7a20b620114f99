/*
 * Gives shared code random UUIDs from java.util.UUID; read it once to keep a single value.
 */
package com.taldavex.common

object Platform {
    /**
     * A fresh random UUID string on each read.
     */
    val UUID: String
        get() = java.util.UUID.randomUUID().toString()
}
