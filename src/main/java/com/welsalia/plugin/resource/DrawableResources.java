package com.welsalia.plugin.resource;

/**
 * Images of the plug-in, as class-path names next to the class that loads them
 * (DrawableUtils.loadDrawable).
 */
public class DrawableResources {

    public static final String topTitleBg = "top_title_bg.png";
    public static final String backImage = "back.png";
    public static final String logoImage = "logo.png";
    public static final String detailImage = "detail.png";
    public static final String dialogBgImage = "dialog_bg.png";
}
