package me.soltanix.android.app1402;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    /** Whether the build is a debug build. */
    public static final boolean DEBUG = false;
}
