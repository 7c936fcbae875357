/*
 * Wraps a browser ActiveX control as a Java component. Most public methods build a ParameterVector
 * from their arguments and pass it, with a fixed dispatch id, to the inherited axInvoke, then
 * convert or discard the returned Variant. A WebBrowser built from a Guid gets its proxy later:
 * when it is added, addNotify checks the window handle and the class id and then calls
 * initializeProxy, which creates axProxy and axDispatch. The class id is held in a static field,
 * so every instance shares it. A property's getter and setter use one dispatch id and differ only
 * in the mode argument, and overloads of one method share one id and differ only in how many
 * trailing arguments they send.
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

/**
 * ActiveX component wrapping the WebBrowser control. Methods and properties
 * are forwarded to the control through dispatch ids.
 */
public class WebBrowser extends ActiveXDefaultComponentImpl {
  private boolean hasBeenAdded = false;
  /**
   * Static, so every WebBrowser shares it. Each Guid constructor overwrites it, and getClassID,
   * getStaticClassID, addNotify and the dispatchable constructor all read whatever value was
   * stored last. It stays null until the first Guid constructor runs.
   */
  private static Guid classID = null;

  public WebBrowser(Guid classID) {
    // Writes the static field rather than an instance field, so constructing a second WebBrowser
    // with a different Guid also changes the id the first one reports.
    WebBrowser.classID = classID;
  }
  /**
   * After the superclass work, this makes the component visible. It builds the proxy only when
   * both a usable window handle and a non-null class id are present. Either failure is only logged
   * and throws nothing, and axProxy keeps its previous value.
   */
  public synchronized void addNotify() {
    super.addNotify();
    setVisible(true);
    hasBeenAdded = true;
    // The handle is checked first. A null hWnd or a zero handleToPeer means the class id is never
    // examined and no proxy is made.
    if (hWnd == null || hWnd.handleToPeer==0) {
      message(10,"Failed to obtain HWND for "+this);
    } else if (classID.isNullGuid())  {
      message(10,"Failed to obtain CLSID for "+this);
    } else 	{
      // Both checks passed, so the handle is logged and initializeProxy runs.
      message(20,"HWND for " +this + " = "+hWnd);
      initializeProxy();
    }
  }


  /**
   * Creates the ActiveX proxy and its dispatch object for this component's
   * window, unless a proxy already exists.
   */
  public synchronized void initializeProxy() {
    // Once a proxy exists, the null check makes later calls, such as a second addNotify, do
    // nothing, so a second proxy is never created.
    if (axProxy == null) 	{
      try {
        // The proxy is bound to this component's window handle and the shared static class id. The
        // same constant goes to ActiveXModes on every call.
        axProxy = new ActiveXProxy(hWnd, new ActiveXModes(classID,
            32), this);
        // axDispatch is built on the new proxy, so it is assigned only when the ActiveXProxy
        // constructor did not throw.
        axDispatch = new ActiveXDispatchableImpl(0,axProxy);
      } catch (ActiveXException e) {
        // The exception is logged and swallowed. In that case axProxy and axDispatch are left
        // unassigned, and the caller sees no exception.
        message(10,"Failed to create Proxy"+e);
      }
      // These two messages run after a failure as well, and then they log a null proxy.
      message(40,"made new ActiveXProxy! = "+axProxy);
      message(20,"AddNotify: Inserted object  "+axProxy);

    }
  }
  /**
   * Wraps an existing dispatchable instead of creating a control from a window. checkCast receives
   * the dispatch pointer and the static classID, so the check uses whatever id the last Guid
   * constructor stored. It may throw the declared ActiveXCastException.
   */
  public WebBrowser(ActiveXDispatchable dispatchable)
    throws ActiveXCastException
  {
    super(dispatchable);
    axProxy.checkCast(getDispatchPointer(),classID);
  }

