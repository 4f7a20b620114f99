/*
 * Pairs a byte array with an issuer string, read through accessors; the class is open so other
 * types can extend it.
 */
package com.taldavex.kmp.models

open class Signable {
    private val data: ByteArray
    private val issuer: String

    constructor(data: ByteArray, issuer: String) {
        this.data = data
        this.issuer = issuer
    }

    fun issuer(): String = this.issuer

    fun data(): ByteArray = this.data
}
