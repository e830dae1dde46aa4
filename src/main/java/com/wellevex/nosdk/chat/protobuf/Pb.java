/*
 * Uninstantiable holder; registerAllExtensions is empty, so the given registry stays unchanged.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

public final class Pb {
    private Pb() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
