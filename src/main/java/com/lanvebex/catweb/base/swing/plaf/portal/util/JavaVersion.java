package com.lanvebex.catweb.base.swing.plaf.portal.util;

import java.util.StringTokenizer;

/**
 *  Java Version Utility - Class to retrieve JVM level.<BR>
 *  This class can be used from the command line to perform test
 *  on the JVM version, or internally by recalling the methods.<BR><BR>
 *
 *  Use IsEqualTo, IsLessThan, ...<BR><BR>
 *  +=======================================+<BR>
 *  |                                       |<BR>
 *  |  Java Running virtual Machine Level   |<BR>
 *  |                                       |<BR>
 *  |    JavaL1    ->    J2SE Version       |<BR>
 *  |    JavaL2    ->    Major Release      |<BR>
 *  |    JavaL3    ->    Release Update     |<BR>
 *  |                                       |<BR>
 *  +---------------------------------------+<BR>
 *  |           J2SE    Version             |<BR>
 *  +---------------------------------------+<BR>
 *  |Java L1|Java L2|Java L3| java.version  |<BR>
 *  |-------+-------+-------+---------------|<BR>
 *  |   J2SE S.EE    1.1.x                  |<BR>
 *  |   J2SE S.EE    C.01.xx                |<BR>
 *  |   J2SE         1.2.x                  |<BR>
 *  |   J2SE         1.3.x                  |<BR>
 *  |   J2SE         1.4.x                  |<BR>
 *  |   J2SE         1.5.x                  |<BR>
 *  |   J2SE         1.6.x                  |<BR>
 *  |   J2SE         XX.X_XX                |<BR>
 *  |-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-|<BR>
 *  +=======================================+<BR><BR>
 *
 */
public class JavaVersion {

    /**
     * init_done and init_state cache the outcome of the first init() call; every later call
     * returns init_state without reading java.version again, so a failed first parse stays failed
     * for the life of the class.
     */
    private static boolean init_done        = false;
    private static boolean init_state       = false;
    private static int version_l1    = 0;
    private static int version_l2    = 0;
    private static int version_l3    = 0;

    /**
     * printTrace writes only while this is true, so all [DEBUG] and [ERROR] traces, including the
     * usage text, are silent by default.
     */
    private static boolean debug            = false;


