package com.cyvifen.beatrevmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BridgeTest extends AppTest {

    @Test
    public void callFuncNativeCallsTheNamedFunction() throws Exception {
        activity.callFuncNative(new org.json.JSONObject("{\"to_be_called\":\"onScore\",\"score\":\"7\"}"));
        assertEquals("7", reply("onScore").getString("score"));
    }
}
