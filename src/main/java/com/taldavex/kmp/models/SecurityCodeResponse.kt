/*
 * Carries a reply with the id of an earlier request, a ResponseStatus, and the to and from
 * identifiers on a Message. The Builder starts status at null, so build throws
 * IllegalArgumentException until setStatus supplies a value. The request id and both identifiers
 * default to empty strings and are not checked.
 */
package com.taldavex.kmp.models

class SecurityCodeResponse :
    Message {

    private var requestId: String
    private val status: ResponseStatus

    constructor(requestId: String, toIdentifier: String, fromIdentifier: String, status: ResponseStatus?) : super() {
        // The parameter is nullable so that the Builder can pass an unset status and fail here.
        // After this check the compiler treats status as non-null.
        require(status != null) { "status is required" }

        this.requestId = requestId
        this.setToIdentifier(toIdentifier)
        this.setFromIdentifier(fromIdentifier)
        this.status = status
    }

    fun requestId() = this.requestId

    fun status() = this.status

    class Builder {
        private var requestId = ""
        private var status: ResponseStatus? = null
        private var toIdentifier = ""
        private var fromIdentifier = ""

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

        fun setStatus(status: ResponseStatus?): Builder {
            this.status = status
            return this
        }

        fun build() = SecurityCodeResponse(this.requestId, this.toIdentifier, this.fromIdentifier, this.status)
    }
}
