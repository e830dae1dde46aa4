/*
 * Handles a group-change push from the server on the IO dispatcher by parsing its payload as
 * OGroupChange and acting only on change types 1 and 2. For those, it builds a contact item for
 * the affected user and dialogue, reports it to the listener, and then deletes that dialogue's
 * stored messages. A stored contact is deleted from the contact table and converted; without one,
 * a bare item holding only the two IDs is reported. Parse and database errors are caught and
 * printed, so the caller never sees them.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.listener.OnContactListChangedListener
import com.wellevex.nosdk.chat.protobuf.OGroupChange
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.MessageConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupManager {
    /**
     * This is read inside the background coroutine, so it is called off the main thread. When it
     * is null the change is not reported, but the contact row and messages are still deleted.
     */
    var listener: OnContactListChangedListener? = null
    fun handleGroupChanged(serverPkg: ServerPkg) {
        LogUtils.d("GroupManager, handleGroupChanged.")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val changed = OGroupChange.parseFrom(serverPkg.res)
                // Only change types 1 and 2 affect the contact list
                if (changed.type == 1 || changed.type == 2) {
                    val contactDao = ChatDatabaseHolder.instance?.getContactDao()
                    val contact = contactDao?.getContactAsync(changed.userID, changed.dialogueID)
                    val contactItem = if (contact == null) {
                        ContactItem().apply {
                            userID = changed.userID
                            dialogueID = changed.dialogueID
                        }
                    } else {
                        contactDao?.deleteContactAsync(changed.userID,changed.dialogueID)
                        MessageConverter.toContactItemFromTable(contact)
                    }
                    // Change type 1 maps to action 2, any other to action 3
                    contactItem.changeActionType = if (changed.type == 1) {
                        2
                    } else {
                        3
                    }
                    listener?.onChanged(arrayListOf(contactItem))
                    ChatDatabaseHolder.instance?.getConversationDao()?.deleteMessagesByDialogue(changed.userID,changed.dialogueID)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
