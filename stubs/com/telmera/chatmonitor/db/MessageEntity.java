/*
 * Stand-in for the chat-monitor library's message (outside code, not to be had). A notification
 * text "name: content" is a group message whose chat title is the group; any other text is a
 * person's message, named by the title.
 */
package com.telmera.chatmonitor.db;

public abstract class MessageEntity {
    public enum Type {
        PERSON,
        GROUP
    }

    private final Type type;
    private final String title;
    private final String name;
    private final String content;

    protected MessageEntity(String title, String text) {
        this.title = title;
        int colon = text.indexOf(": ");
        if (colon > 0) {
            type = Type.GROUP;
            name = text.substring(0, colon);
            content = text.substring(colon + 2);
        } else {
            type = Type.PERSON;
            name = title;
            content = text;
        }
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
