/*
 * Holds the relative route strings for chat operations, covering sending, syncing, receiving,
 * world rooms, authentication and acks. It also builds the chat connection address from the
 * current environment.
 */
package com.wellevex.nosdk.chat.constant

import com.wellevex.common.env.EnvApiManager

/**
 * @description 聊天相关的接口
 */
class ChatApiConstant {
    companion object {
        const val SEND_P2P_MSG_API = "chat/MsgP2P"         //p2p发消息
        const val SEND_GROUP_MSG_API = "chat/MsgGroup"      //发送群聊消息
        const val SEND_WORLD_MSG_API = "chat/MsgWorld"      //世界聊天室发消息
        const val SYNC_MESSAGE_API = "chat/Sync"           //p2p、群聊消息同步
        const val SYNC_BROADCAST_API = "chat/SyncBroadcast"  //世界聊天室、系统命令广播消息同步
        const val RECEIVE_MESSAGE_API = "chat/Message"      //接收消息
        const val GET_ACTIVE_CHAT_LIST = "chat/Login"       //获取活跃聊天对象
        const val GROUP_CHANGE_API = "chat/GroupChange"   //群添加成员消息
        const val WORLD_JOIN_API = "chat/WorldJoin"       //加入聊天室消息
        const val WORLD_CHANGE_API = "chat/WorldChange"    //切换聊天室消息
        const val QUERY_WORLD_LIST_API = "chat/WorldList"      //查询世界聊天室列表
        const val AUTH_API = "wsgate/Auth"         //ws注册接口
        const val ACK_API = "acker/Ack"          //ack消息，消息推送已读消息同步

        /**
         * Recomputed from EnvApiManager.chatBaseUrl on every read, so it follows environment
         * changes. A base value X yields X/chat.
         */
        @JvmStatic
        val connectChatUrl: String get() = EnvApiManager.chatBaseUrl + "/chat"
    }
}
