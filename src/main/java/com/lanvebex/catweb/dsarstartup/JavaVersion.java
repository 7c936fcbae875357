/*
 * Determines the running JVM's version as three integer levels parsed from the java.version system
 * property and compares it with a version given by the caller, either through the static Is*
 * methods or from the command line through main. The first comparison call runs init, which parses
 * the property once and caches both the levels and the success flag in static fields; later calls
 * reuse them. Each comparison returns 1 for true, 0 for false and 255 when the version could not
 * be determined, and main uses that value as the process exit status. Diagnostic lines go through
 * printTrace and appear only when debug is true.
 */
package com.lanvebex.catweb.dsarstartup;

public class JavaVersion{

    /**
     * Set on every return path of init, whether parsing succeeded or not, so later calls return
     * the cached init_state instead of parsing again.
     */
    static private boolean init_done  = false;
    /**
     * Result of the first init call; false leaves all three levels at 0 and makes every comparison
     * return 255.
     */
    static private boolean init_state = false;

    static private int version_l1 = 0;      // first level of Java Version
    static private int version_l2 = 0;      // second level of Java Version
    static private int version_l3 = 0;      // third level of Java Version

    /**
     * Gates printTrace; while false, the only console output is the version line that init prints
     * directly.
     */
    static private boolean debug = false;

