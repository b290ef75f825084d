package com.rm.bus100;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * The permission value ends with this app's package name.
     */
    public static final class permission {
        public static final String bus100="getui.permission.GetuiService.com.rm.bus100";
    }
}
