// Stand-in for the Facebook SDK (not the real SDK): opens the login screen and sets the token it returns.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.*;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private Collection<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() { return INSTANCE; }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = permissions;
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        Screens.open(activity, intent);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        Screens.register(manager, "com.facebook.LOGIN", (code, data) -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            if (code != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null || token.isEmpty()) {
                callback.onError(new FacebookException("No access token returned"));
            } else {
                AccessToken.setCurrentAccessToken(new AccessToken(token, permissions));
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
        });
    }

    /**
     * Clears only the token; the real logOut also clears the current Profile.
     */
    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
