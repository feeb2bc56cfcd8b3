/*
 * Stand-in for the chat-monitor library's WeChat message (outside code, not to be had).
 */
package com.telmera.chatmonitor.client;

import com.telmera.chatmonitor.db.MessageEntity;

public class WeChatMessage extends MessageEntity {
    public WeChatMessage(String title, String text) {
        super(title, text);
    }
}
