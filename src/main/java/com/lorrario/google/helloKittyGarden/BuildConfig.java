package com.lorrario.google.helloKittyGarden;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
