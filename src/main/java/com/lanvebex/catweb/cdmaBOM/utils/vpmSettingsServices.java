package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Settings of the Classic VPM1 client.
 */
public class vpmSettingsServices {

    // the client reads the query answers in the first XML format, without mask
    public static boolean isMaskRequired(){
        return false;
    }
}
