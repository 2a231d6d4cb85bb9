package com.lorneto.wuye;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