    /**
    *   Initialization - Retrieves the JVM version
    */
    private static boolean init() {
        // Access is unsynchronized; two threads making the first call at once may both run the
        // parse, which writes the same fields with the same values.
        if ( init_done ) {
            // Effect of the previous init()
            return init_state;
        }
        else {
            // First init()
            String java_version;

            try {
                java_version = System.getProperty( "java.version" );
            }
            catch ( SecurityException e ) {
                printTrace( "[ERROR] : Couldn't retrieve the java.version property: " +
                            e.getMessage() );
                // On a SecurityException the levels are zeroed and the failure is cached, so every
                // comparison method then returns 255.
                version_l1 =
                    version_l2 =
                    version_l3 = 0;

                init_done =
                    init_state    = false;

                return init_state;
            }
            // java_version is not checked for null before indexOf below; a missing property throws
            // NullPointerException here rather than being cached as a failure.
            printTrace( "[DEBUG] : Original java version : <" + java_version + ">\n" );

            // Test if version is C.01.xx and contain _05, _06, _07, ...
            if ( java_version.indexOf("C.01") > -1 ) {
                // C.01.xx strings map to 1.1.z, with z read from the digit after "01.1", e.g.
                // "C.01.17" gives 1.1.7; any other C.01 suffix leaves version_l3 unchanged and
                // still reports success.
                version_l1 =
                    version_l2 = 1;

                // Matching uses indexOf anywhere in the string, not a prefix, so every branch
                // below accepts the pattern embedded in a longer version string.
                if ( java_version.indexOf("01.15") > -1 ) {
                    version_l3 = 5;
                }
                else if ( java_version.indexOf("01.16") > -1 ) {
                    version_l3 = 6;
                }
                else if ( java_version.indexOf("01.17") > -1 ) {
                    version_l3 = 7;
                }
                else if ( java_version.indexOf("01.18") > -1 ) {
                    version_l3 = 8;
                }
            }

            else {

                // Test if version is 1.1.x
                if (java_version.indexOf("1.1.") > -1) {
                    // Only 1.1.4 to 1.1.8 are accepted in the 1.1 family; any other 1.1 string is
                    // the one case inside a known family that fails init.
                    version_l1 =
                        version_l2 = 1;

                    if (java_version.indexOf("1.1.4") > -1) {
                        version_l3 = 4 ;
                    }
                    else if (java_version.indexOf("1.1.5") > -1) {
                        version_l3 = 5 ;
                    }
                    else if (java_version.indexOf("1.1.6") > -1) {
                        version_l3 = 6 ;
                    }
                    else if (java_version.indexOf("1.1.7") > -1) {
                        version_l3 = 7 ;
                    }
                    else if (java_version.indexOf("1.1.8") > -1) {
                        version_l3 = 8 ;
                    }
                    else {
                        printTrace("[ERROR] : Java Version is not in [ 1.1.4 to 1.6.x ] !!! ");
                        version_l1 =
                            version_l2 =
                            version_l3 = 0;

                        init_done =
                            init_state      = false;

                        return init_state;
                    }
                }

                // Test if version is 1.2.x
                else if (java_version.indexOf("1.2.") > -1) {
                    // In the 1.2 to 1.6 families an unlisted third level leaves version_l3 at its
                    // previous value, normally 0, and init still succeeds.
                    version_l1 = 1;
                    version_l2 = 2;

                    // Each test checks a single digit, so "1.2.10" matches "1.2.1" and gives
                    // version_l3 = 1.
                    if (java_version.indexOf("1.2.0") > -1) {
                        version_l3 = 0 ;
                    }
                    else if (java_version.indexOf("1.2.1") > -1) {
                        version_l3 = 1 ;
                    }
                    else if (java_version.indexOf("1.2.2") > -1) {
                        version_l3 = 2 ;
                    }
                    else if (java_version.indexOf("1.2.3") > -1) {
                        version_l3 = 3 ;
                    }
                    else if (java_version.indexOf("1.2.4") > -1) {
                        version_l3 = 4 ;
                    }
                    else if (java_version.indexOf("1.2.5") > -1) {
                        version_l3 = 5 ;
                    }
                    else if (java_version.indexOf("1.2.6") > -1) {
                        version_l3 = 6 ;
                    }
                    else if (java_version.indexOf("1.2.7") > -1) {
                        version_l3 = 7 ;
                    }
                    else if (java_version.indexOf("1.2.8") > -1) {
                        version_l3 = 8 ;
                    }
                    else if (java_version.indexOf("1.2.9") > -1) {
                        version_l3 = 9 ;
                    }
                }

                // Test if version is 1.3.x
                else if (java_version.indexOf("1.3.") > -1) {
                    version_l1 = 1;
                    version_l2 = 3;

                    if (java_version.indexOf("1.3.0") > -1) {
                        version_l3 = 0 ;
                    }
                    else if (java_version.indexOf("1.3.1") > -1) {
                        version_l3 = 1 ;
                    }
                    else if (java_version.indexOf("1.3.2") > -1) {
                        version_l3 = 2 ;
                    }
                    else if (java_version.indexOf("1.3.3") > -1) {
                        version_l3 = 3 ;
                    }
                    else if (java_version.indexOf("1.3.4") > -1) {
                        version_l3 = 4 ;
                    }
                    else if (java_version.indexOf("1.3.5") > -1) {
                        version_l3 = 5 ;
                    }
                    else if (java_version.indexOf("1.3.6") > -1) {
                        version_l3 = 6 ;
                    }
                    else if (java_version.indexOf("1.3.7") > -1) {
                        version_l3 = 7 ;
                    }
                    else if (java_version.indexOf("1.3.8") > -1) {
                        version_l3 = 8 ;
                    }
                    else if (java_version.indexOf("1.3.9") > -1) {
                        version_l3 = 9 ;
                    }
                }

                // Test if version is 1.4.x
                else if (java_version.indexOf("1.4.") > -1) {
                    version_l1 = 1;
                    version_l2 = 4;

                    if (java_version.indexOf("1.4.0") > -1) {
                        version_l3 = 0 ;
                    }
                    else if (java_version.indexOf("1.4.1") > -1) {
                        version_l3 = 1 ;
                    }
                    else if (java_version.indexOf("1.4.2") > -1) {
                        version_l3 = 2 ;
                    }
                    else if (java_version.indexOf("1.4.3") > -1) {
                        version_l3 = 3 ;
                    }
                    else if (java_version.indexOf("1.4.4") > -1) {
                        version_l3 = 4 ;
                    }
                    else if (java_version.indexOf("1.4.5") > -1) {
                        version_l3 = 5 ;
                    }
                    else if (java_version.indexOf("1.4.6") > -1) {
                        version_l3 = 6 ;
                    }
                    else if (java_version.indexOf("1.4.7") > -1) {
                        version_l3 = 7 ;
                    }
                    else if (java_version.indexOf("1.4.8") > -1) {
                        version_l3 = 8 ;
                    }
                    else if (java_version.indexOf("1.4.9") > -1) {
                        version_l3 = 9 ;
                    }
                }

                // Test if version is 1.5.x
                else if (java_version.indexOf("1.5.") > -1) {
                    version_l1 = 1;
                    version_l2 = 5;

                    if ( java_version.indexOf("1.5.0") > -1 ) {
                        version_l3 = 0 ;
                    }
                    else if (java_version.indexOf("1.5.1") > -1) {
                        version_l3 = 1 ;
                    }
                    else if (java_version.indexOf("1.5.2") > -1) {
                        version_l3 = 2 ;
                    }
                    else if (java_version.indexOf("1.5.3") > -1) {
                        version_l3 = 3 ;
                    }
                    else if (java_version.indexOf("1.5.4") > -1) {
                        version_l3 = 4 ;
                    }
                    else if (java_version.indexOf("1.5.5") > -1) {
                        version_l3 = 5 ;
                    }
                    else if (java_version.indexOf("1.5.6") > -1) {
                        version_l3 = 6 ;
                    }
                    else if (java_version.indexOf("1.5.7") > -1) {
                        version_l3 = 7 ;
                    }
                    else if (java_version.indexOf("1.5.8") > -1) {
                        version_l3 = 8 ;
                    }
                    else if (java_version.indexOf("1.5.9") > -1) {
                        version_l3 = 9 ;
                    }
                }

                // Test if version is 1.6.x
                else if (java_version.indexOf("1.6.") > -1) {
                    version_l1 = 1;
                    version_l2 = 6;

                    if (java_version.indexOf("1.6.0") > -1) {
                        version_l3 = 0 ;
                    }
                    else if (java_version.indexOf("1.6.1") > -1) {
                        version_l3 = 1 ;
                    }
                    else if (java_version.indexOf("1.6.2") > -1) {
                        version_l3 = 2 ;
                    }
                    else if (java_version.indexOf("1.6.3") > -1) {
                        version_l3 = 3 ;
                    }
                    else if (java_version.indexOf("1.6.4") > -1) {
                        version_l3 = 4 ;
                    }
                    else if (java_version.indexOf("1.6.5") > -1) {
                        version_l3 = 5 ;
                    }
                    else if (java_version.indexOf("1.6.6") > -1) {
                        version_l3 = 6 ;
                    }
                    else if (java_version.indexOf("1.6.7") > -1) {
                        version_l3 = 7 ;
                    }
                    else if (java_version.indexOf("1.6.8") > -1) {
                        version_l3 = 8 ;
                    }
                    else if (java_version.indexOf("1.6.9") > -1) {
                        version_l3 = 9 ;
                    }
                }

                else {
                    // Strings outside 1.1 to 1.6 fall through to the generic tokenizer, e.g.
                    // "11.0.2" gives 11.0.2 and "1.8.0_45" gives 1.8.0, since the '_' token
                    // overwrites level 3 with the part before '_'.
                    printTrace("[ERROR] : Java Version is not in [ 1.1.4 to 1.6.x ] !!! ");
                    // Try the common logic
                    int java_level[] = JavaVersionTokenizer( java_version );
                    // java_level[0] -> major release
                    // java_level[1] -> minor release
                    // java_level[2] -> minor minor release
                    version_l1 = java_level[0];
                    version_l2 = java_level[1];
                    version_l3 = java_level[2];

                    // An all-zero result from the tokenizer is the only failure signal on this
                    // path; a version that really parses as 0.0.0 is therefore reported as
                    // unknown.
                    if ( version_l1 == 0 &&
                         version_l2 == 0 &&
                         version_l3 == 0     ) {

                        init_state      = false;
                    }
                    else {
                        printTrace("[DEBUG] : Analysed java version : <" + version_l1
                            + "." + version_l2 + "." + version_l3
                            + ">\n\n-=+=-\n");
                        init_state  = true;
                    }
                    // Both outcomes of the generic path are cached, like the fixed families
                    // handled above.
                    init_done = true;

                    return init_state;
                }

            }

            printTrace("[DEBUG] : Analysed java version : <" + version_l1
                + "." + version_l2 + "." + version_l3
                + ">\n\n-=+=-\n");

            // Reached only by the C.01 and 1.1 to 1.6 families; all of them report success once
            // the family prefix has matched.
            init_done =
                init_state    = true;

            return init_state;
        }
    }


