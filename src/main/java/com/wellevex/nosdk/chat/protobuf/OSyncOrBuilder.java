/*
 * Read access to a repeated OMessage field, implemented by both OSync and its Builder.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface OSyncOrBuilder extends MessageLiteOrBuilder {
    OMessage getMessages(int i);

    int getMessagesCount();

    List<OMessage> getMessagesList();
}
