/*
 * Holds the chat API request timeout and the database AES key, and can only be created through the
 * nested Builder because the constructor is private. Builder setters return the builder so calls
 * can be chained, and build() copies the timeout and normalises the key to exactly 16 characters
 * before storing it.
 */
package com.wellevex.nosdk.chat.bean

import android.util.Log

class ChatConfig private constructor() {
    var apiRequestTimeoutMills: Long = 5 * 1000
        private set
    private var dbAesKey: String = ""
    val databaseAesKey: String
        get() = dbAesKey


    class Builder {

        private var timeoutMills: Long = 5 * 1000
        private var key: String = ""


        fun setApiRequestTimeoutMills(timeoutMills: Long) : Builder {
            this.timeoutMills = timeoutMills
            return this
        }

        fun setDatabaseAESKey(key: String) : Builder{
            this.key = key
            return this
        }

        fun build(): ChatConfig {
            val config = ChatConfig()
            config.apiRequestTimeoutMills = this.timeoutMills

            // the database key must be exactly 16 characters: pad with '0' or truncate
            var dbKey = this.key
            // For example, "abc" becomes "abc" followed by thirteen '0' characters, and a
            // 20-character key keeps only its first 16. Any space inside a short key also turns
            // into '0'.
            if (this.key.length != 16) {
                Log.e("ChatConfig#Builder", "setDatabaseAESKey, key length is ${this.key.length}, need to modify the length to 16.")
                if (this.key.length < 16) {
                    dbKey = String.format("%-16s", this.key).replace(" ", "0")
                } else {
                    dbKey = this.key.substring(0, 16)
                }
            }
            config.dbAesKey = dbKey
            return config
        }
    }
}
