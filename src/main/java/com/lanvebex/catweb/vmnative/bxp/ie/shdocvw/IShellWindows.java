/*
 * Wraps a COM collection-style dispatch interface: the constructor verifies classID, then each
 * method forwards its arguments through axInvoke under a fixed member id. getAxCount reads an int
 * from the returned Variant. Item and FindWindow return ActiveXDispatchable objects, which callers
 * can pass to a wrapper constructor in turn, and _NewEnum returns a generic object. Register and
 * RegisterPending take an IntRefParameter plCookie, while Revoke, OnNavigate, OnActivated and
 * OnCreated take an int lCookie. The class stores no cookie itself, so any pairing between these
 * calls is left to the caller.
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

public class IShellWindows extends ActiveXDispatchableImpl
{
  // Interface id verified when wrapping a dispatchable
  private static Guid classID =
     new Guid(0x85cb6900,(short)0x4d95,(short)0x11cf,
        (short)0x96,(short)0x0c,
        (short)0x00,(short)0x80,(short)0xc7,(short)0xf4,
        (short)0xee,(short)0x85);
  
  public IShellWindows(ActiveXDispatchable dispatchable)
               throws ActiveXCastException
  {
     super(dispatchable);
     // Follows super so the wrapped pointer exists; a failed check throws ActiveXCastException
     // from the constructor.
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
   * Forwards member 0x60000000 with two opaque objects, using the same id as the other wrappers
   * here.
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
  
  public int getAxCount()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    // This is the only call in this class that passes 1 as axInvoke's second argument, the form
    // used for this property read; getIntValue converts the result.
    Variant _retVal = axInvoke(0x60020000,1,false,parameters);
    return _retVal.getIntValue();
  }
  
  /**
   * Both Item overloads target member 0. This one sends no index; the next sends one Variant
   * index, which is forwarded without any local range check.
   */
  public ActiveXDispatchable Item()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    Variant _retVal = axInvoke(0,0,false,parameters);
    return _retVal.getActiveXDispatchableValue();
  }
  
  public ActiveXDispatchable Item(Variant index)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(index);
    Variant _retVal = axInvoke(0,0,false,parameters);
    return _retVal.getActiveXDispatchableValue();
  }
  
  public Object _NewEnum()
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(0);
    // Member -4 is invoked with no arguments, and its Variant is returned through getGenericValue,
    // so the caller must cast the object to the type it expects.
    Variant _retVal = axInvoke(-4,0,false,parameters);
    return _retVal.getGenericValue();
  }
  
  /**
   * Sends four arguments in the order disp, hwnd, swClass, plCookie; plCookie is a
   * reference-parameter object, not the plain int that the later lCookie methods take.
   */
  public void Register(ActiveXDispatchable disp,int hwnd,int swClass,
                IntRefParameter plCookie)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(4);
    parameters.addParameter(disp);
    parameters.addParameter(hwnd);
    parameters.addParameter(swClass);
    parameters.addParameter(plCookie);
    axInvoke(0x60020003,0,true,parameters);
  }
  
  /**
   * Packs five arguments like Register, but uses a thread id and two location Variants in place of
   * a dispatchable and window handle.
   */
  public void RegisterPending(int lThreadId,VariantRefParameter pvarloc,
                VariantRefParameter pvarlocRoot,int swClass,
                IntRefParameter plCookie)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(5);
    parameters.addParameter(lThreadId);
    parameters.addParameter(pvarloc);
    parameters.addParameter(pvarlocRoot);
    parameters.addParameter(swClass);
    parameters.addParameter(plCookie);
    axInvoke(0x60020004,0,true,parameters);
  }
  
  /**
   * Sends the int cookie as the only argument of member 0x60020005; nothing here checks that it
   * came from Register.
   */
  public void Revoke(int lCookie)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(lCookie);
    axInvoke(0x60020005,0,true,parameters);
  }
  
  public void OnNavigate(int lCookie,VariantRefParameter pvarloc)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(lCookie);
    parameters.addParameter(pvarloc);
    axInvoke(0x60020006,0,true,parameters);
  }
  
  public void OnActivated(int lCookie,boolean fActive)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(lCookie);
    parameters.addParameter(fActive);
    axInvoke(0x60020007,0,true,parameters);
  }
  
  /**
   * pHWND is passed as an IntRefParameter between swClass and swfWFlags;
   * getActiveXDispatchableValue converts the returned Variant for the caller.
   */
  public ActiveXDispatchable FindWindow(VariantRefParameter pvarloc,
                 VariantRefParameter pvarlocRoot,int swClass,
                 IntRefParameter pHWND,int swfWFlags)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(5);
    parameters.addParameter(pvarloc);
    parameters.addParameter(pvarlocRoot);
    parameters.addParameter(swClass);
    parameters.addParameter(pHWND);
    parameters.addParameter(swfWFlags);
    Variant _retVal = axInvoke(0x60020008,0,false,parameters);
    return _retVal.getActiveXDispatchableValue();
  }
  
  /**
   * punk is forwarded as a plain Object after the cookie, without any local type check.
   */
  public void OnCreated(int lCookie,Object punk)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(2);
    parameters.addParameter(lCookie);
    parameters.addParameter(punk);
    axInvoke(0x60020009,0,true,parameters);
  }
  
  /**
   * The boolean goes to member 0x6002000a as its only argument.
   */
  public void ProcessAttachDetach(boolean fAttach)
             throws ActiveXException
  {
    ParameterVector parameters = new ParameterVector(1);
    parameters.addParameter(fAttach);
    axInvoke(0x6002000a,0,true,parameters);
  }
  
  
  public String toString()
  {
     // Uses the same bracketed format as the other wrappers, naming this interface.
     return "<IShellWindows, super = "+super.toString()+">";
  }
  
  
}