  /**
   * Static accessor for the shared id. It returns null until a Guid constructor has run.
   */
  public static Guid getStaticClassID()
    {
      return WebBrowser.classID;
    }

    /**
     * Returns the same static value as getStaticClassID, not an id specific to this instance.
     */
    public Guid getClassID()
    {
      return WebBrowser.classID;
    }

    /**
     * Each forwarding method follows one pattern. It sizes a ParameterVector to its argument
     * count, adds the arguments in parameter order, and calls axInvoke with its own dispatch id.
     * These first seven methods use ids 0x60000000 to 0x60000002 and 0x60020000 to 0x60020003,
     * unlike the small decimal ids used by the browser members further down.
     */
    public void QueryInterface(Object riid,
                               Object ppvObject) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(riid);
      parameters.addParameter(ppvObject);
      // The second argument is 0 for every plain method call in this class, 1 for every property
      // read and 2 for every property write. The third argument is true wherever the returned
      // Variant is ignored and false wherever it is read.
      axInvoke(0x60000000, 0, true, parameters);
    }

    public int AddRef() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      // Passes false because the result is used, and getIntValue converts the returned Variant to
      // an int.
      Variant result = axInvoke(0x60000001, 0, false, parameters);
      return result.getIntValue();
    }

    public int Release() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(0x60000002, 0, false, parameters);
      return result.getIntValue();
    }

    public void GetTypeInfoCount(Object pctinfo) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(pctinfo);
      axInvoke(0x60020000, 0, true, parameters);
    }

    public void GetTypeInfo(int itinfo,
                            int lcid,
                            Object pptinfo) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(3);
      parameters.addParameter(itinfo);
      parameters.addParameter(lcid);
      parameters.addParameter(pptinfo);
      axInvoke(0x60020001, 0, true, parameters);
    }

    /**
     * rgdispid is passed as an IntRefParameter, and riid and rgszNames as plain Objects. All five
     * arguments are added as given, with cNames and lcid added as ints.
     */
    public void GetIDsOfNames(Object riid,
                              Object rgszNames,
                              int cNames,
                              int lcid,
                              IntRefParameter rgdispid) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(5);
      parameters.addParameter(riid);
      parameters.addParameter(rgszNames);
      parameters.addParameter(cNames);
      parameters.addParameter(lcid);
      parameters.addParameter(rgdispid);
      axInvoke(0x60020002, 0, true, parameters);
    }

    /**
     * Calls the control's own Invoke entry through axInvoke. dispidMember and the other seven
     * arguments are packed into one eight-element vector and sent under id 0x60020003, so
     * dispidMember is data here, not the id axInvoke dispatches on.
     */
    public void Invoke(int dispidMember,
                       Object riid,
                       int lcid,
                       short wFlags,
                       Object pdispparams,
                       VariantRefParameter pvarResult,
                       Object pexcepinfo,
                       Object puArgErr) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(8);
      parameters.addParameter(dispidMember);
      parameters.addParameter(riid);
      parameters.addParameter(lcid);
      parameters.addParameter(wFlags);
      parameters.addParameter(pdispparams);
      parameters.addParameter(pvarResult);
      parameters.addParameter(pexcepinfo);
      parameters.addParameter(puArgErr);
      axInvoke(0x60020003, 0, true, parameters);
    }

    /**
     * The four navigation commands take no arguments. Each sends an empty vector with its own id,
     * 100 through 103, and discards the result.
     */
    public void GoBack() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(100, 0, true, parameters);
    }

    public void GoForward() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(101, 0, true, parameters);
    }

    public void GoHome() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(102, 0, true, parameters);
    }

    public void GoSearch() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(103, 0, true, parameters);
    }

    /**
     * All five Navigate overloads share dispatch id 104. They differ only in how many trailing
     * arguments go into the vector, so a shorter overload sends fewer arguments and fills in no
     * defaults. For example, Navigate(url, flags) sends the two-element vector [url, flags].
     */
    public void Navigate(String url) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(url);
      axInvoke(104, 0, true, parameters);
    }

    public void Navigate(String url,
                         VariantRefParameter flags) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(url);
      parameters.addParameter(flags);
      axInvoke(104, 0, true, parameters);
    }

    public void Navigate(String url,
                         VariantRefParameter flags,
                         VariantRefParameter targetFrameName) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(3);
      parameters.addParameter(url);
      parameters.addParameter(flags);
      parameters.addParameter(targetFrameName);
      axInvoke(104, 0, true, parameters);
    }

    public void Navigate(String url,
                         VariantRefParameter flags,
                         VariantRefParameter targetFrameName,
                         VariantRefParameter postData) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(4);
      parameters.addParameter(url);
      parameters.addParameter(flags);
      parameters.addParameter(targetFrameName);
      parameters.addParameter(postData);
      axInvoke(104, 0, true, parameters);
    }

    /**
     * The longest form sends all five arguments. Each VariantRefParameter is added exactly as the
     * caller passed it.
     */
    public void Navigate(String url,
                         VariantRefParameter flags,
                         VariantRefParameter targetFrameName,
                         VariantRefParameter postData,
                         VariantRefParameter headers) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(5);
      parameters.addParameter(url);
      parameters.addParameter(flags);
      parameters.addParameter(targetFrameName);
      parameters.addParameter(postData);
      parameters.addParameter(headers);
      axInvoke(104, 0, true, parameters);
    }

    /**
     * Uses the negative dispatch id -550, unlike the positive ids of the other commands. Refresh2
     * below uses 105.
     */
    public void Refresh() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke( -550, 0, true, parameters);
    }

    public void Refresh2() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(105, 0, true, parameters);
    }

    /**
     * Uses the same id 105 as the no-argument Refresh2, with level added as the only argument.
     */
    public void Refresh2(VariantRefParameter level) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(level);
      axInvoke(105, 0, true, parameters);
    }

    /**
     * Id 106, with no arguments and the result discarded.
     */
    public void Stop() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(106, 0, true, parameters);
    }

    /**
     * These four property reads pass mode 1 and return the Variant converted with
     * getActiveXDispatchableValue, using ids 200 through 203.
     */
    public ActiveXDispatchable getAxApplication() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(200, 1, false, parameters);
      return result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxParent() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(201, 1, false, parameters);
      return result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxContainer() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(202, 1, false, parameters);
      return result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxDocument() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(203, 1, false, parameters);
      return result.getActiveXDispatchableValue();
    }

    /**
     * Boolean properties read the returned Variant with getBooleanValue.
     */
    public boolean getAxTopLevelContainer() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(204, 1, false, parameters);
      return result.getBooleanValue();
    }

    public String getAxType() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(205, 1, false, parameters);
      return result.getStringValue();
    }

    /**
     * Each position and size property uses one id for both directions. getAxLeft reads id 206 with
     * mode 1, and setAxLeft writes the same id with mode 2.
     */
    public int getAxLeft() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(206, 1, false, parameters);
      return result.getIntValue();
    }

    /**
     * The write form of id 206. The int is the vector's single element, and the result is
     * discarded.
     */
    public void setAxLeft(int _left) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_left);
      axInvoke(206, 2, true, parameters);
    }

    public int getAxTop() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(207, 1, false, parameters);
      return result.getIntValue();
    }

    public void setAxTop(int _top) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_top);
      axInvoke(207, 2, true, parameters);
    }

    public int getAxWidth() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(208, 1, false, parameters);
      return result.getIntValue();
    }

    public void setAxWidth(int _width) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_width);
      axInvoke(208, 2, true, parameters);
    }

    public int getAxHeight() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(209, 1, false, parameters);
      return result.getIntValue();
    }

    public void setAxHeight(int _height) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_height);
      axInvoke(209, 2, true, parameters);
    }

    /**
     * LocationName and LocationURL use ids 210 and 211 and return the Variant as a String.
     */
    public String getAxLocationName() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(210, 1, false, parameters);
      return result.getStringValue();
    }

    public String getAxLocationURL() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(211, 1, false, parameters);
      return result.getStringValue();
    }

    public boolean getAxBusy() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(212, 1, false, parameters);
      return result.getBooleanValue();
    }

    /**
     * Quit, ClientToWindow, PutProperty and GetProperty use ids 300 to 303 as plain method calls
     * in mode 0.
     */
    public void Quit() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      axInvoke(300, 0, true, parameters);
    }

    /**
     * pcx and pcy are untyped Objects and are added unchanged.
     */
    public void ClientToWindow(Object pcx, Object pcy) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(pcx);
      parameters.addParameter(pcy);
      axInvoke(301, 0, true, parameters);
    }

    /**
     * Sends the property name and a Variant the caller has already built. vtValue is added as it
     * is, with no conversion.
     */
    public void PutProperty(String property,
                            Variant vtValue) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(property);
      parameters.addParameter(vtValue);
      axInvoke(302, 0, true, parameters);
    }

    /**
     * The only method here that returns the raw Variant from axInvoke instead of converting it,
     * which leaves the caller to pick the accessor.
     */
    public Variant GetProperty(String property) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(property);
      return axInvoke(303, 0, false, parameters);
    }

    /**
     * Reads id 0, the only property with id zero in this class, as a String.
     */
    public String getAxName() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(0, 1, false, parameters);
      return result.getStringValue();
    }

    /**
     * Reads the negative id -515 and converts the result to an int.
     */
    public int getAxHWND() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(-515, 1, false, parameters);
      return result.getIntValue();
    }

    public String getAxFullName() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(400, 1, false, parameters);
      return result.getStringValue();
    }

    public String getAxPath() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(401, 1, false, parameters);
      return result.getStringValue();
    }

    public boolean getAxVisible() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(402, 1, false, parameters);
      return result.getBooleanValue();
    }

    /**
     * Boolean setters add the primitive boolean as the single argument. The same id, 402, also
     * serves getAxVisible.
     */
    public void setAxVisible(boolean _visible) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_visible);
      axInvoke(402, 2, true, parameters);
    }

    public boolean getAxStatusBar() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(403, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxStatusBar(boolean _statusbar) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_statusbar);
      axInvoke(403, 2, true, parameters);
    }

    public String getAxStatusText() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(404, 1, false, parameters);
      return result.getStringValue();
    }

    public void setAxStatusText(String _statustext) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_statustext);
      axInvoke(404, 2, true, parameters);
    }

    /**
     * ToolBar is the one property in the 402 to 407 range that is read and written as an int
     * rather than a boolean.
     */
    public int getAxToolBar() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(405, 1, false, parameters);
      return result.getIntValue();
    }

    public void setAxToolBar(int _toolbar) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_toolbar);
      axInvoke(405, 2, true, parameters);
    }

    public boolean getAxMenuBar() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(406, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxMenuBar(boolean _menubar) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_menubar);
      axInvoke(406, 2, true, parameters);
    }

    public boolean getAxFullScreen() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(407, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxFullScreen(boolean _fullscreen) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_fullscreen);
      axInvoke(407, 2, true, parameters);
    }

    /**
     * Navigate2 mirrors Navigate with id 500, but even the URL is a VariantRefParameter, so every
     * argument is a reference parameter. The overloads again differ only in their trailing
     * arguments.
     */
    public void Navigate2(VariantRefParameter URL) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(URL);
      axInvoke(500, 0, true, parameters);
    }

    public void Navigate2(VariantRefParameter URL,
                          VariantRefParameter flags) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(URL);
      parameters.addParameter(flags);
      axInvoke(500, 0, true, parameters);
    }

    public void Navigate2(VariantRefParameter URL,
                          VariantRefParameter flags,
                          VariantRefParameter targetFrameName) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(3);
      parameters.addParameter(URL);
      parameters.addParameter(flags);
      parameters.addParameter(targetFrameName);
      axInvoke(500, 0, true, parameters);
    }

    public void Navigate2(VariantRefParameter URL,
                          VariantRefParameter flags,
                          VariantRefParameter targetFrameName,
                          VariantRefParameter postData) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(4);
      parameters.addParameter(URL);
      parameters.addParameter(flags);
      parameters.addParameter(targetFrameName);
      parameters.addParameter(postData);
      axInvoke(500, 0, true, parameters);
    }

    public void Navigate2(VariantRefParameter URL,
                          VariantRefParameter flags,
                          VariantRefParameter targetFrameName,
                          VariantRefParameter postData,
                          VariantRefParameter headers) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(5);
      parameters.addParameter(URL);
      parameters.addParameter(flags);
      parameters.addParameter(targetFrameName);
      parameters.addParameter(postData);
      parameters.addParameter(headers);
      axInvoke(500, 0, true, parameters);
    }

    /**
     * Sends the command id and returns the Variant converted to an int. The third argument is
     * false because the result is read.
     */
    public int QueryStatusWB(int cmdID) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(cmdID);
      Variant result = axInvoke(501, 0, false, parameters);
      return result.getIntValue();
    }

    /**
     * All three ExecWB overloads use id 502 and discard the axInvoke result, so the method returns
     * nothing even in the form that passes pvaOut.
     */
    public void ExecWB(int cmdID,
                       int cmdexecopt) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(cmdID);
      parameters.addParameter(cmdexecopt);
      axInvoke(502, 0, true, parameters);
    }

    public void ExecWB(int cmdID,
                       int cmdexecopt,
                       VariantRefParameter pvaIn) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(3);
      parameters.addParameter(cmdID);
      parameters.addParameter(cmdexecopt);
      parameters.addParameter(pvaIn);
      axInvoke(502, 0, true, parameters);
    }

    public void ExecWB(int cmdID,
                       int cmdexecopt,
                       VariantRefParameter pvaIn,
                       VariantRefParameter pvaOut) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(4);
      parameters.addParameter(cmdID);
      parameters.addParameter(cmdexecopt);
      parameters.addParameter(pvaIn);
      parameters.addParameter(pvaOut);
      axInvoke(502, 0, true, parameters);
    }

    /**
     * The three ShowBrowserBar overloads share id 503 and send one, two or three reference
     * arguments.
     */
    public void ShowBrowserBar(VariantRefParameter pvaClsid) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(pvaClsid);
      axInvoke(503, 0, true, parameters);
    }

    public void ShowBrowserBar(VariantRefParameter pvaClsid,
                               VariantRefParameter pvarShow) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(2);
      parameters.addParameter(pvaClsid);
      parameters.addParameter(pvarShow);
      axInvoke(503, 0, true, parameters);
    }

    public void ShowBrowserBar(VariantRefParameter pvaClsid,
                               VariantRefParameter pvarShow,
                               VariantRefParameter pvarSize) throws
        ActiveXException {
      ParameterVector parameters = new ParameterVector(3);
      parameters.addParameter(pvaClsid);
      parameters.addParameter(pvarShow);
      parameters.addParameter(pvarSize);
      axInvoke(503, 0, true, parameters);
    }

    /**
     * ReadyState uses the negative id -525 and converts the result to an int.
     */
    public int getAxReadyState() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke( -525, 1, false, parameters);
      return result.getIntValue();
    }

    /**
     * Ids 550 to 556 each pair a boolean read in mode 1 with a write in mode 2 of the same id, for
     * every setting from Offline to Resizable.
     */
    public boolean getAxOffline() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(550, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxOffline(boolean _offline) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_offline);
      axInvoke(550, 2, true, parameters);
    }

    public boolean getAxSilent() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(551, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxSilent(boolean _silent) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_silent);
      axInvoke(551, 2, true, parameters);
    }

    public boolean getAxRegisterAsBrowser() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(552, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxRegisterAsBrowser(boolean _registerasbrowser) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_registerasbrowser);
      axInvoke(552, 2, true, parameters);
    }

    public boolean getAxRegisterAsDropTarget() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(553, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxRegisterAsDropTarget(boolean _registerasdroptarget) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_registerasdroptarget);
      axInvoke(553, 2, true, parameters);
    }

    public boolean getAxTheaterMode() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(554, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxTheaterMode(boolean _theatermode) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_theatermode);
      axInvoke(554, 2, true, parameters);
    }

    public boolean getAxAddressBar() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(555, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxAddressBar(boolean _addressbar) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_addressbar);
      axInvoke(555, 2, true, parameters);
    }

    public boolean getAxResizable() throws ActiveXException {
      ParameterVector parameters = new ParameterVector(0);
      Variant result = axInvoke(556, 1, false, parameters);
      return result.getBooleanValue();
    }

    public void setAxResizable(boolean _resizable) throws ActiveXException {
      ParameterVector parameters = new ParameterVector(1);
      parameters.addParameter(_resizable);
      axInvoke(556, 2, true, parameters);
    }

    /**
     * Registers an event listener, using WebBrowserBeanInfo to describe
     * the events.
     */
    public void addDWebBrowserEvents2Listener(DWebBrowserEvents2Listener l) {
      // The ternary loads WebBrowserBeanInfo on the first call from any of the four listener
      // methods and caches it in the static beanInfoClass, so later calls reuse it. If the class
      // is missing, loadClass throws NoClassDefFoundError, which this catch does not intercept.
      try {
        addActiveXEventListener(l,beanInfoClass==null?(beanInfoClass=loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowserBeanInfo")):beanInfoClass);
      }
      catch (ActiveXException ave) {
        // A registration failure is logged and swallowed, so the caller cannot tell whether the
        // listener was added.
        message(64,"addActiveXListener failed"+ave);
      }
    }

    public void removeDWebBrowserEvents2Listener(DWebBrowserEvents2Listener l) {
      // Removal uses the same cached bean info class as adding, and loads it first if no listener
      // method has run yet.
      try {
        removeActiveXEventListener(l,beanInfoClass==null?(beanInfoClass=loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowserBeanInfo")):beanInfoClass);
      }
      catch (ActiveXException ave) {
        message(64,"removeActiveXListener failed"+ave);
      }
    }

    public void addDWebBrowserEventsListener(DWebBrowserEventsListener l) {
      try {
        // Same as the DWebBrowserEvents2 form but for a DWebBrowserEventsListener. Both listener
        // types share the one cached bean info class.
        addActiveXEventListener(l,beanInfoClass==null?(beanInfoClass=loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowserBeanInfo")):beanInfoClass);
      }
      catch (ActiveXException ave) {
        message(64,"addActiveXListener failed"+ave);
      }
    }

    public void removeDWebBrowserEventsListener(DWebBrowserEventsListener l) {
      try {
        // A removal failure is only logged, exactly as in the other remove method.
        removeActiveXEventListener(l,beanInfoClass==null?(beanInfoClass=loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowserBeanInfo")):beanInfoClass);
      }
      catch (ActiveXException ave) {
        message(64,"removeActiveXListener failed"+ave);
      }
    }


    /**
     * Wraps the superclass description. The log messages in addNotify and initializeProxy pick
     * this up when they concatenate this into a string.
     */
    public String toString() {
      return "<WebBrowser, super = "+super.toString()+">";
    }

    /**
     * Shared by all instances and by every listener method. It stays null until one of those
     * methods first loads it.
     */
    static Class beanInfoClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError with the
     * same message. That lets the listener methods call it inline in a conditional expression,
     * without a throws clause or an extra catch.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
}