    /**
    *   The JVM Version is equal to     -x .y .z
    *
    *   @param x int corresponding to the JVM Version
    *   @param y int corresponding to the JVM Version
    *   @param z int corresponding to the JVM Version
    *
    *   @return  1 if (x.y.z = JVM Version)
    *            0 otherwise
    *           255 unknown JVM
    */
    public static int IsEqualTo(int x, int y, int z) {
        int ret_val = 0;

        // Every comparison returns 255 when the version could not be determined, so callers must
        // treat 255 separately from 0 and not as true.
        if ( init() == false) {
            return 255;
        }

        // All three levels must match exactly; IsEqualTo(1, 5, 0) is 1 only for a parsed 1.5.0.
        if (((version_l1 == x)&&
             (version_l2 == y)&&
             (version_l3 == z)) ) {

            printTrace("[DEBUG] : JVM version is Equal to <" + x + "."
                + y + "." + z + ">!!!\n");
            ret_val = 1;
        }
        else {
            printTrace("[DEBUG] : JVM version is not Equal <" + x + "."
                + y + "." + z + ">!!!\n");
        }
        return ret_val;
    }

    /**
    *  The JVM Version is Greater than  x .y .z
    *
    *   @param x int corresponding to the JVM Version
    *   @param y int corresponding to the JVM Version
    *   @param z int corresponding to the JVM Version
    *
    *   @return  1 if (x.y.z < JVM Version)
    *            0 otherwise
    *           255 unknown JVM
    */
    public static int IsGreaterThan(int x, int y, int z) {
        int ret_val = 0;

        if ( init() == false) {
            return 255;
        }

        // First test version l1
        if (version_l1 > x ) {
            ret_val = 1;
        }
        // version l1 is equal
        else if (version_l1 == x)
        {
            if (version_l2 > y) {
                ret_val = 1;
            }
           // version l2 is equal
            else if (version_l2 == y)
            {
                if (version_l3 > z) {
                    ret_val = 1;
                }
            }
        }

        if ( ret_val == 1 ) {
            printTrace("[DEBUG] : JVM version is Greater than <"
                + x + "." + y + "." + z + ">!!!\n");
        }
        else {
            printTrace("[DEBUG] : JVM version is not Greater than <"
                + x + "." + y + "." + z + ">!!!\n");
        }
        return ret_val;
    }

