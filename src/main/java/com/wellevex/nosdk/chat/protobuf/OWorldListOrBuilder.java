/*
 * Read accessors shared by OWorldList and its Builder, for the rooms and a sum.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface OWorldListOrBuilder extends MessageLiteOrBuilder {
    WorldRoom getList(int i);

    int getListCount();

    List<WorldRoom> getListList();

    int getSum();
}
