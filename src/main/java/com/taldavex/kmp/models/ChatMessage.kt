/*
 * Carries a chat message with text, an optional reference and attachments. The Builder copies its
 * values into the constructor, and the init block sets the identifiers on the Message base.
 */
package com.taldavex.kmp.models

class ChatMessage(
    messageId: String,
    toIdentifier: String,
    fromIdentifier: String,
    private val message: String,
    private val reference: String?,
    attachments: List<Attachment>,
) : Message() {

    /**
     * The list is received from the constructor, and within this class it is only ever read.
     */
    private var attachments = attachments

    init {
        // With an empty messageId, setMessageId is not called at all. The to and from identifiers
        // are set even when they are empty.
        if (messageId.isNotEmpty())
            setMessageId(messageId)

        setToIdentifier(toIdentifier)
        setFromIdentifier(fromIdentifier)
    }

    fun attachments(): List<Attachment> {
        return attachments
    }

    fun message(): String {
        return message
    }

    fun reference(): String? {
        return reference
    }

    class Builder {
        private var messageId: String = ""
        private var toIdentifier: String = ""
        private var fromIdentifier: String = ""
        private var message: String = ""
        private var reference: String? = null
        /**
         * This is a mutable list so that setAttachments can replace its contents. Repeated calls
         * replace the earlier attachments rather than append to them.
         */
        private val attachments = mutableListOf<Attachment>()

        fun setMessageId(messageId: String): Builder {
            this.messageId = messageId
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

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setReference(reference: String?): Builder {
            this.reference = reference
            return this
        }

        fun setAttachments(attachments: List<Attachment>): Builder {
            this.attachments.clear()
            this.attachments.addAll(attachments)
            return this
        }

        fun build(): ChatMessage {
            // attachments.toList() hands the message a new list, so later setAttachments calls on
            // this Builder do not change a message that was already built.
            return ChatMessage(messageId, toIdentifier, fromIdentifier, message, reference, attachments.toList())
        }
    }


}
