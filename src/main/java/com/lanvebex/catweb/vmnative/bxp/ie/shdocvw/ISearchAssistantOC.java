/*
 * Wraps a COM dispatch object for a search assistant control. It lets Java code add and reset menu
 * items, set and open a default search URL, run the various find commands, read and write named
 * properties, and encode strings. Each method fills a ParameterVector in argument order and calls
 * axInvoke with a fixed id. The second argument separates plain method calls (0), property reads
 * (1) and property writes (2), so a read and a write of the same property share one id.
 * getAxSearches links this wrapper to ISearches, whose Item methods in turn return ISearch
 * wrappers, and each of those constructors runs its own cast check.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

/**
 ** ISearchAssistantOC
 ** Wrapper class for ISearchAssistantOC.
 **/
public class ISearchAssistantOC extends ActiveXDispatchableImpl
{
  /**
   * Shared by all instances; the constructor casts against it, and both class-id getters return
   * it.
   */
  private static Guid classID = 
    new Guid
    (
    1916944015, 32785, 4562, (short)190,
    (short)121, (short)0, (short)160, (short)201,
    (short)168, (short)61, (short)161
    );
  
  public ISearchAssistantOC(ActiveXDispatchable dispatchable) throws ActiveXCastException
  {
    super(dispatchable);
    // This must run after super has stored the dispatch pointer; a failed check throws
    // ActiveXCastException and no wrapper is created.
    axProxy.checkCast(getDispatchPointer(), classID);
  }

  public static Guid getStaticClassID()
  {
    return classID;
  }

  public Guid getClassID()
  {
    return classID;
  }

  public void QueryInterface
    (
    Object riid,
    Object ppvObject
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_QueryInterface = new ParameterVector(2);
    axParamVector_QueryInterface.addParameter(riid);
    
    axParamVector_QueryInterface.addParameter(ppvObject);
    
    // Uses the same id and flags as the other wrappers' QueryInterface, with arguments in
    // declaration order and no result read.
    axInvoke(1610612736, 0, true, axParamVector_QueryInterface);
  }

  public int AddRef
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_AddRef = new ParameterVector(0);
    
