/*
 * Reads the running JVM's java.version property once, reduces it to three integer levels, and
 * compares them with a level triple supplied by the caller. Every public comparison first calls
 * init(), which parses the levels and caches them in static fields; later calls reuse that cache.
 * A failed parse makes every comparison return 255 instead of 0 or 1. Parsing first tries fixed
 * substring patterns for the C.01 and 1.1 to 1.6 formats, and for any other string falls back to
 * JavaVersionTokenizer and getJavaLevels. main runs one comparison from the command line and uses
 * its result as the exit code.
 */
package com.lanvebex.catweb.tools.browser;

import java.util.StringTokenizer;

public class JavaVersion {

    /**
     * Set once init() has run, whether or not it succeeded, so parsing happens only on the first
     * call.
     */
    private static boolean init_done = false;
    /**
     * Cached outcome of init(), returned on every later call.
     */
    private static boolean init_state = false;
    /**
     * Parsed first, second and third level of the running JVM; all three stay 0 when parsing
     * fails.
     */
    private static int version_l1 = 0;
    private static int version_l2 = 0;
    private static int version_l3 = 0;
    /**
     * Private and assigned only here, so printTrace prints nothing unless this value is changed in
     * source.
     */
    private static boolean debug = false;

    /**
     * Parses java.version into the three level fields and returns whether that worked. The
     * if/else-if chain stops at the first substring that matches, so the order of the tests
     * decides which branch a string falls into.
     */
    private static boolean init() {

        if (init_done) {
            return init_state;
        }
        else {
            boolean result;
            String version = null;

            try {
                version = System.getProperty("java.version");
            } catch (SecurityException exception) {
                printTrace("[ERROR] : Couldn't retrieve the java.version property: " + exception.getMessage());
                result = false;
                version_l1 = 0;
                version_l2 = 0;
                version_l3 = 0;
                init_done = true;
                init_state = result;
                return (result);
            }

    		// Printed with System.out directly, so unlike the printTrace lines it appears whenever
    		// init() first runs.
    		System.out.println("Java Version : " + version);

            printTrace ("[DEBUG] : Original java version : <" + version + ">\n");
            // Strings containing "C.01" map to 1.1.x, with the third level taken from the trailing
            // two-digit part, so "C.01.17" becomes 1.1.7. If none of the listed parts match, the
            // third level keeps its initial 0.
            if ( version.indexOf("C.01") > -1 ) {
                version_l1 = 1;
                version_l2 = 1;
                if ( version.indexOf("01.15") > -1 ) version_l3 = 5;
                else if ( version.indexOf("01.16") > -1 ) version_l3 = 6;
                else if ( version.indexOf("01.17") > -1 ) version_l3 = 7;
                else if ( version.indexOf("01.18") > -1 ) version_l3 = 8;

            } else if ( version.indexOf("1.1.") > -1 ) {
                version_l1 = 1;
                version_l2 = 1;
                // Only 1.1.4 through 1.1.8 are accepted in this family; any other 1.1 release,
                // such as 1.1.3, reaches the else branch and is cached as a failure.
                if ( version.indexOf("1.1.4") > -1 ) version_l3 = 4;
                else if ( version.indexOf("1.1.5") > -1 ) version_l3 = 5;
                else if ( version.indexOf("1.1.6") > -1 ) version_l3 = 6;
                else if ( version.indexOf("1.1.7") > -1 ) version_l3 = 7;
                else if ( version.indexOf("1.1.8") > -1 ) version_l3 = 8;
                else {
                    printTrace("[ERROR] : Java Version is not in [ 1.1.4 to 1.6.x ] !!! ");
                    version_l1 = 0;
                    version_l2 = 0;
                    version_l3 = 0;
                    init_done = true;
                    init_state = false;
                    return false;
                }
            } else if ( version.indexOf("1.2.") > -1 ) {
                version_l1 = 1;
                version_l2 = 2;
                // In the 1.2 to 1.6 branches an unmatched third digit leaves version_l3 at 0 and
                // init still succeeds. The first match wins, so "1.2.2_017" yields 1.2.2.
                if ( version.indexOf("1.2.0") > -1 ) version_l3 = 0;
                else if ( version.indexOf("1.2.1") > -1 ) version_l3 = 1;
                else if ( version.indexOf("1.2.2") > -1 ) version_l3 = 2;
                else if ( version.indexOf("1.2.3") > -1 ) version_l3 = 3;
                else if ( version.indexOf("1.2.4") > -1 ) version_l3 = 4;
                else if ( version.indexOf("1.2.5") > -1 ) version_l3 = 5;
                else if ( version.indexOf("1.2.6") > -1 ) version_l3 = 6;
                else if ( version.indexOf("1.2.7") > -1 ) version_l3 = 7;
                else if ( version.indexOf("1.2.8") > -1 ) version_l3 = 8;
                else if ( version.indexOf("1.2.9") > -1 ) version_l3 = 9;

            } else if ( version.indexOf("1.3.") > -1 ) {
                version_l1 = 1;
                version_l2 = 3;
                if ( version.indexOf("1.3.0") > -1 ) version_l3 = 0;
                else if ( version.indexOf("1.3.1") > -1 ) version_l3 = 1;
                else if ( version.indexOf("1.3.2") > -1 ) version_l3 = 2;
                else if ( version.indexOf("1.3.3") > -1 ) version_l3 = 3;
                else if ( version.indexOf("1.3.4") > -1 ) version_l3 = 4;
                else if ( version.indexOf("1.3.5") > -1 ) version_l3 = 5;
                else if ( version.indexOf("1.3.6") > -1 ) version_l3 = 6;
                else if ( version.indexOf("1.3.7") > -1 ) version_l3 = 7;
                else if ( version.indexOf("1.3.8") > -1 ) version_l3 = 8;
                else if ( version.indexOf("1.3.9") > -1 ) version_l3 = 9;

            } else if ( version.indexOf("1.4.") > -1 ) {
                version_l1 = 1;
                version_l2 = 4;
                if ( version.indexOf("1.4.0") > -1 ) version_l3 = 0;
                else if ( version.indexOf("1.4.1") > -1 ) version_l3 = 1;
                else if ( version.indexOf("1.4.2") > -1 ) version_l3 = 2;
                else if ( version.indexOf("1.4.3") > -1 ) version_l3 = 3;
                else if ( version.indexOf("1.4.4") > -1 ) version_l3 = 4;
                else if ( version.indexOf("1.4.5") > -1 ) version_l3 = 5;
                else if ( version.indexOf("1.4.6") > -1 ) version_l3 = 6;
                else if ( version.indexOf("1.4.7") > -1 ) version_l3 = 7;
                else if ( version.indexOf("1.4.8") > -1 ) version_l3 = 8;
                else if ( version.indexOf("1.4.9") > -1 ) version_l3 = 9;

            } else if ( version.indexOf("1.5.") > -1 ) {
                version_l1 = 1;
                // The 1.5 line sets the second level to 5, so "1.5.0" is stored as 1.5.0.
                version_l2 = 5;
                if ( version.indexOf("1.5.0") > -1 ) version_l3 = 0;
                else if ( version.indexOf("1.5.1") > -1 ) version_l3 = 1;
                else if ( version.indexOf("1.5.2") > -1 ) version_l3 = 2;
                else if ( version.indexOf("1.5.3") > -1 ) version_l3 = 3;
                else if ( version.indexOf("1.5.4") > -1 ) version_l3 = 4;
                else if ( version.indexOf("1.5.5") > -1 ) version_l3 = 5;
                else if ( version.indexOf("1.5.6") > -1 ) version_l3 = 6;
                else if ( version.indexOf("1.5.7") > -1 ) version_l3 = 7;
                else if ( version.indexOf("1.5.8") > -1 ) version_l3 = 8;
                else if ( version.indexOf("1.5.9") > -1 ) version_l3 = 9;
            }
            else if ( version.indexOf("1.6.") > -1 ) {
                version_l1 = 1;
                // The 1.6 line is stored with a second level of 6, so it is told apart from 1.4
                // and 1.5.
                version_l2 = 6;
                if ( version.indexOf("1.6.0") > -1 ) version_l3 = 0;
                else if ( version.indexOf("1.6.1") > -1 ) version_l3 = 1;
                else if ( version.indexOf("1.6.2") > -1 ) version_l3 = 2;
                else if ( version.indexOf("1.6.3") > -1 ) version_l3 = 3;
                else if ( version.indexOf("1.6.4") > -1 ) version_l3 = 4;
                else if ( version.indexOf("1.6.5") > -1 ) version_l3 = 5;
                else if ( version.indexOf("1.6.6") > -1 ) version_l3 = 6;
                else if ( version.indexOf("1.6.7") > -1 ) version_l3 = 7;
                else if ( version.indexOf("1.6.8") > -1 ) version_l3 = 8;
                else if ( version.indexOf("1.6.9") > -1 ) version_l3 = 9;
            }
            else{
                // Any string outside the pattern families, such as "17.0.2", is logged as an error
                // here but is still parsed by the generic tokenizer below.
                printTrace("[ERROR] : Java Version is not in [ 1.1.4 to 1.6.x ] !!! ");

                // unknown format: fall back to generic token parsing
                int[] algorOut = JavaVersionTokenizer(version);

                version_l1  = algorOut[0];
                version_l2  = algorOut[1];
                version_l3  = algorOut[2];

                // The tokenizer returns all zeros when it read nothing numeric, so this triple is
                // treated as a failed parse.
                if(version_l1 == 0 && version_l2 == 0 && version_l3==0) {
                    init_state=false;
                }
                else {
                    printTrace ("[DEBUG] : Analysed java version : <" + version_l1 + "." +
                                                version_l2 + "." + version_l3 + ">\n\n-=+=-\n");
                    init_state=true;
                }
                init_done = true;
                return init_state;
            }

            printTrace ("[DEBUG] : Analysed java version : <" + version_l1 + "." +
                                        version_l2 + "." + version_l3 + ">\n\n-=+=-\n");
            init_done = true;
            init_state=true;
        }

        return init_state;
    }

