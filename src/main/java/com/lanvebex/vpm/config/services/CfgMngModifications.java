/*
 * Wraps a set of server-side modification commands (existence check, create, edit, detach, delete,
 * save, retrieve, effectivity and history queries) behind static methods. Each private nested
 * command extends SingleIDLCmdBase, names its server command in getCommandLateType, writes its
 * constructor arguments as named attributes on the inputs spec object in processInputs, and reads
 * any output back from that same inputs object in processResults. Each public wrapper first checks
 * its arguments, then shows the waiting cursor, builds one command, calls execute and reads the
 * command's getter or return code. It shows a VPMServerException in an error dialog, prints any
 * other exception, hides the cursor and returns a default value (null, -1, false or an empty
 * Vector) when the call did not succeed.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOModification;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/**
 * Holds no instance state; every public member is static and builds a fresh command object per
 * call, so calls share nothing beyond the constant below.
 */
public class CfgMngModifications
{

  /**
   * Type name used only by retrieveByActions to build the placeholder base object passed to the
   * group-modification lookup.
   */
  private static String ENOVIA_CFGABLE_OBJECT = "ENOVIA_CFGABLE_OBJECT";

  /**
   * Asks the server about a modification by name; the count read back in processResults becomes
   * the value existModification returns.
   */
  private static class ExistModificationCmd extends SingleIDLCmdBase
  {
    private String m_strModName = null;
    /**
     * Stays -1 when processResults never runs or fails, so callers see -1 rather than a count.
     */
    private int m_iResult = -1;

    ExistModificationCmd(String strModName)
    {
      m_strModName = strModName;
    }

    public String getCommandLateType()
    {
      return "CfgExistModification";
    }

