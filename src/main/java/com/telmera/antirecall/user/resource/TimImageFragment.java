package com.telmera.antirecall.user.resource;

public class TimImageFragment extends MediaFragment {

    public TimImageFragment() {
        super("tim_image", true, "Tim 图片");
    }
}