    /**
     * Returns 1 when all three cached levels equal the arguments, 0 otherwise, and 255 when init()
     * failed.
     */
    public static int IsEqualTo(int l1, int l2, int l3) {
        int result = 0;

        if (!init()) return 255;

        if ( version_l1 == l1 && version_l2 == l2 &&
             version_l3 == l3 ) {

           printTrace ("[DEBUG] : JVM version is Equal to <" + l1 + "." +
                                       l2 + "." + l3 + ">!!!\n");

           result = 1;     //okay
        }
        else printTrace ("[DEBUG] : JVM version is not Equal <" + l1 + "." +
                                            l2 + "." + l3 + ">!!!\n");

        return(result);
    }

    /**
     * Compares the levels in order: a higher first level wins outright, and the second and third
     * levels count only when all earlier levels are equal. With the JVM at 1.4.2, arguments 1.3.9
     * give 1 because 4 > 3, while 1.4.2 gives 0.
     */
    public static int IsGreaterThan(int l1, int l2, int l3) {
        int result = 0;

        if (!init()) return 255;

        if ( version_l1 > l1 ) {
            result = 1;     //okay
        }
        else
        if ( version_l1 == l1 && version_l2 > l2 ) {
            result = 1;     //okay
        }
        else
        if ( version_l1 == l1 && version_l2 == l2 && version_l3 > l3 ) {
            result = 1;     //okay
        }

        if (result == 1)
           printTrace ("[DEBUG] : JVM version is Greater than <" + l1 + "." +
                                                   l2 + "." + l3 + ">!!!\n");
        else printTrace ("[DEBUG] : JVM version is not Greater than <" + l1 + "." +
                                                   l2 + "." + l3 + ">!!!\n");

        return(result);
    }

