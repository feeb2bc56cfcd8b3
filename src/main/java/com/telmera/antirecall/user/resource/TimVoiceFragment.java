package com.telmera.antirecall.user.resource;

public class TimVoiceFragment extends MediaFragment {

    public TimVoiceFragment() {
        super("tim_voice", false, "Tim 语音");
    }
}
