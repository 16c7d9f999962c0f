// Stand-in for the EasyNDK helper (not the real library): keeps the receiver and logs each message sent to the game.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {

    /** Every message to the game is logged under this tag, as "<method> <json>". */
    public static final String TAG = "AndroidNDKHelper";

    private static Object receiver;

    public static void SetNDKReciever(Object reciever) {
        receiver = reciever;
    }

    /**
     * Only logs; EasyNDK passes it to native code.
     */
    public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
        Log.i(TAG, methodToCall + " " + paramList);
    }
}
