/*
 * Carries the values given at construction back through getters, checking and deriving nothing.
 * The two selection vectors are the caller's own objects, not copies, so later changes to them
 * show through the getters.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.util.Vector;

/**
 * 	One interference check job of a group, as queued by vpmITFCheckServices.addJob:
 *  the two sets of nodes to check (a PSN file each, or the list of selected nodes
 *  when no PSN file is generated), the files of the job and its parameters.
 */

public class ITFCheckGrpJob
{
  private String jobNumber;
  private String PSNFile1;
  /**
   * Holds the selected nodes of the first set, used when no PSN file is generated for it.
   */
  private Vector selection1;
  private String PSNFile2;
  private Vector selection2;
  private String mainFile;
  private String inputFile;
  private String outputFile;
  private String resultFile;
  private String computationType;
  private String clearance;

  /**
   * The arguments come as two (PSN file, selection) pairs, then the main, input, output and result
   * files, then the computation type and clearance; since most are Strings, swapping two of them
   * still compiles and only shows up in the job's behaviour.
   */
  public ITFCheckGrpJob(String jobNumber, String PSNFile1, Vector selection1, String PSNFile2, Vector selection2,
                        String mainFile, String inputFile, String outputFile, String resultFile,
                        String computationType, String clearance)
  {
    this.jobNumber       = jobNumber;
    this.PSNFile1        = PSNFile1;
    this.selection1      = selection1;
    this.PSNFile2        = PSNFile2;
    this.selection2      = selection2;
    this.mainFile        = mainFile;
    this.inputFile       = inputFile;
    this.outputFile      = outputFile;
    this.resultFile      = resultFile;
    this.computationType = computationType;
    this.clearance       = clearance;
  }

  public String getJobNumber()       { return jobNumber; }
  /** PSN file of the first set, or null when its nodes are given by getSelection1. */
  public String getPSNFile1()        { return PSNFile1; }
  public Vector getSelection1()      { return selection1; }
  /** PSN file of the second set, or null when its nodes are given by getSelection2. */
  public String getPSNFile2()        { return PSNFile2; }
  public Vector getSelection2()      { return selection2; }
  public String getMainFile()        { return mainFile; }
  public String getInputFile()       { return inputFile; }
  public String getOutputFile()      { return outputFile; }
  public String getResultFile()      { return resultFile; }
  public String getComputationType() { return computationType; }
  /** Clearance of the check, or null when no clearance is used. */
  public String getClearance()       { return clearance; }
}
