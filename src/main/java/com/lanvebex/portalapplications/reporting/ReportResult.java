package com.lanvebex.portalapplications.reporting;

/**
 * the result of a report
 * 
 *
 */
public class ReportResult
{
   /** the report */
   private String report           = null;
   /** the error message id */
   private String error            = null;

  
   /**
    * constructor
    * @param report the report content
    * @param error the error message id
    */
   public ReportResult(String report, String error)
   {
      // Either value may be null, and nothing checks that the report and the error id are set
      // together; callers must test each one.
      this.report = report;
      this.error = error;
   }

   /**
    * get the report
    * @return the report
    */
   public String getReport()
   {
      return report;
   }
  
   /**
    * get the error message 
    * @return the error message id
    */
   public String getError()
   {
      return error;
   }
}
