// Stand-in for the Facebook SDK (not the real SDK): link and preview image of an app invite.
package com.facebook.share.model;

public class AppInviteContent {
    private String applinkUrl;
    private String previewImageUrl;

    public String getApplinkUrl() { return applinkUrl; }

    public static class Builder {
        private final AppInviteContent c = new AppInviteContent();

        public Builder setApplinkUrl(String url) { c.applinkUrl = url; return this; }
        public Builder setPreviewImageUrl(String url) { c.previewImageUrl = url; return this; }
        public AppInviteContent build() { return c; }
    }
}
