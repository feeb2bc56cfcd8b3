/*
 * Stand-in for the chat-monitor library's QQ/Tim message (outside code, not to be had).
 */
package com.telmera.chatmonitor.client;

import com.telmera.chatmonitor.db.MessageEntity;

public class QQMessage extends MessageEntity {
    public QQMessage(String title, String text) {
        super(title, text);
    }
}
