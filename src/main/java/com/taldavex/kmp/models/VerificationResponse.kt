/*
 * Represents a verification response message holding a request id, a status, type strings and
 * credentials, with the to and from identifiers kept by the Message base class. Builder starts
 * from empty strings, empty lists and ResponseStatus.none, collects values through chained
 * setters, and build passes them to the constructor.
 */
package com.taldavex.kmp.models

class VerificationResponse(requestId: String,
                           toIdentifier: String,
                           fromIdentifier: String,
                           status: ResponseStatus,
                           types: List<String>,
                           credentials: List<Credential>) : Message() {
    private var requestId: String = requestId
    private val types = types
    private val status: ResponseStatus = status
    private val credentials: List<Credential> = credentials

    init {
        // The identifiers are not stored as fields here; they go to the Message base during
        // construction.
        super.setToIdentifier(toIdentifier)
        super.setFromIdentifier(fromIdentifier)
    }

    class Builder {
        private var requestId: String = ""
        private var status: ResponseStatus = ResponseStatus.none
        private var toIdentifier: String = ""
        private var fromIdentifier: String = ""
        private var types: List<String> = emptyList()
        private val credentials: MutableList<Credential> = mutableListOf()

        fun setRequestId(requestId: String): Builder {
            this.requestId = requestId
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

        fun setStatus(status: ResponseStatus): Builder {
            this.status = status
            return this
        }

        fun setTypes(types: List<String>): Builder {
            // Keeps the caller's list itself, unlike credentials, which are copied into the
            // builder.
            this.types = types
            return this
        }

        fun setCredentials(credentials: List<Credential>): Builder {
            // Clearing first makes each call replace the list: calling with [a, b] and then [c]
            // leaves only [c].
            this.credentials.clear()
            this.credentials.addAll(credentials)
            return this
        }

        fun build(): VerificationResponse {
            // toList gives each response its own list, so later setCredentials calls on this
            // Builder leave built responses unchanged.
            return VerificationResponse(requestId, toIdentifier, fromIdentifier, status, types, credentials.toList())
        }
    }

    fun requestId(): String {
        return requestId
    }

    fun status(): ResponseStatus {
        return status
    }

    fun types(): List<String> {
        return types
    }

    fun credentials(): List<Credential> {
        return credentials
    }

    fun addProperties(values: Map<String, String>) {
        // Hands the map straight to the Message base setter.
        super.setProperties(values)
    }
}
