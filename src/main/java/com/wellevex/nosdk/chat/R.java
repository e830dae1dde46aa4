package com.wellevex.nosdk.chat;

public final class R {
    private R() {}
}