    /**
     * Parses java.version by substring tests rather than by splitting on dots: the first matching
     * family prefix sets the first two levels, then the first matching third digit sets
     * version_l3. For "1.4.2_05", "1.4." gives 1.4 and "1.4.2" gives 2, so the result is 1.4.2. In
     * a recognised family other than 1.1, an unmatched third digit keeps version_l3 at 0 and init
     * still succeeds; in the 1.1 family it fails.
     */
    private static boolean init(){

        if ( init_done )
            return init_state;

        String str = "";

        try
        {
        // A security manager may refuse access to the property; that case is handled below as a
        // failed init with all levels reset to 0.
        str = System.getProperty("java.version");
        }
        catch(SecurityException ex)
        {
            printTrace("[ERROR] : Couldn't retrieve the java.version property: " + ex.getMessage());
            version_l1 = 0;
            version_l2 = 0;
            version_l3 = 0;
            init_done   = true;
            init_state  = false;
            return init_state;
        }

        // Printed directly, not through printTrace, so the raw version string appears even when
        // debug is off.
        System.out.println("Java Version : " + str);
        printTrace("[DEBUG] : Original java version : <" + str + ">\n");

        // "C.01.X" versions (15,16,17,18) are mapped to 1.1.X (5,6,7,8)
        if ( str.indexOf("C.01") > -1 ){
           version_l1 = 1;
           version_l2 = 1;

           // Only the suffixes 15 to 18 are recognised; any other C.01 string keeps version_l3 at
           // 0 and still counts as a successful parse.
           if ( str.indexOf("01.15") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("01.16") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("01.17") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("01.18") > -1 ){
               version_l3 = 8;
           }

        } else
        if ( str.indexOf("1.1.") > -1 ){
           version_l1 = 1;
           version_l2 = 1;

           // Unlike the later families, a 1.1 version whose third digit is not 4 to 8 fails init;
           // for example "1.1.3" reaches the else branch below.
           if ( str.indexOf("1.1.4") > -1 ){
               version_l3 = 4;
           } else
           if ( str.indexOf("1.1.5") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("1.1.6") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("1.1.7") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("1.1.8") > -1 ){
               version_l3 = 8;
           } else {
               printTrace("[ERROR] : Java Version is not in [ 1.1.4 to 1.6.X ] !!! ");
               version_l1 = 0;
               version_l2 = 0;
               version_l3 = 0;
               init_done   = true;
               init_state  = false;
               return init_state;
           }

        } else
        if ( str.indexOf("1.2.") > -1 ){
           version_l1 = 1;
           version_l2 = 2;

           // Digits 0 to 9 are tested in order and the first substring found wins, so "1.2.2"
           // gives version_l3 of 2.
           if ( str.indexOf("1.2.0") > -1 ){
               version_l3 = 0;
           } else
           if ( str.indexOf("1.2.1") > -1 ){
               version_l3 = 1;
           } else
           if ( str.indexOf("1.2.2") > -1 ){
               version_l3 = 2;
           } else
           if ( str.indexOf("1.2.3") > -1 ){
               version_l3 = 3;
           } else
           if ( str.indexOf("1.2.4") > -1 ){
               version_l3 = 4;
           } else
           if ( str.indexOf("1.2.5") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("1.2.6") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("1.2.7") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("1.2.8") > -1 ){
               version_l3 = 8;
           } else
           if ( str.indexOf("1.2.9") > -1 ){
               version_l3 = 9;
           }

        } else
        if ( str.indexOf("1.3.") > -1 ){
           version_l1 = 1;
           version_l2 = 3;

           if ( str.indexOf("1.3.0") > -1 ){
               version_l3 = 0;
           } else
           if ( str.indexOf("1.3.1") > -1 ){
               version_l3 = 1;
           } else
           if ( str.indexOf("1.3.2") > -1 ){
               version_l3 = 2;
           } else
           if ( str.indexOf("1.3.3") > -1 ){
               version_l3 = 3;
           } else
           if ( str.indexOf("1.3.4") > -1 ){
               version_l3 = 4;
           } else
           if ( str.indexOf("1.3.5") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("1.3.6") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("1.3.7") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("1.3.8") > -1 ){
               version_l3 = 8;
           } else
           if ( str.indexOf("1.3.9") > -1 ){
               version_l3 = 9;
           }

        } else
        if ( str.indexOf("1.4.") > -1 ){
           version_l1 = 1;
           version_l2 = 4;

           if ( str.indexOf("1.4.0") > -1 ){
               version_l3 = 0;
           } else
           if ( str.indexOf("1.4.1") > -1 ){
               version_l3 = 1;
           } else
           if ( str.indexOf("1.4.2") > -1 ){
               version_l3 = 2;
           } else
           if ( str.indexOf("1.4.3") > -1 ){
               version_l3 = 3;
           } else
           if ( str.indexOf("1.4.4") > -1 ){
               version_l3 = 4;
           } else
           if ( str.indexOf("1.4.5") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("1.4.6") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("1.4.7") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("1.4.8") > -1 ){
               version_l3 = 8;
           } else
           if ( str.indexOf("1.4.9") > -1 ){
               version_l3 = 9;
           }

        } else
        if ( str.indexOf("1.5.") > -1 ){
           version_l1 = 1;
           version_l2 = 5;

           if ( str.indexOf("1.5.0") > -1 ){
               version_l3 = 0;
           } else
           if ( str.indexOf("1.5.1") > -1 ){
               version_l3 = 1;
           } else
           if ( str.indexOf("1.5.2") > -1 ){
               version_l3 = 2;
           } else
           if ( str.indexOf("1.5.3") > -1 ){
               version_l3 = 3;
           } else
           if ( str.indexOf("1.5.4") > -1 ){
               version_l3 = 4;
           } else
           if ( str.indexOf("1.5.5") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("1.5.6") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("1.5.7") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("1.5.8") > -1 ){
               version_l3 = 8;
           } else
           if ( str.indexOf("1.5.9") > -1 ){
               version_l3 = 9;
           }

        } else
        if ( str.indexOf("1.6.") > -1 ){
           version_l1 = 1;
           version_l2 = 6;

           if ( str.indexOf("1.6.0") > -1 ){
               version_l3 = 0;
           } else
           if ( str.indexOf("1.6.1") > -1 ){
               version_l3 = 1;
           } else
           if ( str.indexOf("1.6.2") > -1 ){
               version_l3 = 2;
           } else
           if ( str.indexOf("1.6.3") > -1 ){
               version_l3 = 3;
           } else
           if ( str.indexOf("1.6.4") > -1 ){
               version_l3 = 4;
           } else
           if ( str.indexOf("1.6.5") > -1 ){
               version_l3 = 5;
           } else
           if ( str.indexOf("1.6.6") > -1 ){
               version_l3 = 6;
           } else
           if ( str.indexOf("1.6.7") > -1 ){
               version_l3 = 7;
           } else
           if ( str.indexOf("1.6.8") > -1 ){
               version_l3 = 8;
           } else
           if ( str.indexOf("1.6.9") > -1 ){
               version_l3 = 9;
           }

        } else {
           printTrace("[ERROR] : Java Version is not in [ 1.1.4 to 1.6.X ] !!! ");
           version_l1 = 0;
           version_l2 = 0;
           version_l3 = 0;
           init_done   = true;
           init_state  = false;
           return init_state;
        }

        printTrace("[DEBUG] : Analysed java version : <" + version_l1 + "." + version_l2 + "." + version_l3 + ">\n\n-=+=-\n");

        // Reached only after a family matched, so a successful init always leaves version_l1 at 1.
        init_done  = true;
        init_state = true;

        return init_state;
    }

