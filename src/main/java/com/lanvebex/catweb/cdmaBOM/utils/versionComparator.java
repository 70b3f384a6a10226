package com.lanvebex.catweb.cdmaBOM.utils;

// compares two VPM levels "NN.NN.NN" field by field
public class versionComparator {

    // 0 when equal, 1 when the first level is higher, 2 when it is lower
    public static int compare(String iLevel1, String iLevel2){
        String[] fields1=iLevel1.split("\\.");
        String[] fields2=iLevel2.split("\\.");
        for(int i=0;i<Math.max(fields1.length,fields2.length);i++){
            int field1=(i<fields1.length)?Integer.parseInt(fields1[i]):0;
            int field2=(i<fields2.length)?Integer.parseInt(fields2[i]):0;
            if(field1!=field2)
                return (field1>field2)?1:2;
        }
        return 0;
    }
}
