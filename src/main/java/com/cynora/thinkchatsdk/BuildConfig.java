package com.cynora.thinkchatsdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
