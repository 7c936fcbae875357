/*
 * Exports standard-parts data from a data file, read through a mapping file, with every setting
 * taken from system properties. main sets requestType_ before initializeData, because the data
 * file is loaded with that request type. run is called only when initialization reports success.
 * run then either exports each record separately or writes all parts to the file named by
 * outputFile.
 */
package com.lanvebex.enovia.standalone.client;

import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;

import java.util.Vector;

public class FDEExportClient
{

   private String mappingFileName_;
   private String dataFileName_;
   private StandardPartsDataMapping mapping_;
   private StandardPartsDataFile dataFile_;
   private String outputFileName_;
   protected String requestType_;
   
   public static final String EXPORT_FILE_REQUEST = "ExportFDEData";
   public static final String EXPORT_FDE_FILE_BY_RECORD_REQUEST = "ExportFDEFilePerRecord";
   public static final String DEFAULT_EXPORT_FILE_NAME = "ExploreData.xml";
   
   /**
    * Loads the mapping first and then the data file, since load needs the mapping and
    * requestType_, so requestType_ must already be set.
    */
   protected boolean initializeData()
   {
      boolean ok = true;
      mappingFileName_ = System.getProperty("mappingFile");
      dataFileName_ = System.getProperty("dataFile");
      System.out.println("Data file is " + dataFileName_);
      outputFileName_ = System.getProperty("outputFile");
      System.out.println("Output file name is " + outputFileName_);

      System.out.println("Loading a mapping");
      mapping_ = new StandardPartsDataMapping(mappingFileName_);
      mapping_.loadMapping();
      System.out.println("Loading data file");
      dataFile_ = new StandardPartsDataFile(dataFileName_);
      dataFile_.load(mapping_, requestType_);
      if(dataFile_ == null || mapping_ == null)
      {
         System.out.println("Could not load data or mapping file");
         ok = false;
      }
      return ok;
   }
   public FDEExportClient()
   {
      super();
   }
   public void run()
   {
      int i;
      Vector data;
      if(dataFile_ != null)
      {
         // The match ignores case, and any other request type, including ExportFDEData, falls
         // through to the single-file export below.
         if(requestType_.equalsIgnoreCase(EXPORT_FDE_FILE_BY_RECORD_REQUEST))
         {
            // Records are indexed 0 to num-1, so a count of 0 exports nothing and still returns
            // normally.
            int num = dataFile_.getRecordNum();
            System.out.println("Number of records to export is " + num);
            for(i = 0; i < num; i++)
            {
               data = dataFile_.getNthFDERecord(i);
               dataFile_.exportFDEPart(data);
            }
         }
         else
            dataFile_.exportAllFDEParts(outputFileName_);
      }
      else
         System.out.println("data file is null");
   }
   public static void main(String args[])
   {
      boolean ok = true;
      FDEExportClient client = new FDEExportClient();
      // This has to come before initializeData, which passes the request type to the data file
      // load.
      client.requestType_ = System.getProperty("requestType");
      System.out.println("Request type is " + client.requestType_);
      ok = client.initializeData();
      if(ok)
         client.run();
   }
}
