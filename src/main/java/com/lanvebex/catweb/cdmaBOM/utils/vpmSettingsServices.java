package com.lanvebex.catweb.cdmaBOM.utils;

// the settings of the Classic VPM1 client (cdmaProperties)
public class vpmSettingsServices {

    public static boolean isAssemblyNodeSupported(){
        return cdmaProperties.getBoolean("AssemblyNodeSupported");
    }

    public static boolean isDisplayConfigurationRequired(){
        return cdmaProperties.getBoolean("DisplayConfigurationRequired");
    }

    public static boolean isXMLExpandRequired(){
        return cdmaProperties.getBoolean("XMLExpandRequired");
    }
}
