package com.telmera.antirecall.user.resource;

public class WechatVoiceFragment extends MediaFragment {

    public WechatVoiceFragment() {
        super("wechat_voice", false, "微信语音");
    }
}
