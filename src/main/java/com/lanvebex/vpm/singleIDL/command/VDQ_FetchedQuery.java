/*
 * Runs paged queries through server commands and stores or reloads attribute filters.
 * InitFetchedQuery sends the compound query object, description filters, case flag and page size,
 * returns the first page, and appends one String[] of ranges and one int[] of positions to the
 * caller's vectors. ExecuteFetchedQuery takes a String[] range and an int position and fetches
 * that page. When ENOVServerFlags.isCreateAttributeFilterActivated() is true, InitFetchedQuery
 * also flattens the filters into a FilterToSet and hands it to LastUsedSearchCriteria.
 * SaveAttributeFilter and GetAttributeFilter write and read such filters against a context XNode,
 * and failed commands show their messages through displayVPMErrorDialog.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.FilterToSet;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.Vector;

/**
*  <b>VDQ_FetchedQuery</b> Class is used for server commands
*  calling:
*
* <br>  InitFetchedQuery
* <br>  ExecuteFetchedQuery
* <br>
*/

public class VDQ_FetchedQuery {
/**
*  DEFAULT Max. number of returned results is 1000000
*/

  private static final int MAX_RESULTS = 1000000;
 
    /**
     * All trace output goes to the channel named "SingleIDLCommands", the same name the other
     * command classes in this package pass to Trace.getInstance.
     */
    private static Trace		CommandTrace	= Trace.getInstance("SingleIDLCommands");
  /**
   * A static one-shot flag shared by every caller. setSimpleSearch(true) makes the next
   * InitFetchedQuery that reaches the parameter step send "SimpleSearch", and that call then sets
   * it back to false.
   */
  private static boolean simpleSearch = false;
  
      /**
* Retrieves the Fetched Query. 
*
* @param iCompoundQueryObject, the CompoundQueryObject.
* @param iDescriptionFilters, the attribute filters of the query.
* @param caseSensitive, whether the query is case sensitive.
* @param resultsPerPage, number of results per page; MAX_RESULTS is used if not positive.
* @param rangesList, receives the list of ranges.
* @param positionsList, receives the list of positions.
* @param sessionToken, session token, may be null.
* @return QueryResultLT, Result of the query.
*/
  
