/*
 * Tests ServerAddress.update, which maps an environment name to the endpoints of a Target and its
 * sandbox Target, and to fixed application and provider addresses. All of these sit in mutable
 * global fields. update fills only fields that are still empty, so the first value set for a field
 * wins.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.account.Target
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class ServerAddressTest {
    @Before
    fun clear() {
        // The fields are shared by every test and update never overwrites one already set, so they
        // must be emptied first or an earlier test's environment would stick.
        ServerAddress.SELF_RPC_ADDRESS = ""
        ServerAddress.SELF_MESSAGE_ADDRESS = ""
        ServerAddress.SELF_OBJECT_ADDRESS = ""
        ServerAddress.SELF_APPLICATION_ADDRESS = ""
        ServerAddress.SELF_PROVIDER_ADDRESS = ""
        ServerAddress.SELF_SANDBOX_RPC_ADDRESS = ""
        ServerAddress.SELF_SANDBOX_MESSAGE_ADDRESS = ""
        ServerAddress.SELF_SANDBOX_OBJECT_ADDRESS = ""
        ServerAddress.SELF_SANDBOX_APPLICATION_ADDRESS = ""
        ServerAddress.SELF_SANDBOX_PROVIDER_ADDRESS = ""
    }

    @Test
    fun updateFillsTheEndpointsAndAddressesOfANamedEnvironment() {
        ServerAddress.update("staging")

        assertEquals(Target.STAGING.rpcEndpoint(), ServerAddress.SELF_RPC_ADDRESS)
        assertEquals(Target.STAGING.messageEndpoint(), ServerAddress.SELF_MESSAGE_ADDRESS)
        assertEquals(Target.STAGING.objectEndpoint(), ServerAddress.SELF_OBJECT_ADDRESS)
        assertEquals(Target.STAGING_SANDBOX.rpcEndpoint(), ServerAddress.SELF_SANDBOX_RPC_ADDRESS)
        assertEquals("001b09a397b5d8a03c60474aab31be515e1732c80856f3c79e2d8dbf26ec1ee9f9", ServerAddress.SELF_APPLICATION_ADDRESS)
        assertEquals("01911234027fa72d20116bcd887d53f85f33ac5af3c9e86e1310f3248e26f5f843", ServerAddress.SELF_SANDBOX_PROVIDER_ADDRESS)
    }

    @Test
    fun anUnknownEnvironmentIsProductionAndDevSetsNoAddresses() {
        // An unrecognised name falls back to PRODUCTION and PRODUCTION_SANDBOX.
        ServerAddress.update("nowhere")
        assertEquals(Target.PRODUCTION.messageEndpoint(), ServerAddress.SELF_MESSAGE_ADDRESS)
        assertEquals(Target.PRODUCTION_SANDBOX.objectEndpoint(), ServerAddress.SELF_SANDBOX_OBJECT_ADDRESS)
        assertEquals("00ab1d970ba97d16c9339546dcd079066cc66406cfa7d7e421fe6ec8eaaf0fb5ea", ServerAddress.SELF_APPLICATION_ADDRESS)

        // Emptied again, or the production values just set would survive the next update.
        clear()
        ServerAddress.update("dev")
        // dev fills even the sandbox endpoints from DEVELOP and leaves the application address
        // empty.
        assertEquals(Target.DEVELOP.rpcEndpoint(), ServerAddress.SELF_SANDBOX_RPC_ADDRESS)
        assertEquals("", ServerAddress.SELF_APPLICATION_ADDRESS)
    }

    @Test
    fun updateKeepsFieldsAlreadySet() {
        ServerAddress.SELF_RPC_ADDRESS = "http://localhost:8080/rpc"
        ServerAddress.update("preview")
        // This call changes nothing, because the preview call already filled every field, so the
        // message endpoint and application address stay those of preview.
        ServerAddress.update("production")

        assertEquals("http://localhost:8080/rpc", ServerAddress.SELF_RPC_ADDRESS)
        assertEquals(Target.PREVIEW.messageEndpoint(), ServerAddress.SELF_MESSAGE_ADDRESS)
        assertEquals("00a32af4804050053fca771f8fe6a1c0751d718904f99a979f76a9adf5e9769e57", ServerAddress.SELF_APPLICATION_ADDRESS)
    }
}
