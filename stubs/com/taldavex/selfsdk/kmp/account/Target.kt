// Stand-in for the maker's native SDK (not served by any registry): the environments, whose
// endpoints all point at this machine, where the in-process relay (com.taldavex.stubs.Relay) serves them.
package com.taldavex.selfsdk.kmp.account

enum class Target {
    STAGING, STAGING_SANDBOX, PREVIEW, PREVIEW_SANDBOX, DEVELOP, TEST, PRODUCTION, PRODUCTION_SANDBOX;

    private val base: String get() = "http://localhost/${name.lowercase()}"

    fun rpcEndpoint(): String = "$base/rpc"

    fun messageEndpoint(): String = "$base/messaging"

    fun objectEndpoint(): String = "$base/objects"
}
