package com.telmera.antirecall.user.resource;

public class QQVoiceFragment extends MediaFragment {

    public QQVoiceFragment() {
        super("qq_voice", false, "QQ 语音");
    }
}
