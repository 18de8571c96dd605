package com.valnero.app.indianrail;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
