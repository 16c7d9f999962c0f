// Stand-in for the Facebook SDK (not the real SDK): passes screen results to the registered callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return new Screens.Manager(); }
    }
}