    /**
     * Combines IsGreaterThan and IsEqualTo; each of them calls init() again, which just returns
     * the cached state, and logs its own trace line. Returns 255 when init() failed, before either
     * helper is reached.
     */
    public static int IsGreaterOrEqualThan(int l1, int l2, int l3) {
        int result = 0;

        if (!init()) return 255;

        if ( IsGreaterThan(l1,l2,l3) == 1 ||
             IsEqualTo(l1,l2,l3) == 1
           ) {

           printTrace ("[DEBUG] : JVM version is Greater or Equal to <" + l1 + "." +
                                                   l2 + "." + l3 + ">!!!\n\n-=+=-\n");
           result = 1;     //okay
        }
        else printTrace ("[DEBUG] : JVM version is Older than <" + l1 + "." +
                                            l2 + "." + l3 + ">!!!\n\n-=+=-\n");

        return(result);
    }

    /**
     * Mirror of IsGreaterThan with the comparisons reversed: with the JVM at 1.4.2, arguments
     * 1.5.0 give 1 and 1.4.2 give 0.
     */
    public static int IsLessThan(int l1, int l2, int l3) {
        int result = 0;

        if (!init()) return 255;

        if ( version_l1 < l1 ) {
            result = 1;     //okay
        }
        else
        if ( version_l1 == l1 && version_l2 < l2 ) {
            result = 1;     //okay
        }
        else
        if ( version_l1 == l1 && version_l2 == l2 && version_l3 < l3 ) {
            result = 1;     //okay
        }

        if (result == 1)
           printTrace ("[DEBUG] : JVM version is Less than <" + l1 + "." +
                                                l2 + "." + l3 + ">!!!\n");
        else printTrace ("[DEBUG] : JVM version is not Less than <" + l1 + "." +
                                                l2 + "." + l3 + ">!!!\n");

        return(result);
    }