    /**
     * Returns 1 only when all three levels match exactly; a JVM parsed as 1.4.2 gives 1 for
     * (1,4,2) and 0 for (1,4,0).
     */
    public static int IsEqualTo(int testver_l1, int testver_l2, int testver_l3)
    {
        int  ret_val = 0;

        // Every comparison first triggers or reuses init; 255 means the running version is
        // unknown, which is not the same as a false result.
        if ( !init() )
            return 255;

        if (( version_l1 == testver_l1 ) && ( version_l2 == testver_l2 ) && (version_l3 == testver_l3) )
        {
            printTrace("[DEBUG] : JVM version is Equal to <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n");
            ret_val = 1;
        }
        else
            printTrace("[DEBUG] : JVM version is not Equal <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n");

        return ret_val;
    }

    /**
     * Compares the levels lexicographically: a higher first level wins outright, the second level
     * decides when the first ones match, and the third decides only when both match. For JVM 1.4.2
     * against (1,3,9) the second branch gives 1; against (1,4,2) no branch matches and the result
     * is 0.
     */
    public static int IsGreaterThan(int testver_l1, int testver_l2, int testver_l3)
    {
        int  ret_val = 0;

        if ( !init() )
            return 255;

        if ( version_l1 > testver_l1 )
        {
            ret_val = 1;
        }
        else
        if (( version_l1 == testver_l1 ) && ( version_l2 > testver_l2 ))
        {
            ret_val = 1;
        }
        else
        if (( version_l1 == testver_l1 ) && ( version_l2 == testver_l2 ) && ( version_l3 > testver_l3 ))
        {
            ret_val = 1;
        }

        if (ret_val == 1)
            printTrace("[DEBUG] : JVM version is Greater than <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n");
        else
            printTrace("[DEBUG] : JVM version is not Greater than <" + testver_l1+ "." + testver_l2 + "." + testver_l3 + ">!!!\n");

        return ret_val;
    }

    /**
     * Combines IsGreaterThan and IsEqualTo with a short-circuit OR, so IsEqualTo runs only when
     * the version is not greater; both calls reuse the cached init.
     */
    public static int IsGreaterOrEqualThan(int testver_l1, int testver_l2, int testver_l3)
    {
        int  ret_val = 0;

        if ( !init() )
            return 255;

        if ( IsGreaterThan(testver_l1, testver_l2, testver_l3) == 1 || IsEqualTo(testver_l1, testver_l2, testver_l3) == 1 )
        {
            ret_val = 1;
            printTrace("[DEBUG] : JVM version is Greater or Equal to <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n\n-=+=-\n");
        }
        else
            printTrace("[DEBUG] : JVM version is Older than <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n\n-=+=-\n");

        return ret_val;
    }

    /**
     * Mirrors IsGreaterThan with each comparison reversed; for JVM 1.4.2, (1,5,0) gives 1 and
     * (1,4,2) gives 0.
     */
    public static int IsLessThan(int testver_l1, int testver_l2, int testver_l3)
    {
        int  ret_val = 0;

        if ( !init() )
            return 255;

        if ( version_l1 < testver_l1 )
        {
            ret_val = 1;
        }
        else
        if (( version_l1 == testver_l1 ) && ( version_l2 < testver_l2 ))
        {
            ret_val = 1;
        }
        else
        if (( version_l1 == testver_l1 ) && ( version_l2 == testver_l2 ) && ( version_l3 < testver_l3 ))
        {
            ret_val = 1;
        }

        if (ret_val == 1)
            printTrace("[DEBUG] : JVM version is Less than <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n");
        else
            printTrace("[DEBUG] : JVM version is not Less than <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n");

        return ret_val;
    }