    /**
    * The JVM Version is Greater or Equal to x .y .z
    *
    *   @param x int corresponding to the JVM Version
    *   @param y int corresponding to the JVM Version
    *   @param z int corresponding to the JVM Version
    *
    *   @return 1 if the JVM version is Greater or Equal to x.y.z
    *           0 otherwise
    *           255 unknown JVM
    */
    public static int IsGreaterOrEqualThan(int x, int y, int z) {
        int ret_val = 0;

        if ( init() == false) {
            return 255;
        }

        // Init already succeeded above, so neither inner call can return 255 here; each compares
        // against the cached levels.
        if (( IsGreaterThan(x,y,z) == 1) || ( IsEqualTo(x,y,z) == 1 )) {
            printTrace("[DEBUG] : JVM version is Greater or Equal to <"
                + x + "." + y + "." + z + ">!!!\n\n-=+=-\n");
            ret_val = 1 ;
        }
        else
        {
            printTrace("[DEBUG] : JVM version is Older than <" + x + "."
                + y + "." + z + ">!!!\n\n-=+=-\n");
        }

        return ret_val ;
    }

    /**
    *   The JVM Version is less than  -x .y .z
    *
    *   @param x int corresponding to the JVM Version
    *   @param y int corresponding to the JVM Version
    *   @param z int corresponding to the JVM Version
    *
    *   @return  1 if (x.y.z > JVM Version)
    *            0 otherwise
    *           255 unknown JVM
    */
    public static int IsLessThan(int x, int y, int z) {
        int ret_val = 0;

        if ( init() == false) {
            return 255;
        }

        // First test version l1
        if (version_l1 < x ) {
            ret_val = 1;
        }
        // version l1 is equal
        else if (version_l1 == x)
        {
            if (version_l2 < y) {
                ret_val = 1;
            }
           // version l2 is equal
            else if (version_l2 == y)
            {
                if (version_l3 < z) {
                    ret_val = 1;
                }
            }
        }

        if ( ret_val == 1 ) {
            printTrace("[DEBUG] : JVM version is Less than <"
                + x + "." + y + "." + z + ">!!!\n");
        }
        else {
            printTrace("[DEBUG] : JVM version is not Less than <"
                + x + "." + y + "." + z + ">!!!\n");
        }
        return ret_val;
    }

