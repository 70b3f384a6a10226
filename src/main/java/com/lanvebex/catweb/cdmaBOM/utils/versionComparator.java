package com.lanvebex.catweb.cdmaBOM.utils;

import java.util.StringTokenizer;

/**
 * Compares two levels "NN.NN.NN" field by field: 0 when equal, 1 when the first is higher, 2 when it is lower.
 */
public class versionComparator {

    public static int compare(String iLevel1, String iLevel2){
        StringTokenizer st1=new StringTokenizer(iLevel1,".");
        StringTokenizer st2=new StringTokenizer(iLevel2,".");
        while(st1.hasMoreTokens() || st2.hasMoreTokens()){
            int v1=st1.hasMoreTokens() ? Integer.parseInt(st1.nextToken()) : 0;
            int v2=st2.hasMoreTokens() ? Integer.parseInt(st2.nextToken()) : 0;
            if(v1>v2)
                return 1;
            if(v1<v2)
                return 2;
        }
        return 0;
    }
}
