/*
 * Reads boolean settings from cdma.properties on the class path; the file is loaded once, on first
 * use.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// the settings of the Classic VPM1 client: cdma.properties on the class path
public class cdmaProperties {

    private static Properties properties=null;

    public static boolean getBoolean(String iKey){
        if(properties==null){
            properties=new Properties();
            try {
                InputStream in=cdmaProperties.class.getResourceAsStream("/cdma.properties");
                properties.load(in);
                in.close();
            } catch (IOException e) {
                // A read failure surfaces as an unchecked exception that carries the cause.
                throw new IllegalStateException("cdma.properties",e);
            }
        }
        // A missing key gives false; only "true", in any letter case, gives true.
        return Boolean.valueOf(properties.getProperty(iKey)).booleanValue();
    }
}