    /**
    * The JVM Version is Less or Equal to x .y .z
    *
    *   @param x int corresponding to the JVM Version
    *   @param y int corresponding to the JVM Version
    *   @param z int corresponding to the JVM Version
    *
    *   @return 1 if the JVM version is Less or Equal to x.y.z
    *           0 otherwise
    *           255 unknown JVM
    */
    public static int IsLessOrEqualThan(int x, int y, int z) {
        int ret_val = 0;

        if ( init() == false) {
            return 255;
        }

        // Like IsGreaterOrEqualThan, this combines the strict test and the equality test, both
        // running on the cached result.
        if (( IsLessThan(x,y,z) == 1) || ( IsEqualTo(x,y,z) == 1 )) {
            printTrace("[DEBUG] : JVM version is Less or Equal to <"
                + x + "." + y + "." + z + ">!!!\n\n-=+=-\n");
            ret_val = 1 ;
        }
        else
        {
            printTrace("[DEBUG] : JVM version is Newer than <" + x + "."
                + y + "." + z + ">!!!\n\n-=+=-\n");
        }

        return ret_val ;
    }

    /**
    *   Print the usage for standalone use.
    */
    private static void PrintUsage() {
        printTrace("\nUsage :\n-------");
        printTrace("   JavaVersion <cmd> <version_l1> <version_l2> <version_l3>\n");
        printTrace("   cmd values:\n   -----------");
        printTrace("      EQ = IsEqual");
        printTrace("      LT = LessThan");
        printTrace("      GT = GreaterThan");
        printTrace("      LE = LessOrEqual");
        printTrace("      GE = GreaterOrEqual\n");
        printTrace("   return values:\n   --------------");
        printTrace("      0   = Test Failed");
        printTrace("      1   = Test Succeeded");
        printTrace("      255 = Wrong Arguments\n");
        printTrace("   example:\n   --------");
        printTrace("      To check if the JVM version is Greater or Equal to 1.3.1 :");
        printTrace("      # <jre_path>/java JavaVersion  GE  1  3  1\n");

        // Exits the JVM with 255, the same code the comparisons return for an unknown JVM, so a
        // script cannot tell bad arguments from an unreadable version.
        System.exit ( 255 ) ;
    }

    /**
    * @param args[0] = cmd to apply
    *  args[1] = major release value
    *  args[2] = minor release value
    *  args[3] = minor minor release value
    */

    public static void main(String args[]) {
        int ret_val     = 0;

        int x = 0 ;
        int y = 0 ;
        int z = 0 ;

        printTrace("");
        printTrace("[DEBUG] :\t*******************************");
        printTrace("[DEBUG] :\t*                             *");
        printTrace("[DEBUG] :\t* Java Version - Test Program *");
        printTrace("[DEBUG] :\t*                             *");
        printTrace("[DEBUG] :\t*******************************\n");

        // PrintUsage calls System.exit, so execution never reaches args[0] with the wrong argument
        // count.
        if ( args.length != 4 ) {
            PrintUsage();
        }

        String cmd = args[0] ;
        // A non-numeric level argument throws NumberFormatException and ends the program with an
        // uncaught exception, not with exit code 255.
        x = Integer.parseInt( args[1] ) ;
        y = Integer.parseInt( args[2] ) ;
        z = Integer.parseInt( args[3] ) ;

        // Commands are matched case-insensitively, so "ge" and "GE" both run IsGreaterOrEqualThan.
        if ( cmd.toUpperCase().compareTo("EQ") == 0 ) {
            ret_val = IsEqualTo( x, y, z ) ;
        }
        else if ( cmd.toUpperCase().compareTo("GT") == 0 ) {
            ret_val = IsGreaterThan( x, y, z ) ;
        }
        else if ( cmd.toUpperCase().compareTo("LT") == 0 ) {
            ret_val = IsLessThan( x, y, z ) ;
        }

        else if ( cmd.toUpperCase().compareTo("GE") == 0 ) {
            ret_val = IsGreaterOrEqualThan( x, y, z ) ;
        }

        else if ( cmd.toUpperCase().compareTo("LE") == 0 ) {
            ret_val = IsLessOrEqualThan( x, y, z ) ;
        }

        else {

            printTrace("[ERROR] : Unknown command [ " + cmd + " ] !!!");
            PrintUsage();

        }

        // The exit code is the comparison result: 1 if true, 0 if false, 255 if the JVM version is
        // unknown.
        System.exit ( ret_val ) ;
    }


