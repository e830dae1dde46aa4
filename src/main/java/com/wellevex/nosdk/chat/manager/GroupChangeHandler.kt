/*
 * Parses a group-change push from the server package and acts only on event types 1 and 2. It
 * builds one ContactItem, taken from the stored contact when findContact returns one or else a
 * bare item holding just the two IDs, and tags it with an action code. It hands the item to the
 * owner's listener, then runs DeleteGroupCallable for the same user and dialogue. Any exception,
 * including a failed parse, is printed and swallowed, so the caller never sees a failure.
 */
package com.wellevex.nosdk.chat.manager

import androidx.room.CoroutinesRoom
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.dao.ContactDaoImpl
import com.wellevex.nosdk.chat.data.db.dao.ContactLookupCallable
import com.wellevex.nosdk.chat.data.db.dao.DeleteGroupCallable
import com.wellevex.nosdk.chat.data.db.dao.MessageDaoImpl
import com.wellevex.nosdk.chat.protobuf.OGroupChange
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.ChatMessageConverter

/**
 * 群组变更事件处理器。
 *
 * 职责：
 * - 解析群组变更消息，回调通知业务层。
 * - 判断联系人是否已存在：已存在则由其转换出 ContactItem；不存在则构造最小 ContactItem；随后回调。
 * - 清空该群对应的历史消息记录。
 *
 * 说明：
 * - `handle` 为 `suspend` 方法，需在协程上下文中调用。
 */
class GroupChangeHandler(
    private val pkg: ServerPkg,
    private val owner: ContactManager,
) {

    suspend fun handle() {
        try {
            val event = OGroupChange.parseFrom(pkg.res)
            // The database may be null. Then contactDao is null, the lookup yields null, and the
            // bare item path is taken.
            val contactDao = ChatDatabaseHolder.database?.contactDao()
            // 仅处理类型 1、2 的群组变更
            if (event.type == 1 || event.type == 2) {
                val userID = event.userID
                val dialogueID = event.dialogueID
                var contact = contactDao?.findContact(userID, dialogueID)
                var item: ContactItem
                if (contact == null) {
                    item = ContactItem()
                    item.userID = event.userID
                    item.dialogueID = event.dialogueID
                } else {
                    val contactDaoImpl = contactDao as ContactDaoImpl
                    CoroutinesRoom.execute(
                        contactDaoImpl.db,
                        true,
                        ContactLookupCallable(contactDaoImpl, userID, dialogueID)
                    )
                    item = ChatMessageConverter.toContactItem(contact)
                }
                // 类型 1 对应动作 2，其余对应动作 3
                item.changeActionType = if (event.type == 1) {
                    2
                } else {
                    3
                }
                // The listener gets a new single-item list. If the listener is null, no one is
                // notified, but the delete below still runs.
                owner.listener?.onChanged(ArrayList<ContactItem>().apply { add(item) })
                // 清除该群组的消息记录。
                val messageDao = ChatDatabaseHolder.database?.messageDao()
                // Without a database, the delete is skipped with no error.
                if (messageDao != null) {
                    val messageDaoImpl = messageDao as MessageDaoImpl
                    CoroutinesRoom.execute(
                        messageDaoImpl.db,
                        true,
                        DeleteGroupCallable(messageDaoImpl, userID, dialogueID)
                    )
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
