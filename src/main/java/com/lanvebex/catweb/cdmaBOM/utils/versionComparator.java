/*
 * Compares two version strings of exactly eight characters, holding two-digit fields at positions
 * 0-1, 3-4 and 6-7. It checks them field by field from the first and returns one of the class's
 * int constants; the characters at positions 2 and 5 are never read.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * This class is used to compare version number of the form YY.RR.MM
 */
public class versionComparator {

    /**
     * LESS is 2, not negative, so callers must test against these constants rather than the sign.
     */
    public static final int LESS = 2;
    public static final int EQUAL = 0;
    public static final int GREATER = 1;
    public static final int ERROR = -1;


    static public int compare(String version1, String version2) {
        // Variable declaration ...
        int aInt;
        int bInt;

        // check input ...
        if ((version1==null) || (version2==null )) {
            return ERROR;
        }

        // check structure ...
        if ((version1.length()!= 8) || (version2.length()!=8 )) {
                return ERROR;
        }
        try {
                // compare Major Revision Variation....
                aInt = Integer.parseInt(version1.substring(0,2));
                bInt = Integer.parseInt(version2.substring(0,2));
                if ( aInt > bInt  ) return GREATER;
                if ( aInt < bInt ) return LESS;

                // compare Minor revision ....
                aInt = Integer.parseInt(version1.substring(3,5));
                bInt = Integer.parseInt(version2.substring(3,5));
                if ( aInt > bInt  ) return GREATER;
                if ( aInt < bInt ) return LESS;
        
                // compare Fix number ....
                aInt = Integer.parseInt(version1.substring(6,8));
                bInt = Integer.parseInt(version2.substring(6,8));
                if ( aInt > bInt  ) return GREATER;
                if ( aInt < bInt ) return LESS;
                if ( aInt == bInt) return EQUAL;
        }
        catch ( Exception e) {
            e.printStackTrace();
        }
        return ERROR;
    }

}
