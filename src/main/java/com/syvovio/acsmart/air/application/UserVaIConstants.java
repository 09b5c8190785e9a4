package com.syvovio.acsmart.air.application;

/**
 * These are compile-time switches. Because they are static final constants they are inlined into
 * callers, so changing one requires rebuilding those callers.
 */
public interface UserVaIConstants {
    public static final boolean isPlatformMode  = false;
    // whether users register by phone only
    public static final boolean regUserByPhoneOnly = true;
    public static final boolean isWapUser = false;
    // whether zhihuijiating login mode
    public static final boolean zhihuijiatingTest = false;
    // virtrual test
    public static final boolean virtrualTest = false;
    // remote function
    public static final boolean remoteTest = false;
    // record IPPSearch log
    public static final boolean recordIPPSearchlog = false;
    // record switch group log
    public static final boolean recordGroupSwitchlog = false;
    
    public static final boolean completeType = false;
    
}
