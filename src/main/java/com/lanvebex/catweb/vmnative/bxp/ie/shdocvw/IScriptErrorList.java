/*
 * Wraps a COM dispatch object so Java code can step back and forth through a list of script
 * errors, read the current error's line, character, code, message and URL, and read or set a few
 * display settings. Each method follows one pattern. It fills a ParameterVector with its arguments
 * in declared order, calls axInvoke with a fixed member id, and, when it returns something,
 * converts the resulting Variant with getIntValue or getStringValue. The wrapper keeps no state of
 * its own beyond the shared static Guid, so every call goes straight through to the dispatch
 * object. The constructor's cast check must pass before any of these calls can be made.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.VariantRefParameter;

/**
 ** IScriptErrorList
 ** Wrapper class for IScriptErrorList.
 **/
public class IScriptErrorList extends ActiveXDispatchableImpl
{
  /**
   * Shared by every instance and fixed when the class loads; the constructor checks against this
   * value, and both class-id getters return this same object.
   */
  private static Guid classID = 
    new Guid
    (
    -213446876, 5629, 4562, (short)187,
    (short)46, (short)0, (short)128, (short)95,
    (short)247, (short)239, (short)202
    );
  
  public IScriptErrorList(ActiveXDispatchable dispatchable) throws ActiveXCastException
  {
    super(dispatchable);
    // This runs after super so that getDispatchPointer has a pointer to check; if the cast check
    // throws, the constructor fails and the caller never gets a wrapper around an object of the
    // wrong interface.
    axProxy.checkCast(getDispatchPointer(), classID);
  }

  /**
   * Lets callers get the Guid without an instance, for example before deciding whether to wrap a
   * dispatchable; it returns the same object as getClassID.
   */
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
    // The vector is sized to the argument count and filled in the order the arguments are
    // declared, since the parameters are positional.
    ParameterVector axParamVector_QueryInterface = new ParameterVector(2);
    axParamVector_QueryInterface.addParameter(riid);
    
    axParamVector_QueryInterface.addParameter(ppvObject);
    
    // The third axInvoke argument is true here and in every other method whose result is not read;
    // methods that return a value pass false and convert the Variant that comes back.
    axInvoke(1610612736, 0, true, axParamVector_QueryInterface);
  }

  public int AddRef
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_AddRef = new ParameterVector(0);
    
    // getIntValue turns the returned Variant into the plain int that this method hands back
    // unchanged.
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
    
    // Nothing is returned, so any count produced can only come back through the pctinfo object
    // passed in.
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
    
    // iTInfo and lcid go in as plain ints ahead of ppTInfo, in the same order as the signature.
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
    
    // rgDispId is an IntRefParameter, so any ids come back through it rather than through a return
    // value.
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
    // The eight parameters are added in signature order; pVarResult is a VariantRefParameter, so a
    // result reaches the caller through it and this method returns nothing.
    ParameterVector axParamVector_Invoke = new ParameterVector(8);
    
    axParamVector_Invoke.addParameter(dispIdMember);
    
    axParamVector_Invoke.addParameter(riid);
    
    axParamVector_Invoke.addParameter(lcid);
    
    axParamVector_Invoke.addParameter(wFlags);
    
    axParamVector_Invoke.addParameter(pDispParams);
    
    axParamVector_Invoke.addParameter(pVarResult);
    
    axParamVector_Invoke.addParameter(pExcepInfo);
    
    axParamVector_Invoke.addParameter(puArgErr);
    
    axInvoke(1610678275, 0, true, axParamVector_Invoke);
  }

  public void advanceError
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_advanceError = new ParameterVector(0);
    
    // The members from here on use small ids, 10 upward, and pass no arguments to advance or
    // retreat.
    axInvoke(10, 0, true, axParamVector_advanceError);
  }

  public void retreatError
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_retreatError = new ParameterVector(0);
    
    axInvoke(11, 0, true, axParamVector_retreatError);
  }

  public int canAdvanceError
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_canAdvanceError = new ParameterVector(0);
    
    // The int is returned exactly as converted, with no mapping to boolean, so callers must
    // compare against the values the dispatch object actually uses.
    return axInvoke(12, 0, false, axParamVector_canAdvanceError).getIntValue();
  }

  public int canRetreatError
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_canRetreatError = new ParameterVector(0);
    
    return axInvoke(13, 0, false, axParamVector_canRetreatError).getIntValue();
  }

  public int getErrorLine
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ErrorLine = new ParameterVector(0);
    
    // The error position getters (line, char, code) use consecutive ids 14 to 16 and all convert
    // with getIntValue.
    return axInvoke(14, 0, false, axParamVector_ErrorLine).getIntValue();
  }

  public int getErrorChar
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ErrorChar = new ParameterVector(0);
    
    return axInvoke(15, 0, false, axParamVector_ErrorChar).getIntValue();
  }

  public int getErrorCode
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ErrorCode = new ParameterVector(0);
    
    return axInvoke(16, 0, false, axParamVector_ErrorCode).getIntValue();
  }

  public String getErrorMsg
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ErrorMsg = new ParameterVector(0);
    
    // Message and URL are read with getStringValue rather than getIntValue; these are the only two
    // String getters in this wrapper.
    return axInvoke(17, 0, false, axParamVector_ErrorMsg).getStringValue();
  }

  public String getErrorUrl
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_ErrorUrl = new ParameterVector(0);
    
    return axInvoke(18, 0, false, axParamVector_ErrorUrl).getStringValue();
  }

  public int getAlwaysShowLockState
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_AlwaysShowLockState = new ParameterVector(0);
    
    // Uses id 23, which comes after the pane ids 19 to 22 even though this getter is declared
    // before them; the declaration order here does not follow id order.
    return axInvoke(23, 0, false, axParamVector_AlwaysShowLockState).getIntValue();
  }

  public int getDetailsPaneOpen
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_DetailsPaneOpen = new ParameterVector(0);
    
    // Reading and writing the pane setting use separate ids, 19 for the read and 20 for the write,
    // with no argument on the read.
    return axInvoke(19, 0, false, axParamVector_DetailsPaneOpen).getIntValue();
  }

  public void setDetailsPaneOpen
    (
    int detailsPaneOpen
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_DetailsPaneOpen = new ParameterVector(1);
    axParamVector_DetailsPaneOpen.addParameter(detailsPaneOpen);
    
    // The write passes the new int as the only parameter and reads no result.
    axInvoke(20, 0, true, axParamVector_DetailsPaneOpen);
  }

  public int getPerErrorDisplay
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_PerErrorDisplay = new ParameterVector(0);
    
    return axInvoke(21, 0, false, axParamVector_PerErrorDisplay).getIntValue();
  }

  public void setPerErrorDisplay
    (
    int perErrorDisplay
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_PerErrorDisplay = new ParameterVector(1);
    axParamVector_PerErrorDisplay.addParameter(perErrorDisplay);
    
    // The per-error display setting follows the same pattern, with 21 for reading and 22 for
    // writing.
    axInvoke(22, 0, true, axParamVector_PerErrorDisplay);
  }

  public String toString()
  {
    // Nests the superclass description inside this wrapper's own name, so the output shows both
    // the interface and the underlying dispatch object.
    return "<IScriptErrorList"
      +", super = "+super.toString()
      +">";
  }

}
