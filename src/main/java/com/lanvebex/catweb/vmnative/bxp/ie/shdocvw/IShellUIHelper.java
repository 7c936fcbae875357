/*
 * Exposes a second COM dispatch interface through the same late-bound pattern. Each method fills a
 * ParameterVector in argument order and forwards it to axInvoke under a fixed member id, after the
 * constructor has matched the wrapped object against classID. Several members have overloads that
 * share one id and differ only in how many trailing arguments they send. Callers choose how many
 * arguments go out by picking the overload, not by passing placeholders. Besides AddRef and
 * Release, only IsSubscribed and ShowBrowserUI read a result; every other call passes true and
 * drops the returned Variant.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

public class IShellUIHelper extends ActiveXDispatchableImpl
{
  // Interface id verified when wrapping a dispatchable
  private static Guid classID =
     new Guid(0x729FE2F8,(short)0x1EA8,(short)0x11d1,
        (short)0x8F,(short)0x85,
        (short)0x00,(short)0xC0,(short)0x4F,(short)0xC2,
        (short)0xFB,(short)0xE1);
  
  public IShellUIHelper(ActiveXDispatchable dispatchable)
               throws ActiveXCastException
  {
     super(dispatchable);
     // This must follow super, which supplies the dispatch pointer being checked; if the check
     // fails, the constructor ends with ActiveXCastException.
     axProxy.checkCast(getDispatchPointer(),classID);
  }
  
  public static Guid getStaticClassID()
  {
     return classID;
  }
  
  
  
  public Guid getClassID()
  {
     return classID;
  }
  
  
  
  
  /**
   * Uses the same member id and argument packing as the matching methods of the other wrappers in
   * this package; riid and ppvObject are forwarded untouched.
   */
  public void QueryInterface(Object riid,Object ppvObject)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(riid);
    parameters.addParameter(ppvObject);
    axInvoke(0x60000000,0,true,parameters);
  }
  
  public int AddRef()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    // Passes false because the returned Variant is used; its int value becomes the method's
    // result.
    Variant _retVal = axInvoke(0x60000001,0,false,parameters);
    return _retVal.getIntValue();
  }
  
  public int Release()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    Variant _retVal = axInvoke(0x60000002,0,false,parameters);
    return _retVal.getIntValue();
  }
  
  public void GetTypeInfoCount(Object pctinfo)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(pctinfo);
    axInvoke(0x60010000,0,true,parameters);
  }
  
  public void GetTypeInfo(int iTInfo,int lcid,Object ppTInfo)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(3);
    parameters.addParameter(iTInfo);
    parameters.addParameter(lcid);
    parameters.addParameter(ppTInfo);
    axInvoke(0x60010001,0,true,parameters);
  }
  
  public void GetIDsOfNames(Object riid,Object rgszNames,
                int cNames,int lcid,IntRefParameter rgDispId)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(5);
    parameters.addParameter(riid);
    parameters.addParameter(rgszNames);
    parameters.addParameter(cNames);
    parameters.addParameter(lcid);
    parameters.addParameter(rgDispId);
    axInvoke(0x60010002,0,true,parameters);
  }
  
  /**
   * The eight arguments are forwarded in declared order and match the vector capacity of 8.
   * Reordering the addParameter calls would shift every argument into the wrong position at member
   * 0x60010003.
   */
  public void Invoke(int dispIdMember,Object riid,int lcid,
              short wFlags,Object pDispParams,VariantRefParameter pVarResult,
              Object pExcepInfo,Object puArgErr)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(8);
    parameters.addParameter(dispIdMember);
    parameters.addParameter(riid);
    parameters.addParameter(lcid);
    parameters.addParameter(wFlags);
    parameters.addParameter(pDispParams);
    parameters.addParameter(pVarResult);
    parameters.addParameter(pExcepInfo);
    parameters.addParameter(puArgErr);
    axInvoke(0x60010003,0,true,parameters);
  }
  
  /**
   * Members 1 to 3 take no arguments, so an empty vector of capacity 0 is sent.
   */
  public void ResetFirstBootMode()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    axInvoke(1,0,true,parameters);
  }
  
  public void ResetSafeMode()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    axInvoke(2,0,true,parameters);
  }
  
  public void RefreshOfflineDesktop()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    axInvoke(3,0,true,parameters);
  }
  
  /**
   * Two overloads reach member 4. This one sends only URL, and the next sends URL plus Favorite,
   * so the callee sees a call with or without the second argument.
   */
  public void AddFavorite(String URL)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(URL);
    axInvoke(4,0,true,parameters);
  }
  
  public void AddFavorite(String URL,VariantRefParameter Favorite)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(URL);
    parameters.addParameter(Favorite);
    axInvoke(4,0,true,parameters);
  }
  
  public void AddChannel(String URL)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(URL);
    axInvoke(5,0,true,parameters);
  }
  
  /**
   * Member 6 has five overloads sending 2 to 6 arguments. Each longer overload appends the next of
   * Left, Top, Width and Height, so a caller who needs Height must also pass Left, Top and Width,
   * six arguments in all.
   */
  public void AddDesktopComponent(String URL,String Type)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(URL);
    parameters.addParameter(Type);
    axInvoke(6,0,true,parameters);
  }
  
  public void AddDesktopComponent(String URL,String Type,VariantRefParameter Left)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(3);
    parameters.addParameter(URL);
    parameters.addParameter(Type);
    parameters.addParameter(Left);
    axInvoke(6,0,true,parameters);
  }
  
  public void AddDesktopComponent(String URL,String Type,VariantRefParameter Left,
               VariantRefParameter Top)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(4);
    parameters.addParameter(URL);
    parameters.addParameter(Type);
    parameters.addParameter(Left);
    parameters.addParameter(Top);
    axInvoke(6,0,true,parameters);
  }
  
  public void AddDesktopComponent(String URL,String Type,VariantRefParameter Left,
               VariantRefParameter Top,VariantRefParameter Width)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(5);
    parameters.addParameter(URL);
    parameters.addParameter(Type);
    parameters.addParameter(Left);
    parameters.addParameter(Top);
    parameters.addParameter(Width);
    axInvoke(6,0,true,parameters);
  }
  
  public void AddDesktopComponent(String URL,String Type,VariantRefParameter Left,
               VariantRefParameter Top,VariantRefParameter Width,VariantRefParameter Height)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(6);
    parameters.addParameter(URL);
    parameters.addParameter(Type);
    parameters.addParameter(Left);
    parameters.addParameter(Top);
    parameters.addParameter(Width);
    parameters.addParameter(Height);
    axInvoke(6,0,true,parameters);
  }
  
  /**
   * Besides AddRef and Release, this is one of only two members here that read a result.
   */
  public boolean IsSubscribed(String URL)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(URL);
    // Passes false because the Variant is read; getBooleanValue turns it into the returned
    // boolean.
    Variant _retVal = axInvoke(7,0,false,parameters);
    return _retVal.getBooleanValue();
  }
  
  /**
   * TargetFrameName has no shorter overload, unlike the trailing arguments of members 4, 6, 10, 11
   * and 12, so every call sends all three arguments.
   */
  public void NavigateAndFind(String URL,String Query,VariantRefParameter TargetFrameName)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(3);
    parameters.addParameter(URL);
    parameters.addParameter(Query);
    parameters.addParameter(TargetFrameName);
    axInvoke(8,0,true,parameters);
  }
  
  /**
   * fImport and the path go in that order as member 9's two arguments; the boolean is sent as
   * given, and nothing here checks the path.
   */
  public void ImportExportFavorites(boolean fImport,String strImpExpPath)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(fImport);
    parameters.addParameter(strImpExpPath);
    axInvoke(9,0,true,parameters);
  }
  
  /**
   * Member 10 has this zero-argument form and a one-argument form, below, that takes Form.
   */
  public void AutoCompleteSaveForm()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    axInvoke(10,0,true,parameters);
  }
  
  public void AutoCompleteSaveForm(VariantRefParameter Form)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(Form);
    axInvoke(10,0,true,parameters);
  }
  
  /**
   * This is the two-argument form of member 11; the next overload adds pvarTargetFrame as a third
   * argument.
   */
  public void AutoScan(String strSearch,String strFailureUrl)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(strSearch);
    parameters.addParameter(strFailureUrl);
    axInvoke(11,0,true,parameters);
  }
  
  public void AutoScan(String strSearch,String strFailureUrl,VariantRefParameter pvarTargetFrame)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(3);
    parameters.addParameter(strSearch);
    parameters.addParameter(strFailureUrl);
    parameters.addParameter(pvarTargetFrame);
    axInvoke(11,0,true,parameters);
  }
  
  /**
   * Member 12 likewise has a form without Reserved and, below, a form with it.
   */
  public void AutoCompleteAttach()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    axInvoke(12,0,true,parameters);
  }
  
  public void AutoCompleteAttach(VariantRefParameter Reserved)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(Reserved);
    axInvoke(12,0,true,parameters);
  }
  
  /**
   * Returns axInvoke's Variant without converting it, so the caller decides how to read the
   * result; it passes false, as every result-reading method here does.
   */
  public Variant ShowBrowserUI(String bstrName,VariantRefParameter pvarIn)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(bstrName);
    parameters.addParameter(pvarIn);
    return axInvoke(13,0,false,parameters);
  }
  
  
  public String toString()
  {
     // Uses the same bracketed format as the other wrappers, with this interface's name placed
     // before the inherited description.
     return "<IShellUIHelper, super = "+super.toString()+">";
  }
  
  
}
