/*
 * Client-side access to configuration filters held on a server. Each public static method shows
 * the waiting cursor, loads one reused command object with its arguments, runs it, reads any
 * result back and hides the cursor again. The private command classes each name a server command
 * and write their inputs as named attributes of an input spec object. Where there is an output,
 * they read it into a field that the calling method returns. Command objects are created on first
 * use and kept in static fields, so every call overwrites the arguments left by the previous call.
 * Server exceptions go to an error dialog and other exceptions are printed, after which methods
 * with a result return their initial null or false. ApplyMultiCH takes a separate path: it builds
 * a named application command directly and returns its three results in a Vector.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.CfgFilterCriteria;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOAnalysis;
import com.lanvebex.vpm.infra.CfgSOFilter;
import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.CfgSOModification;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommand;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

public class CfgMngFilters
{
  /**
   * Each field stays null until its public method first runs, then holds one command instance that
   * is reused for every later call of that method. The arguments set on it last stay in it between
   * calls.
   */
  private static SetFilterMode150Cmd          cmdsetFilterMode150          = null;
  private static GetConfigAnalysisCmd         cmdGetConfigAnalysis         = null;
  private static CreateFilterCmd              cmdCreateFilter              = null;
  private static RetrieveFilterByUuidCmd      cmdRetrieveFilterByUuid      = null;
  private static SetFilteringModeCmd          cmdSetFilteringMode          = null;
  private static SetMode150FlagCmd            cmdSetMode150Flag            = null;
  private static SetFilterCriteriaCmd         cmdSetFilterCriteria         = null;
  private static GetFilterCriteriaCmd         cmdGetFilterCriteria         = null;
  private static GetFiltersCmd                cmdGetFilters                = null;
  private static FilterCmd                    cmdFilter                    = null;
  
  /**
   * Holds the three criteria arrays returned by getCriteria. The arrays are stored and returned
   * without copying.
   */
  private static class CfgFilterCriteriaImpl implements CfgFilterCriteria
  {
    CfgSOInterval[]      m_a_Interval      ;
    CfgSOSpecification[] m_a_Specification ;
    CfgSOModification[]  m_a_Modification  ;
    
    public CfgFilterCriteriaImpl(CfgSOInterval[]      a_Interval     , 
                                 CfgSOSpecification[] a_Specification,
                                 CfgSOModification[]  a_Modification)
    {
      // A null argument becomes an empty array, so none of the three getters ever returns null.
      // For example, when the server sends no modifications, getModificationCriteria() returns a
      // length-0 array.
      m_a_Interval      = (null != a_Interval     )?a_Interval     :new CfgSOInterval[0];
      m_a_Specification = (null != a_Specification)?a_Specification:new CfgSOSpecification[0];
      m_a_Modification  = (null != a_Modification )?a_Modification :new CfgSOModification[0];
    }
    
    public CfgSOInterval[]      getIntervalCriteria     ()
    {
      return m_a_Interval;
    }
    public CfgSOSpecification[] getSpecificationCriteria()
    {
      return m_a_Specification;
    }
    public CfgSOModification[]  getModificationCriteria ()
    {
      return m_a_Modification;
    }
  };

  public static CfgSOFilter createFilter(String Domain)
  {
    // Delegates with filtering mode 2 and the Mode150 flag false.
    return createFilter(Domain, 2, false);
  }

  public static CfgSOFilter createFilter(String Domain,
                                         int    FilteringMode)
  {
    return createFilter(Domain, FilteringMode, false);
  }

  public static CfgSOFilter createFilter(String  Domain,
                                         int     FilteringMode,
                                         boolean Mode150)
  {
    // Stays null unless execute completes and the command holds a filter. It is also null when an
    // error dialog was shown or a stack trace printed.
    CfgSOFilter Result = null;
    CommonSupport.showWaitingCursor();
    if (null == cmdCreateFilter)
      cmdCreateFilter = new CreateFilterCmd();
    // setArgument also clears the filter left by an earlier run, so a failing run cannot return
    // the previous call's filter.
    cmdCreateFilter.setArgument(Domain, FilteringMode, Mode150);
    try
    {
      cmdCreateFilter.execute();
      Result = cmdCreateFilter.getFilter();
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Reached after either catch as well as after success, so the cursor shown above is hidden on
    // every path these handlers cover.
    CommonSupport.hideWaitingCursor();
    return Result;
  }

  public static CfgSOFilter[] getSOFilters(byte[] PRC)
  {
    // Null is returned when the command throws. Otherwise this is the array built from the
    // server's filter list, one entry per listed filter.
    CfgSOFilter[] Filters = null;
    CommonSupport.showWaitingCursor();
    if (null == cmdGetFilters)
      cmdGetFilters = new GetFiltersCmd();
    // setPRC also clears the previous result before the run.
    cmdGetFilters.setPRC(PRC);
    try
    {
      cmdGetFilters.execute();
      Filters = cmdGetFilters.getResult();
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Filters;
  }
  
  /**
   * Keeps only the UUID of each filter, in the same order as getSOFilters. If getSOFilters returns
   * null, the waiting cursor shown here is hidden and null is returned.
   */
  public static byte[][] getFilters(byte[] PRC)
  {
  	byte[][] Filters = null;
  	CommonSupport.showWaitingCursor();
  	// getSOFilters shows and hides the cursor itself. The outer show/hide pair here keeps the
  	// cursor visible while the UUIDs are copied.
  	CfgSOFilter[] soFilters = getSOFilters(PRC);
  	if (null == soFilters)
  	{
  		CommonSupport.hideWaitingCursor();
  		return null;
  	}
  	Filters = new byte[soFilters.length][];
  	for(int i=0;i<soFilters.length;i++)
  	{
  		// Entry i of the result is the UUID of filter i. For example, three filters give a 3-row
  		// array whose rows are their UUIDs in the server's order.
  		Filters[i] = soFilters[i].getUuid();
  	}
  	CommonSupport.hideWaitingCursor();
  	return Filters;
  }

  public static CfgSOUuidList filter(CfgSOUuidList tofilter,
                                     CfgSOFilter   filter)
  {
    CfgSOUuidList Filtered = null;
    CommonSupport.showWaitingCursor();
    if (null == cmdFilter)
      cmdFilter = new FilterCmd();
    // setArgs clears the previous filtered list, so a failing run returns null here.
    cmdFilter.setArgs(filter, tofilter);
    try
    {
      cmdFilter.execute();
      Filtered = cmdFilter.getResult();
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Filtered;
  }
  
  /**
   * Wraps the raw UUIDs in a list, retrieves the filter by its UUID, and delegates to
   * filter(CfgSOUuidList, CfgSOFilter). retrieveFilter may return null, and that null is still
   * passed on to the server command. If the filtering fails, ToReturn is null and null is
   * returned.
   */
  public static byte[][] filter(byte[][] ToFilter, byte[] Filter)
  {
      CommonSupport.showWaitingCursor();
      CfgSOUuidList all = CfgSOUuidList.createCfgSOUuidList();
      // UUIDs are appended in array order, so the list sent to the server keeps the caller's
      // order.
      for (int i = 0; i < ToFilter.length; i++)
        all.append(ToFilter[i]);
      
      CfgSOUuidList ToReturn = filter(all, retrieveFilter(Filter));
      CommonSupport.hideWaitingCursor();
      // The filtered list is turned back into raw UUID bytes with getBytes.
      return (null != ToReturn) ? ToReturn.getBytes() : null;
  }

  public static boolean setFilteringMode(CfgSOFilter Filter,
                                         int         FilteringMode)
  {
    // Becomes true only when the command runs without an exception and reports a non-negative
    // return code.
    boolean Result = false;
    CommonSupport.showWaitingCursor();
    if (null == cmdSetFilteringMode)
      cmdSetFilteringMode = new SetFilteringModeCmd();
    cmdSetFilteringMode.setFilteringMode(Filter, FilteringMode);
    try
    {
      cmdSetFilteringMode.execute();
      // A negative return code counts as failure and leaves both the local "mode" value and Result
      // untouched.
      if (0 <= cmdSetFilteringMode.getReturnCode())
      {
        // The value is stored under the same "mode" key the command uses for its input. It is
        // written only after the server accepted the change, so the local value is never ahead of
        // the server.
        CfgSOManager.setIntegerValue(Filter, 
                                     "mode",
                                     FilteringMode);
        Result = true;
      }
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Result;
  }

  public static boolean setMode150(CfgSOFilter Filter,
                                   boolean     Mode150)
  {
    // Follows the same pattern as setFilteringMode, using the boolean "mode150" value instead of
    // the integer mode.
    boolean Result = false;
    CommonSupport.showWaitingCursor();
    if (null == cmdSetMode150Flag)
      cmdSetMode150Flag = new SetMode150FlagCmd();
    cmdSetMode150Flag.setMode150(Filter, Mode150);
    try
    {
      cmdSetMode150Flag.execute();
      // The local "mode150" value is updated only on a non-negative return code.
      if (0 <= cmdSetMode150Flag.getReturnCode())
      {
        CfgSOManager.setBooleanValue(Filter, 
                                     "mode150",
                                     Mode150);
        Result = true;
      }
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Result;
  }

  public static CfgSOFilter retrieveFilter(byte[] Uuid)
  {
    CfgSOFilter Filter = null;
    CommonSupport.showWaitingCursor();
    if (null == cmdRetrieveFilterByUuid)
      cmdRetrieveFilterByUuid = new RetrieveFilterByUuidCmd();
    // setUuid also clears the filter from the previous lookup, so this method returns null when
    // the lookup throws.
    cmdRetrieveFilterByUuid.setUuid(Uuid);
    try
    {
      cmdRetrieveFilterByUuid.execute();
      Filter = cmdRetrieveFilterByUuid.getFilter();
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Filter;
  }

  /**
   * No filter argument is passed. Only the boolean is sent, and no result or return code is read
   * back.
   */
  public static void setFilterMode150(boolean mode150)
  {
    CommonSupport.showWaitingCursor();
    if (null == cmdsetFilterMode150)
    	cmdsetFilterMode150 = new SetFilterMode150Cmd();
    cmdsetFilterMode150.setMode(mode150);
    try
    {
      cmdsetFilterMode150.execute();
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
  }
  
  /**
  * Sets the criteria of a filter.
  */
  public static boolean setCriteria(CfgSOFilter          Filter,
                                    CfgSOInterval[]      a_Interval     ,
                                    CfgSOSpecification[] a_Specification,
                                    CfgSOModification[]  a_Modification )
  {
    boolean Result = false;
    CommonSupport.showWaitingCursor();
    if (null == cmdSetFilterCriteria)
      cmdSetFilterCriteria = new SetFilterCriteriaCmd();
    // The arrays are passed to the command as given, with no null-to-empty conversion here.
    cmdSetFilterCriteria.setCriteria(Filter, 
                                     a_Interval, 
                                     a_Specification,
                                     a_Modification);
    try
    {
      cmdSetFilterCriteria.execute();
      // Unlike the mode setters, no local value is updated after success. Only the boolean result
      // reports whether the server accepted the criteria.
      if (0 <= cmdSetFilterCriteria.getReturnCode())
        Result = true;
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Result;
  }

  public static CfgFilterCriteria getCriteria(CfgSOFilter Filter)
  {
    // Stays null when execute throws. On success it is never null, even when all three criteria
    // lists are missing.
    CfgFilterCriteriaImpl Result = null;
    CommonSupport.showWaitingCursor();
    if (null == cmdGetFilterCriteria)
      cmdGetFilterCriteria = new GetFilterCriteriaCmd();
    // setFilter clears the three cached criteria arrays, so results from an earlier filter cannot
    // be reused.
    cmdGetFilterCriteria.setFilter(Filter);
    try
    {
      cmdGetFilterCriteria.execute();
      // Any null array from the command is replaced by an empty one in CfgFilterCriteriaImpl's
      // constructor.
      Result = new CfgFilterCriteriaImpl(cmdGetFilterCriteria.getIntervalCriteria     ()    ,
                                         cmdGetFilterCriteria.getSpecificationCriteria()    ,
                                         cmdGetFilterCriteria.getModificationCriteria ()    );                                           
    }
    catch (VPMServerException se)
    {
      VpmUtilities.displayVPMErrorDialog(se);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return Result;
  }

  public static CfgSOAnalysis getConfigAnalysis(byte[] PRC, CfgFiltrable[] filtrables )
   {
  
     CommonSupport.showWaitingCursor();
     
     // The command is created lazily, like the other commands, but here before the argument list
     // is built.
     if (cmdGetConfigAnalysis == null) 
     {
       cmdGetConfigAnalysis  = new GetConfigAnalysisCmd();
     }
   	 
	 CfgSOUuidList filtr = CfgSOUuidList.createCfgSOUuidList();
	 // Each filtrable contributes its UID, in array order. The same array is attached to the
	 // result below, so result entries and filtrables line up by index.
	 for (int i = 0; i < filtrables.length; i++)
	 {
       filtr.append(filtrables[i].getUID());
     }
  
     // setArgs clears any earlier analysis, so an exception in execute before results are read
     // leaves getResult() null.
     cmdGetConfigAnalysis.setArgs(PRC,filtr);
	 
     try
     {
       cmdGetConfigAnalysis.execute();
     }
     catch (VPMServerException se)
     {
       VpmUtilities.displayVPMErrorDialog(se);
     }
     catch (Exception ex)
     {
       ex.printStackTrace();
     }
     
     CommonSupport.hideWaitingCursor();
	 
	 // Read after the cursor is hidden and whether or not execute threw, so a failed run yields
	 // null here.
	 CfgSOAnalysis result = cmdGetConfigAnalysis.getResult();
	 if(null != result)
       result.setFilterables(filtrables);
	
	 return result; 		 
   }
   
   // Returns the II list, the PRC node and the CV node, in that order.
   public static Vector ApplyMultiCH(byte[] cvUuid, CfgSOAnalysis myAnalysis )
   {
   	  // The cursor is hidden in the finally block below, after the command has run.
   	  CommonSupport.showWaitingCursor();
   	  
      Vector output = new Vector(3);
      // One spec object per analysis column is converted. With zero columns an empty XNode array
      // is sent.
      int noOfCH = myAnalysis.getColumnCount();
      XNode[] teamListCH = new XNode[noOfCH];
      for(int i = 0;i<noOfCH;i++){
         CATISpecObject myObj = (CATISpecObject)myAnalysis.getColumnObject(i);
         System.out.println("Dumping CH # "+i );
         // Each column object is dumped to the console before conversion. The cast assumes every
         // column object is a CATSpecObject.
         CfgSOManager.fullDump((CATSpecObject)myObj);
         // Entry i of the sent list comes from column i, so the server sees the columns in
         // analysis order.
         teamListCH[i] = CfgStreamer.XNodeFromSpecObject(myObj);
      }     
            
      ENOVAppCommand cmd = new ENOVAppCommand("CfgApplyMultiCH");
      try
      {
         // If the parameter definition already exists, the exception is printed and the command
         // still runs with the rest of its parameters.
         cmd.setParameter("in_cvUuid", new CATOctetList(cvUuid));      
      }
      catch(ENOVDefinitionAlreadyExistsException e)
      {e.printStackTrace();}
      cmd.setXNodeSeqParameter("in_listOfCH", teamListCH);   

       try
      {
         // A false return from execute is turned into an ENOVGeneralException so that its messages
         // reach the same error dialog as thrown errors.
         if (! cmd.execute())
             throw new ENOVGeneralException(cmd.getMessages());
      }   
      catch (ENOVGeneralException ex)
      {
         VpmUtilities.displayVPMErrorDialog(ex.getENOVIMessages());

      }
      finally
      {
        CommonSupport.hideWaitingCursor();
      }
      // The three results are read even after a failed execute. A missing result is printed and
      // added as null, so the Vector always holds three elements.
      XNode[] out_IIList =  cmd.getXNodeSeqResult("out_IIList");
      if (out_IIList==null) System.out.println("out_IIList==null");         
      output.addElement(out_IIList);
      XNode out_PRC =  cmd.getXNodeResult("out_PRC");
      if (out_PRC==null) System.out.println("PRC==null");         
      output.addElement(out_PRC);
      out_PRC =  cmd.getXNodeResult("out_PRC");
      XNode out_CV =  cmd.getXNodeResult("out_CV");
      if (out_CV==null) System.out.println("CV==null");         
      output.addElement(out_CV);
      return output;   
    }  
    
  /**
   * Sends only the boolean under "setfilter" to the CfgSetFilterMode150 command.
   */
  private static class SetFilterMode150Cmd extends SingleIDLCmdBase
  {
    private boolean mode150 ;
    
  	public void setMode(boolean mode150)
  	{
  	  this.mode150 = mode150;
  	}
  	 
    @Override
    public String getCommandLateType()
    {
      // Server command name that this command runs.
      return "CfgSetFilterMode150"; 
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      CfgSOManager.addBooleanAttribute(InputSO,
                                       "setfilter",
                                       mode150);
    }

    @Override
    public void processResults(CATISpecObject InputSO, 
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
    }
  }	

  private static class GetConfigAnalysisCmd extends SingleIDLCmdBase
  {
    /**
     * These three fields are reset in setArgs on every call, so nothing from one analysis carries
     * over to the next.
     */
    private CfgSOUuidList       filterables = null;
    private byte[]              COPRC       = null;
    private CfgSOAnalysis       result      = null;
  	 
	public void setArgs(byte[] PRC, CfgSOUuidList filterables)
	{
	  COPRC             = PRC;
      this.filterables  = filterables;
      result            = null;
	}
  	  
  	  
    @Override
    public String getCommandLateType()
    {
      return "CfgGetConfigAnalysis";
    }
  	 
  	public CfgSOAnalysis getResult()
  	{
  	  return result;
  	}
  	
    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      // The PRC bytes go under "coprc" and the UID list under "fil".
      CfgSOManager.addByteArrayAttribute(InputSO,
                                         "coprc",
                                         COPRC);
      CfgSOManager.addSOAttribute(InputSO,
                                  "fil",
                                  filterables);
    }

    @Override
    public void processResults(CATISpecObject InputSO, 
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
      // The analysis is read from the "analobj" attribute and stays null if that attribute has no
      // value.
      result = (CfgSOAnalysis) CfgSOManager.getSOValue(InputSO, 
                                                       "analobj");
    }
  }
   
  private static class CreateFilterCmd extends SingleIDLCmdBase
  {
    /**
     * Attribute keys that must match the names used by the server command. "mode" and "mode150"
     * are also the local keys used by the setFilteringMode and setMode150 methods.
     */
    private static final String COMMAND_LATE_TYPE    = "CfgCreateFilter";
    private static final String INPUT_DOMAIN         = "domain";
    private static final String INPUT_FILTERING_MODE = "mode";
    private static final String INPUT_MODE_150_FLAG  = "mode150";
    private static final String OUTPUT_FILTER        = "filter";

    private String       m_Domain         = "";
    /**
     * -1 is only the value before setArgument is first called. createFilter always calls
     * setArgument before execute.
     */
    private int          m_FilteringMode  = -1;
    private boolean      m_Mode150        = false;
    private CfgSOFilter  m_Filter         = null;

    public void setArgument(String  Domain,
                            int     FilteringMode,
                            boolean Mode150)
    {
      m_Domain        = Domain;
      m_FilteringMode = FilteringMode;
      m_Mode150       = Mode150;
      m_Filter        = null;
    }

    public CfgSOFilter getFilter()
    {
      return m_Filter;
    }

    public CreateFilterCmd()
    {
      super();
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }
    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      // Sends domain, filtering mode and the Mode150 flag as three separate typed attributes.
      CfgSOManager.addStringAttribute(InputSO,
                                      INPUT_DOMAIN,
                                      m_Domain);
      CfgSOManager.addIntegerAttribute(InputSO,
                                       INPUT_FILTERING_MODE,
                                       m_FilteringMode);
      CfgSOManager.addBooleanAttribute(InputSO,
                                       INPUT_MODE_150_FLAG,
                                       m_Mode150);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
      // The created filter is read from the "filter" attribute and stays null if that attribute
      // has no value.
      m_Filter = (CfgSOFilter) CfgSOManager.getSOValue(InputSO,
                                                       OUTPUT_FILTER);
    }
  }

  private static class RetrieveFilterByUuidCmd extends SingleIDLCmdBase
  {
    /**
     * Looks up one filter from its UUID bytes, sent under "uuid" and returned under "filter".
     */
    private static final String COMMAND_LATE_TYPE    = 
      "CfgRetrieveFilterByUuid";
    private static final String INPUT_UUID           = 
      "uuid";
    private static final String OUTPUT_FILTER        = 
      "filter";

    private byte[]       m_Uuid    = null;
    private CfgSOFilter  m_Filter  = null;

    public void setUuid(byte[] Uuid)
    {
      m_Uuid   = Uuid;
      m_Filter = null;
    }

    public CfgSOFilter getFilter()
    {
      return m_Filter;
    }

    public RetrieveFilterByUuidCmd()
    {
      super();
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      // The UUID bytes are sent as given, so a null UUID reaches the server unchanged.
      CfgSOManager.addByteArrayAttribute(InputSO,
                                         INPUT_UUID,
                                         m_Uuid);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
      m_Filter = (CfgSOFilter) CfgSOManager.getSOValue(InputSO,
                                                       OUTPUT_FILTER);
    }
  }

  /**
   * Changes a filter's filtering mode. It has no output, so the caller reads the return code
   * instead.
   */
  private static class SetFilteringModeCmd extends SingleIDLCmdBase
  {
    private static final String COMMAND_LATE_TYPE    = "CfgSetFilteringMode";
    private static final String INPUT_FILTER         = "filter";
    private static final String INPUT_FILTERING_MODE = "mode";

    private CfgSOFilter m_Filter        = null;
    private int         m_FilteringMode = -1;

    public void setFilteringMode(CfgSOFilter Filter,
                                 int FilteringMode)
    {
      m_Filter        = Filter;
      m_FilteringMode = FilteringMode;
    }

    public SetFilteringModeCmd()
    {
      super();
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      // The filter object itself is sent, not its UUID.
      CfgSOManager.addSOAttribute(InputSO,
                                  INPUT_FILTER,
                                  m_Filter);
      CfgSOManager.addIntegerAttribute(InputSO,
                                       INPUT_FILTERING_MODE,
                                       m_FilteringMode);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
    }
  }

  /**
   * Changes the Mode150 flag of one filter. By contrast, SetFilterMode150Cmd sends no filter.
   */
  private static class SetMode150FlagCmd extends SingleIDLCmdBase
  {
    private static final String COMMAND_LATE_TYPE   = "CfgSetMode150Flag";
    private static final String INPUT_FILTER        = "filter";
    private static final String INPUT_MODE_150_FLAG = "mode150";

    private CfgSOFilter  m_Filter      = null;
    private boolean      m_Mode150     = false;

    public void setMode150(CfgSOFilter Filter,
                          boolean Mode150)
    {
      m_Filter      = Filter;
      m_Mode150     = Mode150;
    }

    public SetMode150FlagCmd()
    {
      super();
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      CfgSOManager.addSOAttribute(InputSO,
                                  INPUT_FILTER,
                                  m_Filter);
      CfgSOManager.addBooleanAttribute(InputSO,
                                       INPUT_MODE_150_FLAG,
                                       m_Mode150);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
    }
  }

  /**
   * Sends a filter together with its three criteria lists, each as a separate list attribute.
   */
  private static class SetFilterCriteriaCmd extends SingleIDLCmdBase
  {
    private static final String COMMAND_LATE_TYPE  = "CfgSetFilterCriteria";
    private static final String INPUT_FILTER       = "filter";
    private static final String INPUT_INTERVAL     = "interval";
    private static final String INPUT_SPEC         = "specification";
    private static final String INPUT_MOD          = "modification";

    private CfgSOFilter           m_Filter          = null;
    private CfgSOInterval[]       m_a_Interval      = null;
    private CfgSOSpecification[]  m_a_Specification = null;
    private CfgSOModification[]   m_a_Modification  = null;

    public void setCriteria(CfgSOFilter Filter,
                            CfgSOInterval[] a_Interval,
                            CfgSOSpecification[] a_Specification,
                            CfgSOModification[] a_Modification)
    {
      m_Filter          = Filter;
      m_a_Interval      = a_Interval;
      m_a_Specification = a_Specification;
      m_a_Modification  = a_Modification;
    }

    public SetFilterCriteriaCmd()
    {
      super();
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      CfgSOManager.addSOAttribute(InputSO,
                                  INPUT_FILTER,
                                  m_Filter);
      // Each array is passed as given, so null arrays from the caller reach addSOListAttribute
      // unchanged.
      CfgSOManager.addSOListAttribute(InputSO,
                                      INPUT_INTERVAL,
                                      m_a_Interval);
      CfgSOManager.addSOListAttribute(InputSO,
                                      INPUT_SPEC,
                                      m_a_Specification);
      CfgSOManager.addSOListAttribute(InputSO,
                                      INPUT_MOD,
                                      m_a_Modification);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
    }
  }

  /**
   * Reads a filter's three criteria lists back into typed arrays that getCriteria wraps.
   */
  private static class GetFilterCriteriaCmd extends SingleIDLCmdBase
  {
    private static final String COMMAND_LATE_TYPE    = "CfgGetFilterCriteria";
    private static final String INPUT_FILTER         = "filter";
    private static final String OUTPUT_INTERVAL      = "interval";
    private static final String OUTPUT_SPEC          = "specification";
    private static final String OUTPUT_MOD           = "modification";

    private CfgSOFilter           m_Filter          = null;
    private CfgSOInterval[]       m_a_Interval      = null;
    private CfgSOSpecification[]  m_a_Specification = null;
    private CfgSOModification[]   m_a_Modification  = null;

    public void setFilter(CfgSOFilter Filter)
    {
      m_Filter          = Filter;
      // Clearing the arrays keeps an earlier filter's criteria from being returned when this run
      // produces none.
      m_a_Interval      = null;
      m_a_Specification = null;
      m_a_Modification  = null;
    }

    public CfgSOInterval[]      getIntervalCriteria     ()
    {
      return m_a_Interval;
    }
    public CfgSOSpecification[] getSpecificationCriteria()
    {
      return m_a_Specification;
    }
    public CfgSOModification[]  getModificationCriteria ()
    {
      return m_a_Modification;
    }

    public GetFilterCriteriaCmd()
    {
      super();
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      CfgSOManager.addSOAttribute(InputSO,
                                  INPUT_FILTER,
                                  m_Filter);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
      CATISpecObject[] a_SO = null;
      a_SO = CfgSOManager.getSOListValue(InputSO,
                                         OUTPUT_INTERVAL);
      // The returned array is cast as a whole. A Java array cast succeeds only when the array's
      // runtime type is already a CfgSOInterval array or a subtype. A missing list leaves the
      // field null.
      m_a_Interval = (null != a_SO) ? ((CfgSOInterval[])a_SO) : null;

      a_SO = CfgSOManager.getSOListValue(InputSO,
                                         OUTPUT_SPEC);
      m_a_Specification = (null != a_SO) ? ((CfgSOSpecification[])a_SO) : null;


      a_SO = CfgSOManager.getSOListValue(InputSO,
                                         OUTPUT_MOD);
      // The same pattern applies to modifications, under the "modification" key.
      m_a_Modification = (null != a_SO) ? ((CfgSOModification[])a_SO) : null;
    }
  }

  /**
   * Lists the filters of one PRC: the PRC bytes go under "uidPRC" and the filters come back under
   * "listFilters".
   */
  private static class GetFiltersCmd extends SingleIDLCmdBase
  {
    private static final String COMMAND_LATE_TYPE = "CfgGetFilters";
    private static final String INPUT_FILTERS     = "uidPRC";
    private static final String OUTPUT_FILTERS    = "listFilters";

    private byte[]              m_uidPRC;
    private CfgSOFilter[]       m_Filters;

    public void setPRC(byte[] PRC)
    {
      m_uidPRC = PRC;
      m_Filters   = null;
    }

    public CfgSOFilter[] getResult()
    {
      return m_Filters;
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      CfgSOManager.addByteArrayAttribute(InputSO,
                                         INPUT_FILTERS,
                                         m_uidPRC);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
      CATISpecObject[] a_SO = CfgSOManager.getSOListValue(InputSO, OUTPUT_FILTERS);
      // Unlike GetFilterCriteriaCmd, this copies element by element and casts each entry, so the
      // returned array's runtime type is always CfgSOFilter[].
      m_Filters = new CfgSOFilter[a_SO.length];
      for (int i = 0; i < a_SO.length; i++)
      {
        m_Filters[i] = (CfgSOFilter) a_SO[i];
      }
    }
  }

  /**
   * Applies a filter to a list of UUIDs. The filter goes under "filter", the list under
   * "tofilter", and the filtered list is read from "filtered".
   */
  public static class FilterCmd extends SingleIDLCmdBase
  {
    private static final String COMMAND_LATE_TYPE = "CfgFilter";
    private static final String INPUT_FILTER1     = "filter";
    private static final String INPUT_FILTER2     = "tofilter";
    private static final String OUTPUT_FILTER     = "filtered";

    private CfgSOFilter         m_filter;
    private CfgSOUuidList       m_toFilter;
    private CfgSOUuidList       m_filtered;

    public void setArgs(CfgSOFilter filter, CfgSOUuidList tofilter)
    {
      m_filter   = filter;
      m_toFilter = tofilter;
      // Clearing the previous output lets filter() return null when this run fails.
      m_filtered = null;
    }

    public CfgSOUuidList getResult()
    {
      return m_filtered;
    }

    @Override
    public String getCommandLateType()
    {
      return COMMAND_LATE_TYPE;
    }

    @Override
    public void processInputs(CATISpecObject InputSO)
      throws IllegalArgumentException,
             RuntimeException
    {
      CfgSOManager.addSOAttribute(InputSO,
                                  INPUT_FILTER1,
                                  m_filter);
      CfgSOManager.addSOAttribute(InputSO,
                                  INPUT_FILTER2,
                                  m_toFilter);
    }

    @Override
    public void processResults(CATISpecObject InputSO,
                               CATISpecObject OutputSO)
      throws RuntimeException
    {
      // The filtered list stays null if the "filtered" attribute has no value. The byte[][]
      // overload of filter() then also returns null.
      m_filtered = (CfgSOUuidList) CfgSOManager.getSOValue(InputSO,
                                                           OUTPUT_FILTER);
    }
  }
}
