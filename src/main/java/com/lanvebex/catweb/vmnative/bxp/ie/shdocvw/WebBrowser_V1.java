/*
 * Wraps a COM browser control as a Java component. addNotify gets the native window handle; if
 * both that handle and the fixed class id are usable, initializeProxy builds the proxy and
 * dispatch objects that the wrapper calls use. Each wrapper method puts its arguments in order
 * into a ParameterVector and passes it to axInvoke with a numeric dispatch id. When a value is
 * expected, it reads a typed value from the returned VariantRefParameter. Listener registration
 * goes through a bean info class that is resolved by name once and then cached in a static field.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.ActiveXModes;
import com.gensym.com.ActiveXProxy;
import com.gensym.com.Guid;

public class WebBrowser_V1 extends com.gensym.com.ActiveXDefaultComponentImpl
{
  /**
   * Set to true once addNotify has run; nothing in this class resets it.
   */
  private boolean hasBeenAdded = false;
  
  /**
   * Fixed class id shared by every instance. addNotify will not create a proxy when it is the null
   * id, and getClassID and getStaticClassID both return this same object.
   */
  private static Guid classID = new Guid(0xeab22ac3, 0x30c1, 0x11cf, (short)0xa7, (short)0xeb, (short)0x00, (short)0x00, (short)0xc0, (short)0x5b, (short)0xae, (short)0x0b);
  
  /**
   * Synchronized like initializeProxy, so window setup and proxy creation for one component do not
   * interleave. hWnd is checked only after the superclass setup, so a missing handle stops proxy
   * creation with a logged message rather than an exception.
   */
  public synchronized void addNotify() {
    super.addNotify();
    setVisible(true);
    hasBeenAdded = true;
    // A null handle object and a zero peer handle both count as failure.
    if(hWnd == null || hWnd.handleToPeer == 0) {
      message(10, "Failed to obtain HWND for "+ this);
    }
    else if (classID.isNullGuid()) {
      message(10, "Failed to obtain CLSID for "+ this);
    } else {
      message(20,"HWND for "+ this +" = "+ hWnd);
      initializeProxy();
    }
  }
  
  /**
   * Does nothing once axProxy is set, so calls from both the constructor and addNotify create at
   * most one proxy. On ActiveXException the failure is only logged and axProxy stays null, which
   * lets a later call retry.
   */
  public synchronized void initializeProxy() {
    if (axProxy == null) {
      try {
        axProxy = new ActiveXProxy(hWnd, 
                new ActiveXModes(classID, 32), this);
        // Reached only if the proxy constructor succeeded, so the dispatch wrapper is always built
        // on a live proxy.
        axDispatch = new ActiveXDispatchableImpl(0, axProxy);
      } catch (ActiveXException ex) {
        message(10,"Failed to create Proxy" + ex);
      }
        message(40,"made new ActiveXProxy! = " + axProxy);
      
      message(20,"AddNotify: Inserted object  "+ axProxy);
    }
  }

  /**
   * Tries to create the proxy during construction, using whatever hWnd holds at this point. If
   * that fails, addNotify calls initializeProxy again.
   */
  public WebBrowser_V1 () {
    initializeProxy();
  }
  
  /**
   * Wraps an existing dispatch object. checkCast compares its dispatch pointer with this class id
   * and can throw ActiveXCastException, so a wrong object fails at construction time.
   */
  public WebBrowser_V1 (com.gensym.com.ActiveXDispatchable dispatch) throws ActiveXCastException {
    super(dispatch);
    axProxy.checkCast(getDispatchPointer(), classID);
  }
 
  /**
   * Gives callers the class id without needing an instance.
   */
  public static com.gensym.com.Guid getStaticClassID() {
    return classID;
  }
  
  public com.gensym.com.Guid getClassID() {
    return classID;
  }
  
  

  /**
   * The method wrappers from here through Stop share one pattern: a vector sized to the argument
   * count, arguments added in declaration order, then axInvoke with the member's dispatch id and 0
   * as the second argument. Arguments are positional, so their order must match the declaration.
   */
  public  void QueryInterface (Object riid, Object ppvObject) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(2) ;
    pvector.addParameter(riid);
    pvector.addParameter(ppvObject);
    axInvoke(0x60000000, 0, true, pvector);
    return;
  }
  
  /**
   * Unlike the void wrappers, this passes false as the third argument and reads the returned
   * variant as an int.
   */
  public  int AddRef () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(0x60000001, 0, false, pvector);
    return returnValue.getIntValue();
  }
  
  public  int Release () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(0x60000002, 0, false, pvector);
    return returnValue.getIntValue();
  }
  
  public  void GetTypeInfoCount (Object pctinfo) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(pctinfo);
    axInvoke(0x60010000, 0, true, pvector);
    return;
  }
  
  public  void GetTypeInfo (int iTInfo, int lcid, Object ppTInfo) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(3) ;
    pvector.addParameter(iTInfo);
    pvector.addParameter(lcid);
    pvector.addParameter(ppTInfo);
    axInvoke(0x60010001, 0, true, pvector);
    return;
  }
  
  public  void GetIDsOfNames (Object riid, Object rgszNames, int cNames, int lcid, com.gensym.com.IntRefParameter rgDispId) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(5) ;
    pvector.addParameter(riid);
    pvector.addParameter(rgszNames);
    pvector.addParameter(cNames);
    pvector.addParameter(lcid);
    pvector.addParameter(rgDispId);
    axInvoke(0x60010002, 0, true, pvector);
    return;
  }
  
  public  void Invoke (int dispIdMember, Object riid, int lcid, short wFlags, Object pDispParams, com.gensym.com.VariantRefParameter pVarResult, Object pExcepInfo, Object puArgErr) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(8) ;
    pvector.addParameter(dispIdMember);
    pvector.addParameter(riid);
    pvector.addParameter(lcid);
    pvector.addParameter(wFlags);
    pvector.addParameter(pDispParams);
    pvector.addParameter(pVarResult);
    pvector.addParameter(pExcepInfo);
    pvector.addParameter(puArgErr);
    axInvoke(0x60010003, 0, true, pvector);
    return;
  }
  
  public  void GoBack () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(100, 0, true, pvector);
    return;
  }
  
  public  void GoForward () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(101, 0, true, pvector);
    return;
  }
  
  public  void GoHome () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(102, 0, true, pvector);
    return;
  }
  
  public  void GoSearch () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(103, 0, true, pvector);
    return;
  }
  
  /**
   * All five Navigate overloads send dispatch id 104 and differ only in how many trailing
   * arguments they add. For example, the two-argument form sends URL and Flags and leaves
   * TargetFrameName, PostData and Headers out of the vector entirely.
   */
  public  void Navigate (String URL) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(URL);
    axInvoke(104, 0, true, pvector);
    return;
  }
  
  public  void Navigate (String URL, com.gensym.com.VariantRefParameter Flags) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(2) ;
    pvector.addParameter(URL);
    pvector.addParameter(Flags);
    axInvoke(104, 0, true, pvector);
    return;
  }
  
  public  void Navigate (String URL, com.gensym.com.VariantRefParameter Flags, com.gensym.com.VariantRefParameter TargetFrameName) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(3) ;
    pvector.addParameter(URL);
    pvector.addParameter(Flags);
    pvector.addParameter(TargetFrameName);
    axInvoke(104, 0, true, pvector);
    return;
  }
  
  public  void Navigate (String URL, com.gensym.com.VariantRefParameter Flags, com.gensym.com.VariantRefParameter TargetFrameName, com.gensym.com.VariantRefParameter PostData) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(4) ;
    pvector.addParameter(URL);
    pvector.addParameter(Flags);
    pvector.addParameter(TargetFrameName);
    pvector.addParameter(PostData);
    axInvoke(104, 0, true, pvector);
    return;
  }
  
  public  void Navigate (String URL, com.gensym.com.VariantRefParameter Flags, com.gensym.com.VariantRefParameter TargetFrameName, com.gensym.com.VariantRefParameter PostData, com.gensym.com.VariantRefParameter Headers) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(5) ;
    pvector.addParameter(URL);
    pvector.addParameter(Flags);
    pvector.addParameter(TargetFrameName);
    pvector.addParameter(PostData);
    pvector.addParameter(Headers);
    axInvoke(104, 0, true, pvector);
    return;
  }
  
  /**
   * Refresh and Refresh2 use different dispatch ids, -550 and 105.
   */
  public  void Refresh () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(-550, 0, true, pvector);
    return;
  }
  
  /**
   * The no-argument form sends an empty vector rather than a default Level value.
   */
  public  void Refresh2 () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(105, 0, true, pvector);
    return;
  }
  
  public  void Refresh2 (com.gensym.com.VariantRefParameter Level) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(Level);
    axInvoke(105, 0, true, pvector);
    return;
  }
  
  public  void Stop () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    axInvoke(106, 0, true, pvector);
    return;
  }
  
  /**
   * Property getters pass 1 as the second argument and false as the third, then convert the
   * returned variant to the declared type. Here the result is a dispatchable, which can be passed
   * to the second constructor of a matching wrapper class.
   */
  public  com.gensym.com.ActiveXDispatchable getAxApplication () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(200, 1, false, pvector);
    return returnValue.getActiveXDispatchableValue();
  }
  
  public  com.gensym.com.ActiveXDispatchable getAxParent () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(201, 1, false, pvector);
    return returnValue.getActiveXDispatchableValue();
  }
  
  public  com.gensym.com.ActiveXDispatchable getAxContainer () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(202, 1, false, pvector);
    return returnValue.getActiveXDispatchableValue();
  }
  
  public  com.gensym.com.ActiveXDispatchable getAxDocument () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(203, 1, false, pvector);
    return returnValue.getActiveXDispatchableValue();
  }
  
  /**
   * Reads id 204 as a boolean rather than as a dispatchable like the other getters nearby.
   */
  public  boolean getAxTopLevelContainer () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(204, 1, false, pvector);
    return returnValue.getBooleanValue();
  }
  
  public  String getAxType () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(205, 1, false, pvector);
    return returnValue.getStringValue();
  }
  
  public  int getAxLeft () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(206, 1, false, pvector);
    return returnValue.getIntValue();
  }
  
  /**
   * Each setter reuses its getter's dispatch id with 2 as the second argument and true as the
   * third. For example, getAxLeft and setAxLeft both use 206; the getter passes 1 and the setter
   * passes 2.
   */
  public  void setAxLeft (int Left) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(Left);
    axInvoke(206, 2, true, pvector);
    return;
  }
  
  public  int getAxTop () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(207, 1, false, pvector);
    return returnValue.getIntValue();
  }
  
  public  void setAxTop (int Top) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(Top);
    axInvoke(207, 2, true, pvector);
    return;
  }
  
  public  int getAxWidth () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(208, 1, false, pvector);
    return returnValue.getIntValue();
  }
  
  public  void setAxWidth (int Width) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(Width);
    axInvoke(208, 2, true, pvector);
    return;
  }
  
  public  int getAxHeight () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(209, 1, false, pvector);
    return returnValue.getIntValue();
  }
  
  public  void setAxHeight (int Height) throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(1) ;
    pvector.addParameter(Height);
    axInvoke(209, 2, true, pvector);
    return;
  }
  
  public  String getAxLocationName () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(210, 1, false, pvector);
    return returnValue.getStringValue();
  }
  
  public  String getAxLocationURL () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(211, 1, false, pvector);
    return returnValue.getStringValue();
  }
  
  public  boolean getAxBusy () throws com.gensym.com.ActiveXException {
    com.gensym.com.ParameterVector pvector = new com.gensym.com.ParameterVector(0) ;
    com.gensym.com.VariantRefParameter returnValue = axInvoke(212, 1, false, pvector);
    return returnValue.getBooleanValue();
  }
  
  /**
   * The bean info class is looked up on first use and then kept for every later add or remove
   * call, for both listener types. An ActiveXException from registration is only logged, so the
   * caller gets no signal of failure. A missing bean info class surfaces as NoClassDefFoundError,
   * which this catch does not intercept.
   */
  public void addDWebBrowserEvents2Listener (com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener listener) {
    try {
      // The conditional assigns beanInfoClass inside the expression, so the lookup by name runs
      // only while the field is still null.
      addActiveXEventListener(listener, beanInfoClass == null 
          ? (beanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1BeanInfo")) 
          : beanInfoClass);
    } catch (com.gensym.com.ActiveXException ex) {
      message(64,"addActiveXListener failed" + ex);
    }
  }
  
  /**
   * Removal uses the same cached bean info class as registration, and a failure is likewise only
   * logged.
   */
  public void removeDWebBrowserEvents2Listener (com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener listener) {
    try {
      removeActiveXEventListener(listener, beanInfoClass == null 
          ? (beanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1BeanInfo")) 
          : beanInfoClass);
    } catch (com.gensym.com.ActiveXException ex) {
      message(64,"removeActiveXListener failed" + ex);
    }
  }
  
  /**
   * Shares the cached bean info class and the error handling of the DWebBrowserEvents2 methods.
   */
  public void addDWebBrowserEventsListener (com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener listener) {
    try {
      addActiveXEventListener(listener, beanInfoClass == null 
          ? (beanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1BeanInfo")) 
          : beanInfoClass);
    } catch (com.gensym.com.ActiveXException ex) {
      message(64,"addActiveXListener failed" + ex);
    }
  }
  
  /**
   * Mirrors removeDWebBrowserEvents2Listener for the other listener type.
   */
  public void removeDWebBrowserEventsListener (com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener listener) {
    try {
      removeActiveXEventListener(listener, beanInfoClass == null 
          ? (beanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser_V1BeanInfo")) 
          : beanInfoClass);
    } catch (com.gensym.com.ActiveXException ex) {
      message(64,"removeActiveXListener failed" + ex);
    }
  }
  
  /**
   * Wraps the superclass description, so log lines such as the HWND report in addNotify identify
   * this wrapper.
   */
  public String toString () {
    return "<WebBrowser_V1, super = "+ super.toString() +">";
  }
  
  // Lazily resolved bean info class used to register event listeners
  static Class beanInfoClass;
  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping only
   * its message, so the listener methods need no throws clause for it.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch(java.lang.ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
