package jp.co.draralor.SansuiVisit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
