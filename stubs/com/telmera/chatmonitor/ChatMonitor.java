/*
 * Stand-in for the chat-monitor library's entry point (outside code, not to be had): it keeps, in
 * memory, the titles of the QQ/Tim and WeChat chats that the app has seen, each once.
 */
package com.telmera.chatmonitor;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ChatMonitor {
    private static final Database database = new Database();

    private ChatMonitor() {
    }

    public static Database getDatabase() {
        return database;
    }

    public static final class Database {
        private final TitleDao qqDao = new TitleDao();
        private final TitleDao weChatDao = new TitleDao();

        public TitleDao qqDao() {
            return qqDao;
        }

        public TitleDao weChatDao() {
            return weChatDao;
        }
    }

    public static final class TitleDao {
        private final Set<String> titles = new LinkedHashSet<>();

        public synchronized String[] queryAllTitles() {
            return titles.toArray(new String[0]);
        }

        public synchronized void addTitle(String title) {
            titles.add(title);
        }
    }
}
