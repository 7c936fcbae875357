/*
 * Runs a command-line checker: checkArgs turns the arguments into static flag and value fields,
 * then main runs each selected task in a fixed order and, unless -noGUI is given, opens
 * GUITableInTree on the output file. Most tasks follow the same pattern: init the database driver
 * through VaultCheckerDBDriver, open a report with VaultCheckerReporter, write a header buffer,
 * call one or more compute methods that write straight into the stream, write a footer and close.
 * Every task catches its own failures, prints them to the trace and to stderr, and ends the
 * process with System.exit. inputDLGLCA and inputDLGVAULT pair entries parsed from two XML files,
 * by equal size and then by the closest last-update date in both directions, using the findBest
 * methods. The static fields are shared state: allDB and allDir set _bNoDeleteCHK, which changes
 * what later tasks in the same run delete.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultURL;
import com.lanvebex.enovaultserver.vdk0vaultserver.VSRepo;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * VaultChecker class contains the main method. 
 * <br>
 * VaultChecker class also contains the process-time properties and 
 * arguments.
 */

public class VaultChecker {

    public static final int INVALID_ARG_NUMBER = 100;
    /**
     * ENOVIVAULTERROR is the exit code for ENOVIVaultError and also for SAXException and
     * IOException in the parsing tasks. OTHER_EXCEPTION covers any other Exception, and any
     * Throwable in duplicateFileLink and wrongFileDirectory. usage(0) ends the process with 0.
     */
    public static final int ENOVIVAULTERROR = 101;
    public static final int OTHER_EXCEPTION = 102;

    /**
     * Most options fill a pair of fields. checkArgs sets the boolean when it sees the option and
     * stores the following argument in the String. Tasks test the boolean and read the String as a
     * path or value. Every field is static, so one run shares them across all tasks, and a
     * repeated option keeps its last value.
     */
    public static String  _sInputFile           = null;
    public static boolean _bInputFile           = false;
    public static String  _sInputVAULTLINK      = null;
    public static boolean _bInputVAULTLINK      = false;
    public static String  _sInputDLGLCAFile     = null;
    public static boolean _bInputDLGLCAFile     = false;
    public static String  _sInputDLGVAULTFile   = null;
    public static boolean _bInputDLGVAULTFile   = false;
    public static String  _sInputUNREFFile      = null;
    public static boolean _bInputUNREFFile      = false;
    public static String  _sInputCORRECTOR      = null;
    public static boolean _bInputCORRECTOR      = false;
    /**
     * Every report-writing task passes _sOutputFile to VaultCheckerReporter.initReport, and the
     * GUI at the end of main reads it too. When it is null, allInOne skips its work entirely and
     * the conversion task fails on opening it.
     */
    public static String  _sOutputFile          = null;
    public static boolean _bOutputFile          = false;
    /**
     * When this stays false, main builds the GUI window after the tasks have run.
     */
    public static boolean _bNoGUI               = false;
    public static String  _sNoGUI               = null;
    /**
     * Starts at 1000 and is replaced only by the integer parsed from the argument after
     * -lineToCheck.
     */
    public static int      _nNbLineToCheck      = 1000;

    /**
     * These flags take no value and each selects a task or a step that main or a task method runs.
     */
    public static boolean _bAllDB               = false;
    public static boolean _bChkDir              = false;
    public static String  _sChkDir              = null;
    public static boolean _bAllDir              = false;
    public static boolean _bVaultDirInfo        = false;
    public static String  _sInputVaultDirInfo   = null;
    public static boolean _bInputVaultDirInfo   = false;

    /**
     * The LCA connection values are passed together to initDBDriver in allSCOPEURL. main tests
     * only _bLCADB to decide whether that task runs.
     */
    public static String  _sLCADB               = null;
    public static boolean _bLCADB               = false;
    public static String  _sLCADBVendor         = null;
    public static boolean _bLCADBVendor         = false;
    public static String  _sLCADBSchema         = null;
    public static boolean _bLCADBSchema         = false;
    public static String  _sLCADBUser           = null;
    public static boolean _bLCADBUser           = false;
    public static String  _sLCADBPasswd         = null;
    public static boolean _bLCADBPasswd         = false;
    public static String  _sLCAMetadataDir      = null;
    public static boolean _bLCAMetadataDir      = false;
    /**
     * The -no flags switch off single steps inside tasks. _bNoUNREFVAULT and _bNoDLGLCA skip
     * compute calls in inputVAULTLINK, and _bNoVaultDirInfo skips checkAllDirectories in allDB and
     * allDir.
     */
    public static boolean _bNoUNREFVAULT        = false;
    public static boolean _bNoUNREFFILE         = false;
    public static boolean _bNoDLGLCA            = false;
    public static boolean _bNoVaultDirInfo      = false;
    public static boolean _bDUPLICATEFILELINK   = false;
    public static boolean _bWRONGFILEDIRECTORY  = false;
    public static boolean _bAlias               = false;
    public static String  _sAlias               = null;
    /**
     * Besides -noDELETECHK, allDB and allDir set _bNoDeleteCHK to true right after their opening
     * delete. So once either has run, its own closing delete and every later guarded deleteCHKDATA
     * call in the run are skipped.
     */
    public static boolean _bNoDeleteCHK         = false;
    public static boolean _bDeleteCHK           = false;
    public static boolean _bNoDeleteLINK        = false;
    public static boolean _bDeleteLINK          = false;
    /**
     * -conv decides whether the -inputVaultDirInfo file is loaded into the database or converted
     * to a text file at _sOutputFile.
     */
    public static boolean _bConvert             = false;
    public static boolean _bR10                 = false;
    public static boolean _bR11                 = false;
    public static boolean _bR12                 = false;
    public static boolean _bR13                 = false;

    /**
     * Parses the arguments, sets tracing from a system property, then runs each selected task in
     * sequence. Several tasks may run in one invocation.
     */
    public static void main(String[] args) {

        // The finally below pairs endMethod with this beginMethod when the block returns or
        // throws. The task methods end the process through System.exit on failure, and then no
        // finally runs.
        VaultTrace.beginMethod("VaultChecker::main");
        try {
	        // The arguments are parsed first so every flag is set before any task reads it. This
	        // happens before the trace switch below, so trace lines printed by checkArgs depend on
	        // whatever state VaultTrace had before.
	        checkArgs(args); 

            String sValue = null; // Value of the property
            // Reads the JVM system property VaultChecker_Trace, normally given as
            // -DVaultChecker_Trace=ON. Only the exact text "ON" enables traces. "on", any other
            // value, or a missing property disables them.
            sValue = System.getProperty("VaultChecker_Trace");
            if (null != sValue) {
                if (true == sValue.equals("ON")) {
                    VaultTrace.beginMethod("  INFO: Traces enabled");
                    VaultTrace.set(true);
                } else {
                    VaultTrace.beginMethod("  INFO: Traces disabled");
                    VaultTrace.set(false);
                }
            }
            else {
                VaultTrace.beginMethod("  INFO: Traces property not found");
                VaultTrace.beginMethod("  INFO: Traces disabled");
                VaultTrace.set(false);
            }
    
            // Tasks run in this order, each only when its flag is set. The later ones do not
            // depend on earlier ones having run, except through shared database contents and the
            // _bNoDeleteCHK flag.
            if (true == _bInputFile) {
                allInOne();
            } 
    
            if (true == _bInputVAULTLINK) {
                inputVAULTLINK();
            }
    
            if (true == _bInputDLGLCAFile) {
                inputDLGLCA();
            }
    
            if (true == _bInputDLGVAULTFile) {
                inputDLGVAULT();
            }
    
            if (true == _bInputCORRECTOR) {
                inputCORRECTOR();
            }

            // With -conv the file is converted to text at _sOutputFile. Without it, the file is
            // loaded into the database through insertFILEDATA.
            if (true == _bInputVaultDirInfo) {
                if (false == _bConvert) {
                    inputVaultDirInfo();
                } else {
                    // If no -outputFile was given, sOutput is null and RandomAccessFile throws a
                    // NullPointerException. inputVaultDirInfoConv catches it and exits with
                    // OTHER_EXCEPTION.
                    inputVaultDirInfoConv(_sInputVaultDirInfo, _sOutputFile);
                }
            }

            if (true == _bAllDB) {
                allDB();
            }

            if (true == _bDUPLICATEFILELINK) {
                duplicateFileLink();
            }

            if (true == _bWRONGFILEDIRECTORY) {
                wrongFileDirectory();
            }

            if (true == _bAllDir) {
                allDir();
            }

            if (true == _bLCADB) {
                allSCOPEURL();
            }

            // -VaultDirInfo only writes directory information to _sOutputFile. It opens no report
            // and touches no database table.
            if (true == _bVaultDirInfo) {
                VaultCheckerFile.getVaultDirInfo(_sOutputFile);
            }

            // -DELETECHK and -DELETELINK each init the driver again and clear one set of data,
            // independent of the -noDELETE flags. They run after all other tasks, so those tasks
            // see the data before it is cleared.
            if (true == _bDeleteCHK) {
                try {
                    VaultCheckerDBDriver.initDBDriver();
        
                    VaultCheckerDBDriver.deleteCHKDATA();
                } catch (ENOVIVaultError ENOVIVaultErrorE) {
        
                    VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
                    System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
                    System.exit(ENOVIVAULTERROR);
                } catch (Exception E) {
                    VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
                    System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
                    System.exit(OTHER_EXCEPTION);
                }
            }

            if (true == _bDeleteLINK) {
                try {
                    VaultCheckerDBDriver.initDBDriver();
        
                    VaultCheckerDBDriver.deleteLINKDATA();
                } catch (ENOVIVaultError ENOVIVaultErrorE) {
        
                    VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
                    System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
                    System.exit(ENOVIVAULTERROR);
                } catch (Exception E) {
                    VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
                    System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
                    System.exit(OTHER_EXCEPTION);
                }
            }
        } finally {
            VaultTrace.endMethod("VaultChecker::main");
        }

        // The window is reached only when every selected task returned normally, since their
        // failure paths call System.exit. EXIT_ON_CLOSE ends the JVM when the window is closed.
        // setSize replaces the size chosen by pack with 800 by 600.
        if (!_bNoGUI) {
            GUITableInTree frame = new GUITableInTree(_sOutputFile);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setSize(800, 600);
            frame.setVisible(true);
        }

    } // public static void main(String[] args)

    /**
     * Only traces entry and exit. Every member of the class is static, so no instance is needed to
     * run the checker.
     */
    public VaultChecker(){

        super();
        VaultTrace.beginMethod("VaultChecker::VaultChecker");
        VaultTrace.endMethod("VaultChecker::VaultChecker");
    }

