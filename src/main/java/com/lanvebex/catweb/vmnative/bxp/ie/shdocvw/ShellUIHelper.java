/*
 * Wraps a COM automation object as a Java component. Each public method puts its arguments, in
 * declared order, into a ParameterVector sized to the argument count. It then passes that vector
 * with a fixed dispatch id to axInvoke, which works through the axProxy and axDispatch fields that
 * initializeProxy sets up. The no-argument constructor and addNotify both try to create that
 * proxy, and only the first success counts, because creation is skipped once axProxy is non-null.
 * The other constructor wraps a dispatch object that already exists and checks it against classID.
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

public class ShellUIHelper extends ActiveXDefaultComponentImpl {

  private boolean hasBeenAdded = false;

  public ShellUIHelper() {
    super();
    
    // hWnd may still be null this early, since addNotify checks for that case. If the ActiveXProxy
    // constructor throws here, axProxy stays null and the call from addNotify tries again.
    initializeProxy();
   }

  /**
   * Runs when the component gets its native peer. After the superclass setup, initializeProxy is
   * reached only if hWnd exists with a nonzero handleToPeer and classID is not the null GUID; in
   * every other case only a message is logged.
   */
  public synchronized void addNotify() {
    super.addNotify();
    setVisible(true);
    hasBeenAdded = true;
    if (hWnd != null && hWnd.handleToPeer != 0) {
      if (classID.isNullGuid()) message(10, "Failed to obtain CLSID for "+this);
      else {
        message(20, "HWND for "+this +" = "+hWnd);
        // Has no effect if the constructor already built a proxy, because initializeProxy returns
        // at once while axProxy is non-null.
        initializeProxy();
      }
    } else
      message(10, "Failed to obtain HWND for "+this);

  }

  /**
   * Creates axProxy from this component's hWnd and classID, then axDispatch on top of it. It is
   * synchronized, like addNotify, so two threads cannot both build a proxy. A thrown
   * ActiveXException is only logged.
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
   * Wraps an existing dispatchable object instead of creating a new one, so initializeProxy is
   * never called here. checkCast compares the wrapped dispatch pointer with classID, and the
   * constructor declares ActiveXCastException for that check.
   */
  public ShellUIHelper(ActiveXDispatchable proxy) 
      
      throws ActiveXCastException {
    super(proxy);
    axProxy.checkCast(getDispatchPointer(),classID);
  }


  /**
   * Static, so it is initialised when the class loads, before either constructor uses it through
   * initializeProxy or checkCast, even though it is declared below them.
   */
  private static Guid classID = 
      new Guid(0x64AB4BB7, 0x111E, 0x11D1,
  (short)0x8F,(short)0x79, (short)0x00, (short)0xC0, 
  (short)0x4F,  (short)0xC2, (short)0xFB, (short)0xE1);

  /**
   * Gives the class id without needing an instance; getClassID returns the same object.
   */
  public  static Guid getStaticClassID () {
    return classID;
  }

  public  Guid getClassID () {
    return classID;
  }

  /**
   * Methods that ignore the axInvoke result pass true as its third argument. AddRef, Release,
   * IsSubscribed and ShowBrowserUI read the result and pass false.
   */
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

    // The returned Variant is turned into a plain int with getIntValue.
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
    // rgDispId is a ref parameter, so the call can write values back into it for the caller.
    params.addParameter(rgDispId);
    axInvoke( 0x60010002, 0, true, params);
    return ;
  }

  /**
   * The eight arguments are sent in exactly their declared order; pVarResult is a ref parameter so
   * a result can come back through it.
   */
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


  public  void ResetFirstBootMode ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    // Each dispatch id from 1 to 13 below belongs to one method name, and overloads of that name
    // share the id.
    axInvoke( 1, 0, true, params);
    return ;
  }

  public  void ResetSafeMode ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    axInvoke( 2, 0, true, params);
    return ;
  }

  public  void RefreshOfflineDesktop ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    axInvoke( 3, 0, true, params);
    return ;
  }

  /**
   * Both AddFavorite overloads send id 4; this one sends only url, so title is left out of the
   * call entirely.
   */
  public  void AddFavorite (String url)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(url);
    axInvoke( 4, 0, true, params);
    return ;
  }

  public  void AddFavorite (String url, 
      VariantRefParameter title)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(url);
    params.addParameter(title);
    axInvoke( 4, 0, true, params);
    return ;
  }

  public  void AddChannel (String url)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(url);
    axInvoke( 5, 0, true, params);
    return ;
  }

  /**
   * Five overloads share id 6 and add left, top, width and height one at a time. A caller can
   * therefore send only a leading run of those four, for example left and top, but never top
   * without left.
   */
  public  void AddDesktopComponent (String url, 
      String name)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(url);
    params.addParameter(name);
    axInvoke( 6, 0, true, params);
    return ;
  }

  public  void AddDesktopComponent (String url, 
      String name, 
      VariantRefParameter left)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(3);

    params.addParameter(url);
    params.addParameter(name);
    params.addParameter(left);
    axInvoke( 6, 0, true, params);
    return ;
  }

  public  void AddDesktopComponent (String url, 
      String name, 
      VariantRefParameter left, 
      VariantRefParameter top)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(4);

    params.addParameter(url);
    params.addParameter(name);
    params.addParameter(left);
    params.addParameter(top);
    axInvoke( 6, 0, true, params);
    return ;
  }

  public  void AddDesktopComponent (String url, 
      String name, 
      VariantRefParameter left, 
      VariantRefParameter top, 
      VariantRefParameter width)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(5);

    params.addParameter(url);
    params.addParameter(name);
    params.addParameter(left);
    params.addParameter(top);
    params.addParameter(width);
    axInvoke( 6, 0, true, params);
    return ;
  }

  public  void AddDesktopComponent (String url, 
      String name, 
      VariantRefParameter left, 
      VariantRefParameter top, 
      VariantRefParameter width, 
      VariantRefParameter height)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(6);

    params.addParameter(url);
    params.addParameter(name);
    params.addParameter(left);
    params.addParameter(top);
    params.addParameter(width);
    params.addParameter(height);
    axInvoke( 6, 0, true, params);
    return ;
  }

  public  boolean IsSubscribed (String url)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(url);
    // The result is read with getBooleanValue.
    return  axInvoke( 7, 0, false, params).getBooleanValue();
  }

  public  void NavigateAndFind (String url, 
      String location, 
      VariantRefParameter frame)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(3);

    params.addParameter(url);
    params.addParameter(location);
    params.addParameter(frame);
    axInvoke( 8, 0, true, params);
    return ;
  }

  public  void ImportExportFavorites (boolean fImport, String bstrPath)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(fImport);
    params.addParameter(bstrPath);
    axInvoke( 9, 0, true, params);
    return ;
  }

  public  void AutoCompleteSaveForm ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    axInvoke( 10, 0, true, params);
    return ;
  }

  /**
   * Same id 10 as the no-argument form, with form added as a single trailing argument.
   */
  public  void AutoCompleteSaveForm (VariantRefParameter form)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(form);
    axInvoke( 10, 0, true, params);
    return ;
  }

  public  void AutoScan (String searchStr, 
      String failureUrl)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(searchStr);
    params.addParameter(failureUrl);
    axInvoke( 11, 0, true, params);
    return ;
  }

  public  void AutoScan (String searchStr, 
      String failureUrl, 
      VariantRefParameter pvarTargetFrame)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(3);

    params.addParameter(searchStr);
    params.addParameter(failureUrl);
    params.addParameter(pvarTargetFrame);
    axInvoke( 11, 0, true, params);
    return ;
  }

  public  void AutoCompleteAttach ()
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(0);

    axInvoke( 12, 0, true, params);
    return ;
  }

  public  void AutoCompleteAttach (VariantRefParameter reserved)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(1);

    params.addParameter(reserved);
    axInvoke( 12, 0, true, params);
    return ;
  }

  /**
   * Unlike the other methods, returns the Variant from axInvoke unconverted, so reading its value
   * is left to the caller.
   */
  public  Variant ShowBrowserUI (String bstrName, 
      VariantRefParameter pvarIn)
    throws  ActiveXException {
    ParameterVector params = 
      new ParameterVector(2);

    params.addParameter(bstrName);
    params.addParameter(pvarIn);
    return  axInvoke( 13, 0, false, params);
  }

  /**
   * The message calls in addNotify and initializeProxy concatenate this object, so this text is
   * what appears in those logs.
   */
  public String toString () {
     return "<ShellUIHelper, super = "+super.toString()+">"; 
  }

}
