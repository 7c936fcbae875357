/*
 * Wraps a COM dispatch object that holds a collection of search entries, giving its count, its
 * default value, single entries as ISearch wrappers, and a raw enumerator. Each call builds a
 * ParameterVector and goes through axInvoke with a fixed id. Item results are re-wrapped in
 * ISearch, whose constructor checks the interface before the caller sees the object.
 * ISearchAssistantOC.getAxSearches is the shown way to obtain an instance from an existing
 * control.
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
 ** ISearches
 ** Wrapper class for ISearches.
 **/
public class ISearches extends ActiveXDispatchableImpl
{
  /**
   * Static and shared; checked against in the constructor and returned by both class-id getters.
   */
  private static Guid classID = 
    new Guid
    (
    1204363938, 15829, 4562, (short)191,
    (short)139, (short)0, (short)192, (short)79,
    (short)185, (short)54, (short)97
    );
  
  public ISearches(ActiveXDispatchable dispatchable) throws ActiveXCastException
  {
    super(dispatchable);
    // The cast check needs the pointer that super stored; if it throws, getAxSearches in
    // ISearchAssistantOC throws with it.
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
    
    // Arguments go in declaration order with true, since no result is read.
    axInvoke(1610612736, 0, true, axParamVector_QueryInterface);
  }

  public int AddRef
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_AddRef = new ParameterVector(0);
    
    // The converted int is returned unchanged, with no check.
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
    
    // The IntRefParameter rgDispId is where any ids come back.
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
    
    // Results come back through pVarResult, because the call itself returns nothing here.
    axInvoke(1610678275, 0, true, axParamVector_Invoke);
  }

  public int getAxCount
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Count = new ParameterVector(0);
    
    // The count is a property read (second argument 1) and comes back through getIntValue.
    return axInvoke(1610743808, 1, false, axParamVector_Count).getIntValue();
  }

  public String getAxDefault
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Default = new ParameterVector(0);
    
    // Uses the id one after the count and is read as a String.
    return axInvoke(1610743809, 1, false, axParamVector_Default).getStringValue();
  }

  public ISearch Item
    (
    )
    throws com.gensym.com.ActiveXException
  {
    // Both Item overloads use the same id and pass 0; this one sends an empty vector and leaves it
    // to the dispatch object to decide what an Item call without an index returns.
    ParameterVector axParamVector_Item = new ParameterVector(0);
    
    Variant axReturnValue_Item = 
      axInvoke(1610743810, 0, false, axParamVector_Item);
    
    // Wrapping in ISearch runs its cast check, so a returned object of the wrong interface throws
    // rather than being handed back.
    return new ISearch(axReturnValue_Item.getActiveXDispatchableValue());
  }

  public ISearch Item
    (
    Variant index
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Item = new ParameterVector(1);
    // The index Variant is passed as given, so the caller chooses its type, for example a number
    // or a string, and the dispatch object interprets it.
    axParamVector_Item.addParameter(index);
    
    Variant axReturnValue_Item = 
      axInvoke(1610743810, 0, false, axParamVector_Item);
    
    return new ISearch(axReturnValue_Item.getActiveXDispatchableValue());
  }

  public Object _NewEnum
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector__NewEnum = new ParameterVector(0);
    
    // The result comes back through getGenericValue as a plain Object with no wrapper, so callers
    // must cast or wrap it themselves.
    return axInvoke(-4, 0, false, axParamVector__NewEnum).getGenericValue();
  }

  public String toString()
  {
    // Produces "<ISearches, super = ...>" with the superclass description embedded.
    return "<ISearches"
      +", super = "+super.toString()
      +">";
  }

}
