/*
 * Queues group check jobs with a shared service and then sends them as one batch. Each addJob call
 * fills in default temporary file names from the job type and derives an optional multiplier
 * string. It hands a new ITFCheckGrpJob to vpmITFCheckServices under the given boundary and
 * records the job's non-empty PSN names in a static list. sendJob passes that accumulated list to
 * the service and then drops it, so calls run as one or more addJob calls followed by a sendJob.
 * The list is static and so is shared by every caller in the process.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.ITFCheckGrpJob;
import com.lanvebex.catweb.cdmaBOM.utils.vpmITFCheckServices;

import java.util.Vector;

/**
 * This class encapsulates the Model component of the implemented design pattern MVC or Model View Controller.
 */
public class ITFCheckGrpModel  {

  private static  Trace trace = Trace.getInstance ("VPM1-ITFCheck");
  /**
   * Accumulates PSN names across addJob calls until sendJob; it is null between batches and is
   * created on the next addJob.
   */
  private static Vector PSNList = null ;

public static void addJob(String boundary,
                          String typeJob,
                          String PSN1,
                          Vector PSN1UUID,
                          String PSN2,
                          Vector PSN2UUID,
                          String tmpMainFile,
                          String tmpInputFile,
                          String tmpOutputFile,
                          String tmpResultFile,
                          String inCol,
                          double baseParam,
                          double paramIncr)
	{
	   trace.println ("ITFCheckGrpModel::addJob");
	   CommonSupport.showWaitingCursor();
       
       if( PSNList == null )
       {
         PSNList = new Vector() ;
       }
       
       // A null or empty name is replaced by a placeholder built from the job type, for example
       // typeJob "A" gives "%tmpMainFile%A.ft05"; the other three names follow the same pattern
       // with .in, .out and .res.
       if (( tmpMainFile == null) || (tmpMainFile.length() == 0))
       {
         tmpMainFile = new StringBuffer().append("%tmpMainFile%").append(typeJob).append(".ft05").toString();
       }
       if (( tmpInputFile == null) || (tmpInputFile.length() == 0))
       {
         tmpInputFile = new StringBuffer().append("%tmpInputFile%").append(typeJob).append(".in").toString();
       }
       if (( tmpOutputFile == null) || (tmpOutputFile.length() == 0))
       {
         tmpOutputFile = new StringBuffer().append("%tmpOutputFile%").append(typeJob).append(".out").toString();
       }
       if (( tmpResultFile == null) || (tmpResultFile.length() == 0))
       {
         tmpResultFile = new StringBuffer().append("%tmpResultFile%").append(typeJob).append(".res").toString();
       }

       // Stays null when paramIncr is zero; otherwise it holds the product as text, for example
       // baseParam 2.0 and paramIncr 0.5 give "1.0".
       String cicvsmul = null ;
       if (paramIncr != 0.)
       {
         cicvsmul = Double.toString(baseParam*paramIncr) ;
       }
       
       vpmITFCheckServices.addJob(new ITFCheckGrpJob(typeJob,
                                                     PSN1,
                                                     PSN1UUID,
                                                     PSN2,
                                                     PSN2UUID,
                                                     tmpMainFile,
                                                     tmpInputFile,
                                                     tmpOutputFile,
                                                     tmpResultFile,
                                                     inCol,
                                                     cicvsmul),
                                  boundary);
       // Only non-empty names are recorded, and a name added twice appears twice in the list.
       if ( (PSN1 != null) && (PSN1.length() > 0))
       {
         PSNList.add(PSN1) ;
       }
       if ( (PSN2 != null) && (PSN2.length() > 0))
       {
         PSNList.add(PSN2) ;
       }
       CommonSupport.hideWaitingCursor();
    }


public static void sendJob(String templatePARF,
                           String eMailLanguage,
                           boolean eMailSend,
                           boolean useCATPARF)
{
   trace.println ("ITFCheckGrpModel::sendJob");
   CommonSupport.showWaitingCursor();

   if (( templatePARF == null) || (templatePARF.length() == 0))
   {
     templatePARF = "%tmpParamFile%.def";
   }

   vpmITFCheckServices.sendJob(PSNList,
                               templatePARF,
                               eMailLanguage,
                               eMailSend,
                               useCATPARF) ;
   // Clearing the list makes the next addJob start a new batch instead of resending these names.
   PSNList = null ;
   CommonSupport.hideWaitingCursor();
}

}
