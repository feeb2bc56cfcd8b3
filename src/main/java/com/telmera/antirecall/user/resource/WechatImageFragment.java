package com.telmera.antirecall.user.resource;

public class WechatImageFragment extends MediaFragment {

    public WechatImageFragment() {
        super("wechat_image", true, "微信图片");
    }
}
