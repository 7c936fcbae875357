/*
 * Wraps a COM automation object as a Java component in the same way as ShellUIHelper. Methods put
 * their arguments, in order, into a ParameterVector and send them with a fixed dispatch id through
 * axInvoke. That call uses the proxy built by the no-argument constructor or addNotify, or the
 * dispatch object given to the other constructor. Register and RegisterPending take their cookie
 * as an IntRefParameter, while Revoke, OnNavigate, OnActivated and OnCreated take it as a plain
 * int. Event listeners attach through the superclass, using a BeanInfo class that is loaded by
 * name once and cached in a static field.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDefaultComponentImpl;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.ActiveXModes;
import com.gensym.com.ActiveXProxy;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

public class ShellWindows extends ActiveXDefaultComponentImpl {

  private boolean hasBeenAdded = false;

  public ShellWindows() {
    super();
    
    // If proxy creation fails here, axProxy stays null and addNotify tries again once a window
    // handle exists.
    initializeProxy();
   }

  /**
   * Builds the proxy only when hWnd has a nonzero handleToPeer and classID is not the null GUID;
   * otherwise it just logs which check failed.
   */
  public synchronized void addNotify() {
    super.addNotify();
    setVisible(true);
    hasBeenAdded = true;
    if (hWnd != null && hWnd.handleToPeer != 0) {
      if (classID.isNullGuid()) message(10, "Failed to obtain CLSID for "+this);
      else {
        message(20, "HWND for "+this +" = "+hWnd);
        initializeProxy();
      }
    } else
      message(10, "Failed to obtain HWND for "+this);

  }

  /**
   * Synchronized and guarded by the null check, so at most one proxy is created per instance;
   * axDispatch depends on the axProxy assigned just before it.
   */
  public synchronized void initializeProxy() {
    if (axProxy == null) {
      try {
         axProxy = new ActiveXProxy(hWnd,
                                    new ActiveXModes(classID, 32),
                                    this);
        axDispatch = new ActiveXDispatchableImpl(0,axProxy);
      }  catch (ActiveXException ce) {
        message(10, "Failed to create Proxy"+ce);
      }
      message(40, "made new ActiveXProxy! = "+ axProxy);
      message(20,  "AddNotify: Inserted object  " + axProxy);
    }
  }
  
  /**
   * Wraps an already existing dispatch object and checks its dispatch pointer against classID
   * instead of creating a proxy.
   */
  public ShellWindows(ActiveXDispatchable proxy) 
      
      throws ActiveXCastException {
    super(proxy);
    axProxy.checkCast(getDispatchPointer(),classID);
  }


  /**
   * Static, so it is set at class load, before the constructors use it.
   */
  private static Guid classID = 
      new Guid(0x9BA05972, 0xF6A8, 0x11CF,
  (short)0XA4, (short)0X42, (short)0X00, (short)0XA0, 
  (short)0XC9, (short)0X0A, (short)0X8F, (short)0X39);

  public  static Guid getStaticClassID () {
    return classID;
  }

  public  Guid getClassID () {
    return classID;
  }

  public  void QueryInterface (Object riid, Object ppvObject)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(riid);
    params.addParameter(ppvObject);
    axInvoke( 0x60000000, 0, true, params);
    return ;
  }

  public  int AddRef ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    return  axInvoke( 0x60000001, 0, false, params).getIntValue();
  }

  public  int Release ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    return  axInvoke( 0x60000002, 0, false, params).getIntValue();
  }

  public  void GetTypeInfoCount (Object pctinfo)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(pctinfo);
    axInvoke( 0x60010000, 0, true, params);
    return ;
  }

  public  void GetTypeInfo (int iTInfo, 
      int lcid, 
      Object ppTInfo)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(3);

    params.addParameter(iTInfo);
    params.addParameter(lcid);
    params.addParameter(ppTInfo);
    axInvoke( 0x60010001, 0, true, params);
    return ;
  }

  public  void GetIDsOfNames (Object riid, 
      Object rgszNames, 
      int cNames, 
      int lcid, 
      IntRefParameter rgDispId)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(5);

    params.addParameter(riid);
    params.addParameter(rgszNames);
    params.addParameter(cNames);
    params.addParameter(lcid);
    params.addParameter(rgDispId);
    axInvoke( 0x60010002, 0, true, params);
    return ;
  }

  public  void Invoke (int dispIdMember, 
      Object riid, 
      int lcid, 
      short wFlags, 
      Object pDispParams, 
      VariantRefParameter pVarResult, 
      Object pExcepInfo, 
      Object puArgErr)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(8);

    params.addParameter(dispIdMember);
    params.addParameter(riid);
    params.addParameter(lcid);
    params.addParameter(wFlags);
    params.addParameter(pDispParams);
    params.addParameter(pVarResult);
    params.addParameter(pExcepInfo);
    params.addParameter(puArgErr);
    axInvoke( 0x60010003, 0, true, params);
    return ;
  }

  /**
   * This is the only call in this class that passes 1 rather than 0 as the second axInvoke
   * argument; the count comes back through getIntValue.
   */
  public  int getAxCount ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    return  axInvoke( 0x60020000, 1, false, params).getIntValue();
  }

  /**
   * Both Item overloads send id 0. This one sends no index, while the other sends the Variant
   * index as its only argument.
   */
  public  ActiveXDispatchable Item ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    return  axInvoke( 0, 0, false, params).getActiveXDispatchableValue();
  }

  public  ActiveXDispatchable Item (Variant index)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(index);
    return  axInvoke( 0, 0, false, params).getActiveXDispatchableValue();
  }

  /**
   * Sends id -4 and returns whatever getGenericValue yields, typed only as Object.
   */
  public  Object _NewEnum ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    return  axInvoke( -4, 0, false, params).getGenericValue();
  }

  /**
   * cookie is a ref parameter, so the call can write a value back into it; the later cookie-taking
   * methods accept a plain int instead.
   */
  public  void Register (ActiveXDispatchable pid, 
      int type, 
      int flags, 
      IntRefParameter cookie)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(4);

    params.addParameter(pid);
    params.addParameter(type);
    params.addParameter(flags);
    params.addParameter(cookie);
    axInvoke( 0x60020003, 0, true, params);
    return ;
  }

  public  void RegisterPending (int lThreadId, 
      VariantRefParameter pvarloc, 
      VariantRefParameter pvarlocRoot, 
      int type, 
      IntRefParameter cookie)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(5);

    params.addParameter(lThreadId);
    params.addParameter(pvarloc);
    params.addParameter(pvarlocRoot);
    params.addParameter(type);
    params.addParameter(cookie);
    axInvoke( 0x60020004, 0, true, params);
    return ;
  }

  public  void Revoke (int cookie)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(cookie);
    axInvoke( 0x60020005, 0, true, params);
    return ;
  }

  public  void OnNavigate (int cookie, 
      VariantRefParameter pvarloc)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(cookie);
    params.addParameter(pvarloc);
    axInvoke( 0x60020006, 0, true, params);
    return ;
  }

  public  void OnActivated (int cookie, boolean fActive)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(cookie);
    params.addParameter(fActive);
    axInvoke( 0x60020007, 0, true, params);
    return ;
  }

  /**
   * lHWND is a ref parameter the call can fill, while the returned value is converted with
   * getActiveXDispatchableValue.
   */
  public  ActiveXDispatchable FindWindow (VariantRefParameter pvarloc, 
      VariantRefParameter pvarlocRoot, 
      int swClass, 
      IntRefParameter lHWND, 
      int options)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(5);

    params.addParameter(pvarloc);
    params.addParameter(pvarlocRoot);
    params.addParameter(swClass);
    params.addParameter(lHWND);
    params.addParameter(options);
    return  axInvoke( 0x60020008, 0, false, params).getActiveXDispatchableValue();
  }

  public  void OnCreated (int cookie, Object punk)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(cookie);
    params.addParameter(punk);
    axInvoke( 0x60020009, 0, true, params);
    return ;
  }

  public  void ProcessAttachDetach (boolean fAttach)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(fAttach);
    axInvoke( 0x6002000A, 0, true, params);
    return ;
  }


  /**
   * Null until the first add or remove call loads it; static, so every instance shares the one
   * cached class.
   */
  static Class shellWindowsBeanInfoClass;


  /**
   * Loads and caches the BeanInfo class inside the conditional expression on first use. An
   * ActiveXException from registering is only logged, but a missing class escapes as
   * NoClassDefFoundError because the catch covers only ActiveXException.
   */
  public void addDShellWindowsEventsListener(DShellWindowsEventsListener listener) {
    try {
      this.addActiveXEventListener(listener,shellWindowsBeanInfoClass == null ? 
          (shellWindowsBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindowsBeanInfo"))
          : shellWindowsBeanInfoClass );
    } catch (ActiveXException e) {
      message(64, "addActiveXListener failed" + e);
    }
  }

  /**
   * Resolves the BeanInfo class in the same way as the add method, so it also works when called
   * first.
   */
  public void removeDShellWindowsEventsListener(DShellWindowsEventsListener listener) {
    try {
      this.removeActiveXEventListener(listener,shellWindowsBeanInfoClass == null ? 
          (shellWindowsBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellWindowsBeanInfo"))
          : shellWindowsBeanInfoClass);
    } catch (ActiveXException e) {
      message(64, "removeActiveXListener failed" + e);
    }
  }

  public String toString () {
     return "<ShellWindows, super = "+super.toString()+">"; 
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
   * message, so callers need no throws clause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFound) {
      throw new NoClassDefFoundError(classNotFound.getMessage());
    }
  }

}
