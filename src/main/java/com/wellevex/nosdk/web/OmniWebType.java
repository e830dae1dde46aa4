package com.wellevex.nosdk.web;

/**
 * NORMAL pages get the operation bar; PAY pages the pay bar with title, close and refresh.
 */
public enum OmniWebType {
    NORMAL,
    PAY
}
