package com.lanvebex.catweb.cdmaBOM.utils;

public class vpmStringServices {

    // the text with the XML special characters escaped
    public static String EncodeAsXMLString(String iText){
        return iText.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
    }
}
