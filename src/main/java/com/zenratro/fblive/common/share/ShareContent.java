package com.zenratro.fblive.common.share;

/**
 * What a share sends: the link, its title and image, and the text for each platform.
 */
public class ShareContent {
    public String image;
    public String title;
    public String targetUrl;
    public String text;
    public String circleText;
    public String qzoneText;
    public String weiboText;
}
