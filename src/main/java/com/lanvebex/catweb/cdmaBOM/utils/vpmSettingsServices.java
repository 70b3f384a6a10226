package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Settings of the Classic VPM1 client.
 */
public class vpmSettingsServices {

    // the client reads the query answers in the first XML format, without mask
    public static boolean isMaskRequired(){
        return false;
    }

    // the server replacement does not order the query answers: the sheets sort their lines themselves
    public static boolean IsSortOnServerSupported(){
        return false;
    }
}
