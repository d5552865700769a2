package com.welsalia.plugin.activity;

/**
 * Listed in the manifest; the card form finds some of its images next to this class
 * (DrawableUtils.loadDrawable).
 */
public class BindMobileActivity extends WelsaliaBaseActivity {
}
