package com.obveza.moneymanagefree;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