    /**
     * Built the same way as IsGreaterOrEqualThan, from IsLessThan and IsEqualTo.
     */
    public static int IsLessOrEqualThan(int testver_l1, int testver_l2, int testver_l3)
    {
        int  ret_val = 0;

        if ( !init() )
            return 255;

        if ( IsLessThan(testver_l1, testver_l2, testver_l3) == 1 || IsEqualTo(testver_l1, testver_l2, testver_l3) == 1 )
        {
            ret_val = 1;
            printTrace("[DEBUG] : JVM version is Less or Equal to <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n\n-=+=-\n");
        }
        else
            printTrace("[DEBUG] : JVM version is Newer than <" + testver_l1 + "." + testver_l2 + "." + testver_l3 + ">!!!\n\n-=+=-\n");

        return ret_val;
    }

    /**
     * Ends the process with status 255, so control never returns to the caller; its text reaches
     * the console only when debug is true.
     */
    private static void PrintUsage()
    {
        printTrace("");
        printTrace("Usage :");
        printTrace("-------");
        printTrace("   JavaVersion <cmd> <version_l1> <version_l2> <version_l3>");
        printTrace("");
        printTrace("   cmd values:");
        printTrace("   -----------");
        printTrace("      EQ = IsEqual");
        printTrace("      LT = LessThan");
        printTrace("      GT = GreaterThan");
        printTrace("      LE = LessOrEqual");
        printTrace("      GE = GreaterOrEqual");
        printTrace("");
        printTrace("   return values:");
        printTrace("   --------------");
        printTrace("      0   = Test Failed");
        printTrace("      1   = Test Succeeded");
        printTrace("      255 = Wrong Arguments");
        printTrace("");
        printTrace("   example:");
        printTrace("   --------");
        printTrace("      To check if the JVM version is Greater or Equal to 1.3.1 :");
        printTrace("      # <jre_path>/java JavaVersion  GE  1  3  1");
        printTrace("");
        System.exit(255);
    }

    /**
     * Runs the single comparison named by args[0] against the version in args[1] to args[3] and
     * exits with its result of 0, 1 or 255 as the process status.
     */
    public static void main(String[] args)
    {
        int  ret_val = 0;
        int  version_conv_l1 = 0;
        int  version_conv_l2 = 0;
        int  version_conv_l3 = 0;

        printTrace("");
        printTrace("[DEBUG] :\t*******************************");
        printTrace("[DEBUG] :\t*                             *");
        printTrace("[DEBUG] :\t* Java Version - Test Program *");
        printTrace("[DEBUG] :\t*                             *");
        printTrace("[DEBUG] :\t*******************************\n");

        // A wrong argument count exits inside PrintUsage, so the array reads below always see
        // exactly four elements.
        if ( args.length != 4 )
        {
            PrintUsage();
        }

        String cmd = args[0];
        // A non-numeric level makes parseInt throw NumberFormatException before any comparison
        // runs.
        version_conv_l1 = Integer.parseInt(args[1]);
        version_conv_l2 = Integer.parseInt(args[2]);
        version_conv_l3 = Integer.parseInt(args[3]);

        // Commands are matched case-insensitively by upper-casing, so "ge" and "GE" both select
        // IsGreaterOrEqualThan.
        if ( cmd.toUpperCase().compareTo("EQ") == 0 )
        {
            ret_val = IsEqualTo(version_conv_l1, version_conv_l2, version_conv_l3);
        }
        else
        if ( cmd.toUpperCase().compareTo("GT") == 0 )
        {
            ret_val = IsGreaterThan(version_conv_l1, version_conv_l2, version_conv_l3);
        }
        else
        if ( cmd.toUpperCase().compareTo("LT") == 0 )
        {
            ret_val = IsLessThan(version_conv_l1, version_conv_l2, version_conv_l3);
        }
        else
        if ( cmd.toUpperCase().compareTo("GE") == 0 )
        {
            ret_val = IsGreaterOrEqualThan(version_conv_l1, version_conv_l2, version_conv_l3);
        }
        else
        if ( cmd.toUpperCase().compareTo("LE") == 0 )
        {
            ret_val = IsLessOrEqualThan(version_conv_l1, version_conv_l2, version_conv_l3);
        }
        else
        {
            printTrace("[ERROR] : Unknown command [ " + cmd + " ] !!!");
            // An unknown command exits with 255 here, so the exit below runs only after a command
            // was dispatched.
            PrintUsage();
        }

        System.exit(ret_val);
    }

    private static void printTrace(String str) {
        if ( JavaVersion.debug )
            System.out.println(str);
    }
}
