/*
 * Wraps a COM dispatch object that describes one search entry and exposes its title, id and URL as
 * Strings. Instances are created from a raw dispatchable here or by the Item methods of ISearches,
 * and in both cases the constructor's cast check against the class Guid runs first. Every method
 * builds a ParameterVector and calls axInvoke with a fixed id. The three property reads differ
 * from the IUnknown and IDispatch style methods only in the id and in passing 1 rather than 0 as
 * the second axInvoke argument.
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
 ** ISearch
 ** Wrapper class for ISearch.
 **/
public class ISearch extends ActiveXDispatchableImpl
{
  /**
   * Fixed at class load and shared by all instances; it is used by the constructor's cast check
   * and returned by both class-id getters.
   */
  private static Guid classID = 
    new Guid
    (
    -1164822108, 15829, 4562, (short)191,
    (short)139, (short)0, (short)192, (short)79,
    (short)185, (short)54, (short)97
    );
  
  public ISearch(ActiveXDispatchable dispatchable) throws ActiveXCastException
  {
    super(dispatchable);
    // The check needs the pointer that super has just stored; a failed check throws from the
    // constructor, which is what makes ISearches.Item fail on an object of the wrong interface.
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
    
    // Arguments go in declaration order, and true is passed because no result is read.
    axInvoke(1610612736, 0, true, axParamVector_QueryInterface);
  }

  public int AddRef
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_AddRef = new ParameterVector(0);
    
    // The reference-count calls send an empty vector and return the converted int as is.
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
    
    // Only the pointer-style parameters are Objects; iTInfo and lcid are added as plain ints.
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
    
    // Results, if any, come back through the IntRefParameter rgDispId, not through a return value.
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
    
    // pVarResult is the only typed out slot among the eight parameters; the others pass through as
    // Objects.
    axInvoke(1610678275, 0, true, axParamVector_Invoke);
  }

  public String getAxTitle
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Title = new ParameterVector(0);
    
    // Property reads in this wrapper pass 1 as the second axInvoke argument, while the
    // method-style calls above pass 0.
    return axInvoke(1610743808, 1, false, axParamVector_Title).getStringValue();
  }

  public String getAxId
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_Id = new ParameterVector(0);
    
    // The id is read as a String, not an int, via getStringValue.
    return axInvoke(1610743809, 1, false, axParamVector_Id).getStringValue();
  }

  public String getAxURL
    (
    )
    throws com.gensym.com.ActiveXException
  {
    ParameterVector axParamVector_URL = new ParameterVector(0);
    
    // The three property ids run consecutively, with title, id and URL in that order.
    return axInvoke(1610743810, 1, false, axParamVector_URL).getStringValue();
  }

  public String toString()
  {
    // The output has the form "<ISearch, super = ...>", with the superclass text embedded.
    return "<ISearch"
      +", super = "+super.toString()
      +">";
  }

}
