/*
 * Runs two server-side clash commands, one that reads the clash settings and one that starts a
 * clash analysis on a list of parts, and copies their outputs into holders the caller supplies.
 * Each public static method lazily creates one shared command adapter, gives it its inputs, calls
 * execute() from SingleIDLCmdBase, and then calls the adapter's getResult. getResult moves the
 * outputs out and resets the adapter's fields. The adapters fill input attributes in processInputs
 * and read output attributes in processResults. Both entry points are synchronized because the
 * adapter instances and their fields are static shared state.
 */
package com.lanvebex.vpm.clashappli.model;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObj;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashServerObj;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

public class ClashServicesProxy {
 
    /**
     * These are attribute names on the spec objects. The analysis writes its clearance under
     * "Clearance", but the settings read return it under "Attr_clearance_Value", so the two
     * constants are not interchangeable.
     */
    private static final String ResultAttr_rc            = "ResultAttr_rc";
    private static final String Attr_ListOfSettings      = "ListOfSettings";
    private static final String Attr_ListOfSettingValues = "ListOfSettingValues";
    private static final String Attr_Clearance           = "Attr_clearance";
    private static final String Attr_Clearance_Value     = "Attr_clearance_Value";
    private static final String Attr_Clearance_Value2     = "Clearance";
    private static final String Attr_ListOfPartIds       = "ListOfPartIds";
    private static final String Attr_CVId                = "CVID";
    private static final String Attr_ListOfCHIds         = "ListOfCHIds";
    private static final String Attr_AnalysisMode        = "AnalysisMode";
    private static final String Attr_Message             = "Message";
    private static final String Attr_ServerMarker        = "ServerMarker";
    private static final String Attr_HostName            = "HostName";
    private static final String Attr_HostPort            = "HostPort";    
    private static final String Attr_User                = "User";
    private static final String Attr_ListOfJobIds        = "ListOfJobIds";
 
    /**
     * This trace channel is shared by both adapters and both entry points.
     */
    private static Trace TRACE = Trace.getInstance("ClashTrace");

    /* Reading outputs of a ReadClashSettings command */
    private static class CmdReadClashSettings extends SingleIDLCmdBase {
  
    	 /**
    	  * This identifier tells the base class which server command the adapter runs.
    	  */
    	 public String getCommandLateType() {
    	 	      return "ENOVClashCmd_ReadClashSettings";
    	 	    }

    	/** Output values of ReadClashSettings command */
    	 	    private String[] listOfSettings  = null;
    	 	    /**
    	 	     * processResults fills these fields and getResult consumes them. The two arrays
    	 	     * are paired by index: name i goes with value i.
    	 	     */
    	 	    private String[] listOfSettingValues = null;
    	 	    private String clearanceSetting = null;
    	 	    private double clearanceSettingValue = 0.0 ;
    	 	    private short result;

    	 	    /**
    	 	     * The settings read takes no inputs, so nothing is written onto the input object.
    	 	     */
    	 	    public void processInputs(CATISpecObject soIn) throws IllegalArgumentException, RuntimeException {
    	 	     // do nothing here
    	 	    }

    	 	    /** recuperer les sorties en entree de la commande Java */

    	 	    public void processResults(CATISpecObject soIn, CATISpecObject soOut) throws RuntimeException {
    	 	      TRACE.println("CmdReadClashSettings::processResults start*");
    	 	      try {
    	 	        // The settings and the clearance pair are read from soIn, while the return
    	 	        // code below comes from soOut.
    	 	        listOfSettings = CfgSOManager.getListStringValue(soIn, Attr_ListOfSettings);
    	 	        listOfSettingValues = CfgSOManager.getListStringValue(soIn, Attr_ListOfSettingValues);
    	 	        clearanceSetting = CfgSOManager.getStringValue(soIn,Attr_Clearance);
    	 	        clearanceSettingValue = CfgSOManager.getDoubleValue(soIn,Attr_Clearance_Value);
    	 	        TRACE.println("clearanceSetting="+clearanceSetting);
    	 	        TRACE.println("clearanceSettingValue=" + clearanceSettingValue);
    	 	        result = (short) CfgSOManager.getIntegerValue(soOut, ResultAttr_rc);
    	 	        TRACE.println("CmdReadClashSettings::processResults end*");
    	 	      }
    	 	      catch (Exception e) {
    	 	        // Any failure while reading is printed, then replaced by a RuntimeException
    	 	        // with a fixed message, so the cause is not chained.
    	 	        e.printStackTrace();
    	 	        TRACE.println("CmdReadClashSettings::processResults end*");
    	 	        throw new RuntimeException("Unable to get outputs attributes on CmdReadClashSettings.");
    	 	      }
    	 	    }