    public int getResult()
    {
      return m_iResult;
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      // Rejects a null name before anything is written to the inputs object.
      if ( null == m_strModName )
      {
        throw new IllegalArgumentException(
          "The ModName argument is null.");
      }
      try
      {
        CfgSOManager.addStringAttribute(
          inputs, "mod_name", m_strModName);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException(
          "Unable to add Input attribute mod_name " +
          "on ExistModificationCmd.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
      try
      {
        // The count is read from the inputs object under "mod_count", not from the results object.
        m_iResult = CfgSOManager.getIntegerValue(inputs,"mod_count");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("ERROR during processResult " +
         "on ExistModificationCmd.");
      }
    }
  };

  /**
   * Sends an object uid and a modification uid and reads nothing back; detachModification takes
   * its outcome from getReturnCode instead.
   */
  private static class DetachModificationCmd extends SingleIDLCmdBase
    {
      private byte[] m_aUidObject = null;
      private byte[] m_aUidModif = null;

      DetachModificationCmd(byte[] aUidObject,byte[] aUidModif)
        {
        m_aUidObject = aUidObject;
        m_aUidModif = aUidModif;
        }

      public String getCommandLateType()
        {
        return "CfgDetachModification";
        }

      public void processInputs(CATISpecObject inputs)
        throws IllegalArgumentException, RuntimeException
        {
        // Both uids are required; either one null aborts before any attribute is added.
        if ( null == m_aUidObject || null == m_aUidModif )
          {
          throw new IllegalArgumentException(
            "The Uid arguments are null.");
          }
        try
          {
          // Attribute names "objectUid" and "modifUid" are the keys the server command reads, so
          // renaming them breaks the exchange.
          CfgSOManager.addByteArrayAttribute(
            inputs, "objectUid", m_aUidObject);
            CfgSOManager.addByteArrayAttribute(
            inputs, "modifUid", m_aUidModif);
          }
        catch (Exception e)
          {
          e.printStackTrace();
          throw new RuntimeException("Unable to add Inputs " +
            "attributes on DetachModificationCmd.");
          }
        }

      public void processResults(
        CATISpecObject inputs, CATISpecObject results) throws RuntimeException
        {
        }
    };

  /**
   * Shared by canDeleteModification, which passes a test flag of 1, and deleteModification, which
   * passes 0; the outcome is only the base-class return code.
   */
  private static class DeleteModificationCmd extends SingleIDLCmdBase
  {
    private byte[] m_aUidMod = null;
    private int m_iTestFlag = -1;

    DeleteModificationCmd(byte[] aUidMod, int iTestFlag)
    {
      m_aUidMod = aUidMod;
      m_iTestFlag = iTestFlag;
    }

    public String getCommandLateType()
    {
      return "CfgDeleteModification";
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      // -1 doubles as the unset marker, so a caller passing -1 explicitly is rejected just like a
      // null uid.
      if ( null == m_aUidMod || -1 == m_iTestFlag )
      {
        throw new IllegalArgumentException(
          "The DeleteModificationCmd arguments are null.");
      }
      try
      {
        CfgSOManager.addByteArrayAttribute(
          inputs, "modifUid", m_aUidMod);
        // The flag travels as an integer attribute named "testFlag" next to the uid.
        CfgSOManager.addIntegerAttribute(
          inputs, "testFlag", m_iTestFlag);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("Unable to add inputs " +
          "attribute on DeleteModificationCmd.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
    }
  };

  /**
   * Fetches a modification's effectivity as a single string for getModEffAsStr.
   */
  private static class GetModEffAsStrCmd extends SingleIDLCmdBase
  {
    private byte[] m_aUid = null;
    private String m_strModEff = null;

    GetModEffAsStrCmd(byte[] uid)
    {
      m_aUid = uid;
    }

    public String getCommandLateType()
    {
      return "CfgGetModEffAsStr";
    }

    public String getModEff()
    {
      return m_strModEff;
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      if ( null == m_aUid )
      {
        throw new IllegalArgumentException(
          "The Uid arguments is null.");
      }
      try
      {
        CfgSOManager.addByteArrayAttribute(
          inputs, "uid", m_aUid);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException(
          "Unable to add Input attribute uid " +
          "on GetModEffAsStrCmd.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
      try
      {
        // The string comes back under "effectivity" on the inputs object; it stays null if
        // processResults is not reached.
        m_strModEff = CfgSOManager.getStringValue(
          inputs, "effectivity");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("ERROR during processResults " +
          "on GetModEffAsStrCmd");
      }
    }
  };

  /**
   * Creates a modification; the type string selects the kind, "M" from both createModification
   * overloads and "V" from createNewVersionModification.
   */
  private static class CreateModificationCmd extends SingleIDLCmdBase
  {
    private String m_strName = null;
    private NlsXEffectivityValues[] m_aXEff = null;
    private byte[] m_aUidCV = null;
    private NlsBaseObject m_BaseObject = null;
    private String m_type = null;

    CreateModificationCmd(
      String strName, NlsXEffectivityValues[] aXEff,
      byte[] aUidCV, String type)
    {
      m_strName = strName;
      m_aXEff = aXEff;
      m_aUidCV = aUidCV;
      // Starts null so getBaseObject returns null unless processResults finds a "baseObject"
      // attribute.
      m_BaseObject = null;
      m_type = type;
    }

    public String getCommandLateType()
    {
      return "CfgCreateModification";
    }

    public NlsBaseObject getBaseObject()
    {
      return m_BaseObject;
    }

    public NlsXEffectivityValues[] getXEffectivityValues()
    {
      return m_aXEff;
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      // All four values are required; the public wrappers already filter the first three, and the
      // type is always a literal.
      if ( null == m_strName ||
           null == m_aXEff ||
           null == m_aUidCV ||
           null == m_type
         )
      {
        throw new IllegalArgumentException(
          "null argument in createModification cmd.");
      }
      try
      {
        CfgSOManager.addStringAttribute(
          inputs, "name", m_strName);

        CATISpecObject Loout = null;
        // Converts the effectivity array into a spec-object list; when the conversion yields null,
        // "xeffSeq" is left off, only a message is printed, and the other inputs are still added.
        Loout = CfgStreamer.XEffectivityValuesSeqToSpecObjectList(m_aXEff);
        if ( null != Loout )
        {
          CfgSOManager.addSOAttribute(inputs, "xeffSeq", Loout);
        }
        else
        {
          System.out.println("list of XEff is null");
        }

        CfgSOManager.addByteArrayAttribute(
          inputs, "cvUid", m_aUidCV);

        CfgSOManager.addStringAttribute(
          inputs, "type", m_type);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("Unable to add Inputs " +
          "attribute on CreateModificationCmd.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
      try
      {
        // The "baseObject" attribute is tested first because it is only present when the server
        // produced one; without it the result is null.
        if ( true == ((CATISpecAttrAccess)inputs).
          testAttrName("baseObject") )
        {
          CATISpecObject bo = CfgSOManager.getSOValue(
            inputs, "baseObject");
          m_BaseObject = CfgStreamer.BaseObjectFromSpecObject(bo);

          String buEins = null;
          // When the ENOVIA_ModEditorUE parameter equals "TRUE" in any case (for example "true"),
          // the effectivity array is replaced by the server's LOCfgSOXEff list; otherwise
          // getXEffectivityValues returns the array the caller passed in.
          buEins = CommonSupport.getParameter("ENOVIA_ModEditorUE");
// Prints the raw parameter value, which may be null.
System.out.println(buEins);
          if ( null != buEins  && buEins.equalsIgnoreCase("TRUE") )
          {
            // Read back the effectivity values returned in the LOCfgSOXEff list
            CATISpecObject Loout = null;
            Loout = CfgSOManager.getSOValue(inputs, "LOCfgSOXEff");
            m_aXEff = CfgStreamer.XEffectivityValuesSeqFromSpecObjectList(Loout);
          }
        }
        else
        {
          m_BaseObject = null;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("ERROR during processResult " +
          "on CreateModificationCmd.");
      }
    }
  };

  /**
   * Edits an existing modification; unlike creation it sends no type, sends its uid under "Uid",
   * and reads back only the base object.
   */
  private static class EditModificationCmd extends SingleIDLCmdBase
  {
    private String m_strName = null;
    private NlsXEffectivityValues[] m_aXEff = null;
    private byte[] m_aUidCV = null;
    private NlsBaseObject m_BaseObject = null;

    EditModificationCmd(
      String strName, NlsXEffectivityValues[] aXEff, byte[] aUidCV)
    {
      m_strName = strName;
      m_aXEff = aXEff;
      m_aUidCV = aUidCV;
      m_BaseObject = null;
    }

    public String getCommandLateType()
    {
      return "CfgEditModification";
    }

    public NlsBaseObject getBaseObject()
    {
      return m_BaseObject;
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      // The edit is only sent when name, effectivity array and uid are all present.
      if ( null == m_strName ||
           null == m_aXEff ||
           null == m_aUidCV )
      {
        throw new IllegalArgumentException(
          "null argument in createModification cmd.");
      }
      try
      {
        CfgSOManager.addStringAttribute(
          inputs, "name", m_strName);

        CATISpecObject Loout = null;
        Loout = CfgStreamer.XEffectivityValuesSeqToSpecObjectList(m_aXEff);
        // Unlike CreateModificationCmd, the converted list is added without a null test.
        CfgSOManager.addSOAttribute(inputs, "xeffSeq", Loout);
        CfgSOManager.addByteArrayAttribute(
          inputs, "Uid", m_aUidCV);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("Unable to add Inputs " +
          "attribute on EditModificationCmd.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
      try
      {
        if ( true == ((CATISpecAttrAccess)inputs).
          testAttrName("baseObject") )
        {
          CATISpecObject bo = CfgSOManager.getSOValue(
            inputs, "baseObject");
          m_BaseObject = CfgStreamer.BaseObjectFromSpecObject(bo);
        }
        else
        {
          m_BaseObject = null;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException("Error during processResult " +
          "on EditModificationCmd.");
      }
    }
  };

  /**
   * Saves a batch of modifications given as NlsBaseObject entries and reads nothing back.
   */
  private static class SaveModificationsCmd extends SingleIDLCmdBase
  {
    private NlsBaseObject[] m_aUidMods = null;

    SaveModificationsCmd(NlsBaseObject[] aMods)
    {
      m_aUidMods = aMods;
    }

    public String getCommandLateType()
    {
      return "CfgSaveModifications";
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      if ( null == m_aUidMods )
      {
        throw new IllegalArgumentException(
          "The UidMods arguments is null.");
      }
      try
      {
        // The whole array is converted into one spec-object list and sent as the single "Uids"
        // attribute.
        CfgSOManager.addSOAttribute(
          inputs, "Uids", CfgStreamer.BaseObjectSeqToSpecObjectList(m_aUidMods));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new RuntimeException(
          "Unable to add Input attribute Uids " +
          "on SaveModificationsCmd.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
    }
  };

  /**
   * Looks up modification objects for a list of uuids; the wrapper retrieve builds that list.
   */
  private static class RetrieveModificationsCmd extends SingleIDLCmdBase
  {
    CfgSOUuidList m_a_Uuid = null;
    CfgSOModification[] m_a_Modification = null;

    RetrieveModificationsCmd(CfgSOUuidList a_Uuid)
    {
      m_a_Uuid = a_Uuid;
    }

    public String getCommandLateType()
    {
      return "CfgRetrieveModifications";
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      // No try block here, so any exception from addSOAttribute reaches execute unwrapped.
      if ( null == m_a_Uuid )
        throw new IllegalArgumentException("The input Uuid list is null.");

      CfgSOManager.addSOAttribute(inputs,"uuidLst",m_a_Uuid);
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
      // A missing or null "modLst" yields a zero-length result instead of null.
      CATISpecObject[] aSO =
        CfgSOManager.getSOListValue(inputs,"modLst");

      int iLen = (null != aSO)? aSO.length:0;
      m_a_Modification = new CfgSOModification[iLen];

      for (int c = 0; c < iLen; c++)
        m_a_Modification[c] = (CfgSOModification)aSO[c];
    }

    public CfgSOModification[] getModifications()
    {
      // Guarantees a non-null array even when processResults never ran.
      if ( null == m_a_Modification)
        m_a_Modification = new CfgSOModification[0];

      return m_a_Modification;
    }
  };

  /**
   * Deletes the history of the object whose uid it carries; it writes the uid attribute through
   * addAttribute and setOctetList directly rather than through CfgSOManager.
   */
  private static class DeleteModHistoryCommand extends SingleIDLCmdBase
  {
    private byte[] m_aUidObject = null;

    DeleteModHistoryCommand(byte[] aUidObject)
    {
      m_aUidObject = aUidObject;
    }

    public String getCommandLateType()
    {
      return "CfgDeleteModHistory";
    }

    public void processInputs(CATISpecObject inputs)
      throws IllegalArgumentException, RuntimeException
    {
      if ( null == m_aUidObject )
      {
        throw new IllegalArgumentException(
          "The Object Uid argument is null.");
      }
      try
      {
        // octet list attribute holding the object uid
        CATISpecAttrKey key = inputs.addAttribute(
          "objectUid", (byte) 10, (byte) 64, (byte) 16, (byte) 4);
        ((CATISpecAttrAccess)inputs).setOctetList(
          key, new CATOctetList(m_aUidObject));
      }
      catch (Exception e)
      {
        // Unlike the other commands, the caught exception is not printed before being replaced.
        throw new RuntimeException("Unable to add the attribute " +
          "objectUid on the Inputs command attribute.");
      }
    }

    public void processResults(
      CATISpecObject inputs, CATISpecObject results) throws RuntimeException
    {
    }
  };

  /**
   * Batches the uids of all given objects into one request and returns a Vector of
   * CfgSOModification; a null or empty array returns an empty Vector without contacting the
   * server.
   */
  public static Vector retrieve(BaseObject[] aBaseObject)
  {
    Vector vresult = new Vector();

    if (null == aBaseObject || 0 == aBaseObject.length)
      return vresult;

    CfgSOUuidList a_Uuid = CfgSOUuidList.createCfgSOUuidList();

    int len = aBaseObject.length;
    BaseObject obj = null;

    for (int index = 0; index < len; index++)
    {
      obj = aBaseObject[index];
      // A null element throws here, before the try block, so that exception reaches the caller.
      a_Uuid.append(obj.uid);
    }

    RetrieveModificationsCmd cmd =
      new RetrieveModificationsCmd(a_Uuid);

    try
    {
      cmd.execute();
      CfgSOModification[] aSOMod =
        cmd.getModifications();

      // On a server error the Vector simply stays empty or partially filled, so callers cannot
      // tell failure from no match.
      len = (null != aSOMod)? aSOMod.length:0;
      for (int i = 0; i < len; i++)
        vresult.addElement(aSOMod[i]);
    }
    catch (VPMServerException vpmExcp)
    {
      VpmUtilities.displayVPMErrorDialog(vpmExcp);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return vresult;
  }

  /**
   * For each action, looks up its group modifications, retrieves those modifications and appends
   * them to one Vector in action order; a null action Vector throws at size().
   */
  public static Vector retrieveByActions(
    Vector vListBaseObjectAction, byte[] applicabilityUid)
  {
    Vector vresult = new Vector();

    int len_a = vListBaseObjectAction.size();
    int len_b = 0;
    for (int a = 0; a < len_a; a++)
    {
      BaseObject act = (BaseObject)
        vListBaseObjectAction.elementAt(a);

      // get the mod from action
      NlsBaseObject defaultNlsBO = CfgNLSConversionServices.convert(
        new BaseObject("",ENOVIA_CFGABLE_OBJECT,"",new byte[0]));

      NlsBaseObject nlsAct = CfgNLSConversionServices.convert(act);
      // This array is only a default; it is replaced by the element read from the lookup result.
      NlsBaseObject[] aRet = new NlsBaseObject[2];

      Vector vBoGpActionsMods = CfgMngGroupModif.getGroupMod(
        nlsAct, defaultNlsBO);

      if ( null != vBoGpActionsMods )
      {
        vBoGpActionsMods.trimToSize();
        if ( vBoGpActionsMods.size() >0 )
        {
          // The modification array is taken from index 1 of the Vector returned by getGroupMod.
          aRet = (NlsBaseObject[])vBoGpActionsMods.elementAt(1);

          // get the NLS mod
          BaseObject[] aModCfgSO = CfgNLSConversionServices.convert(aRet);

          // retrieve this mod
          Vector vActRetrieved = retrieve(aModCfgSO);

          vActRetrieved.trimToSize();
          len_b = vActRetrieved.size();

          // Appends one action's retrieved modifications; with two actions giving 2 and 3 results,
          // the Vector ends with 5 elements.
          for ( int b = 0; b < len_b ; b++)
            vresult.addElement(vActRetrieved.elementAt(b));
        }
      }
    }
    return vresult;
  }

  /**
   * Asks CfgMngApplicability for a modification's effectivity; it overwrites the caller's object
   * type with ENOVIA_EFF_MOD, so the argument is changed on return.
   */
  public static NlsDomainEffectivity[] getModEffectivity(NlsBaseObject NlsmodBO)
  {
    String type = "ENOVIA_EFF_MOD";
    NlsmodBO.type = CorbaServices.convertStringToCorbaString(type);

    NlsBaseObject[] aNlsmodelIx = new NlsBaseObject[1];
    aNlsmodelIx[0] = NlsmodBO;

    // create dummy modelIx
    byte[] bidon = new byte[0];

    NlsDomainEffectivity[] aEffMod =
      CfgMngApplicability.getApplicability(bidon,aNlsmodelIx);
    return aEffMod;
  }

  /**
   * Returns the effectivity string of the given modification, or null when the uid is null or the
   * command fails.
   */
  public static String getModEffAsStr(byte[] aModUid)
  {
    String strModEffStr = null;
    if (null != aModUid)
    {
      CommonSupport.showWaitingCursor();
      GetModEffAsStrCmd cmd = new GetModEffAsStrCmd(aModUid);
      try
      {
        cmd.execute();
        strModEffStr = cmd.getModEff();
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The cursor is hidden after either catch path, so it is not left showing after a reported
      // error.
      CommonSupport.hideWaitingCursor();
    }
    return(strModEffStr);
  }

  /**
   * Returns the server's count for the given name, or -1 when the name is null or the command
   * fails.
   */
  public static int existModification(String strModName)
  {
    int result = -1;
    if (null != strModName)
    {
      CommonSupport.showWaitingCursor();
      ExistModificationCmd cmd = new ExistModificationCmd(strModName);
      try
      {
        cmd.execute();
        result = cmd.getResult();
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      CommonSupport.hideWaitingCursor();
    }
    return(result);
  }

/**
 * Returns the command return code on success, -2 when the server exception carries a non-empty
 * error stack, and -1 otherwise, including a null uid or a server exception with an empty stack.
 */
public static int detachModification(byte[] ObjUid,byte[] modifUid)
{
  int result = -1;
  if ((null != ObjUid))
    {
    if (null != modifUid) 
      {
      CommonSupport.showWaitingCursor();
      DetachModificationCmd cmd = new DetachModificationCmd(ObjUid,modifUid);
      try
        {
        cmd.execute();
        result=cmd.getReturnCode();
        }
      catch (VPMServerException vpmExcp)
        {
        // Only a server exception with error entries shows a dialog and sets -2; one with a null
        // or empty stack is silently left at -1.
        if (null != vpmExcp.error_stack && vpmExcp.error_stack.length >0)
          {   
          VpmUtilities.displayVPMErrorDialog(vpmExcp);    
          result = -2;
          }
        }
      catch (Exception e)
        {
        e.printStackTrace();
        }
      CommonSupport.hideWaitingCursor();
      }
    }
  return(result);
}

/* Deletes the history of a modification object */

   public static int deleteModHistory(byte[] ModUid)
   {
      int result = -1;
      if ((null != ModUid))
        {
        CommonSupport.showWaitingCursor();
        DeleteModHistoryCommand cmd = new DeleteModHistoryCommand(ModUid);
         try
          {
          cmd.execute();
          result=cmd.getReturnCode();
          }
        catch (VPMServerException vpmExcp)
          {
          VpmUtilities.displayVPMErrorDialog(vpmExcp);
          }
        catch (Exception e)
          {
          e.printStackTrace();
          }
        CommonSupport.hideWaitingCursor();
        }
      return(result);
   }



  /**
   * Sends the delete command with test flag 1 and returns true only when the return code is 0; any
   * exception or non-zero code gives false.
   */
  public static boolean canDeleteModification(byte[] ModUid)
  {
    boolean result = false;
    
    if (null != ModUid)
      {
      CommonSupport.showWaitingCursor();
      DeleteModificationCmd cmd = new DeleteModificationCmd(ModUid, 1);
      
      try
        {
        cmd.execute();

        if (cmd.getReturnCode() == 0)
          result=true;
        }
      catch (VPMServerException vpmExcp)
        {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
        }
      catch (Exception e)
        {
        e.printStackTrace();
        }
      CommonSupport.hideWaitingCursor();
      }
    return(result);

  }

  /**
   * Same flow as canDeleteModification but with test flag 0; true only when the return code is 0.
   */
  public static boolean deleteModification(byte[] ModUid)
  {
    boolean result = false;
       
    if (null != ModUid)
      {
      CommonSupport.showWaitingCursor();
      DeleteModificationCmd cmd = new DeleteModificationCmd(ModUid, 0);
      try
        {
        cmd.execute();

        if (cmd.getReturnCode() == 0)
          result=true;

        }
      catch (VPMServerException vpmExcp)
        {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
        }
      catch (Exception e)
        {
        e.printStackTrace();
        }
      CommonSupport.hideWaitingCursor();
      }
    return(result);
  }

  /**
   * Creates a modification of type "M" and returns the server's base object, or null when an
   * argument is null, the command fails or no base object came back.
   */
  public static NlsBaseObject createModification(
    String strName,NlsXEffectivityValues[] aXEff, byte[] UidCV)
  {
    NlsBaseObject cfgBaseObject = null;

    if ( null != strName && null != aXEff && null != UidCV )
    {
      CommonSupport.showWaitingCursor();
      CreateModificationCmd cmd =
        new CreateModificationCmd(strName, aXEff, UidCV, "M");

      try
      {
        cmd.execute();
        cfgBaseObject = cmd.getBaseObject();
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      CommonSupport.hideWaitingCursor();
    }

    return cfgBaseObject;
  }

  /**
   * Like the three-argument form, but also copies the effectivity values held by the command after
   * execution into the caller's preallocated array aXEffAfterCreate.
   */
  public static NlsBaseObject createModification(
    String strName,NlsXEffectivityValues[] aXEff, byte[] UidCV,
    NlsXEffectivityValues[] aXEffAfterCreate)
  {
    NlsBaseObject cfgBaseObject = null;

    if ( null != strName && null != aXEff && null != UidCV )
    {
      CommonSupport.showWaitingCursor();
      CreateModificationCmd cmd =
        new CreateModificationCmd(strName, aXEff, UidCV, "M");

      try
      {
        cmd.execute();

        cfgBaseObject = cmd.getBaseObject();
        // When the ENOVIA_ModEditorUE switch is not TRUE, this is the same aXEff array the caller
        // passed, so its own values are copied back.
        NlsXEffectivityValues[] aFromCommand = cmd.getXEffectivityValues();
        try
        {
          // The caller's array must be at least this long: with 3 values returned and a 2-element
          // array, index 2 throws, the inner catch prints it, entries 0 and 1 stay filled and the
          // base object is still returned.
          int len = aFromCommand.length;
          for (int i = 0; i < len; i++)
          {
            // Each slot gets a new NlsXEffectivityValues whose three fields are filled from
            // clone() calls on the command's entry rather than assigned as the same references.
            aXEffAfterCreate[i] = new NlsXEffectivityValues();
            aXEffAfterCreate[i].Domain =
              (NlsString)aFromCommand[i].Domain.clone();
            aXEffAfterCreate[i].Effectivity =
              aFromCommand[i].Effectivity.clone();
            aXEffAfterCreate[i].EffectivityDesc =
              (NlsString)aFromCommand[i].EffectivityDesc.clone();
          }
        }
        catch (Exception e)
        {
          System.out.println(e);
        }
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      CommonSupport.hideWaitingCursor();
    }

    return cfgBaseObject;
  }

  /**
   * Same as the three-argument createModification except the command type is "V".
   */
  public static NlsBaseObject createNewVersionModification(
    String strName,NlsXEffectivityValues[] aXEff, byte[] UidCV)
  {
    NlsBaseObject cfgBaseObject = null;

    if ( null != strName && null != aXEff && null != UidCV )
    {
      CommonSupport.showWaitingCursor();
      CreateModificationCmd cmd =
        new CreateModificationCmd(strName, aXEff, UidCV, "V");

      try
      {
        cmd.execute();
        cfgBaseObject = cmd.getBaseObject();
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      CommonSupport.hideWaitingCursor();
    }

    return cfgBaseObject;
  }

  /**
   * Sends the edit and returns the base object the server reports, or null when an argument is
   * null, the command fails or no base object came back.
   */
  public static NlsBaseObject editModification(
    String strName,NlsXEffectivityValues[] aXEff, byte[] Uid)
  {
    NlsBaseObject cfgBaseObject = null;

    if ( null != strName && null != aXEff && null != Uid )
    {
      CommonSupport.showWaitingCursor();
      EditModificationCmd cmd = new EditModificationCmd(strName, aXEff, Uid);

      try
      {
        cmd.execute();
        cfgBaseObject = cmd.getBaseObject();
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      CommonSupport.hideWaitingCursor();
    }

    return cfgBaseObject;
  }

  /**
   * Saves the given modifications in one command; there is no return value, so failures are
   * visible only through the dialog or printed trace.
   */
  public static void saveModifications(NlsBaseObject[] aUidMods)
  {
    if ( null != aUidMods )
    {
      CommonSupport.showWaitingCursor();
      SaveModificationsCmd cmd = new SaveModificationsCmd(aUidMods);
      try
      {
        cmd.execute();
      }
      catch (VPMServerException vpmExcp)
      {
        VpmUtilities.displayVPMErrorDialog(vpmExcp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      CommonSupport.hideWaitingCursor();
    }
  }

}
