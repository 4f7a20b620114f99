/*
 * Carries a list of type strings and a map of named DataObject proofs on a Message, with an
 * optional explicit message id and to and from identifiers. The constructor throws
 * IllegalArgumentException if either the types or the proofs are empty, so the Builder must set
 * both before build. addProperties passes values on to the base class's setProperties after
 * construction.
 */
package com.taldavex.kmp.models

class VerificationRequest :
    Message {

    private val types: List<String>
    private val proofs: Map<String, DataObject>

    constructor(
        id: String,
        toIdentifier: String,
        fromIdentifier: String,
        types: List<String>,
        proofs: Map<String, DataObject>,
    ) : super() {
        require(types.isNotEmpty()) { "types is required" }
        require(proofs.isNotEmpty()) { "proofs is required" }

        // A non-empty id replaces the base class's message id. The Builder's empty default leaves
        // that id in place.
        if (id.isNotEmpty()) {
            this.setMessageId(id)
        }

        this.setToIdentifier(toIdentifier)
        this.setFromIdentifier(fromIdentifier)

        this.types = types
        this.proofs = proofs
    }

    fun types() = this.types

    fun proofs() = this.proofs

    fun addProperties(values: Map<String, String>) {
        super.setProperties(values)
    }

    class Builder {
        private var id = ""
        private var toIdentifier = ""
        private var fromIdentifier = ""
        private var types: List<String> = listOf()
        private val proofs: MutableMap<String, DataObject> = mutableMapOf()

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        fun setToIdentifier(toIdentifier: String): Builder {
            this.toIdentifier = toIdentifier
            return this
        }

        fun setFromIdentifier(fromIdentifier: String): Builder {
            this.fromIdentifier = fromIdentifier
            return this
        }

        fun setTypes(types: List<String>): Builder {
            // Unlike setProofs, this keeps the caller's list itself, so the list reaches the built
            // request uncopied.
            this.types = types
            return this
        }

        fun setProofs(proofs: Map<String, DataObject>): Builder {
            this.proofs.clear()
            this.proofs.putAll(proofs)
            return this
        }

        fun build() = VerificationRequest(this.id, this.toIdentifier, this.fromIdentifier, this.types, this.proofs.toMap())
    }
}
