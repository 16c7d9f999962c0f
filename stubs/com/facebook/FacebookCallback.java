// Stand-in for the Facebook SDK (not the real SDK): receives the outcome of a screen.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
