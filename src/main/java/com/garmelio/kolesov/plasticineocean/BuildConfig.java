package com.garmelio.kolesov.plasticineocean;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
