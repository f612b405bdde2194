package com.obreto.mszj;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Value is the app package name plus .permission.JPUSH_MESSAGE.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obreto.mszj.permission.JPUSH_MESSAGE";
    }
}
