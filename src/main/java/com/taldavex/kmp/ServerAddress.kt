/*
 * Resolves endpoint and address strings for a named environment into process-wide mutable fields,
 * with a parallel sandbox set. update maps the environment name to a main Target and a sandbox
 * Target and fills the RPC, message and object fields from those targets' endpoint methods. It
 * then fills the application and provider fields from fixed strings chosen per environment. Each
 * assignment happens only while the field is still empty, so values set before update, or by an
 * earlier call, are kept; set any overrides first and then call update.
 */
package com.taldavex.kmp

import com.taldavex.selfsdk.kmp.account.Target

/**
 * Holds no instance state: all values live in the companion object and are shared across the whole
 * process.
 */
class ServerAddress {
    companion object {
        /**
         * An empty string means unset, and update fills only empty fields, so assigning a
         * non-empty value here before calling update keeps that value.
         */
        var SELF_RPC_ADDRESS:String = ""
        var SELF_MESSAGE_ADDRESS:String = ""
        var SELF_OBJECT_ADDRESS:String = ""
        var SELF_APPLICATION_ADDRESS:String = ""
        var SELF_PROVIDER_ADDRESS:String = ""


        /**
         * Sandbox counterparts of the fields above, filled by update from the sandbox Target
         * rather than the main one.
         */
        var SELF_SANDBOX_RPC_ADDRESS:String = ""
        var SELF_SANDBOX_MESSAGE_ADDRESS:String = ""
        var SELF_SANDBOX_OBJECT_ADDRESS:String = ""
        var SELF_SANDBOX_APPLICATION_ADDRESS:String = ""
        var SELF_SANDBOX_PROVIDER_ADDRESS:String = ""
        fun update(env:String){
            // Any unrecognised name, including different casing such as "Staging", falls back to
            // PRODUCTION instead of failing.
            val target = when (env) {
                "staging" -> Target.STAGING
                "preview" -> Target.PREVIEW
                "dev" -> Target.DEVELOP
                "test" -> Target.TEST
                "production" -> Target.PRODUCTION
                else -> Target.PRODUCTION
            }

            // For "dev" and "test" the sandbox set reuses the main Target, so update("dev") gives
            // SELF_SANDBOX_RPC_ADDRESS the same endpoint as SELF_RPC_ADDRESS unless either was set
            // beforehand.
            val sandbox = when (env) {
                "staging" -> Target.STAGING_SANDBOX
                "preview" -> Target.PREVIEW_SANDBOX
                "dev" -> Target.DEVELOP
                "test" -> Target.TEST
                "production" -> Target.PRODUCTION_SANDBOX
                else -> Target.PRODUCTION_SANDBOX
            }

            // Because of these guards, a second update call with another env name changes only the
            // fields that are still empty and leaves the rest as they were.
            if (SELF_RPC_ADDRESS.isEmpty()){
                SELF_RPC_ADDRESS = target.rpcEndpoint()
            }
            if (SELF_MESSAGE_ADDRESS.isEmpty()){
                SELF_MESSAGE_ADDRESS = target.messageEndpoint()
            }
            if (SELF_OBJECT_ADDRESS.isEmpty()){
                SELF_OBJECT_ADDRESS = target.objectEndpoint()
            }
            if (SELF_SANDBOX_RPC_ADDRESS.isEmpty()){
                SELF_SANDBOX_RPC_ADDRESS = sandbox.rpcEndpoint()
            }
            if (SELF_SANDBOX_MESSAGE_ADDRESS.isEmpty()){
                SELF_SANDBOX_MESSAGE_ADDRESS = sandbox.messageEndpoint()
            }
            if (SELF_SANDBOX_OBJECT_ADDRESS.isEmpty()){
                SELF_SANDBOX_OBJECT_ADDRESS = sandbox.objectEndpoint()
            }
            // No Target method supplies the application and provider fields, so they come from
            // fixed per-environment strings. The "dev" and "test" branches assign nothing, so
            // these four fields stay empty unless the caller sets them.
            when(env){
                "staging" ->{
                    if (SELF_APPLICATION_ADDRESS.isEmpty()){
                        SELF_APPLICATION_ADDRESS = "001b09a397b5d8a03c60474aab31be515e1732c80856f3c79e2d8dbf26ec1ee9f9"
                    }
                    if (SELF_PROVIDER_ADDRESS.isEmpty()){
                        SELF_PROVIDER_ADDRESS = "016623d1d2794e644c71a2e27e94d40816b6e4b4027d0257e9f3be3c975060e055"
                    }
                    if (SELF_SANDBOX_APPLICATION_ADDRESS.isEmpty()){
                        SELF_SANDBOX_APPLICATION_ADDRESS = "00ce17857e3aa9e969f6db7e7922eac6aaa254ee77a65e947ff6020f711edd5765"
                    }
                    if (SELF_SANDBOX_PROVIDER_ADDRESS.isEmpty()){
                        SELF_SANDBOX_PROVIDER_ADDRESS = "01911234027fa72d20116bcd887d53f85f33ac5af3c9e86e1310f3248e26f5f843"
                    }
                }
                "preview" ->{
                    if (SELF_APPLICATION_ADDRESS.isEmpty()){
                        SELF_APPLICATION_ADDRESS = "00a32af4804050053fca771f8fe6a1c0751d718904f99a979f76a9adf5e9769e57"
                    }
                    if (SELF_PROVIDER_ADDRESS.isEmpty()){
                        SELF_PROVIDER_ADDRESS = "01230f21c285a273e0e166c8bb72e10bdc7490815c4dc791e7d0f3a716b986193f"
                    }
                    if (SELF_SANDBOX_APPLICATION_ADDRESS.isEmpty()){
                        SELF_SANDBOX_APPLICATION_ADDRESS = "00383949362097fe4c75185001ef1377f8b1aa9ae5377c58bebbe2afca716cda6b"
                    }
                    if (SELF_SANDBOX_PROVIDER_ADDRESS.isEmpty()){
                        SELF_SANDBOX_PROVIDER_ADDRESS = "01ce5f303d23aba86bab7ed6b9f174b669c144831304ac493cd2419c877175065d"
                    }
                }
                "dev"->{ }
                "test"->{ }
                "production" ->{
                    if (SELF_APPLICATION_ADDRESS.isEmpty()){
                        SELF_APPLICATION_ADDRESS = "00ab1d970ba97d16c9339546dcd079066cc66406cfa7d7e421fe6ec8eaaf0fb5ea"
                    }
                    if (SELF_PROVIDER_ADDRESS.isEmpty()){
                        SELF_PROVIDER_ADDRESS = "012e6facffab44bf94d73527f2ac72d0da8e9ab0083662784d0531e50e7dcd4b54"
                    }
                    if (SELF_SANDBOX_APPLICATION_ADDRESS.isEmpty()){
                        SELF_SANDBOX_APPLICATION_ADDRESS = "0088a8de42c392bf92711c7cffcfcdf6e8e79b7e1af556c97cf095b3ab15cb3c69"
                    }
                    if (SELF_SANDBOX_PROVIDER_ADDRESS.isEmpty()){
                        SELF_SANDBOX_PROVIDER_ADDRESS = "01ad44be749bd08a743a3a86c682fd20b9230a676960488bcdc0f0d30b339e407a"
                    }
                }
                else -> {
                    // Uses the same values as the "production" branch, so an unrecognised name
                    // behaves like production here too, matching the Target fallbacks above.
                    if (SELF_APPLICATION_ADDRESS.isEmpty()){
                        SELF_APPLICATION_ADDRESS = "00ab1d970ba97d16c9339546dcd079066cc66406cfa7d7e421fe6ec8eaaf0fb5ea"
                    }
                    if (SELF_PROVIDER_ADDRESS.isEmpty()){
                        SELF_PROVIDER_ADDRESS = "012e6facffab44bf94d73527f2ac72d0da8e9ab0083662784d0531e50e7dcd4b54"
                    }
                    if (SELF_SANDBOX_APPLICATION_ADDRESS.isEmpty()){
                        SELF_SANDBOX_APPLICATION_ADDRESS = "0088a8de42c392bf92711c7cffcfcdf6e8e79b7e1af556c97cf095b3ab15cb3c69"
                    }
                    if (SELF_SANDBOX_PROVIDER_ADDRESS.isEmpty()){
                        SELF_SANDBOX_PROVIDER_ADDRESS = "01ad44be749bd08a743a3a86c682fd20b9230a676960488bcdc0f0d30b339e407a"
                    }
                }
            }

        }
    }
}
