package com.cyvifen.beatrevmap;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