    /**
     * Walks the arguments once. An option that takes a value advances ii to consume the next
     * argument. Unknown arguments are ignored without a message. Option names are case-sensitive,
     * apart from the lowercase spellings accepted for -inputfile, -outputfile and -nogui.
     */
    public static void checkArgs(String[] args) {

        VaultTrace.beginMethod("VaultChecker::checkArgs");
        try {
        int numArgs = args.length;
        int ii      = 0;

        // //
        // for each option (bounded by dash), look it up
        // and process it accordingly.

        VaultTrace.println("arg number: "+ numArgs);
        for (ii = 0;numArgs > ii;ii++) {
            // The trace line shows each argument as <value>. For options that take a value, the
            // value is traced again after ii has moved to it.
            VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");

            // This test is a separate if, not part of the else-if chain below. After the value is
            // consumed, the chain compares the value itself against the option names. For
            // "-inputFile in.xml", "in.xml" matches none of them and the loop moves on.
            if ((args[ii].equals("-inputFile")) || (args[ii].equals("-inputfile"))) {
                ii++;
                _bInputFile           = true;
                _sInputFile           = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            if (args[ii].equals("-inputVAULTLINK")) {
                ii++;
                _bInputVAULTLINK      = true;
                _sInputVAULTLINK      = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-inputDLGLCA")) {
                ii++;
                _bInputDLGLCAFile     = true;
                _sInputDLGLCAFile     = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-inputDLGVAULT")) {
                ii++;
                _bInputDLGVAULTFile   = true;
                _sInputDLGVAULTFile   = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-inputUNREF")) {
                ii++;
                _bInputUNREFFile      = true;
                _sInputUNREFFile      = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-inputCORRECTOR")) {
                ii++;
                _bInputCORRECTOR      = true;
                _sInputCORRECTOR      = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-inputVaultDirInfo")) {
                ii++;
                _bInputVaultDirInfo   = true;
                _sInputVaultDirInfo   = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if ((args[ii].equals("-outputFile")) || (args[ii].equals("-outputfile"))) {
                ii++;
                _bOutputFile          = true;
                _sOutputFile          = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if ((args[ii].equals("-noGUI")) || (args[ii].equals("-nogui"))) {
                _bNoGUI               = true;
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-lineToCheck")) {
                ii++;
                // new Integer parses decimal text. Text such as "abc" throws
                // NumberFormatException, which is not caught here and leaves checkArgs and main.
                // The value is not traced, unlike the other value options.
                Integer Integer = new Integer(args[ii]);
                _nNbLineToCheck       = Integer.intValue();
            }

            else if (args[ii].equals("-AllDataBase")) {
                // -AllDataBase makes main call allDB.
                _bAllDB               = true;
            }

            else if (args[ii].equals("-DUPLICATEFILELINK")) {
                // -DUPLICATEFILELINK makes main call duplicateFileLink.
                _bDUPLICATEFILELINK   = true;
            }

            else if (args[ii].equals("-WRONGFILEDIRECTORY")) {
                // -WRONGFILEDIRECTORY makes main call wrongFileDirectory.
                _bWRONGFILEDIRECTORY  = true;
            }

            else if (args[ii].equals("-dir")) {
                // _bChkDir and _sChkDir are set here but are not read by any method in this class.
                ii++;
                _bChkDir              = true;
                _sChkDir              = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-alias")) {
                ii++;
                _bAlias               = true;
                _sAlias               = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-AllDir")) {
                // -AllDir makes main call allDir.
                _bAllDir              = true;
            }

            else if (args[ii].equals("-VaultDirInfo")) {
                // -VaultDirInfo makes main call VaultCheckerFile.getVaultDirInfo with the output
                // file.
                _bVaultDirInfo        = true;
            }

            else if (args[ii].equals("-LCADataBase")) {
                ii++;
                // Setting this flag is what makes main run allSCOPEURL. The other LCA options only
                // supply its connection values and metadata directory.
                _bLCADB               = true;
                _sLCADB               = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-LCADBVendor")) {
                ii++;
                _bLCADBVendor         = true;
                _sLCADBVendor         = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-LCADBSchema")) {
                ii++;
                _bLCADBSchema         = true;
                _sLCADBSchema         = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-LCADBUser")) {
                ii++;
                _bLCADBUser           = true;
                _sLCADBUser           = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-LCADBPasswd")) {
                ii++;
                _bLCADBPasswd         = true;
                _sLCADBPasswd         = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-LCAMetadataDir")) {
                // allSCOPEURL does nothing unless this directory is given. Without it,
                // _sLCAMetadataDir stays null.
                ii++;
                _bLCAMetadataDir      = true;
                _sLCAMetadataDir      = args[ii];
                VaultTrace.println("arg["+ ii +"]: <"+ args[ii] +">");
            }

            else if (args[ii].equals("-noUNREFVAULT")) {
                _bNoUNREFVAULT        = true;
            }

            else if (args[ii].equals("-noUNREFFILE")) {
                _bNoUNREFFILE         = true;
            }

            else if (args[ii].equals("-noVaultDirInfo")) {
                _bNoVaultDirInfo      = true;
            }

            else if (args[ii].equals("-noDLGLCA")) {
                _bNoDLGLCA            = true;
            }

            else if (args[ii].equals("-noDELETECHK")) {
                // -noDELETECHK keeps CHK data from being cleared in allDB, allDir and
                // inputSCOPEURL. It does not affect inputVaultDirInfo, allInOne or -DELETECHK.
                _bNoDeleteCHK         = true;
            }

            else if (args[ii].equals("-DELETECHK")) {
                _bDeleteCHK           = true;
            }

            else if (args[ii].equals("-noDELETELINK")) {
                // -noDELETELINK affects only the two guarded deletes in inputVAULTLINK.
                _bNoDeleteLINK        = true;
            }

            else if (args[ii].equals("-DELETELINK")) {
                _bDeleteLINK          = true;
            }

            else if (args[ii].equals("-conv")) {
                // -conv is read only when -inputVaultDirInfo is also given.
                _bConvert             = true;
            }

            else if (args[ii].equals("-R10")) {
                _bR10                 = true;
            }

            else if (args[ii].equals("-R11")) {
                _bR11                 = true;
            }

            else if (args[ii].equals("-R12")) {
                _bR12                 = true;
            }

            else if (args[ii].equals("-R13")) {
                _bR13                 = true;
            }

            else if (args[ii].equals("-h")) {
                // usage exits the process, so arguments after -h are never read and no task runs.
                usage(0);
            }
        } // for (ii = 0;numArgs > ii;ii++)
        } finally {
            VaultTrace.endMethod("VaultChecker::checkArgs");
        }
    }

    /**
     * Prints the same usage text to the trace and to stderr, then ends the process with exitCode.
     * The trace copy appears only if tracing is on at that moment.
     */
    public static void usage(int exitCode) {

        VaultTrace.println(" Usage: runENOVVaultChecker { -inputFile input_file   |");
        VaultTrace.println("                              -AllDataBase            |");
        VaultTrace.println("                              -DUPLICATEFILELINK      |");
        VaultTrace.println("                              -WRONGFILEDIRECTORY     |");
        VaultTrace.println("                              -AllDir                 |");
        VaultTrace.println("                              -DELETECHK              |");
        VaultTrace.println("                              -DELETELINK             |");
        VaultTrace.println("                              -VaultDirInfo           |");
        VaultTrace.println("                              -inputVaultDirInfo input_VaultDirInfo_file |");
        VaultTrace.println("                              -inputVAULTLINK input_vault_link_file      |");
        VaultTrace.println("                              -inputCORRECTOR input_corrector_file       |");
        VaultTrace.println("                              -inputDLGLCA input_dangling_err_file -inputUNREF input_unref_err_file |");
        VaultTrace.println("                              -inputDLGVAULT input_dangling_err_file -inputUNREF input_unref_err_file |");
        VaultTrace.println("                              -LCADataBase db_alias_name -LCADBVendor db_vendor -LCADBSchema db_schema -LCADBUser db_user -LCADBPasswd db_passwd -LCAMetadataDir}");
        VaultTrace.println("                            [-noUNREFVAULT]");
        VaultTrace.println("                            [-noUNREFFILE]");
        VaultTrace.println("                            [-noDLGLCA]");
        VaultTrace.println("                            [-noDELETECHK]");
        VaultTrace.println("                            [-noDELETELINK]");
        VaultTrace.println("                            [-noVaultDirInfo]");
        VaultTrace.println("                            [-alias]");
        VaultTrace.println("                            -outputFile output_file");

        System.err.println(" Usage: runENOVVaultChecker { -inputFile input_file   |");
        System.err.println("                              -AllDataBase            |");
        System.err.println("                              -DUPLICATEFILELINK      |");
        System.err.println("                              -WRONGFILEDIRECTORY     |");
        System.err.println("                              -AllDir                 |");
        System.err.println("                              -DELETECHK              |");
        System.err.println("                              -DELETELINK             |");
        System.err.println("                              -VaultDirInfo           |");
        System.err.println("                              -inputVaultDirInfo input_VaultDirInfo_file |");
        System.err.println("                              -inputVAULTLINK input_vault_link_file      |");
        System.err.println("                              -inputCORRECTOR input_corrector_file       |");
        System.err.println("                              -inputDLGLCA input_dangling_err_file -inputUNREF input_unref_err_file |");
        System.err.println("                              -inputDLGVAULT input_dangling_err_file -inputUNREF input_unref_err_file |");
        System.err.println("                              -LCADataBase db_alias_name -LCADBVendor db_vendor -LCADBSchema db_schema -LCADBUser db_user -LCADBPasswd db_passwd -LCAMetadataDir}");
        System.err.println("                            [-noUNREFVAULT]");
        System.err.println("                            [-noUNREFFILE]");
        System.err.println("                            [-noDLGLCA]");
        System.err.println("                            [-noDELETECHK]");
        System.err.println("                            [-noDELETELINK]");
        System.err.println("                            [-noVaultDirInfo]");
        System.err.println("                            [-alias]");
        System.err.println("                            -outputFile output_file");

        System.exit(exitCode);
    }

    /**
     * Checks the whole database. The steps are: init the driver, clear CHK data unless told not
     * to, write the report header, run checkAllDirectories unless -noVaultDirInfo, run
     * computeDLGVAULT into the report, write the footer and close.
     */
    public static void allDB() {

        VaultTrace.beginMethod("VaultChecker::allDB");
        try {
            VaultCheckerDBDriver.initDBDriver();
            if (false == _bNoDeleteCHK) {
                VaultCheckerDBDriver.deleteCHKDATA();
            }
            // Set right after the first delete. As a result, the delete at the end of this method
            // is skipped, and so are the guarded deletes of any later task in the same run.
            _bNoDeleteCHK = true;

            ExtCHKDATA           CHKDATA            = null;
            ExtFILE              FILE               = null;
            FileOutputStream     FileOutputStream   = null;
            StringBuffer         ReportBuffer       = null;

            // The compute calls below write into this stream directly. The header must be written
            // before them and the footer after them, or the report sections would be out of order.
            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            // checkAllDirectories runs after the header is written and before the compute step
            // that writes results.
            if (false == _bNoVaultDirInfo) {
                VaultCheckerFile.checkAllDirectories();
            }

            // The compute step receives the open stream and writes its findings between the header
            // and the footer.
            VaultCheckerDBDriver.computeDLGVAULT(FileOutputStream);

            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            // The stream is closed only on this normal path. The catch blocks below exit without
            // reaching it.
            VaultCheckerReporter.closeReport(FileOutputStream);
            CHKDATA = null;
            FILE    = null;

            if (false == _bNoDeleteCHK) {
                VaultCheckerDBDriver.deleteCHKDATA();
            }
        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            // Each failure is reported to both trace and stderr, then the process stops with the
            // matching exit code. No later task runs.
            VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::allDB");
        }
    }

    /**
     * Same sequence as allDB, but the CHK delete comes before the report is opened and the compute
     * step is computeUNREFFILE. When allDB has already run, _bNoDeleteCHK is already true and the
     * CHK data is not cleared here.
     */
    public static void allDir() {

        VaultTrace.beginMethod("VaultChecker::allDir");
        try {
            VaultCheckerDBDriver.initDBDriver();

            ExtCHKDATA           CHKDATA            = null;
            ExtFILE              FILE               = null;
            FileOutputStream     FileOutputStream   = null;
            StringBuffer         ReportBuffer       = null;

            if (false == _bNoDeleteCHK) {
                VaultCheckerDBDriver.deleteCHKDATA();
            }
            // Set to true whatever its previous value, so the closing delete below is skipped and
            // so are the deletes of later tasks.
            _bNoDeleteCHK = true;

            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            if (false == _bNoVaultDirInfo) {
                VaultCheckerFile.checkAllDirectories();
            }

            // computeUNREFFILE writes its findings into the report between header and footer.
            VaultCheckerDBDriver.computeUNREFFILE(FileOutputStream);

            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            VaultCheckerReporter.closeReport(FileOutputStream);
            CHKDATA = null;
            FILE    = null;

            if (false == _bNoDeleteCHK) {
                VaultCheckerDBDriver.deleteCHKDATA();
            }
        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::allDir");
        }
    }


    /**
     * Writes a report holding only the computeDUPLICATEFILELINK results. It does not clear CHK or
     * LINK data.
     */
    public static void duplicateFileLink() {

        VaultTrace.beginMethod("VaultChecker::duplicateFileLink");
        try {

            VaultCheckerDBDriver.initDBDriver();

            ExtCHKDATA           CHKDATA            = null;
            ExtFILE              FILE               = null;
            FileOutputStream     FileOutputStream   = null;
            StringBuffer         ReportBuffer       = null;

            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            // The single compute step runs between the header and footer writes.
            VaultCheckerDBDriver.computeDUPLICATEFILELINK(FileOutputStream);

            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            VaultCheckerReporter.closeReport(FileOutputStream);

            CHKDATA = null;
            FILE    = null;

        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            // Unlike most tasks, failures here print a framed message and the stack trace to
            // stderr only, not to the trace.
            System.err.println("=======================================================");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("= -----------------------------------------------------");
            ENOVIVaultErrorE.printStackTrace(System.err);
            System.err.println("= -----------------------------------------------------");
            System.exit(ENOVIVAULTERROR);
        } catch (Throwable Throwable) {
            System.err.println("=======================================================");
            System.err.println("= ERROR: Throwable: <"+ Throwable.getMessage() +">");
            System.err.println("= -----------------------------------------------------");
            Throwable.printStackTrace(System.err);
            System.err.println("= -----------------------------------------------------");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::duplicateFileLink");
        }
    }

    /**
     * Runs computeWRONGFILEDIRECTORY once for each repository in the VSRepo collection that has a
     * temporary directory. All results go into one report.
     */
    public static void wrongFileDirectory() {

        VaultTrace.beginMethod("VaultChecker::wrongFileDirectory");
        try {
            VaultCheckerDBDriver.initDBDriver();

            ExtCHKDATA           CHKDATA            = null;
            ExtFILE              FILE               = null;
            FileOutputStream     FileOutputStream   = null;
            StringBuffer         ReportBuffer       = null;

            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            String  sTmpDir = null;
            // The repository collection is built from VaultCheckerDBDriver._VaultProperties after
            // initDBDriver has run above. The vector is then read through VSRepo.getVSRepoColl.
            VSRepo.initVSRepoColl(VaultCheckerDBDriver._VaultProperties);
            Vector VSRepoColl = VSRepo.getVSRepoColl();
            // A null collection, or one with no temporary directories, gives a report with only
            // the header and footer.
            if (null != VSRepoColl) {

                Enumeration Iterator = null;
                Object      Object   = null;
                Object      Obj      = null;

                Iterator = VSRepoColl.elements();
                if (null != Iterator) {
                    while (true == Iterator.hasMoreElements()) {
                        Object   = Iterator.nextElement();
                        // Each element is cast to VSRepo. An element of another type throws
                        // ClassCastException, which the Throwable handler turns into exit code
                        // OTHER_EXCEPTION.
                        sTmpDir = ((VSRepo)Object).getTmpDir();
                        // Repositories without a temporary directory are skipped rather than
                        // passed on as null.
                        if (null != sTmpDir) {
                            VaultCheckerDBDriver.computeWRONGFILEDIRECTORY(FileOutputStream, sTmpDir);
                        } // if (null != sTmpDir)
                    } // while (true == Iterator.hasMoreElements())
                } // if (null != Iterator)
            } // if (null != VSRepoColl)

            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            VaultCheckerReporter.closeReport(FileOutputStream);

            CHKDATA = null;
            FILE    = null;

        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            System.err.println("=======================================================");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("= -----------------------------------------------------");
            ENOVIVaultErrorE.printStackTrace(System.err);
            System.err.println("= -----------------------------------------------------");
            System.exit(ENOVIVAULTERROR);
        } catch (Throwable Throwable) {
            System.err.println("=======================================================");
            System.err.println("= ERROR: Throwable: <"+ Throwable.getMessage() +">");
            System.err.println("= -----------------------------------------------------");
            Throwable.printStackTrace(System.err);
            System.err.println("= -----------------------------------------------------");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::wrongFileDirectory");
        }
    }

    /**
     * Method in charge of parsing CORRECTOR XML file.
     */
    public static void inputCORRECTOR() {

        VaultTrace.beginMethod("VaultChecker::inputCORRECTOR");
        try {

            // on initialise tout d'abord la base de données
            VaultCheckerDBDriver.initDBDriver();

            // ExtCORRECTOR acts as both content handler and error handler. What happens to the
            // parsed data is decided inside ExtCORRECTOR, since no report is opened here.
            ExtCORRECTOR cor = new ExtCORRECTOR(100);

            // Read entries from XML document
            SAXReader reader = new SAXReader();

            // set parser features
            reader.setValidation(false);
            // Validation is off, and entity lookups such as the DTD reference go through
            // ExtractorResolver.
            ExtractorResolver resolver = new ExtractorResolver();
            reader.setEntityResolver(resolver);
            reader.setContentHandler(cor);
            reader.setErrorHandler(cor);


            // A missing file throws FileNotFoundException, a subclass of IOException, so it
            // reaches the IOException handler. That handler labels every IOException as
            // FileNotFoundException in its message.
            FileReader inFile = new FileReader(_sInputCORRECTOR);
            reader.parse(new InputSource(inFile));

        } catch (SAXException SAXE) {

            VaultTrace.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.err.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (IOException IOE) {
            
            VaultTrace.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.err.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputCORRECTOR");
        }
    }

    /**
     * Method in charge of parsing input XML file and generating an output file.
     */
    public static void inputSCOPEURL() {

        VaultTrace.beginMethod("VaultChecker::inputSCOPEURL");
        try {

            // on initialise tout d'abord la base de données
            VaultCheckerDBDriver.initDBDriver();
            // CHK data is cleared before the parse and again after it, both times unless
            // -noDELETECHK is given or allDB or allDir already ran. writeResult runs only after
            // the second delete.
            if (false == _bNoDeleteCHK) {
                VaultCheckerDBDriver.deleteCHKDATA();
            }

            ExtractorHandler Extractor = new ExtractorHandler(100);

            // Read entries from XML document
            SAXReader xmlReader = new SAXReader();

            // set parser features
            xmlReader.setValidation(false);
            ExtractorResolver Resolver = new ExtractorResolver();
            xmlReader.setEntityResolver(Resolver);
            xmlReader.setContentHandler(Extractor);
            xmlReader.setErrorHandler(Extractor);


            FileReader inFile = new FileReader(_sInputFile);
            xmlReader.parse(new InputSource(inFile));
            if (false == _bNoDeleteCHK) {
                VaultCheckerDBDriver.deleteCHKDATA();
            }

            // ExtractorHandler writes its collected result to the output file itself, without the
            // VaultCheckerReporter header and footer.
            Extractor.writeResult(_sOutputFile);

        } catch (SAXException SAXE) {

            VaultTrace.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.err.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (IOException IOE) {
            
            VaultTrace.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.err.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputSCOPEURL");
        }
    }

    /**
     * Clears LINK data unless told not to, parses the -inputVAULTLINK file with ExtVAULTLINK, then
     * writes a report with computeDLGLCA and computeUNREFVAULT. Each step can be skipped by its
     * -no flag. LINK data is cleared again at the end.
     */
    public static void inputVAULTLINK() {

        VaultTrace.beginMethod("VaultChecker::inputVAULTLINK");
        try {

            VaultCheckerDBDriver.initDBDriver();
            if (false == _bNoDeleteLINK) {
                VaultCheckerDBDriver.deleteLINKDATA();
            }


            // instantiate Extractor
            ExtVAULTLINK Extractor   = new ExtVAULTLINK(100);
            SAXReader    xmlReader   = null;
            FileReader   inFile      = null;

            xmlReader = new SAXReader();
            // Each parse gets a new SAXReader with validation off and ExtractorResolver for
            // entities.
            xmlReader.setValidation(false);
            ExtractorResolver Resolver = new ExtractorResolver();
            xmlReader.setEntityResolver(Resolver);
            xmlReader.setContentHandler(Extractor);
            xmlReader.setErrorHandler(Extractor);

            // The report is opened only after the parse succeeded. A parse failure exits before
            // any output file is written.
            inFile = new FileReader(_sInputVAULTLINK);
            xmlReader.parse(new InputSource(inFile));

            FileOutputStream  FileOutputStream = null;
            StringBuffer      ReportBuffer     = null;
        
            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            // Each compute step can be switched off on its own. If both are off, the report holds
            // only the header and footer.
            if (false == _bNoDLGLCA) {
                VaultCheckerDBDriver.computeDLGLCA(FileOutputStream);
            }

            if (false == _bNoUNREFVAULT) {
                VaultCheckerDBDriver.computeUNREFVAULT(FileOutputStream);
            }

            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);
            VaultCheckerReporter.closeReport(FileOutputStream);

            // Clearing LINK data again afterwards means the data loaded by the parse does not stay
            // in the database, unless -noDELETELINK is given.
            if (false == _bNoDeleteLINK) {
                VaultCheckerDBDriver.deleteLINKDATA();
            }


        } catch (SAXException SAXE) {

            VaultTrace.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.err.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (IOException IOE) {
            
            VaultTrace.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.err.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputVAULTLINK");
        }
    }

    /**
     * Returns the UNREFFILE entry with exactly the same _nvDocSize as iDLGLCAIter whose
     * _nvLasUpdateDate is closest to iDLGLCAIter's. Ties keep the earlier entry because the
     * comparison is strict. Example: target size 10 and date 1000, list (10,1500), (20,1000),
     * (10,900). The first becomes best with a difference of 500. The second is skipped on size.
     * The third wins with 100. The result is null when iDLGLCAIter is null or no size matches.
     */
    public static VaultDocumentLight findBestUNREFFILE(VaultDocumentLight iDLGLCAIter, ExtUNREFFILE UnrefFile) {

        VaultTrace.beginMethod("VaultChecker::findBestUNREFFILE");
        try {
            Enumeration            l_VDLUNREFFILEIter = null;
            Object                 l_VDLUNREFFILEObj  = null;
            VaultDocumentLight     l_VDocBestUNREFFILE = null;

            // The enumeration is taken before iDLGLCAIter is tested, so UnrefFile and its list
            // must be non-null even when iDLGLCAIter is null.
            l_VDLUNREFFILEIter = UnrefFile._listOfUNREFFILE.elements();
            if (null != iDLGLCAIter) {
                while ((null != l_VDLUNREFFILEIter) && (true == l_VDLUNREFFILEIter.hasMoreElements())) {
                    l_VDLUNREFFILEObj = l_VDLUNREFFILEIter.nextElement();
                    // Size equality is an exact int comparison. Only entries that pass it are
                    // compared on date.
                    if (((VaultDocumentLight)l_VDLUNREFFILEObj)._nvDocSize == iDLGLCAIter._nvDocSize) {
                        if (null == l_VDocBestUNREFFILE) {

                            VaultTrace.println("null == l_VDocBestUNREFFILE");
                            l_VDocBestUNREFFILE = ((VaultDocumentLight)l_VDLUNREFFILEObj);
                        } else if (Math.abs(((VaultDocumentLight)l_VDLUNREFFILEObj)._nvLasUpdateDate  - iDLGLCAIter._nvLasUpdateDate) < Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - iDLGLCAIter._nvLasUpdateDate))
                        {
                            VaultTrace.println("Better choice found");
                            VaultTrace.println("Math.abs(l_VDLUNREFFILEIter._nvLasUpdateDate  - iDLGLCAIter._nvLasUpdateDate): <"+ Math.abs(((VaultDocumentLight)l_VDLUNREFFILEObj)._nvLasUpdateDate  - iDLGLCAIter._nvLasUpdateDate) +">");
                            VaultTrace.println("Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - iDLGLCAIter._nvLasUpdateDate): <"+ Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - iDLGLCAIter._nvLasUpdateDate) +">");
                            l_VDocBestUNREFFILE = ((VaultDocumentLight)l_VDLUNREFFILEObj);
                        } else {
                            VaultTrace.println("NOT a better choice");
                            VaultTrace.println("Math.abs(l_VDLUNREFFILEIter._nvLasUpdateDate  - iDLGLCAIter._nvLasUpdateDate): <"+ Math.abs(((VaultDocumentLight)l_VDLUNREFFILEObj)._nvLasUpdateDate  - iDLGLCAIter._nvLasUpdateDate) +">");
                            VaultTrace.println("Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - iDLGLCAIter._nvLasUpdateDate): <"+ Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - iDLGLCAIter._nvLasUpdateDate) +">");
                        }
                    } //if (((VaultDocumentLight)l_VDLUNREFFILEObj)._nvDocSize == iDLGLCAIter._nvDocSize) 
                }//while ((null != l_VDLUNREFFILEIter) && (true == l_VDLUNREFFILEIter.hasMoreElements()))
            } else {
                VaultTrace.println("null == iDLGLCAIter");
            } // if (null != iDLGLCAIter)
            // The returned object is the list element itself, not a copy. Callers compare it by
            // reference and remove it from the list.
            return l_VDocBestUNREFFILE;
        } finally {
            VaultTrace.endMethod("VaultChecker::findBestUNREFFILE");
        }
    }

    /**
     * Mirrors findBestUNREFFILE in the other direction. It returns the dangling LCA entry with the
     * same _nvDocSize as iUNREFFILEIter and the closest _nvLasUpdateDate, keeping the first on
     * ties. The result is null for a null argument or when no size matches.
     */
    public static VaultDocumentLight findBestDLGLCA(VaultDocumentLight iUNREFFILEIter, ExtDANGLLCA DanglLCA) {

        VaultTrace.beginMethod("VaultChecker::findBestDLGLCA");
        try {
            Enumeration            l_VDLDLGLCAIter = null;
            Object                 l_VDLDLGLCAObj  = null;
            VaultDocumentLight     l_VDocBestDLGLCA = null;

            if (null != iUNREFFILEIter) {
                // Unlike findBestUNREFFILE, the list is read only after the argument is known to
                // be non-null. A null result from the first search therefore comes straight back
                // as null.
                l_VDLDLGLCAIter = DanglLCA._listOfDANGLINGLCA.elements();
                while ((null != l_VDLDLGLCAIter) && (true == l_VDLDLGLCAIter.hasMoreElements())) {
                    l_VDLDLGLCAObj = l_VDLDLGLCAIter.nextElement();
                    if (((VaultDocumentLight)l_VDLDLGLCAObj)._nvDocSize == iUNREFFILEIter._nvDocSize) {
                        if (null == l_VDocBestDLGLCA) {
                            VaultTrace.println("null == l_VDocBestDLGLCA");
                            l_VDocBestDLGLCA = ((VaultDocumentLight)l_VDLDLGLCAObj);
                        } else if (Math.abs(((VaultDocumentLight)l_VDLDLGLCAObj)._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate) < Math.abs(l_VDocBestDLGLCA._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate))
                        {
                            VaultTrace.println("Better choice found");
                            VaultTrace.println("Math.abs(l_VDLDLGLCAIter._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(((VaultDocumentLight)l_VDLDLGLCAObj)._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate) +">");
                            VaultTrace.println("Math.abs(l_VDocBestDLGLCA._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(l_VDocBestDLGLCA._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate) +">");
                            l_VDocBestDLGLCA = ((VaultDocumentLight)l_VDLDLGLCAObj);
                        } else {
                            VaultTrace.println("NOT a better choice");
                            VaultTrace.println("Math.abs(l_VDLDLGLCAIter._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(((VaultDocumentLight)l_VDLDLGLCAObj)._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate) +">");
                            VaultTrace.println("Math.abs(l_VDocBestDLGLCA._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(l_VDocBestDLGLCA._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate) +">");
                        }
                    } //if (((VaultDocumentLight)l_VDLDLGLCAObj)._nvDocSize == iUNREFFILEIter._nvDocSize)
                } // while ((null != l_VDLDLGLCAIter) && (true == l_VDLDLGLCAIter.hasMoreElements()))
            } else {
                VaultTrace.println("null == iUNREFFILEIter");
            }
            return l_VDocBestDLGLCA;
        } finally {
            VaultTrace.endMethod("VaultChecker::findBestDLGLCA");
        }
    }

    /**
     * Same search as findBestDLGLCA over _listOfDANGLINGVAULT: equal _nvDocSize first, then the
     * smallest absolute date difference, keeping the first on ties. It returns null for a null
     * argument or when no size matches.
     */
    public static VaultDocumentLight findBestDLGVAULT(VaultDocumentLight iUNREFFILEIter, ExtDANGLVAULT DanglVault) {

        VaultTrace.beginMethod("VaultChecker::findBestDLGVAULT");
        try {
            Enumeration            l_VDLDLGVAULTIter = null;
            Object                 l_VDLDLGVAULTObj  = null;
            VaultDocumentLight     l_VDocBestDLGVAULT = null;

            if (null != iUNREFFILEIter) {
                l_VDLDLGVAULTIter = DanglVault._listOfDANGLINGVAULT.elements();
                while ((null != l_VDLDLGVAULTIter) && (true == l_VDLDLGVAULTIter.hasMoreElements())) {
                    l_VDLDLGVAULTObj = l_VDLDLGVAULTIter.nextElement();
                    if (((VaultDocumentLight)l_VDLDLGVAULTObj)._nvDocSize == iUNREFFILEIter._nvDocSize) {
                        if (null == l_VDocBestDLGVAULT) {
                            VaultTrace.println("null == l_VDocBestDLGVAULT");
                            l_VDocBestDLGVAULT = ((VaultDocumentLight)l_VDLDLGVAULTObj);
                        } else if (Math.abs(((VaultDocumentLight)l_VDLDLGVAULTObj)._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate) < Math.abs(l_VDocBestDLGVAULT._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate)) {
                            VaultTrace.println("Better choice found");
                            VaultTrace.println("Math.abs(l_VDLDLGVAULTIter._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(((VaultDocumentLight)l_VDLDLGVAULTObj)._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate) +">");
                            VaultTrace.println("Math.abs(l_VDocBestDLGVAULT._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(l_VDocBestDLGVAULT._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate) +">");
                            l_VDocBestDLGVAULT = ((VaultDocumentLight)l_VDLDLGVAULTObj);
                        } else {
                            VaultTrace.println("NOT a better choice");
                            VaultTrace.println("Math.abs(l_VDLDLGVAULTIter._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(((VaultDocumentLight)l_VDLDLGVAULTObj)._nvLasUpdateDate  - iUNREFFILEIter._nvLasUpdateDate) +">");
                            VaultTrace.println("Math.abs(l_VDocBestDLGVAULT._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate): <"+ Math.abs(l_VDocBestDLGVAULT._nvLasUpdateDate - iUNREFFILEIter._nvLasUpdateDate) +">");
                        }
                    } // if (((VaultDocumentLight)l_VDLDLGVAULTObj)._nvDocSize == iUNREFFILEIter._nvDocSize)
                } // while ((null != l_VDLDLGVAULTIter) && (true == l_VDLDLGVAULTIter.hasMoreElements())) 
            } else {
                VaultTrace.println("null == iUNREFFILEIter");
            }
            return l_VDocBestDLGVAULT;
        } finally {
            VaultTrace.endMethod("VaultChecker::findBestDLGVAULT");
        }
    }

    /**
     * Parses the dangling LCA file and the -inputUNREF file into two lists. It then repeats a pass
     * until the dangling list is empty. Each pass removes entries with no same-size partner on the
     * other side, then writes one mutually best pair to the report and removes both entries from
     * their lists.
     */
    public static void inputDLGLCA() {

        VaultTrace.beginMethod("VaultChecker::inputDLGLCA");
        try {

            // ========================= DLGLCA Parsing =============================
            ExtDANGLLCA DanglLCA = new ExtDANGLLCA(100);
            SAXReader   xmlReader = null;
            FileReader  inFile    = null;

            xmlReader = new SAXReader();
            xmlReader.setValidation(false);
            // The two dangling-file tasks use ExtractorResolverBis for entities, where the other
            // parsers use ExtractorResolver.
            ExtractorResolverBis Resolver = new ExtractorResolverBis();
            xmlReader.setEntityResolver(Resolver);
            xmlReader.setContentHandler(DanglLCA);
            xmlReader.setErrorHandler(DanglLCA);

            inFile = new FileReader(_sInputDLGLCAFile);
            xmlReader.parse(new InputSource(inFile));

            // ========================= UNREFFILE Parsing =============================
            // instantiate Extractor
            ExtUNREFFILE UnrefFile   = new ExtUNREFFILE(100);

            // A new reader is built for the second file, so its handler and resolver settings are
            // not shared with the first parse.
            xmlReader = new SAXReader();
            xmlReader.setValidation(false);
            Resolver  = new ExtractorResolverBis();
            xmlReader.setEntityResolver(Resolver);
            xmlReader.setContentHandler(UnrefFile);
            xmlReader.setErrorHandler(UnrefFile);

            // _sInputUNREFFile comes from -inputUNREF. Without it, the path is null and FileReader
            // throws NullPointerException, which the generic handler turns into exit code
            // OTHER_EXCEPTION.
            inFile = new FileReader(_sInputUNREFFile);
            xmlReader.parse(new InputSource(inFile));
            // ========================= UNREFFILE Parsing =============================

            // ========================= DLGLCA/UNREFFILE Matching =============================
            FileOutputStream  FileOutputStream = null;
            StringBuffer      ReportBuffer     = null;
        
            // The report is opened only after both files parsed without error.
            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            Enumeration              Iter                  = null;
            VaultDocumentLight       VaultDLIter           = null;
            Enumeration              l_VDLUNREFFILEIter    = null;
            VaultDocumentLight       l_VDocLight           = null;
            Enumeration              VDLUNREFFILEIter      = null;
            VaultDocumentLight       VaultDocLight         = null;
            Enumeration              DLGLCAIter            = null;
            VaultDocumentLight       l_VDoc                = null;
            VaultDocumentLight       l_DangllcaObj         = null;
            VaultDocumentLight       l_VDocBestDLGLCA      = null;
            VaultDocumentLight       l_VDocBestUNREFFILE   = null;
            Timestamp                VaultDate             = null;
            Timestamp                LCADate               = null;
            long                     l_TimeDifference      = 0L;
            boolean                  l_bMatchingFounded    = false;

            if (null != DanglLCA._listOfDANGLINGLCA) {
                // trimToSize only shrinks the vector's capacity. It does not change its contents.
                DanglLCA._listOfDANGLINGLCA.trimToSize();
                if (null != UnrefFile._listOfUNREFFILE) {
                    UnrefFile._listOfUNREFFILE.trimToSize();
                } else {
                    VaultTrace.println("current listOfUNREFFILE is null!");
                }

                // //
                // Two lists (DLGLCA and UNREFFILE) could have different
                // size.
                // Firstly, make sure each DLGLCA element has an UNREFFILE
                // element 
                // equivalent in size (= clean-up).

                // Loop while dangling and unref lists size are > 0
                while ((DanglLCA._listOfDANGLINGLCA.size() > 0) && (null != UnrefFile._listOfUNREFFILE)) {
                    
                    // Each pass of the surrounding loop first prunes both lists by size, then
                    // writes at most one pair. The loop is left only when the dangling list is
                    // empty, since the unref list reference is not reassigned inside it.
                    VaultTrace.println("  INFO: Identify and remove DLGLCA that have no UNREFFILE corresponding in size from the DLGLCA list");

                    // First prune: a dangling entry whose size matches no UNREFFILE entry can
                    // never be paired, so it is removed.
                    Iter = DanglLCA._listOfDANGLINGLCA.elements();
                    if (null != UnrefFile._listOfUNREFFILE) {
                        while ((null != Iter) && (true == Iter.hasMoreElements())) {
                            l_bMatchingFounded = false;
                            VaultDLIter = ((VaultDocumentLight)(Iter.nextElement()));

                            l_VDLUNREFFILEIter = UnrefFile._listOfUNREFFILE.elements();

                            // //
                            // You MUST have an UNREFFILE element matching in size for each DLGLCA
                            // element.
                            // Otherwise, remove it !!!
                            while ((null != l_VDLUNREFFILEIter) && (true == l_VDLUNREFFILEIter.hasMoreElements()) && (false == l_bMatchingFounded)) {
                                // The inner search stops at the first size match, because only
                                // existence matters here, not which entry matches.
                                l_VDocLight = (VaultDocumentLight)l_VDLUNREFFILEIter.nextElement();
                                if (l_VDocLight._nvDocSize == VaultDLIter._nvDocSize) {
                                    VaultTrace.println("Size equality found for element: <"+ VaultDLIter._sURL +">");
                                    VaultTrace.println("with element: <"+ l_VDocLight._sdocLocation +">");
                                    l_bMatchingFounded = true;
                                } // if (l_VDocLight._nvDocSize == VaultDLIter._nvDocSize)
                            } //while ((null != l_VDLUNREFFILEIter) && (true == l_VDLUNREFFILEIter.hasMoreElements()) && (false == l_bMatchingFounded))

                            if (false == l_bMatchingFounded) {
                                VaultTrace.println("NO size equality!");
                                // removeElement takes out the first element equal to the one being
                                // examined and returns whether it found one. The trace line is
                                // printed only then.
                                if ((null != DanglLCA._listOfDANGLINGLCA) && (true == DanglLCA._listOfDANGLINGLCA.removeElement(VaultDLIter))) {
                                    VaultTrace.println("  INFO: element <"+ VaultDLIter._sURL +"> removed from DANGLING LCA list");
                                }
                            } // if (false == l_bMatchingFounded)
                        } //while ((null != Iter) && (true == Iter.hasMoreElements()))
                    } // if (null != UnrefFile._listOfUNREFFILE) 

                    // //
                    // Secondly, make sure each UNREFFILE element has a DLGLCA
                    // element
                    // equivalent in size (= clean-up).

                    VaultTrace.println("  INFO: Identify and remove UNREFFILE that have no DLGLCA corresponding in size from the UNREFFILE list");
                    if (null != UnrefFile._listOfUNREFFILE) {
                        // Second prune, in the other direction: an UNREFFILE entry with no
                        // dangling entry of the same size is removed. It runs after the first
                        // prune, so it tests against the reduced dangling list.
                        VDLUNREFFILEIter = UnrefFile._listOfUNREFFILE.elements();

                        while ((null != VDLUNREFFILEIter) && (true == VDLUNREFFILEIter.hasMoreElements())) {
                            l_bMatchingFounded = false;
                            VaultDocLight = (VaultDocumentLight)VDLUNREFFILEIter.nextElement();


                            // //
                            // You MUST have a DLGLCA element matching in size for each UNREFFILE
                            // element.
                            // Otherwise, remove it !!!
                            DLGLCAIter = DanglLCA._listOfDANGLINGLCA.elements();
                            l_bMatchingFounded = false;
                            // Unlike the first prune, this scan does not stop at the first size
                            // match. It runs to the end of the list, and only the flag matters.
                            while ((null != DLGLCAIter) && (true == DLGLCAIter.hasMoreElements())) {
                                l_VDoc = (VaultDocumentLight)DLGLCAIter.nextElement();
                                if (VaultDocLight._nvDocSize == l_VDoc._nvDocSize) {
                                    VaultTrace.println("Size equality found for element: <"+ VaultDocLight._sdocLocation +">");
                                    VaultTrace.println("with element: <"+ l_VDoc._sURL +">");
                                    l_bMatchingFounded = true;
                                } // if (VaultDocLight._nvDocSize == l_VDoc._nvDocSize)
                            } //while ((null != DLGLCAIter) && (true == DLGLCAIter.hasMoreElements())) {

                            if (false == l_bMatchingFounded) {
                                VaultTrace.println("NO size equality!");
                                if ((null != UnrefFile._listOfUNREFFILE) && (true == UnrefFile._listOfUNREFFILE.removeElement(VaultDocLight))) {
                                    VaultTrace.println("  INFO: element <"+ VaultDocLight._sdocLocation +"> removed from UNREFFILE list");
                                }
                            } // if (false == l_bMatchingFounded)
                        } //while ((null != VDLUNREFFILEIter) && (true == VDLUNREFFILEIter.hasMoreElements()))
                    } // if (null != UnrefFile._listOfUNREFFILE)

                    // //
                    // Thirdly, find best corresponding DLGLCA/UNREFFILE

                    VaultTrace.println("  INFO: Identify matching DLGLCA/UNREFFILE");

                    VaultTrace.println("current listOfDANGLINGLCA size: <"+ DanglLCA._listOfDANGLINGLCA.size() +">");
                    if (null != UnrefFile._listOfUNREFFILE) {
                        VaultTrace.println("current listOfUNREFFILE   size: <"+ UnrefFile._listOfUNREFFILE.size() +">");
                    }


                    // Third step: the dangling entries are walked in list order, and the walk
                    // stops at the first pair that is mutually best.
                    Iter = DanglLCA._listOfDANGLINGLCA.elements();

                    if (null != UnrefFile._listOfUNREFFILE) { 
                        l_bMatchingFounded = false;
                        while ((null != Iter) && (true == Iter.hasMoreElements()) && (false == l_bMatchingFounded)) {
                            
                            // //
                            // pick up next dangling element
                            // This is an object VaultDocumentLight
                            l_DangllcaObj = null;
                            l_DangllcaObj = (VaultDocumentLight)Iter.nextElement();
                            VaultTrace.println("Doc URL: <"+ l_DangllcaObj._sURL +">");
 
                            l_VDocBestUNREFFILE = null;
                            // A dangling entry d is accepted only if its best UNREFFILE u also has
                            // d as its own best dangling entry, tested by reference. Example: d1
                            // has size 5 and date 100, d2 has size 5 and date 200, u has size 5
                            // and date 190. For d1 the best is u, but u's best is d2 (10 against
                            // 90), so d1 is skipped. For d2 the test matches.
                            l_VDocBestUNREFFILE = findBestUNREFFILE(l_DangllcaObj, UnrefFile);
                            l_VDocBestDLGLCA = null;
                            // When no UNREFFILE matched, l_VDocBestUNREFFILE is null,
                            // findBestDLGLCA returns null and the test below fails.
                            l_VDocBestDLGLCA = findBestDLGLCA(l_VDocBestUNREFFILE, DanglLCA);


                            // //
                            // This is the best couple (DANGLINGLCA/UNREFFILE)
                            if ((null != l_VDocBestDLGLCA) && (l_VDocBestDLGLCA == l_DangllcaObj)) {
                                VaultTrace.println("Match found");

                                l_bMatchingFounded = true;

                                // Hold candidate in variable
                                VaultDocumentLight VDocCandidate = new VaultDocumentLight(null, l_VDocBestDLGLCA._sURL, l_VDocBestUNREFFILE._sdocLocation, l_VDocBestDLGLCA._nvDocSize, l_VDocBestUNREFFILE._nvLasUpdateDate);


                                // //
                                // Time difference between files

                                l_TimeDifference = Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - l_VDocBestDLGLCA._nvLasUpdateDate);
                                VaultTrace.println("VDocCandidate._nvLasUpdateDate: <"+ VDocCandidate._nvLasUpdateDate +">");


                                l_DangllcaObj = null;
                                // From here l_DangllcaObj is the new candidate, not the list
                                // element. The removals below use l_VDocBestDLGLCA and
                                // l_VDocBestUNREFFILE so that the real list elements are removed.
                                l_DangllcaObj = VDocCandidate;

                                VaultDate = null;
                                LCADate   = null;

                                if (null != l_DangllcaObj) {
                                    // Both dates are millisecond counts made into Timestamp, whose
                                    // toString gives JDBC text of the form yyyy-mm-dd
                                    // hh:mm:ss.fffffffff in the JVM's default time zone. VaultDate
                                    // comes from the dangling entry and LCADate from the UNREFFILE
                                    // entry.
                                    VaultDate       = new Timestamp(l_VDocBestDLGLCA._nvLasUpdateDate);
                                    LCADate         = new Timestamp(l_DangllcaObj._nvLasUpdateDate);

                                    ReportBuffer        = null;
                                    ReportBuffer        = new StringBuffer();

                                    // The INFO record carries the dangling URL and the vault-side
                                    // date.
                                    VaultCheckerReporter.addINFOReport(ReportBuffer, null, l_DangllcaObj._sURL, null, VaultDate.toString());

                                    VaultURL CHKLink = new VaultURL();
                                    // The URL is parsed from its bytes in the platform default
                                    // charset. The hexadecimal OId it yields is the identifier
                                    // used in the INSERT record below.
                                    CHKLink.fromURL(l_DangllcaObj._sURL.getBytes());
                                    byte[]   OId     = CHKLink._OId;
                                    String   sId     = CHKLink._OIdHexa;
                                    CHKLink = null;

                                    VaultTrace.println("  INFO: Doc OId: <"+ sId +">");

                                    // The INSERT record carries the OId, the size as decimal text,
                                    // the location of the unreferenced file and its date. The
                                    // other slots are left null.
                                    VaultCheckerReporter.addINSERTReport(ReportBuffer, sId, Integer.toString(l_DangllcaObj._nvDocSize), null, null, null, l_DangllcaObj._sdocLocation, null, null, null, null, LCADate.toString());

                                    // Each pair is written as soon as it is found, so pairs
                                    // written before a later failure are already in the file.
                                    VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);
                                    ReportBuffer = null;

                                    // //
                                    // now remove elements from our 2 lists.
                                    if ((null != UnrefFile._listOfUNREFFILE) && (true == UnrefFile._listOfUNREFFILE.removeElement(l_VDocBestUNREFFILE))) {
                                        VaultTrace.println("  INFO: element removed from UNREFFILE list");
                                    }
                                    if ((null != DanglLCA._listOfDANGLINGLCA) && (true == DanglLCA._listOfDANGLINGLCA.removeElement(l_VDocBestDLGLCA))) {
                                        VaultTrace.println("  INFO: element removed from DANGLING LCA list");
                                    }
                                } // if (null != l_DangllcaObj) 
                                l_TimeDifference = 0L;
                                VaultDate = null;
                                LCADate  = null;
                            } // if ((null != l_VDocBestDLGLCA) && (l_VDocBestDLGLCA == (VaultDocumentLight)l_DangllcaObj))
                        } //while ((null != Iter) && (true == Iter.hasMoreElements()) && (false == l_bMatchingFounded))
                    }//if (null != UnrefFile._listOfUNREFFILE) {
                } // while ((DanglLCA._listOfDANGLINGLCA.size() > 0) && (null != UnrefFile._listOfUNREFFILE))
            } // if (null != DanglLCA._listOfDANGLINGLCA)
            // *****************************************************************

            ReportBuffer = null;
            // The footer is written after the matching loop has ended. With a null dangling list,
            // the report holds only the header and footer.
            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            VaultCheckerReporter.closeReport(FileOutputStream);
        
        } catch (SAXException SAXE) {

            // SAX and IO failures in either parse end the process with ENOVIVAULTERROR. Any other
            // exception, including one from VaultURL or the reporter, ends it with
            // OTHER_EXCEPTION.
            VaultTrace.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.err.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (IOException IOE) {
            
            VaultTrace.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.err.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputDLGLCA");
        }
    }

    /**
     * Same pruning and mutual-best pairing as inputDLGLCA, but between dangling vault entries and
     * unreferenced files. Entries are identified by _sVDOID instead of a URL, and each pair
     * produces an INFO and an UPDATE record instead of an INSERT.
     */
    public static void inputDLGVAULT() {

        VaultTrace.beginMethod("VaultChecker::inputDLGVAULT");
        try {

            // ========================= DLGVAULT Parsing =============================
            ExtDANGLVAULT DanglVault = new ExtDANGLVAULT(100);
            SAXReader     xmlReader  = null;
            FileReader    inFile     = null;

            xmlReader = new SAXReader();
            xmlReader.setValidation(false);
            ExtractorResolverBis Resolver = new ExtractorResolverBis();
            xmlReader.setEntityResolver(Resolver);
            xmlReader.setContentHandler(DanglVault);
            xmlReader.setErrorHandler(DanglVault);

            // _sInputDLGVAULTFile comes from -inputDLGVAULT, and the UNREFFILE list again comes
            // from the -inputUNREF file.
            inFile = new FileReader(_sInputDLGVAULTFile);
            xmlReader.parse(new InputSource(inFile));

            // ========================= UNREFFILE Parsing =============================
            // instantiate Extractor
            ExtUNREFFILE UnrefFile   = new ExtUNREFFILE(100);

            xmlReader = new SAXReader();
            xmlReader.setValidation(false);
            Resolver  = new ExtractorResolverBis();
            xmlReader.setEntityResolver(Resolver);
            xmlReader.setContentHandler(UnrefFile);
            xmlReader.setErrorHandler(UnrefFile);

            inFile = new FileReader(_sInputUNREFFile);
            xmlReader.parse(new InputSource(inFile));
            // ========================= UNREFFILE Parsing =============================

            // ========================= DLGVAULT/UNREFFILE Matching =============================
            FileOutputStream  FileOutputStream = null;
            StringBuffer      ReportBuffer     = null;
        
            FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
            ReportBuffer = VaultCheckerReporter.beginReport();
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            Enumeration              Iter                  = null;
            VaultDocumentLight       VaultDLIter           = null;
            Enumeration              l_VDLUNREFFILEIter    = null;
            VaultDocumentLight       l_VDocLight           = null;
            Enumeration              VDLUNREFFILEIter      = null;
            VaultDocumentLight       VaultDocLight         = null;
            Enumeration              DLGVAULTIter          = null;
            VaultDocumentLight       l_VDoc                = null;
            VaultDocumentLight       l_DangllcaObj         = null;
            VaultDocumentLight       l_VDocBestDLGVAULT    = null;
            VaultDocumentLight       l_VDocBestUNREFFILE   = null;
            Timestamp                VaultDate             = null;
            Timestamp                LCADate               = null;
            long                     l_TimeDifference      = 0;
            boolean                  l_bMatchingFounded    = false;

            if (null != DanglVault._listOfDANGLINGVAULT) {
                DanglVault._listOfDANGLINGVAULT.trimToSize();
                if (null != UnrefFile._listOfUNREFFILE) {
                    UnrefFile._listOfUNREFFILE.trimToSize();
                } else {
                    VaultTrace.println("current listOfUNREFFILE is null!");
                }

                // //
                // Two lists (DLGVAULT and UNREFFILE) could have different
                // size.
                // Firstly, make sure each DLGVAULT element has an UNREFFILE
                // element 
                // equivalent in size (= clean-up).

                // Loop while dangling and unref lists size are > 0
                while ((DanglVault._listOfDANGLINGVAULT.size() > 0) && (null != UnrefFile._listOfUNREFFILE)) {
                    
                    VaultTrace.println("  INFO: Identify and remove DLGVAULT that have no UNREFFILE corresponding in size from the DLGVAULT list");

                    // First prune: dangling vault entries with no same-size UNREFFILE entry are
                    // removed, as in inputDLGLCA.
                    Iter = DanglVault._listOfDANGLINGVAULT.elements();
                    if (null != UnrefFile._listOfUNREFFILE) {
                        while ((null != Iter) && (true == Iter.hasMoreElements())) {
                            l_bMatchingFounded = false;
                            VaultDLIter = ((VaultDocumentLight)(Iter.nextElement()));

                            l_VDLUNREFFILEIter = UnrefFile._listOfUNREFFILE.elements();

                            // //
                            // You MUST have an UNREFFILE element matching in size for each DLGVAULT
                            // element.
                            // Otherwise, remove it !!!
                            while ((null != l_VDLUNREFFILEIter) && (true == l_VDLUNREFFILEIter.hasMoreElements()) && (false == l_bMatchingFounded)) {
                                l_VDocLight = (VaultDocumentLight)l_VDLUNREFFILEIter.nextElement();
                                if (l_VDocLight._nvDocSize == VaultDLIter._nvDocSize) {
                                    VaultTrace.println("Size equality found for element: <"+ VaultDLIter._sVDOID +">");
                                    VaultTrace.println("with element: <"+ l_VDocLight._sdocLocation +">");
                                    l_bMatchingFounded = true;
                                } // if (l_VDocLight._nvDocSize == VaultDLIter._nvDocSize)
                            } //while ((null != l_VDLUNREFFILEIter) && (true == l_VDLUNREFFILEIter.hasMoreElements()) && (false == l_bMatchingFounded))

                            if (false == l_bMatchingFounded) {
                                VaultTrace.println("NO size equality!");
                                if ((null != DanglVault._listOfDANGLINGVAULT) && (true == DanglVault._listOfDANGLINGVAULT.removeElement(VaultDLIter))) {
                                    VaultTrace.println("  INFO: element <"+ VaultDLIter._sVDOID +"> removed from DANGLING VAULT list");
                                }
                            } // if (false == l_bMatchingFounded)
                        } //while ((null != Iter) && (true == Iter.hasMoreElements()))
                    } // if (null != UnrefFile._listOfUNREFFILE) 

                    // //
                    // Secondly, make sure each UNREFFILE element has a DLGVAULT
                    // element
                    // equivalent in size (= clean-up).

                    VaultTrace.println("  INFO: Identify and remove UNREFFILE that have no DLGVAULT corresponding in size from the UNREFFILE list");
                    if (null != UnrefFile._listOfUNREFFILE) {
                        // Second prune: UNREFFILE entries with no same-size dangling vault entry
                        // are removed.
                        VDLUNREFFILEIter = UnrefFile._listOfUNREFFILE.elements();

                        while ((null != VDLUNREFFILEIter) && (true == VDLUNREFFILEIter.hasMoreElements())) {
                            l_bMatchingFounded = false;
                            VaultDocLight = (VaultDocumentLight)VDLUNREFFILEIter.nextElement();


                            // //
                            // You MUST have a DLGVAULT element matching in size for each UNREFFILE
                            // element.
                            // Otherwise, remove it !!!
                            DLGVAULTIter = DanglVault._listOfDANGLINGVAULT.elements();
                            l_bMatchingFounded = false;
                            while ((null != DLGVAULTIter) && (true == DLGVAULTIter.hasMoreElements())) {
                                l_VDoc = (VaultDocumentLight)DLGVAULTIter.nextElement();
                                if (VaultDocLight._nvDocSize == l_VDoc._nvDocSize) {
                                    VaultTrace.println("Size equality found for element: <"+ VaultDocLight._sdocLocation +">");
                                    VaultTrace.println("with element: <"+ l_VDoc._sVDOID +">");
                                    l_bMatchingFounded = true;
                                } // if (VaultDocLight._nvDocSize == l_VDoc._nvDocSize)
                            } //while ((null != DLGVAULTIter) && (true == DLGVAULTIter.hasMoreElements())) {

                            if (false == l_bMatchingFounded) {
                                VaultTrace.println("NO size equality!");
                                if ((null != UnrefFile._listOfUNREFFILE) && (true == UnrefFile._listOfUNREFFILE.removeElement(VaultDocLight))) {
                                    VaultTrace.println("  INFO: element <"+ VaultDocLight._sdocLocation +"> removed from UNREFFILE list");
                                }
                            } // if (false == l_bMatchingFounded)
                        } //while ((null != VDLUNREFFILEIter) && (true == VDLUNREFFILEIter.hasMoreElements()))
                    } // if (null != UnrefFile._listOfUNREFFILE)

                    // //
                    // Thirdly, find best corresponding DLGVAULT/UNREFFILE

                    VaultTrace.println("  INFO: Identify matching DLGVAULT/UNREFFILE");

                    VaultTrace.println("current listOfDANGLINGVAULT size: <"+ DanglVault._listOfDANGLINGVAULT.size() +">");
                    if (null != UnrefFile._listOfUNREFFILE) {
                        VaultTrace.println("current listOfUNREFFILE   size: <"+ UnrefFile._listOfUNREFFILE.size() +">");
                    }


                    Iter = DanglVault._listOfDANGLINGVAULT.elements();

                    if (null != UnrefFile._listOfUNREFFILE) { 
                        
                        l_bMatchingFounded = false;
                        while ((null != Iter) && (true == Iter.hasMoreElements()) && (false == l_bMatchingFounded)) {
                            
                            // //
                            // pick up next dangling element
                            // This is an object VaultDocumentLight
                            l_DangllcaObj = null;
                            l_DangllcaObj = (VaultDocumentLight)Iter.nextElement();
                            VaultTrace.println("VDoc OID: <"+ l_DangllcaObj._sVDOID +">");
 
                            l_VDocBestUNREFFILE = null;
                            // The pair is accepted only when the dangling vault entry is its own
                            // best UNREFFILE's best match, tested by reference, as in inputDLGLCA.
                            l_VDocBestUNREFFILE = findBestUNREFFILE(l_DangllcaObj, UnrefFile);
                            l_VDocBestDLGVAULT = null;
                            l_VDocBestDLGVAULT = findBestDLGVAULT(l_VDocBestUNREFFILE, DanglVault);


                            // //
                            // This is the best couple (DANGLINGVAULT/UNREFFILE)
                            if ((null != l_VDocBestDLGVAULT) && (l_VDocBestDLGVAULT == l_DangllcaObj)) {
                                VaultTrace.println("Match found");

                                l_bMatchingFounded = true;

                                // Hold candidate in variable
                                VaultDocumentLight VDocCandidate = new VaultDocumentLight(l_VDocBestDLGVAULT._sVDOID, null, l_VDocBestUNREFFILE._sdocLocation, l_VDocBestDLGVAULT._nvDocSize, l_VDocBestUNREFFILE._nvLasUpdateDate);


                                // //
                                // Time difference between files

                                l_TimeDifference = Math.abs(l_VDocBestUNREFFILE._nvLasUpdateDate - l_VDocBestDLGVAULT._nvLasUpdateDate);
                                VaultTrace.println("VDocCandidate._nvLasUpdateDate: <"+ VDocCandidate._nvLasUpdateDate +">");


                                l_DangllcaObj = null;
                                l_DangllcaObj = VDocCandidate;
                                
                                VaultDate = null;
                                LCADate   = null;

                                if (null != l_DangllcaObj) {
                                    // VaultDate is the vault entry's own date and LCADate is the
                                    // unreferenced file's date. Both are formatted by
                                    // Timestamp.toString.
                                    VaultDate       = new Timestamp(l_VDocBestDLGVAULT._nvLasUpdateDate);
                                    LCADate         = new Timestamp(l_DangllcaObj._nvLasUpdateDate);

                                    ReportBuffer        = null;
                                    ReportBuffer        = new StringBuffer();

                                    // The INFO record shows the current state: the OID, the
                                    // dangling entry's own location and its date.
                                    VaultCheckerReporter.addINFOReport(ReportBuffer, l_DangllcaObj._sVDOID, null, l_VDocBestDLGVAULT._sdocLocation, VaultDate.toString());

                                    // The UPDATE record carries the OID with the location and date
                                    // of the matching unreferenced file.
                                    VaultCheckerReporter.addUPDATEReport(ReportBuffer, l_DangllcaObj._sVDOID, l_DangllcaObj._sdocLocation, LCADate.toString());

                                    VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);
                                    ReportBuffer = null;

                                    // //
                                    // now remove elements from our 2 lists.
                                    if ((null != UnrefFile._listOfUNREFFILE) && (true == UnrefFile._listOfUNREFFILE.removeElement(l_VDocBestUNREFFILE))) {
                                        VaultTrace.println("  INFO: element removed from UNREFFILE list");
                                    }
                                    if ((null != DanglVault._listOfDANGLINGVAULT) && (true == DanglVault._listOfDANGLINGVAULT.removeElement(l_VDocBestDLGVAULT))) {
                                        VaultTrace.println("  INFO: element removed from DANGLING VAULT list");
                                    }
                                } // if (null != l_DangllcaObj)
                                l_TimeDifference = 0L;
                                VaultDate = null;
                                LCADate  = null;
                            } // if ((null != l_VDocBestDLGVAULT) && (l_VDocBestDLGVAULT == (VaultDocumentLight)l_DangllcaObj))
                        } //while ((null != Iter) && (true == Iter.hasMoreElements()) && (false == l_bMatchingFounded))
                    }//if (null != UnrefFile._listOfUNREFFILE) {
                } // while ((DanglVault._listOfDANGLINGVAULT.size() > 0) && (null != UnrefFile._listOfUNREFFILE))
            } // if (null != DanglVault._listOfDANGLINGVAULT)
            // *****************************************************************

            ReportBuffer = null;
            ReportBuffer = new StringBuffer();
            VaultCheckerReporter.endReport(ReportBuffer);
            VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

            VaultCheckerReporter.closeReport(FileOutputStream);
        
        } catch (SAXException SAXE) {

            VaultTrace.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.err.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (IOException IOE) {
            
            VaultTrace.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.err.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputDLGVAULT");
        }
    }

    /**
     * Loads a vault directory information file into the database. CHK data is cleared first with
     * no check of -noDELETECHK, and no report is written.
     */
    public static void inputVaultDirInfo() {

        VaultTrace.beginMethod("VaultChecker::inputVaultDirInfo");
        try {
            VaultCheckerDBDriver.initDBDriver();

            VaultCheckerDBDriver.deleteCHKDATA();

            VaultCheckerDBDriver.insertFILEDATA(_sInputVaultDirInfo);
        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputVaultDirInfo");
        }
    }

    /**
     * Converts a whitespace-separated file of size, millisecond time and path into
     * semicolon-separated lines with a readable date. Example: the line "1024 1500 /v/f" becomes
     * "1024;" followed by Timestamp(1500).toString(), then ";/v/f". The date text depends on the
     * JVM time zone and ends in ".5" for the 500 ms.
     */
    public static void inputVaultDirInfoConv(String sInput, String sOutput) {

        VaultTrace.beginMethod("VaultChecker::inputVaultDirInfoConv");

        RandomAccessFile  RandomAccessFileIn      = null;
        RandomAccessFile  RandomAccessFileOut     = null;
        String            sLine                   = null;
        String            sSize                   = null;
        String            sTimeStamp              = null;
        String            sPath                   = null;
        long              lSize                   = -1;
        long              lTimeStamp              = -1;
        Timestamp         Timestamp               = null;

        StringTokenizer   StringTokenizer         = null;

        try {

            RandomAccessFileIn   = new RandomAccessFile(sInput, "r");
            // "rw" writes over the output from its start, so the file is truncated first to drop
            // any bytes left from a longer old file.
            RandomAccessFileOut  = new RandomAccessFile(sOutput, "rw");
            RandomAccessFileOut.setLength(0);

            // RandomAccessFile.readLine makes each byte one char with no charset decoding. It
            // returns null at end of file, which ends the loop.
            sLine                = RandomAccessFileIn.readLine();

            while (null != sLine) {

                VaultTrace.println("Line: <"+ sLine +">");

                // StringTokenizer splits on spaces, tabs and line breaks, so a path containing a
                // space keeps only its first word. A line with fewer than three tokens, such as an
                // empty line, makes nextToken throw NoSuchElementException, and the catch below
                // exits with OTHER_EXCEPTION.
                StringTokenizer = new StringTokenizer(sLine);
                if (StringTokenizer != null) {
                    sSize = StringTokenizer.nextToken();
                    if (null != sSize) {
                        lSize = Long.parseLong(sSize);
                    } // if (null != sSize)

                    sTimeStamp = StringTokenizer.nextToken();
                    if (null != sTimeStamp) {
                        lTimeStamp = Long.parseLong(sTimeStamp);
                        Timestamp  = new Timestamp(lTimeStamp);
                    } // if (null != sTimeStamp)

                    sPath   = StringTokenizer.nextToken();

                    // writeBytes writes the low byte of each char. Each output line ends with a
                    // single "\n" whatever the platform.
                    RandomAccessFileOut.writeBytes(sSize +";"+ Timestamp.toString() +";"+ sPath +"\n");

                    // Reading the next line here is what moves the loop forward.
                    sLine    = RandomAccessFileIn.readLine();
                } // if (StringTokenizer != null)
            } //while (null != sLine)

            RandomAccessFileIn.close();
            RandomAccessFileOut.close();
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::inputVaultDirInfoConv");
        }
    }

    /**
     * Scans the -LCAMetadataDir directory for files whose names end in ".metadata" and parses each
     * one with ExtMETADATALCA. It then connects with the -LCADataBase values and writes one report
     * with a computeSCOPEURL step for each parsed VaultLink. Nothing happens when no metadata
     * directory was given.
     */
    public static void allSCOPEURL() {

        VaultTrace.beginMethod("VaultChecker::allSCOPEURL");

        String            sMetadataFile           = null;
        String            sMetadataDir            = null;
        String            sDTDFile                = null;
        String            sDTD                    = null;
        String            sMetadata               = ".metadata";
        String            sDTDExt                 = ".dtd";
        String            sDefaultDTD             = "Dictionary00.dtd";

        // A VaultLink whose table name is exactly this text is passed to computeSCOPEURL with
        // fromDocFile set to true.
        String            sDocFileTABNAME         = "VPMDOCFILE";
        boolean           fromDocFile             = false;

        String            sFileSeparator          = null;
        int               idx                     = 0;

        int               l_S_nIter               = -1;

        Vector            StringBuffers           = null;
        String[]          FileList                = null;

        ExtMETADATALCA    ExtMetadataLCA          = null;
        SAXReader         xmlReader               = null;
        ExtractorResolver Resolver                = null;
        FileReader        inFile                  = null;

        Enumeration       Iter                    = null;
        VaultLink         VaultLinkObj            = null;

        File              Directory               = null;

        FileOutputStream  FileOutputStream        = null;
        StringBuffer      ReportBuffer            = null;
        try {
            sMetadataDir    = _sLCAMetadataDir;
            sFileSeparator  = System.getProperty("file.separator");

            if (null != sMetadataDir) {

                Directory   = new File(sMetadataDir);
                if (null != Directory) {
                    FileList = null;
                    // File.list returns null when the path is not a readable directory. In that
                    // case no file is parsed and no report is written. The order of the names is
                    // not defined.
                    FileList = Directory.list();

                    if (null != FileList) {
                        for (idx = 0; idx < FileList.length; idx++) {

                            sMetadataFile = null;
                            sMetadataFile = FileList[idx];

                            // The suffix test is case-sensitive, so a name such as "A.METADATA" is
                            // skipped.
                            if ((null != sMetadataFile) && (true == sMetadataFile.endsWith(sMetadata))) {
                                sDTD            = null;
                                // The name before the suffix is computed but then replaced, so the
                                // resolver always gets Dictionary00.dtd together with the metadata
                                // directory.
                                sDTD            = sMetadataFile.substring(0, sMetadataFile.indexOf(sMetadata));
                                sDTD            = sDefaultDTD;
                                sDTDFile        = null;
                                // The full path is joined with the platform file separator from
                                // the file.separator property.
                                sMetadataFile   = sMetadataDir + sFileSeparator + sMetadataFile;

                                VaultTrace.println("Metadata file: <"+ sMetadataFile +">");
                                VaultTrace.println("DTD name     : <"+ sDTD +">");

                                ExtMetadataLCA = null;
                                // A new handler is created for each file. The parsed links are
                                // read afterwards through the class itself,
                                // ExtMETADATALCA._listOfMETADATALCA, a static list that holds the
                                // entries of all parsed files.
                                ExtMetadataLCA = new ExtMETADATALCA(100);
                                xmlReader = null;
                                xmlReader = new SAXReader();
                                xmlReader.setValidation(false);
                                Resolver     = null;
                                Resolver     = new ExtractorResolver(sDTD, sMetadataDir);
                                xmlReader.setEntityResolver(Resolver);
                                xmlReader.setContentHandler(ExtMetadataLCA);
                                xmlReader.setErrorHandler(ExtMetadataLCA);

                                inFile = new FileReader(sMetadataFile);
                                xmlReader.parse(new InputSource(inFile));

                            } // if ((null != sMetadataFile) && (true == sMetadataFile.endsWith(sMetadata)))
                        } // for (idx = 0;idx < FileList.length;idx++)

                        if (null != ExtMETADATALCA._listOfMETADATALCA) {

                            VaultLinkObj = null;
                            Iter         = null;

                            // for the VaultLinkObj collection
                            Iter = ExtMETADATALCA._listOfMETADATALCA.elements();
                            // The database driver is initialised with the LCA connection values
                            // only here, after all files were parsed, and only when the list
                            // exists.
                            if (null != Iter) {

                                // //
                                // Initialize schema driver
                                VaultCheckerDBDriver.initDBDriver(_sLCADB, _sLCADBVendor, _sLCADBSchema, _sLCADBUser, _sLCADBPasswd);

                                VaultTrace.println("VaultCheckerReporter DB Driver init done.");

                                // //
                                // Prepare report
                                ReportBuffer       = null;
                                FileOutputStream   = null;

                                FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);
                                
                                // This report starts with beginExtractorReport rather than
                                // beginReport, but ends with the same endReport.
                                ReportBuffer = VaultCheckerReporter.beginExtractorReport();
                                VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

                                while (true == Iter.hasMoreElements()) {
                                    VaultLinkObj = (VaultLink)(Iter.nextElement());
                                    if (null != VaultLinkObj) {

                                        // These two calls come before _svTABName and _svCOLName
                                        // are traced and compared below. A null _svTABName at the
                                        // equals call would throw, and the handler would exit with
                                        // OTHER_EXCEPTION.
                                        VaultCheckerDBDriver.computeSCOPETABNAME(VaultLinkObj);
                                        VaultCheckerDBDriver.computeSCOPECOLNAME(VaultLinkObj);

                                        VaultTrace.println("Package     : <"+ VaultLinkObj._svPackage +">");
                                        VaultTrace.println("Class       : <"+ VaultLinkObj._svClass +">");
                                        VaultTrace.println("Relationship: <"+ VaultLinkObj._svRelationship +">");
                                        VaultTrace.println("TABNAME     : <"+ VaultLinkObj._svTABName +">");
                                        VaultTrace.println("COLNAME     : <"+ VaultLinkObj._svCOLName +">");

                                        fromDocFile = false;
                                        if (true == VaultLinkObj._svTABName.equals(sDocFileTABNAME)) {
                                            fromDocFile = true;
                                        } // if (true == VaultLinkObj._svTABName.equals(sDocFileTABNAME))

                                        // Each link adds its own section to the shared stream. The
                                        // output file name is also passed along with the open
                                        // stream.
                                        VaultCheckerDBDriver.computeSCOPEURL(_sOutputFile, VaultLinkObj._svTABName, VaultLinkObj._svCOLName, fromDocFile, FileOutputStream);

                                    } // if (null != VaultLinkObj)
                                } // while (true == Iter.hasMoreElements())


                                ReportBuffer = null;
                                ReportBuffer = new StringBuffer();
                                VaultCheckerReporter.endReport(ReportBuffer);
                                VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

                                VaultCheckerReporter.closeReport(FileOutputStream);
                                StringBuffers  = null;
                            } // if (null != Iter)
                        } // if (null != ExtMETADATALCA._listOfMETADATALCA)
                    } // if (null != FileList)
                } // if (null != Directory)

            } // if (null != sMetadataDir)
        } catch (Exception E) {
            // One handler covers directory listing, parsing, database and report failures, and
            // ends the process with OTHER_EXCEPTION for all of them.
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::allSCOPEURL");
        }
    }


    /**
     * Runs the full check from one input file. It writes vault directory information to a
     * temporary file next to the output, clears CHK data and loads that file, then deletes the
     * temporary file and clears LINK data. It then parses -inputFile with ExtSCOPEURL and writes
     * one report with every compute step and a WRONGFILEDIRECTORY section per repository. None of
     * these deletes check the -noDELETE flags.
     */
    public static void allInOne() {

        VaultTrace.beginMethod("VaultChecker::allInOne");

        try {

            File            OutputFile                   = null;
            String          sVaultDirInfoOutputFileParent = null;
            // Name of the temporary vault directory information file, created in the output file's
            // directory and removed once it has been loaded.
            String          sVaultDirInfoOutputFileName  = "TMPVAULTDIRINFO.txt";
            String          sVaultDirInfoOutputFile      = null;
            File            VaultDirInfoOutputFile       = null;
            ExtSCOPEURL     Extractor                    = null;
            SAXReader       xmlReader                    = null;
            FileReader      inFile                       = null;
            ExtractorResolver Resolver                   = null;

            FileOutputStream  FileOutputStream = null;
            StringBuffer      ReportBuffer     = null;
    
            if (null != _sOutputFile) {
                OutputFile = new File(_sOutputFile);
                if (null != OutputFile) {
                    // getAbsoluteFile resolves a relative path against the working directory. For
                    // example, "reports/out.xml" run from /work gives the parent /work/reports.
                    sVaultDirInfoOutputFileParent = OutputFile.getAbsoluteFile().getParent();
                    if (null != sVaultDirInfoOutputFileParent) {
                        VaultTrace.println("VaultDirInfo output directory: <"+ sVaultDirInfoOutputFileParent +">");
                    }
                }
            }
            OutputFile               = null;
            // A bare output name, for example "out.xml", is resolved against the working
            // directory, so it has a parent. The parent is null only when no output file is given.
            // The path then starts with "null", but it is only used inside the guard below.
            sVaultDirInfoOutputFile  = sVaultDirInfoOutputFileParent + System.getProperty("file.separator") + sVaultDirInfoOutputFileName;
            if (null != sVaultDirInfoOutputFileParent) {
                // The directory information is written to the temporary file first, so
                // insertFILEDATA below has a file to load.
                VaultCheckerFile.getVaultDirInfo(sVaultDirInfoOutputFile);

                VaultCheckerDBDriver.initDBDriver();

                // CHK data is cleared before loading, so the database holds only the freshly
                // written directory information.
                VaultCheckerDBDriver.deleteCHKDATA();
                VaultCheckerDBDriver.insertFILEDATA(sVaultDirInfoOutputFile);

                VaultDirInfoOutputFile = new File(sVaultDirInfoOutputFile);
                if (null != VaultDirInfoOutputFile) {
                    // A failed delete is only traced. The run continues and the temporary file
                    // stays on disk.
                    if (true == VaultDirInfoOutputFile.delete()) {
                        VaultTrace.println("TMP file deleted.");
                    } else {
                        VaultTrace.println("TMP file not deleted!");
                    }
                }

                // LINK data is cleared before the input file is parsed.
                VaultCheckerDBDriver.deleteLINKDATA();

                // ========================= SCOPEURL Parsing =============================
                Extractor = new ExtSCOPEURL(100);
                xmlReader = new SAXReader();
                xmlReader.setValidation(false);
                Resolver  = new ExtractorResolver();
                xmlReader.setEntityResolver(Resolver);
                xmlReader.setContentHandler(Extractor);
                xmlReader.setErrorHandler(Extractor);

                // _sInputFile is the -inputFile path, which is always set when main calls this
                // method.
                inFile = new FileReader(_sInputFile);
                xmlReader.parse(new InputSource(inFile));

                FileOutputStream = VaultCheckerReporter.initReport(_sOutputFile);       
                ReportBuffer = VaultCheckerReporter.beginReport();
                VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

                // The compute steps write their sections in this fixed order, followed by the
                // per-repository sections.
                VaultCheckerDBDriver.computeDLGLCA(FileOutputStream);
                VaultCheckerDBDriver.computeDLGVAULT(FileOutputStream);
                VaultCheckerDBDriver.computeUNREFFILE(FileOutputStream);
                VaultCheckerDBDriver.computeUNREFVAULT(FileOutputStream);
                VaultCheckerDBDriver.computeDUPLICATEFILELINK(FileOutputStream);

                // Same repository walk as wrongFileDirectory, but writing into this run's report
                // instead of a report of its own.
                VSRepo.initVSRepoColl(VaultCheckerDBDriver._VaultProperties);
                Vector VSRepoColl = VSRepo.getVSRepoColl();
                if (null != VSRepoColl) {

                    String      sTmpDir = null;

                    Enumeration Iterator = null;
                    Object      Object   = null;
                    Object      Obj      = null;

                    Iterator = VSRepoColl.elements();
                    if (null != Iterator) {
                        while (true == Iterator.hasMoreElements()) {
                            Object  = Iterator.nextElement();
                            sTmpDir = ((VSRepo)Object).getTmpDir();
                            if (null != sTmpDir) {
                                VaultCheckerDBDriver.computeWRONGFILEDIRECTORY(FileOutputStream, sTmpDir);
                            } // if (null != sTmpDir)
                        } // while (true == Iterator.hasMoreElements())
                    } // if (null != Iterator)
                } // if (null != VSRepoColl)

                ReportBuffer = null;
                ReportBuffer = new StringBuffer();
                VaultCheckerReporter.endReport(ReportBuffer);
                VaultCheckerReporter.writeBuffer(FileOutputStream, ReportBuffer);

                // The report is closed only on this path. When no output file was given, the
                // method returns without writing anything.
                VaultCheckerReporter.closeReport(FileOutputStream);
            } //if (null != sVaultDirInfoOutputFileParent) {
        } catch (SAXException SAXE) {

            // A parse failure or IO failure exits with ENOVIVAULTERROR, as does a vault error from
            // the driver. Any other exception exits with OTHER_EXCEPTION.
            VaultTrace.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.err.println("ERROR: SAXException: <"+ SAXE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (IOException IOE) {
            
            VaultTrace.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.err.println("ERROR: FileNotFoundException: <"+ IOE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (ENOVIVaultError ENOVIVaultErrorE) {

            VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+ ENOVIVaultErrorE.getMessage() +">");
            System.exit(ENOVIVAULTERROR);
        } catch (Exception E) {
            VaultTrace.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.err.println("  ERROR: Exception: <"+ E.getMessage() +">");
            System.exit(OTHER_EXCEPTION);
        } finally {
            VaultTrace.endMethod("VaultChecker::allInOne");
        }
    }
}
