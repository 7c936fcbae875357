/*
 * Validates a directory and splits its entries into vault candidates and other files, then passes
 * the candidates to the database check. checkDirectory drives the sequence: isDirTestable must
 * pass, extractCandidateFile sorts entry names by the .Vault suffix into two caller-supplied
 * Vectors, and VaultCheckerDBDriver.checkCandidateFiles receives the candidates with the shared
 * xmlReport. An untestable path or any exception ends the process instead of returning an error.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.util.Vector;

/**
 * Has no instance state; all the work is done in static methods, with the suffix constant shared
 * between them.
 */
public class VaultCheckerDir
{
     // ##################################################
     //  Member variables
     // ##################################################

     static final String _svVaulSuffix = ".Vault";

     // ##################################################
     // Constructor
     // ##################################################

     public VaultCheckerDir()
     {
     }

     // ##################################################
     // Static Methods
     // ##################################################

     // #################################################################
     //  Method: isDirTestable
     // #################################################################
     public static boolean isDirTestable(String svPath)
     {
          // Returns true only when the path is non-null, exists, is a directory and is readable;
          // the checks run in that order, and the first failure is written to both the trace and
          // stderr before false is returned.
          VaultTrace.beginMethod("VaultCheckerDir::isDirTestable");
          File fInnerFile = null;

          try
          {
               VaultTrace.println("  Checking path compliency for: <" + svPath + ">");
               if( null != svPath)
               {
                    fInnerFile = new File(svPath);
                    if (null!=fInnerFile)
                    {
                         if ( true != fInnerFile.exists() )
                         {
                              VaultTrace.println("ERROR: Path <" + svPath + "> does not exist!");
                              System.err.println("ERROR: Path <" + svPath + "> does not exist!");
                              return (false);
                         }
                         // @ is directory?
                         if ( true != fInnerFile.isDirectory() )
                         {
                              VaultTrace.println("ERROR: Path <" + svPath + "> is not a directory!");
                              System.err.println("ERROR: Path <" + svPath + "> is not a directory!");
                              return (false);
                         }
                         // @ is readable?
                         if ( true != fInnerFile.canRead() )
                         {
                              VaultTrace.println("ERROR: Path <" + svPath + "> is not readable!");
                              System.err.println("ERROR: Path <" + svPath + "> is not readable!");
                              return (false);
                         }
                         VaultTrace.println("  Path: <" + svPath + "> OK.");
                         return (true);
                    }
                    else
                    {
                         VaultTrace.println("ERROR: new File failed!");
                         System.err.println("ERROR: new File failed!");
                         return (false);
                    }
               }
               else
               {
                    VaultTrace.println("ERROR: No path given!");
                    System.err.println("ERROR: No path given!");
                    return (false);
               }
          }
          finally
          {
               // Runs on every return, so each beginMethod trace is paired with an endMethod.
               VaultTrace.endMethod("VaultCheckerDir::isDirTestable");
          }
     }

    // #################################################################
    //  Method: extractCandidateFile
    // #################################################################
    public static void extractCandidateFile(String svPath, Vector vaultCandidate_list, Vector nonVaultFile_list)
    {
        File fInnerFile = null;
        String[] fInnerFileList = null;
        String over = null;
        // Expects a path already accepted by isDirTestable; File.list returns null for a
        // non-directory or an I/O error, and that case is traced as an empty directory.
        fInnerFile = new File(svPath);
        if (null!=fInnerFile)
        {
            fInnerFileList = fInnerFile.list();
            if(null!=fInnerFileList)
            {
                int nvPathNumber = -1;
                nvPathNumber = fInnerFileList.length;
                VaultTrace.println("  Path number: <" + nvPathNumber + ">");
                String svPathSeparator=null;
                svPathSeparator = System.getProperty("file.separator");
                if (null!=svPathSeparator)
                {
                    for (int i = 0; i < nvPathNumber; ++i)
                    {
                        // The full path is built only for the suffix test and the trace, and the
                        // lists get bare entry names: for svPath /data and entry a.Vault the test
                        // sees /data/a.Vault and the candidate list gets a.Vault.
                        over = svPath + svPathSeparator + fInnerFileList[i];
                        if(null!=over)
                        {
                            if ( true == over.endsWith(_svVaulSuffix) )
                            {
                                VaultTrace.println("  Vault candidate : <" + over + ">");
                                // Subdirectories are sorted by name like files; nothing is
                                // recursed into.
                                vaultCandidate_list.addElement(fInnerFileList[i]);
                            }
                            else
                            {
                                VaultTrace.println("  Not a Vault file: <" + over + ">");
                                nonVaultFile_list.addElement(fInnerFileList[i]);
                            }
                        }
                        else
                        {
                            VaultTrace.println("  INFO: directory empty.");
                        }
                    }
                }
            }
            else
            {
                VaultTrace.println("  INFO: directory empty.");
            }

         }
         else
         {
             VaultTrace.println("ERROR: new File failed!");
             System.err.println("ERROR: new File failed!");
         }
    }


    // #################################################################
    //  Method: checkDirectory
    // #################################################################
    public static void checkDirectory(String svPath, Vector nonVaultFile_list, Vector xmlReport)
    {
        VaultTrace.beginMethod("VaultCheckerDir::checkDirectory");
        VaultTrace.println("  Target directory: <" + svPath + ">");
        try
        {
            boolean bvDirectoryTestable = false;
            // Validation must come before listing, because extractCandidateFile does no existence
            // or permission checks of its own.
            bvDirectoryTestable = isDirTestable(svPath);
            if ( true == bvDirectoryTestable)
            {
                Vector vaultCandidate_list = new Vector();
                extractCandidateFile(svPath, vaultCandidate_list, nonVaultFile_list);
                // Candidates are checked against the database with the report Vector shared with
                // the caller; nonVaultFile_list is filled here but not examined.
                VaultCheckerDBDriver.checkCandidateFiles(svPath, vaultCandidate_list, xmlReport);
            }
            else
            {
                VaultTrace.println("ERROR: Path <" + svPath + "> is not testable!");
                System.err.println("ERROR: Path <" + svPath + "> is not testable!");
                // An untestable path ends the process with 102, the same code as an unexpected
                // exception, while vault errors use 101.
                System.exit(102);
            }
       }
       catch (ENOVIVaultError e)
       {
            VaultTrace.println("  ERROR: ENOVIVaultError exception: <" + e.getMessage() + ">");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + e.getMessage() + ">");
            System.exit(101);
            return;
       }
       catch (Exception exc)
       {
            VaultTrace.println("  ERROR: Exception: <" + exc.getMessage() + ">");
            System.err.println("  ERROR: Exception: <" + exc.getMessage() + ">");
            System.exit(102);
            return;
       }
       finally
       {
            // System.exit does not return, so this endMethod trace is written only when the check
            // ends without an exit.
            VaultTrace.endMethod("VaultCheckerDir::checkDirectory");
       }
    }
}