  public static QueryResultLT InitFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL iDescriptionFilters[], boolean caseSensitive, int resultsPerPage, Vector rangesList, Vector positionsList, SessionToken sessionToken) {

      CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery");
      // result stays null on every early exit, so a null return means a parameter error, a cancel,
      // a failed execution or an exception before the first page was read.
      ENOVIAppCommand myCmd = null;
      QueryResultLT result   = null;
      try {
        ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();

        // The overload without a session token passes null here, which selects the factory method
        // without a token.
        if (sessionToken != null) {
          myCmd = cmdFactory.createCommand("VDQ_InitFetchedQuery", sessionToken);
        }
        else {
          myCmd = cmdFactory.createCommand("VDQ_InitFetchedQuery");
        }
        // Set Input params.
        CompoundQueryObjectStreamerLT compQueryObjStreamer = new CompoundQueryObjectStreamerLT(iCompoundQueryObject);
 
        DescriptionFilterSeqStreamerLT descrFilterSeqStreamer = new DescriptionFilterSeqStreamerLT(iDescriptionFilters);
        // Recording the criteria has its own try block. An exception while building the
        // FilterToSet is only printed, and the query itself still runs.
        if (ENOVServerFlags.isCreateAttributeFilterActivated()) {
          try
          {
            // These four vectors are parallel: index i in each describes the same recorded filter
            // row.
            Vector posEntities = new Vector();
            Vector entAttributes = new Vector();
            Vector attributesVal = new Vector();
            Vector operators = new Vector();
            // Stays true unless a filter on an attribute containing "V_version" has operator
            // "LASTVERSION" and first operand "NONE". That filter only clears the flag and is not
            // recorded as a row.
            boolean getAllVersions = true;
            // With null or empty filters nothing is stored, not even an empty FilterToSet.
            if (iDescriptionFilters != null && iDescriptionFilters.length > 0) {
              for(int iEntity = 0; iEntity < iDescriptionFilters.length; iEntity++)
              {
                for(int jDescriptionFilters = 0; jDescriptionFilters < (iDescriptionFilters[iEntity].description).length; jDescriptionFilters++)
                {
                  AttributeFilterIDL attrFilter = iDescriptionFilters[iEntity].description[jDescriptionFilters];
                  // The && chain short-circuits, so listOfOperand[0] is read here only after the
                  // attribute name and the operator have matched.
                  if (attrFilter.filterAttribute.attributename.indexOf("V_version") >= 0 && attrFilter.filterOperator.equals("LASTVERSION") && CorbaServices.convertCorbaStringToString(attrFilter.listOfOperand[0]).equals("NONE"))
                    getAllVersions = false;
                  else
                  {
                    // Several operands are joined with ";". For example, operands "A", "B", "C"
                    // give "A;B;C". A single operand is used as it is. An empty operand array
                    // makes listOfOperand[0] throw, and the inner catch then skips storing
                    // entirely.
                    String cSentry = "";
                    if (attrFilter.listOfOperand.length > 1)
                    {
                      for(int k = 0; k < attrFilter.listOfOperand.length; k++)
                      {
                        cSentry += CorbaServices.convertCorbaStringToString(attrFilter.listOfOperand[k]);
                        if (k + 1 < attrFilter.listOfOperand.length)
                          cSentry += ";";
                      }
  
                    }
                    else
                      cSentry = CorbaServices.convertCorbaStringToString(attrFilter.listOfOperand[0]);
                    // The last filter of a VPM zone query is not stored
                    if (!iCompoundQueryObject.name.equals("ENOVIA_VPMZone") || jDescriptionFilters != iDescriptionFilters[iEntity].description.length - 1)
                    {
                      posEntities.add(new Integer(attrFilter.line));
                      // The attribute key has the form "realtype@attributename".
                      entAttributes.add((new StringBuffer()).append(attrFilter.filterAttribute.realtype).append("@").append(attrFilter.filterAttribute.attributename).toString());
                      attributesVal.add(cSentry);
                      operators.add(attrFilter.filterOperator);
                    }
                  }
                }
              }
              // The Integer line numbers are unboxed into the int array that the FilterToSet
              // constructor takes.
              int attrDatas[] = new int[posEntities.size()];
              for (int iEntity = 0; iEntity < posEntities.size(); iEntity++)
                attrDatas[iEntity] = ((Integer) posEntities.get(iEntity)).intValue();

              // The zero-length seed arrays only give toArray the runtime type String[]. toArray
              // allocates a correctly sized array and returns it, which is why its result is
              // assigned back.
              String entAttributesList[] = new String[0];
              entAttributesList = (String[])entAttributes.toArray(entAttributesList);
              String attributesValList[] = new String[0];
              attributesValList = (String[])attributesVal.toArray(attributesValList);
              String operatorsList[] = new String[0];
              operatorsList = (String[])operators.toArray(operatorsList);
              FilterToSet filterToSet = new FilterToSet(entAttributesList, attributesValList, attrDatas, caseSensitive, getAllVersions, operatorsList);
              // The criteria are keyed by the string form of the compound query object.
              LastUsedSearchCriteria.getInstance().StoreCriteriaSettings(iCompoundQueryObject.toString(), filterToSet);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }

        try {
          // set Input params of the command:
            myCmd.setParameter("Param0", compQueryObjStreamer);
            myCmd.setParameter("Param1", descrFilterSeqStreamer);
            // Case sensitivity travels as the int 1 or 0, not as a boolean. ExecuteFetchedQuery
            // and SaveAttributeFilter use the same encoding.
            if(!caseSensitive)
              myCmd.setParameter("Param2", 0);    //FALSE
            else
              myCmd.setParameter("Param2", 1);    //TRUE

            // A page size of zero or less, such as 0 or -1, is replaced by MAX_RESULTS (1000000).
            if(resultsPerPage>0) {
              CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  iResultsPerPage = "+resultsPerPage);
              myCmd.setParameter("Param3", resultsPerPage);
            } else {
              CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery: using MAX_RESULTS = " + MAX_RESULTS);
              myCmd.setParameter("Param3", MAX_RESULTS);
            }
            // The flag is cleared as soon as it is sent, so the forced simple search covers
            // exactly one query.
            if (VDQ_FetchedQuery.isSimpleSearch()) {
              myCmd.setParameter("SimpleSearch", true);
              VDQ_FetchedQuery.setSimpleSearch(false);
            }
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
          // A duplicate parameter definition aborts before execution. The method returns null and
          // shows no dialog.
          return result;
        }
        // Cancellation is checked before anything else. A cancelled command returns null without
        // the memory check or an error dialog.
        boolean executed = myCmd.executeEx();
        if(myCmd.isCancelled()) {
          CommandTrace.println("VDQ_FetchedQuery.InitFetchedQuery:  The command was cancelled by user");
          return result;
        }
        // Runs after every execution that was not cancelled, whether it succeeded or failed.
        ENOVServerCommandManager.getInstance().CheckServerMemoryAndRestartServer();
        if (!executed) {   // -----> an error occured, complete errorstack
          displayVPMErrorDialog(myCmd.getMessages());
          return result;
        }
        // Get The output params from the command
        result = (QueryResultLT) myCmd.getStreamableResult("result");

        int iSize = 0;
        if(result!=null) {
          iSize = result.getSize();
          CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  res size  = "+iSize);
        }

        // The totals before and after security filtering are only traced, never returned.
        int iTotalResBeforeSecurity = myCmd.getIntResult("result1");
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  total results before security = "+ iTotalResBeforeSecurity);
        int iTotalResAfterSecurity = myCmd.getIntResult("result2");
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  filtered results after applying security = "+ iTotalResAfterSecurity);

        // If anything from here on throws, the outer catch still returns the first page already
        // held in result, but rangesList and positionsList may be left without their new element.
        CATStringList rangesArr =  myCmd.getStringListResult("result3");
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  list of ranges = "+rangesArr);
        String tmpArrayOfStrings[] = new String[rangesArr.size()];
        rangesArr.toArray(tmpArrayOfStrings);
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - tmpArrayOfStrings.length = "+tmpArrayOfStrings.length);
        String[] listOfRanges = new String[tmpArrayOfStrings.length];
        System.arraycopy(tmpArrayOfStrings, 0, listOfRanges, 0, tmpArrayOfStrings.length);
        // The array is appended, not replacing earlier content, so the caller's vector grows by
        // one String[] per successful call. That element has the same type as the range argument
        // of ExecuteFetchedQuery.
        rangesList.addElement(listOfRanges);
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - listOfRanges.length = "+listOfRanges.length);

        CATIntList positionsArr =  myCmd.getIntListResult("result4");
        int[] listOfPositions = new int[positionsArr.size()];
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - listOfPositions' size = "+listOfPositions.length);
        positionsArr.toArray(listOfPositions);
        for(int i=0;i<listOfPositions.length;i++)
        {
        	CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - listOfPositions[" + i + "] = " + listOfPositions[i]);
        }
        // positionsList likewise grows by one int[] per call, holding the values traced above.
        positionsList.addElement(listOfPositions);
      } catch (Exception e)  {
        e.printStackTrace();
      }    catch (Throwable e)  {
        e.printStackTrace();
      }
      return result;
  }
  
  
    /**
     * Same as the full overload, with a null session token, which selects the factory method
     * without a token.
     */
    public static QueryResultLT InitFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL iDescriptionFilters[], boolean caseSensitive, int resultsPerPage, Vector rangesList, Vector positionsList){
      return InitFetchedQuery(iCompoundQueryObject, iDescriptionFilters, caseSensitive, resultsPerPage, rangesList, positionsList, null);
    }

  
    /**
  * Retrieves the fetched query. 
  *
  * @param iCompoundQueryObject, the Compound Query Object.
  * @param iDescriptionFilters, the attribute filters of the query.
  * @param caseSensitive, whether the query is case sensitive.
  * @param range, the range to fetch.
  * @param positions, the position of the range.
  * @param sessionToken, session token.
  * @return QueryResultLT, Result of the query.
  */                     
   public static QueryResultLT ExecuteFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL iDescriptionFilters[], boolean caseSensitive, String[] range, int positions, SessionToken sessionToken) {
    CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery");
    ENOVIAppCommand myCmd = null;
    QueryResultLT result = null;
      try {
        ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
        
         // Chooses between the factory method with a token and the one without, as
         // InitFetchedQuery does.
         if (sessionToken!=null)                         
           myCmd = cmdFactory.createCommand( "VDQ_ExecuteFetchedQuery", sessionToken);
         else
             myCmd = cmdFactory.createCommand( "VDQ_ExecuteFetchedQuery");
        // Set Input params.
        CompoundQueryObjectStreamerLT compQueryObjStreamer = new CompoundQueryObjectStreamerLT(iCompoundQueryObject);
        
        DescriptionFilterSeqStreamerLT descrFilterSeqStreamer = new DescriptionFilterSeqStreamerLT(iDescriptionFilters);
        
        
        try {
        // set Input params
        myCmd.setParameter("Param0", compQueryObjStreamer);
        myCmd.setParameter("Param1", descrFilterSeqStreamer);
        if(!caseSensitive)
          myCmd.setParameter("Param2", 0);    //FALSE
        else
          myCmd.setParameter("Param2", 1);    //TRUE

        CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery:  iRange = "+range);

        // The range strings are wrapped in a CATStringList for Param3, and the position goes in
        // Param4 as an int.
        myCmd.setParameter("Param3", new CATStringList(range));
        CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery: iRangePosition = "+positions);
        myCmd.setParameter("Param4", positions);
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
          return result;
        }
        // This uses execute() rather than executeEx(). No cancellation test or server memory check
        // runs here.
        if (myCmd.execute()){
          // Get The output param from the command
          result =  (QueryResultLT) myCmd.getStreamableResult("result");
          
          int iSize = 0;
          if (result != null) {
            iSize = result.getSize();
            CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery: size of results = "+ iSize);
          }

        }
        else {   // -----> an error occured, complete errorstack
          // On failure the messages are shown and result stays null.
          displayVPMErrorDialog(myCmd.getMessages());
        }
      } catch (Exception e) {
            e.printStackTrace();
      } catch (Throwable e) {
            e.printStackTrace();
      }
      return result;
  }
    
    /**
     * Same as the full overload, with a null session token.
     */
    public static QueryResultLT ExecuteFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL iDescriptionFilters[], boolean caseSensitive, String[] range, int positions){
      return ExecuteFetchedQuery(iCompoundQueryObject, iDescriptionFilters, caseSensitive, range, positions, null);
    }

   /**
* Displays an error dialog message. 
*
* @param messages, the messages of the command.
*/
  private static final synchronized void displayVPMErrorDialog(ENOVIMessage[] messages) {

    // Without the properties file, only the message texts are shown. Source file and line details
    // appear only when set_source_display is exactly "on" (case-sensitive compare).
    boolean displayFiles = false;
    
    try {
      ExtendedProperties props = new ExtendedProperties("VPM_ErrorManager.properties");
      String displayFilesProperty = props.getProperty("set_source_display");
      if ( displayFilesProperty.compareTo("on") == 0)
        displayFiles = true;
    } catch (IOException ioe) {
      System.out.println("\n!!! Properties file VPM_ErrorManager.properties not found !!!\n");
      ioe.printStackTrace();
    }

    boolean isError = false;
    StringBuffer message = new StringBuffer();
    // messages must be non-null. An empty array leads to a fixed localized text instead.
    int nb = messages.length;

    if ( nb <= 0 ) {
      CommonSupport.sendNonAckMessage(1, VpmQueryLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
      return;
    }
    
    // The level sent to sendNonAckMessage depends only on the first message's severity: 1 or less
    // gives level 2, anything higher gives level 1. For example, severities [1, 2] are sent at
    // level 2, even though the second message has severity 2.
    int msgLevel = messages[0].getSeverity();
    if (msgLevel==2)
      isError = true;
    for(int i=0; i<nb; i++) {
      if (messages[i].getSeverity()==2)
        isError = true;
      // Every message ends with a newline, so the displayed text has one block per message in
      // server order.
      if (displayFiles == true)
        message.append(messages[i].getMessage()).append("\nfile : ").append(messages[i].getFileName()).append("\nline : ").append(messages[i].getFileLineNumber());
      else
        message.append(messages[i].getMessage());
      message.append("\n");
    }
    
    if ( msgLevel <= 1 ) {
      CommonSupport.sendNonAckMessage(2, message.toString());
    } else {
      CommonSupport.sendNonAckMessage(1, message.toString());
    }
  }
  
    /**
* Manages the CATlet Language specific messages. 
*/
  private static class VpmQueryLanguage extends Language{
    
    /**
     * Static fields initialize in textual order, so instance must be declared before vpm_CommonRB,
     * which calls instance.createResourceBundle.
     */
    static VpmQueryLanguage instance = new VpmQueryLanguage("vpm_messages",
    "VPMZoneCATlet");
    
    
    /**
     * This bundle supplies the localized texts used by displayVPMErrorDialog, SaveAttributeFilter
     * and GetAttributeFilter. A missing key makes getString throw.
     */
    public static PropertyResourceBundle vpm_CommonRB =
    instance.createResourceBundle("Common_messages");
    
    
    /**
    * Constructs a new Language.
    *
    * @param name, a String.
    * @param product, a String.
    */
    VpmQueryLanguage(String name, String product) {
      super(name, product);
    }
  }
  
  /**
* Tells whether a simple search is forced. 
*/
  public static boolean isSimpleSearch() {
    return simpleSearch;
  }    
  /**
* Set simple search selection. 
*
* @param p_simpleSearch, triggered search.
*/
  public static void setSimpleSearch(boolean p_simpleSearch) {
    // Unsynchronized static state: any caller can arm or clear the flag for whichever
    // InitFetchedQuery runs next.
    simpleSearch = p_simpleSearch;
  }  

  /**
   * Saves the query's filters against a context node by running VDPCreateAttrFilterContext. If the
   * server reports no existing context, the save is done and the method returns true. If one
   * exists, the user confirms, and the same command runs again with param4 set to 2 and the XNode
   * the server returned. The method returns true only when one of the executions succeeded without
   * the conflict branch ending in refusal. Any exception or refusal returns false.
   */
  public static boolean SaveAttributeFilter(XNode iXNode, int CheckExistence, CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL iDescriptionFilters[], boolean caseSensitive){
        ENOVIAppCommand command = null;
        // Loaded before the command is built. A missing key throws, the outer catch handles it,
        // and the method returns false.
        String warningMsg = VpmQueryLanguage.vpm_CommonRB.getString("warning_title");
        try {
            ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
            command = cmdFactory.createCommand("VDPCreateAttrFilterContext");
            CompoundQueryObjectStreamerLT compQueryObjStreamer = new CompoundQueryObjectStreamerLT(iCompoundQueryObject);
            DescriptionFilterSeqStreamerLT descrFilterSeqStreamer = new DescriptionFilterSeqStreamerLT(iDescriptionFilters);
            try {
              command.setParameter("param0_CompoundQueryObject", compQueryObjStreamer);
              command.setParameter("param1_listOfAttrFilterObjects", descrFilterSeqStreamer);
              if(!caseSensitive)
                command.setParameter("param2_isCaseSensitive", 0);    //FALSE
              else
                command.setParameter("param2_isCaseSensitive", 1);    //TRUE
              command.setXNodeParameter("param3_ContextXNode", iXNode);
              command.setParameter("param4_CheckExistence", CheckExistence);
              if (command.execute())  {
                if (!command.getBooleanResult("result0_AlreadyExistingFlag"))
                  return true;
                // The context already exists: ask before overwriting it
                String msgBObj = VpmQueryLanguage.vpm_CommonRB.getString("ContextExists");
                // Any answer other than 0 leaves the existing context untouched and returns false.
                Integer userChoice = Integer.valueOf(CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), msgBObj, warningMsg, 0));
                if (userChoice.intValue() != 0)
                    return false;
                // The second run reuses the same command object. Params 0 to 2 keep their values,
                // and only param3 and param4 are overwritten.
                CheckExistence = 2;
                XNode ContextXnode = command.getXNodeResult("result1_resultXNode");
                command.setParameter("param4_CheckExistence", CheckExistence);
                command.setXNodeParameter("param3_ContextXNode", ContextXnode);
                if (command.execute())
                  return true;
                else {
                  displayVPMErrorDialog(command.getMessages());
                  return false;
                }
              }
              else {
                displayVPMErrorDialog(command.getMessages());
                return false;
              }
            }
            catch (ENOVDefinitionAlreadyExistsException e)  {
              System.out.println(e.getMessage());
              e.printStackTrace();
              return false;
            }
          } catch (Exception e)  {
            e.printStackTrace();
            return false;
          }    catch (Throwable e)  {
            e.printStackTrace();
            return false;
          }
        }
  /**
   * Rebuilds a FilterToSet from a saved context by running VDPOpenAttrFilterContext. The key is
   * built from the XNode's UUID and Type, plus the query's modeler name and entity name. The
   * result is null when execution fails or anything throws.
   */
  public static FilterToSet GetAttributeFilter(XNode iXNode, CompoundQueryObject iCompoundQueryObject)
   {
        ENOVIAppCommand command = null;
        FilterToSet filterToSet = null;
        VpmQueryLanguage.vpm_CommonRB.getString("warning_title");
        try
        {
            ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
            command = cmdFactory.createCommand("VDPOpenAttrFilterContext");
            BObjectKey BoKey = new BObjectKey();
            BoKey.UUID = iXNode.getUUID();
            BoKey.object_type = iXNode.Type;
            try
            {
                command.setBObjectKeyParameter("param0_ContextBOKey", BoKey);
                command.setParameter("param1_Modeler", iCompoundQueryObject.NameOfModeler);
                command.setParameter("param2_EntityName", iCompoundQueryObject.name);
                if (command.execute())
                {
                    // The four arrays are parallel per row, mirroring the vectors InitFetchedQuery
                    // fills before it builds its own FilterToSet.
                    String ReturnedAttribute[] = command.getStringArrayResult("Result_EntityAttrName");
                    String ReturnedValueForAttribute[] = command.getStringArrayResult("Result_AttrVal");
                    CATIntList rowListResult = command.getIntListResult("Result_RowNumber");
                    String ReturnedOperatorForAttribute[] = command.getStringArrayResult("Result_Operators");
                    // If the server returns no row list, an empty int array is used instead of
                    // null.
                    int ReturnedRows[] = new int[0];
                    if (rowListResult != null)
                        ReturnedRows = rowListResult.toArray();
                    boolean caseSensitive = command.getBooleanResult("Result_CaseSensitive");
                    boolean getAllVersions = command.getBooleanResult("Result_GetAllVersions");
                    filterToSet = new FilterToSet(ReturnedAttribute, ReturnedValueForAttribute, ReturnedRows, caseSensitive, getAllVersions, ReturnedOperatorForAttribute);
                }
                else
                {
                    displayVPMErrorDialog(command.getMessages());
                }
            }
            catch (Exception e)
            {
                // This inner catch covers every Exception from parameter setting and result
                // reading, so such failures return null without an error dialog.
                System.out.println(e.getMessage());
                e.printStackTrace();
                return filterToSet;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return filterToSet;
    }
  
}
