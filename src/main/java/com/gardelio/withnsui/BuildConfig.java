package com.gardelio.withnsui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