    /**
     * Returns 1 if IsLessThan or IsEqualTo reports 1, 0 otherwise, or 255 when init() failed.
     */
    public static int IsLessOrEqualThan(int l1, int l2, int l3) {
        int result = 0;

        if (!init()) return 255;

        if ( IsLessThan(l1,l2,l3) == 1 ||
             IsEqualTo(l1,l2,l3) == 1
           ) {

           printTrace ("[DEBUG] : JVM version is Less or Equal to <" + l1 + "." +
                                                   l2 + "." + l3 + ">!!!\n\n-=+=-\n");

           result = 1;     //okay
        }
        else printTrace ("[DEBUG] : JVM version is Newer than <" + l1 + "." +
                                            l2 + "." + l3 + ">!!!\n\n-=+=-\n");

        return (result);
    }

    /**
     * Prints the help text through printTrace, so it appears only when debug is on, then ends the
     * JVM with status 255.
     */
    private static void PrintUsage(){
            printTrace ("\nUsage :\n-------");
            printTrace ("   JavaVersion <cmd> <version_l1> <version_l2> <version_l3>\n");
            printTrace ("   cmd values:\n"+
                        "   -----------");
            printTrace ("      EQ = IsEqual");
            printTrace ("      LT = LessThan");
            printTrace ("      GT = GreaterThan");
            printTrace ("      LE = LessOrEqual");
            printTrace ("      GE = GreaterOrEqual\n");
            printTrace ("   return values:\n"+
                        "   --------------");
            printTrace ("      0   = Test Failed");
            printTrace ("      1   = Test Succeeded");
            printTrace ("      255 = Wrong Arguments\n");
            printTrace ("   example:\n"+
                        "   --------");
            printTrace ("      To check if the JVM version is Greater or Equal to 1.3.1 :");
            printTrace ("      # <jre_path>/java JavaVersion  GE  1  3  1\n");

            System.exit(255);
    }

    /**
     * Takes a command and three integers, runs the matching comparison and uses its 0, 1 or 255
     * result as the process exit status.
     */
    public static void main(String[] args) {

            int result = 0;
            int l1, l2, l3;
            String cmd;

            printTrace ("");
            printTrace ("[DEBUG] :\t*******************************");
            printTrace ("[DEBUG] :\t*                             *");
            printTrace ("[DEBUG] :\t* Java Version - Test Program *");
            printTrace ("[DEBUG] :\t*                             *");
            printTrace ("[DEBUG] :\t*******************************\n");

            // PrintUsage calls System.exit, which stops the args indexing below from running with
            // the wrong number of arguments.
            if ( args.length != 4 ) {
                PrintUsage();
            }

            cmd = args[0];
            // A non-numeric argument makes Integer.parseInt throw NumberFormatException, which is
            // not caught here.
            l1 = Integer.parseInt(args[1]);
            l2 = Integer.parseInt(args[2]);
            l3 = Integer.parseInt(args[3]);


            // Commands are upper-cased before matching, so "ge" and "GE" both select
            // IsGreaterOrEqualThan.
            if ( cmd.toUpperCase().compareTo("EQ") == 0 ) {
               result = IsEqualTo(l1, l2, l3);
            }
            else if ( cmd.toUpperCase().compareTo("GT") == 0 ) {
               result = IsGreaterThan(l1, l2, l3);
            }
            else if ( cmd.toUpperCase().compareTo("LT") == 0 ) {
               result = IsLessThan(l1, l2, l3);
            }
            else if ( cmd.toUpperCase().compareTo("GE") == 0 ) {
               result = IsGreaterOrEqualThan(l1, l2, l3);
            }
            else if ( cmd.toUpperCase().compareTo("LE") == 0 ) {
               result = IsLessOrEqualThan(l1, l2, l3);
            }
            else {
               printTrace ("[ERROR] : Unknown command [ "+cmd+" ] !!!");
               PrintUsage();
            }

            System.exit(result);
    }

