package com.dorraro.funfact.quotes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