    // The int from getIntValue is returned without any check.
    return axInvoke(1610612737, 0, false, axParamVector_AddRef).getIntValue();
  }

  public int Release
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Release = new ParameterVector(0);
    
    return axInvoke(1610612738, 0, false, axParamVector_Release).getIntValue();
  }

  public void GetTypeInfoCount
    (
    Object pctinfo
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_GetTypeInfoCount = new ParameterVector(1);
    axParamVector_GetTypeInfoCount.addParameter(pctinfo);
    
    axInvoke(1610678272, 0, true, axParamVector_GetTypeInfoCount);
  }

  public void GetTypeInfo
    (
    int iTInfo,
    int lcid,
    Object ppTInfo
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_GetTypeInfo = new ParameterVector(3);
    
    axParamVector_GetTypeInfo.addParameter(iTInfo);
    
    axParamVector_GetTypeInfo.addParameter(lcid);
    
    axParamVector_GetTypeInfo.addParameter(ppTInfo);
    
    axInvoke(1610678273, 0, true, axParamVector_GetTypeInfo);
  }

  public void GetIDsOfNames
    (
    Object riid,
    Object rgszNames,
    int cNames,
    int lcid,
    IntRefParameter rgDispId
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_GetIDsOfNames = new ParameterVector(5);
    axParamVector_GetIDsOfNames.addParameter(riid);
    
    axParamVector_GetIDsOfNames.addParameter(rgszNames);
    
    axParamVector_GetIDsOfNames.addParameter(cNames);
    
    axParamVector_GetIDsOfNames.addParameter(lcid);
    
    axParamVector_GetIDsOfNames.addParameter(rgDispId);
    
    // rgDispId, an IntRefParameter, is the only way ids come back from this call.
    axInvoke(1610678274, 0, true, axParamVector_GetIDsOfNames);
  }

  public void Invoke
    (
    int dispIdMember,
    Object riid,
    int lcid,
    short wFlags,
    Object pDispParams,
    VariantRefParameter pVarResult,
    Object pExcepInfo,
    Object puArgErr
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Invoke = new ParameterVector(8);
    
    axParamVector_Invoke.addParameter(dispIdMember);
    
    axParamVector_Invoke.addParameter(riid);
    
    axParamVector_Invoke.addParameter(lcid);
    
    axParamVector_Invoke.addParameter(wFlags);
    
    axParamVector_Invoke.addParameter(pDispParams);
    
    axParamVector_Invoke.addParameter(pVarResult);
    
    axParamVector_Invoke.addParameter(pExcepInfo);
    
    axParamVector_Invoke.addParameter(puArgErr);
    
    // pVarResult carries any result back, because this method itself returns nothing.
    axInvoke(1610678275, 0, true, axParamVector_Invoke);
  }

  public void AddNextMenuItem
    (
    String bstrText,
    int idItem
    )
    throws com.gensym.com.ActiveXException
  {
    // The text is added before the id, matching the signature, since the parameters are
    // positional.
    ParameterVector axParamVector_AddNextMenuItem = new ParameterVector(2);
    
    axParamVector_AddNextMenuItem.addParameter(bstrText);
    
    axParamVector_AddNextMenuItem.addParameter(idItem);
    
    axInvoke(1, 0, true, axParamVector_AddNextMenuItem);
  }

  public void SetDefaultSearchUrl
    (
    String bstrUrl
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_SetDefaultSearchUrl = new ParameterVector(1);
    axParamVector_SetDefaultSearchUrl.addParameter(bstrUrl);
    
    // The URL string is sent as is, with no local validation or encoding.
    axInvoke(2, 0, true, axParamVector_SetDefaultSearchUrl);
  }

  public void NavigateToDefaultSearch
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_NavigateToDefaultSearch = new ParameterVector(0);
    
    // Takes no arguments; whatever URL it uses is whatever the dispatch object holds, for example
    // one set earlier through SetDefaultSearchUrl.
    axInvoke(3, 0, true, axParamVector_NavigateToDefaultSearch);
  }

  public boolean IsRestricted
    (
    String bstrGuid
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_IsRestricted = new ParameterVector(1);
    axParamVector_IsRestricted.addParameter(bstrGuid);
    
    // Unlike the int-returning getters in IScriptErrorList, this converts the result with
    // getBooleanValue, so the caller gets a Java boolean.
    return axInvoke(4, 0, false, axParamVector_IsRestricted).getBooleanValue();
  }

  public boolean getAxShellFeaturesEnabled
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ShellFeaturesEnabled = new ParameterVector(0);
    
    // Property reads pass 1 as the second axInvoke argument, where the method calls here pass 0.
    return axInvoke(5, 1, false, axParamVector_ShellFeaturesEnabled).getBooleanValue();
  }

  public boolean getAxSearchAssistantDefault
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_SearchAssistantDefault = new ParameterVector(0);
    
    return axInvoke(6, 1, false, axParamVector_SearchAssistantDefault).getBooleanValue();
  }

  public ISearches getAxSearches
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Searches = new ParameterVector(0);
    
    // The result is kept as a Variant because it must be unwrapped as a dispatchable rather than
    // converted to a primitive.
    Variant axReturnValue_Searches = 
      axInvoke(7, 1, false, axParamVector_Searches);
    
    // Wrapping in ISearches runs that class's cast check, so a result of the wrong interface makes
    // this getter throw instead of returning a wrapper.
    return new ISearches(axReturnValue_Searches.getActiveXDispatchableValue());
  }

  public boolean getAxInWebFolder
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_InWebFolder = new ParameterVector(0);
    
    return axInvoke(8, 1, false, axParamVector_InWebFolder).getBooleanValue();
  }

  public void PutProperty
    (
    boolean fPerLocale,
    String bstrName,
    String bstrValue
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_PutProperty = new ParameterVector(3);
    
    // The boolean flag comes first, then the name, then the value; GetProperty uses the same first
    // two parameters in the same order.
    axParamVector_PutProperty.addParameter(fPerLocale);
    
    axParamVector_PutProperty.addParameter(bstrName);
    
    axParamVector_PutProperty.addParameter(bstrValue);
    
    axInvoke(9, 0, true, axParamVector_PutProperty);
  }

  public String GetProperty
    (
    boolean fPerLocale,
    String bstrName
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_GetProperty = new ParameterVector(2);
    
    axParamVector_GetProperty.addParameter(fPerLocale);
    
    axParamVector_GetProperty.addParameter(bstrName);
    
    // This is a method call (0), not a property read, because it takes arguments; the value comes
    // back through getStringValue.
    return axInvoke(10, 0, false, axParamVector_GetProperty).getStringValue();
  }

  public void setAxEventHandled
    (
    boolean eventHandled
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_EventHandled = new ParameterVector(1);
    axParamVector_EventHandled.addParameter(eventHandled);
    
    // Property writes pass 2 as the second axInvoke argument and read no result; this property has
    // a write here but no read.
    axInvoke(11, 2, true, axParamVector_EventHandled);
  }

  public void ResetNextMenu
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ResetNextMenu = new ParameterVector(0);
    
    // Ids 12 to 17 are all argument-free method calls that return nothing.
    axInvoke(12, 0, true, axParamVector_ResetNextMenu);
  }

  public void FindOnWeb
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_FindOnWeb = new ParameterVector(0);
    
    axInvoke(13, 0, true, axParamVector_FindOnWeb);
  }

  public void FindFilesOrFolders
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_FindFilesOrFolders = new ParameterVector(0);
    
    axInvoke(14, 0, true, axParamVector_FindFilesOrFolders);
  }

  public void FindComputer
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_FindComputer = new ParameterVector(0);
    
    axInvoke(15, 0, true, axParamVector_FindComputer);
  }

  public void FindPrinter
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_FindPrinter = new ParameterVector(0);
    
    axInvoke(16, 0, true, axParamVector_FindPrinter);
  }

  public void FindPeople
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_FindPeople = new ParameterVector(0);
    
    axInvoke(17, 0, true, axParamVector_FindPeople);
  }

  public String GetSearchAssistantURL
    (
    boolean fSubstitute,
    boolean fCustomize
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_GetSearchAssistantURL = new ParameterVector(2);
    
    axParamVector_GetSearchAssistantURL.addParameter(fSubstitute);
    
    axParamVector_GetSearchAssistantURL.addParameter(fCustomize);
    
    // The two booleans are sent in declaration order, and the URL string is returned.
    return axInvoke(18, 0, false, axParamVector_GetSearchAssistantURL).getStringValue();
  }

  public void NotifySearchSettingsChanged
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_NotifySearchSettingsChanged = new ParameterVector(0);
    
    axInvoke(19, 0, true, axParamVector_NotifySearchSettingsChanged);
  }

  public void setAxASProvider
    (
    String ASProvider
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ASProvider = new ParameterVector(1);
    axParamVector_ASProvider.addParameter(ASProvider);
    
    // Shares id 20 with getAxASProvider; only the second argument, 2 here and 1 there, tells the
    // write apart from the read.
    axInvoke(20, 2, true, axParamVector_ASProvider);
  }

  public String getAxASProvider
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ASProvider = new ParameterVector(0);
    
    // The same id 20 as the write, but with 1 and no parameters, so the current value comes back
    // as a String.
    return axInvoke(20, 1, false, axParamVector_ASProvider).getStringValue();
  }

  public void setAxASSetting
    (
    int ASSetting
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ASSetting = new ParameterVector(1);
    axParamVector_ASSetting.addParameter(ASSetting);
    
    // The int setting is sent as the only parameter of a property write on id 21.
    axInvoke(21, 2, true, axParamVector_ASSetting);
  }

  public int getAxASSetting
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ASSetting = new ParameterVector(0);
    
    // Reads id 21 back through getIntValue, pairing with setAxASSetting.
    return axInvoke(21, 1, false, axParamVector_ASSetting).getIntValue();
  }

  public void NETDetectNextNavigate
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_NETDetectNextNavigate = new ParameterVector(0);
    
    axInvoke(22, 0, true, axParamVector_NETDetectNextNavigate);
  }

  public void PutFindText
    (
    String bstrFindText
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_PutFindText = new ParameterVector(1);
    axParamVector_PutFindText.addParameter(bstrFindText);
    
    // This is a plain method call carrying one String, not a property write, so it passes 0 rather
    // than 2.
    axInvoke(23, 0, true, axParamVector_PutFindText);
  }

  public int getAxVersion
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Version = new ParameterVector(0);
    
    // Read-only property: id 24 has a read here and no write.
    return axInvoke(24, 1, false, axParamVector_Version).getIntValue();
  }

  public String EncodeString
    (
    String bstrToEncode,
    String bstrCharset,
    boolean fUtf8Encoding
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_EncodeString = new ParameterVector(3);
    
    axParamVector_EncodeString.addParameter(bstrToEncode);
    
    axParamVector_EncodeString.addParameter(bstrCharset);
    
    axParamVector_EncodeString.addParameter(fUtf8Encoding);
    
    // Three parameters in declaration order; the encoded String is taken from the returned
    // Variant.
    return axInvoke(25, 0, false, axParamVector_EncodeString).getStringValue();
  }

  public String toString()
  {
    // Produces "<ISearchAssistantOC, super = ...>" with the superclass text inside.
    return "<ISearchAssistantOC"
      +", super = "+super.toString()
      +">";
  }

}