    	 	    /**
    	 	     * Clears both vectors and refills them pair by pair, with the clearance pair
    	 	     * appended last and its value boxed as a Double. For example, settings {A,B} with
    	 	     * values {x,y} plus clearance C=5.0 give settings [A,B,C] and values [x,y,5.0].
    	 	     * listOfSettingValues must be at least as long as listOfSettings.
    	 	     */
    	 	    public short getResult(Vector settings, Vector values) {
    	 	      TRACE.println("CmdReadClashSettings::getResult start*");
    	 	      settings.removeAllElements();
    	 	      values.removeAllElements();
    	 	      for (int i = 0; i < listOfSettings.length; i++) {
    	 	        settings.addElement(listOfSettings[i]);
    	 	        values.addElement(listOfSettingValues[i]);
    	 	      }
    	 	      settings.addElement(clearanceSetting);
    	 	      values.addElement(new Double(clearanceSettingValue));
    	 	      // The return code is saved before the reset so that the next call cannot return
    	 	      // arrays or a code left over from this one.
    	 	      short tmpResult = result;
    	 	      listOfSettings = null;
    	 	      listOfSettingValues = null;
    	 	      result = 1;
    	 	      TRACE.println("CmdReadClashSettings::getResult end*");
    	 	      return tmpResult;
    	 	    }



    }

    /* Executing a ClashAnalysisOnPartList command */
  private static class CmdClashAnalysisOnPartList extends SingleIDLCmdBase{
    
	public String getCommandLateType() {
        return "ENOVClashCmd_ClashAnalysisOnPartList";
    }

    /** predicat "target" de la commande de clash */
    private CfgSOUuidList     listOfPartIds   = null;
    /**
     * setArgs sets these inputs and processInputs copies them onto the command.
     */
    private byte[]       cvId    = null;
    private CfgSOUuidList     listOfChIds     = null;
    private int          analysisMode ;
    private double       clearance;

    /** sorties de la commande de clash */
    private String       message;
    private String       serverMarker;
    private String       hostName;
    private int          hostPort;
    private String       user;
    private String[]     listOfJobIds = null;
    private short        result;

    /** recuperer les entree de la commande Java pour les transvaser dans la commande Cfg */

    public void processInputs(CATISpecObject soIn) throws IllegalArgumentException, RuntimeException {
      TRACE.println("CmdClashAnalysisOnPartList.processInputs start*");
      // A part list is always required. Analysis mode 1 also requires the CV id and the CH id
      // list.
      if (null == listOfPartIds 
       || (analysisMode == 1 && (null == cvId || null == listOfChIds))) {
        throw new IllegalArgumentException("Some of the CmdClashAnalysisOnPartList arguments are null!");
      }

      try {
        CfgSOManager.addSOAttribute(soIn, Attr_ListOfPartIds, listOfPartIds);
        CfgSOManager.addByteArrayAttribute(soIn, Attr_CVId, cvId);
        CfgSOManager.addSOAttribute(soIn, Attr_ListOfCHIds, listOfChIds);
        CfgSOManager.addIntegerAttribute(soIn, Attr_AnalysisMode, analysisMode);
        // The clearance is written under "Clearance", not under the name used when reading
        // settings.
        CfgSOManager.addDoubleAttribute(soIn, Attr_Clearance_Value2, clearance);
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdClashAnalysisOnPartList.");
      }

    }

    /** recuperer les sorties en entree de la commande Java */

