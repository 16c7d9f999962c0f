// Stand-in for the Facebook SDK (not the real SDK): opens the app invite screen and reports its result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.*;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private final Activity activity;

    public AppInviteDialog(Activity activity) { this.activity = activity; }

    /**
     * Always true here; the real SDK checks whether the invite dialog can be shown.
     */
    public static boolean canShow() { return true; }

    public void registerCallback(CallbackManager manager, FacebookCallback<Result> callback) {
        Screens.register(manager, "com.facebook.APP_INVITE", (code, data) -> {
            if (code == Activity.RESULT_OK) callback.onSuccess(new Result(data.getExtras()));
            else callback.onCancel();
        });
    }

    public void show(AppInviteContent content) {
        Screens.open(activity, new Intent("com.facebook.APP_INVITE").putExtra("applink_url", content.getApplinkUrl()));
    }

    public static class Result {
        private final Bundle data;

        public Result(Bundle data) { this.data = data; }
        public Bundle getData() { return data; }
    }
}
