package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Settings of the Classic VPM1 client.
 */
public class vpmSettingsServices {

    // the client reads the query answers in the first XML format, without mask
    public static boolean isMaskRequired(){
        return false;
    }

    // the VPM1 server gives no CGR representations to select objects with or without them
    public static boolean isSelectObjectWithCGRSupported(){
        return false;
    }

    public static boolean isAssemblyNodeSupported(){
        return cdmaProperties.getBoolean("AssemblyNodeSupported");
    }

    public static boolean isDisplayConfigurationRequired(){
        return cdmaProperties.getBoolean("DisplayConfigurationRequired");
    }

    public static boolean isXMLExpandRequired(){
        return cdmaProperties.getBoolean("XMLExpandRequired");
    }
    // the server replacement does not order the query answers: the sheets sort their lines themselves
    public static boolean IsSortOnServerSupported(){
        return false;
    }
}