    public void processResults(CATISpecObject soIn, CATISpecObject soOut) throws RuntimeException {
      TRACE.println("CmdClashAnalysisOnPartList.processResults start*");
      try {
        // The outputs are read from soIn, and only the return code comes from soOut.
        message      = CfgSOManager.getStringValue(soIn, Attr_Message);
        serverMarker = CfgSOManager.getStringValue(soIn, Attr_ServerMarker);
        hostName     = CfgSOManager.getStringValue(soIn, Attr_HostName);
        hostPort     = CfgSOManager.getIntegerValue(soIn, Attr_HostPort);
        user         = CfgSOManager.getStringValue(soIn, Attr_User);
        listOfJobIds = CfgSOManager.getListStringValue(soIn, Attr_ListOfJobIds);
        TRACE.println("message: "+message);
        TRACE.println("serverMarker: "+serverMarker);
        TRACE.println("hostPort: "+hostPort);
        result = (short) CfgSOManager.getIntegerValue(soOut, ResultAttr_rc);
        TRACE.println("result: "+result);
        TRACE.println("CmdClashAnalysisOnPartList.processResults end*");
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdClashAnalysisOnPartList.");
      }

    }

    /**
     * This must be called before execute(). It stores the references it receives, so the lists
     * belong to the adapter until getResult clears them.
     */
    public void setArgs(CfgSOUuidList partIdList, byte[] CVId,
         CfgSOUuidList CHIdList, int analyzeMode,
         double clrDistance) {
      TRACE.println("CmdClashAnalysisOnPartList.setArgs start*");
      listOfPartIds   = partIdList;
      cvId    = CVId;
      listOfChIds     = CHIdList;
      analysisMode    = analyzeMode;
      clearance       = clrDistance;
      TRACE.println("clearance:"+clearance);
      TRACE.println("CmdClashAnalysisOnPartList.setArgs end*");
    }

    /**
     * The message is appended and the return code copied only when both holders are non-null;
     * otherwise 1 is returned. One ClashJobObj is built per job id, and each repeats the same
     * server marker, host name, port and user. For example, job ids {j1,j2} give two jobs that
     * differ only in jobId. Strings become NlsString through getBytes() in the platform default
     * charset.
     */
    public short getResult(StringBuffer messageHolder, ClashJobObjSeqHolder ClashJobObjSeqHolder) {
      short tmpResult = 1;
      TRACE.println("CmdClashAnalysisOnPartList.getResult start*");
      
      if (messageHolder != null && ClashJobObjSeqHolder != null ) {      
         messageHolder.append(message);
         // If any server field or the job list is missing, the holder's value is left untouched,
         // but the message and the return code are still passed back.
         if (serverMarker != null && hostName != null && listOfJobIds != null && user != null ) {
            ClashJobObjSeqHolder.value = new ClashJobObj[listOfJobIds.length];
            TRACE.println("listOfJobIds.size :"+ ClashJobObjSeqHolder.value.length);
            for (int i=0;i<ClashJobObjSeqHolder.value.length;i++) {
               ClashJobObjSeqHolder.value[i] = new ClashJobObj();
               ClashJobObjSeqHolder.value[i].clashServer = new ClashServerObj();
               ClashJobObjSeqHolder.value[i].clashServer.serverMarker = new NlsString(serverMarker.getBytes());
               ClashJobObjSeqHolder.value[i].clashServer.hostName = new NlsString(hostName.getBytes());
               ClashJobObjSeqHolder.value[i].clashServer.orbixPort = hostPort; 
               TRACE.println("Server infos :"+ serverMarker +" "+ hostName+" "+ hostPort);      
               ClashJobObjSeqHolder.value[i].jobId = new NlsString(listOfJobIds[i].getBytes());
               ClashJobObjSeqHolder.value[i].user = new NlsString(user.getBytes());  
               TRACE.println("clashJob infos :"+ listOfJobIds[i] +" "+ user );         
            }           
         }
         else TRACE.println("something wrong in processResults!! ClashJobObjSeq won't be constructed*");
         
         tmpResult = result;
      }
      else {
         TRACE.println("one or more arguments are null !!!!!*");
      }     
  
      
      // All fields are reset whatever path was taken above, so each call starts from empty inputs
      // and outputs, with result 1.
      listOfPartIds = null;
      cvId   = null;
      listOfChIds = null;
      message = "";
      serverMarker ="";
      hostName ="";
      user = "";
      listOfJobIds = null;
      result = 1;
      TRACE.println("CmdClashAnalysisOnPartList.getResult end*");
      return tmpResult;
    }

    

   
  }  

	   
   /** Unique instances of the command adapters */
   private static CmdReadClashSettings cmdReadClashSettings = null;
   /**
    * These are created on first use and reused on every later call.
    */
   private static CmdClashAnalysisOnPartList cmdClashAnalysisOnPartList = null;

