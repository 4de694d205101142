/*
 * Value holder for a shared web page. The four fields are set only in the constructor and are read
 * through getters. The thumbnail is a ShareImageData that can be turned into JPEG bytes under a
 * size limit.
 */
package com.brirator.framework.share.media;

import com.brirator.framework.share.ShareImageData;

/**
 * A web page to share: its url, title, text and thumbnail image.
 */
public class WebpageMedia {
    private String mUrl;
    private String mTitle;
    private String mText;
    private ShareImageData mThumbImage;

    public WebpageMedia(String url, String title, String text, ShareImageData thumbImage) {
        mUrl = url;
        mTitle = title;
        mText = text;
        mThumbImage = thumbImage;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public ShareImageData getThumbImage() {
        return mThumbImage;
    }
}
