/*
 * Each method reads one boolean key of cdma.properties through cdmaProperties, which loads the
 * file on the first call; each key is the method name without its is or Is prefix, and a key
 * absent from the file reads as false.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Settings of the Classic VPM1 driver, read from cdma.properties.
 */
public class vpmSettingsServices {

    public static boolean isMaskRequired(){
        return cdmaProperties.getBoolean("MaskRequired");
    }

    public static boolean isSelectObjectWithCGRSupported(){
        return cdmaProperties.getBoolean("SelectObjectWithCGRSupported");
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
    public static boolean IsSortOnServerSupported(){
        return cdmaProperties.getBoolean("SortOnServerSupported");
    }
}
