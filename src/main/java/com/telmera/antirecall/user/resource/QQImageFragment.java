package com.telmera.antirecall.user.resource;

public class QQImageFragment extends MediaFragment {

    public QQImageFragment() {
        super("qq_image", true, "QQ 图片");
    }
}
