/*
 * Carries a type string and a map of named DataObject proofs on a Message with an optional
 * recipient. The constructor throws IllegalArgumentException when the type or the proofs are
 * empty. The Builder starts the type at EmailCredential and copies proofs into its own map. build
 * passes a further copy, so calling setProofs later leaves a built request unchanged.
 */
package com.taldavex.kmp.models

class SecurityCodeRequest :
    Message {

    private val type: String
    private val proofs: Map<String, DataObject>

    constructor(toIdentifier: String?, type: String, proofs: Map<String, DataObject>) : super() {
        require(type.isNotEmpty()) { "type is required" }
        require(proofs.isNotEmpty()) { "proofs is required" }

        // A null recipient, the Builder's default, is stored as an empty string.
        this.setToIdentifier(toIdentifier ?: "")

        this.type = type
        this.proofs = proofs
    }

    fun type(): String = this.type

    fun proofs(): Map<String, DataObject> = this.proofs

    class Builder {
        private var toIdentifier: String? = null
        private var type = "EmailCredential"
        private val proofs = mutableMapOf<String, DataObject>()

        fun setToIdentifier(toIdentifier: String): Builder {
            this.toIdentifier = toIdentifier
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun setProofs(proofs: Map<String, DataObject>): Builder {
            this.proofs.clear()
            this.proofs.putAll(proofs)
            return this
        }

        fun build() = SecurityCodeRequest(this.toIdentifier, this.type, this.proofs.toMap())
    }
}
