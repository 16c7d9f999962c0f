// Stand-in for the Facebook SDK (not the real SDK): opens the game request screen and reports its result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.*;
import com.facebook.share.model.GameRequestContent;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    private final Activity activity;
    private GameRequestContent content;

    public GameRequestDialog(Activity activity) { this.activity = activity; }

    public void registerCallback(CallbackManager manager, FacebookCallback<Result> callback) {
        Screens.register(manager, "com.facebook.GAME_REQUEST", (code, data) -> {
            if (code != Activity.RESULT_OK) { callback.onCancel(); return; }
            // Recipients are split from the shown content's to field, not read from the screen's
            // answer as in the real SDK.
            List<String> to = Arrays.asList(content.getTo().split(","));
            callback.onSuccess(new Result(data.getStringExtra("request"), to));
        });
    }

    public void show(GameRequestContent content) {
        this.content = content;
        Intent intent = new Intent("com.facebook.GAME_REQUEST");
        intent.putExtra("message", content.getMessage()).putExtra("to", content.getTo());
        Screens.open(activity, intent);
    }

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        public Result(String id, List<String> to) { requestId = id; recipients = to; }

        public String getRequestId() { return requestId; }
        public List<String> getRequestRecipients() { return recipients; }
    }
}