    /**
     * Every diagnostic except the version line in init() and the printed stack traces goes through
     * here and depends on debug.
     */
    private static void printTrace(String s){

        if (debug)
            System.out.println(s);
    }

    /**
     * Picks the part of the version string to parse and hands it to getJavaLevels. On an OS whose
     * name contains "IRIX " or "irix", it keeps only text from inside the first pair of
     * parentheses; on any other OS the string is passed on unchanged.
     */
    public static int[] JavaVersionTokenizer(String version){

        String osName = System.getProperty("os.name");
        printTrace("OS is = "+osName);

        String formattedVersion = "";

        if ( osName.indexOf("IRIX ") > -1 ||
                osName.indexOf("irix") > -1) {

            // Both parentheses must appear after position 0; otherwise formattedVersion stays
            // empty and getJavaLevels returns all zeros.
            if(version.trim().indexOf("(")>0 &&  version.trim().indexOf(")")>0){

                int start = version.trim().indexOf("(");
                int end  = version.trim().indexOf(")");

                // The substring runs from "(" up to but not including ")". For "abc (v1.2)" that
                // gives "(v1.2"; its first dot is at index 3, so the next step keeps "1.2".
                formattedVersion = version.trim().substring(start, end);

                int len = formattedVersion.length();

                int dec = formattedVersion.indexOf(".");

                if(dec>0){

                    // Starting one character before the first dot drops the "(" and any prefix,
                    // keeping only the one character in front of the dot.
                    formattedVersion = formattedVersion.substring(dec-1, len);
                }
            }

        }else {formattedVersion=version;}

        return getJavaLevels(formattedVersion);
    }

    /**
     * Splits the string on dots and returns three levels. Plain numeric tokens fill levels 1, 2
     * and 3 in order, and tokens after the third are ignored. A token containing "_" sets level 3
     * from the text before the underscore and is not counted, so "1.8.0_202" gives [1, 8, 0] and
     * "17.0.2" gives [17, 0, 2]. A null or empty string gives [0, 0, 0].
     */
    public static int[] getJavaLevels(String version){

        printTrace("--------Inside getJavaLevels------------");

        printTrace("Java level formatted string = "+version);

        int[] result = new int[3];

        int javaVersion_Level1 = 0;
        int javaVersion_Level2 = 0;
        int javaVersion_Level3 = 0;

        // Counts only tokens without an underscore and decides which level the next plain token
        // fills.
        int tokenCount = 0;

        //format C.01.15
        //format 1.4.0_b06  or 1.4_b01

        if( (version!=null) && (version!="")){

            StringTokenizer st = new StringTokenizer(version, ".");


        while (st.hasMoreTokens()) {
             try{

                    String key = st.nextToken();

                    printTrace("Key = "+key);

                    if( key.contains("_")){
                        printTrace ("Key contains '_'. It is L3");
                        javaVersion_Level3 = Integer.parseInt(key.substring(0, key.indexOf("_")));
                        continue;
                    }

                    tokenCount++;

                     if (tokenCount==1){
                         printTrace ("It is L1");
                         javaVersion_Level1 = Integer.parseInt(key);
                     }

                    else if (tokenCount==2){
                        printTrace ("It is L2");
                        javaVersion_Level2 = Integer.parseInt(key);
                    }

                    else if (tokenCount==3){
                        printTrace ("It is L3");
                        javaVersion_Level3 = Integer.parseInt(key);
                    }
                }
                catch (NumberFormatException nfe) {
                    // A non-numeric token stops parsing and returns the levels read so far. For
                    // "17-ea" the first token fails, so the result is all zeros and init() records
                    // a failure.
                    nfe.printStackTrace();
                    result[0] = javaVersion_Level1;
                    result[1] = javaVersion_Level2;
                    result[2] = javaVersion_Level3;
                    return result;
                }
            }
        }
        result[0] = javaVersion_Level1;
        result[1] = javaVersion_Level2;
        result[2] = javaVersion_Level3;

        return result;
    }
}