    private static void printTrace( String msg ) {

       if ( debug == true ) {

            System.out.println( msg ) ;
        }
    }


    // Determine the OS and then tokenize the java version string

    public static int[] JavaVersionTokenizer(String java_version) {
        int javaLevel[];
        String formattedVersionString = "";
        String OSname = System.getProperty("os.name");
        printTrace("OS is = "+OSname);

        // On IRIX the text inside the first parentheses is taken, then cut to begin one character
        // before its first '.', so a leading single-digit major level is kept.
        if(OSname.indexOf("IRIX ")>-1 || OSname.indexOf("irix")>-1){
            //Strange java version display in IRIX
            int firstIndex =java_version.trim().indexOf("(");
            int lastIndex =java_version.trim().indexOf(")");
            // If either parenthesis is missing or at position 0, formattedVersionString stays
            // empty and getJavaLevels returns all zeros, which init treats as failure.
            if(lastIndex >0 && firstIndex>0){
                formattedVersionString = java_version.trim().substring(firstIndex,lastIndex);
                int strLength = formattedVersionString.length();
                int indexOfStr = formattedVersionString.indexOf(".");
                if(indexOfStr>0){
                    formattedVersionString = formattedVersionString.substring(indexOfStr-1,strLength);
                }
            }
        }else{
            formattedVersionString =java_version;
        }


        javaLevel = getJavaLevels(formattedVersionString);
        return javaLevel;

    }

   /***
    Generic code to find the java levels.

    Splits the version string on '.' and reads the first three numeric
    tokens as levels 1, 2 and 3. A token containing '_' sets level 3 to
    the number before the '_'. Missing levels stay 0; on a non numeric
    token the levels read so far are returned.
    *@return int[]
    **/
   public static int[] getJavaLevels(String java_version)
   { printTrace("--------Inside getJavaLevels------------");
     printTrace("Java level formatted string = "+java_version);
     int[] java_level = new int[3];
     int java_level_1 = 0;
     int java_level_2 = 0;
     int java_level_3 = 0;
     int count = 0;
     String key = null;

     // The comparison with "" checks reference equality, so an empty string built at runtime
     // passes; the tokenizer then yields no tokens and the result is all zeros anyway.
     if(java_version != null && java_version != "" ){
     StringTokenizer stringTokenizer = new StringTokenizer(java_version, ".");

     while(stringTokenizer.hasMoreTokens())
     {
        try
        {
            key = stringTokenizer.nextToken();
            printTrace("Key = "+key);

            // A '_' token sets level 3 without counting as a level, so in "1.8.0_45" the "0_45"
            // token gives level 3 = 0 while levels 1 and 2 keep 1 and 8.
            if(key.contains("_"))
            { printTrace("Key contains '_'. It is L3");

              java_level_3 = Integer.parseInt(key.substring(0, key.indexOf("_")));
              continue;
            }
            // Only the first three tokens without '_' are used; any further tokens are read and
            // ignored.
            count++;
            if(count == 1){
                printTrace("It is L1");
                java_level_1 = Integer.parseInt(key);
              }
              else if(count == 2){
                printTrace("It is L2");
                java_level_2 = Integer.parseInt(key);
              }
              else if(count == 3){
                printTrace("It is L3");
                java_level_3 = Integer.parseInt(key);
              }

        }

        catch(NumberFormatException numberFormatException)
        {
            // A non-numeric token, such as "0-ea" or a '_' token with text before the '_', stops
            // parsing, and the levels read so far are returned.
            numberFormatException.printStackTrace();
            java_level[0] = java_level_1;
            java_level[1] = java_level_2;
            java_level[2] = java_level_3;
            return java_level;
        }

     }
     }

     java_level[0] = java_level_1;
     java_level[1] = java_level_2;
     java_level[2] = java_level_3;
     return java_level;
   }
}