   /**
    * @param holdSettings
    * @param holdSettingValues
    * @return short
    */
   public static synchronized short readClashSettings(Vector holdSettings, Vector holdSettingValues) {
       short tmpResult = 1;
     
      TRACE.println("ReadClashSettings begin... *");
      
      // The waiting cursor is hidden on every exit path before getResult runs.
      CommonSupport.showWaitingCursor();
            
      if (null == cmdReadClashSettings) {
         cmdReadClashSettings = new CmdReadClashSettings();
      }

      try {        
         TRACE.println("calling cmdReadClashSettings execute... *");
         cmdReadClashSettings.execute();
      }
      catch (VPMServerException es) {
         VpmUtilities.displayVPMErrorDialog(es);
         CommonSupport.hideWaitingCursor();
         return tmpResult;
      }
      catch (Exception e) {
         e.printStackTrace();
         CommonSupport.hideWaitingCursor();
         return tmpResult;
      }
      CommonSupport.hideWaitingCursor();
      
      
      // holdSettings and holdSettingValues must be non-null, because getResult clears and fills
      // them.
      tmpResult = cmdReadClashSettings.getResult(holdSettings, holdSettingValues);
     
      if (holdSettings == null) TRACE.println("readClashSettings : vector of settings is null!! *");
      TRACE.println("calling ReadClashSettings end... *");
    
      return tmpResult;
   }
   
   /**
    * @param partIdList
    * @param cvId
    * @param chIdList
    * @param analysisMode
    * @param clearance
    * @param messageHolder
    * @param ClashJobObjSeqHolder
    * @return short
    */
   public static synchronized short clashAnalysisOnPartList(Vector partIdList, byte[] cvId, 
                                                            Vector chIdList, int analysisMode, 
                                                            double clearance, StringBuffer messageHolder, 
                                                            ClashJobObjSeqHolder ClashJobObjSeqHolder) {
      short tmpResult = 1;

      if (null == cmdClashAnalysisOnPartList) {
         cmdClashAnalysisOnPartList = new CmdClashAnalysisOnPartList();
      }

      TRACE.println("iClearance:"+clearance);
      // Both vectors must be non-null and hold only byte[] elements. A different element type
      // raises ClassCastException here, before execute() is reached.
      CfgSOUuidList listOfPartIds = CfgSOUuidList.createCfgSOUuidList();
      for (int i=0; i < partIdList.size(); i++)
         listOfPartIds.append((byte[])partIdList.elementAt(i));      
                  
      CfgSOUuidList listOfCHIds = CfgSOUuidList.createCfgSOUuidList();   
      for (int i=0; i < chIdList.size(); i++)
         listOfCHIds.append((byte[])chIdList.elementAt(i));

      cmdClashAnalysisOnPartList.setArgs(listOfPartIds, cvId, listOfCHIds, analysisMode, clearance);

      // Unlike readClashSettings, a failure here is reported without returning early. getResult
      // still runs on whatever output fields the adapter holds, and it clears the inputs set
      // above.
      try {
         cmdClashAnalysisOnPartList.execute();
      }
      catch (VPMServerException es) {
         VpmUtilities.displayVPMErrorDialog(es);
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      tmpResult = cmdClashAnalysisOnPartList.getResult(messageHolder, ClashJobObjSeqHolder);

      return tmpResult;
   }

}
