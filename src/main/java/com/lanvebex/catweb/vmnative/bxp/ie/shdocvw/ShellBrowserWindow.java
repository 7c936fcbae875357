/*
 * Exposes a native ActiveX browser window as a Java component whose public methods forward calls
 * to the live object. Each wrapper packs its arguments into a ParameterVector in call order and
 * hands them to the inherited axInvoke with a numeric dispatch ID; where a value is wanted, the
 * returned Variant is converted to a Java type. The inherited axProxy and axDispatch fields are
 * filled by initializeProxy, which runs from the first constructor and again from addNotify, but
 * builds them only while axProxy is still null. The second constructor instead adopts an existing
 * dispatchable object and checks it against the shared static class ID. Event listeners are added
 * and removed through a BeanInfo class that is loaded on first use and cached in a static field.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXDefaultComponentImpl;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXModes;
import com.gensym.com.ActiveXProxy;
import com.gensym.com.Guid;
import com.gensym.com.IntRefParameter;
import com.gensym.com.ParameterVector;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

/**
 * Extends ActiveXDefaultComponentImpl, so hWnd, axProxy, axDispatch, axInvoke and message, which
 * the code below relies on, come from the superclass rather than from this class.
 */
public class ShellBrowserWindow extends ActiveXDefaultComponentImpl
{
    /**
     * Set to true in addNotify before the window-handle and class-ID checks, so it is true even
     * when proxy setup is skipped there.
     */
    private boolean hasBeenAdded = false;

    public ShellBrowserWindow()
    {
        super();
        // Attempts proxy creation immediately using whatever hWnd holds at construction time; if
        // this leaves axProxy null, the call from addNotify gets a second chance, because
        // initializeProxy acts only while axProxy is null.
        initializeProxy();
    }

    /**
     * Runs the inherited addNotify first and then checks the component's window handle. Only when
     * a handle object exists with a nonzero handleToPeer, and the class ID is not the null GUID,
     * does it retry proxy creation; otherwise it logs which of the two was missing and returns
     * normally. It synchronizes on the instance, like initializeProxy, so the two cannot
     * interleave on one component.
     */
    public synchronized void addNotify() 
    {
        super.addNotify();
        // Visibility is set before any check, so the component is shown even when no proxy is
        // created.
        setVisible(true);
        hasBeenAdded = true;

        // The null test must come first: short-circuit evaluation keeps handleToPeer from being
        // read on a null hWnd. A present handle whose value is zero counts as no window, the same
        // as a missing one.
        if (hWnd != null && hWnd.handleToPeer != 0)
        {
            // classID is a private static field that nothing in this class reassigns, so this test
            // gives the same result for every instance.
            if( classID.isNullGuid())
            {
                // This failure is only logged; addNotify does not throw and leaves axProxy as it
                // was.
                message( 10, "Failed to obtain CLSID for "+this);
            }
            else
            {
                message( 20,"HWND for " + this + " = " + hWnd);
                // Does nothing when the constructor's attempt already produced a proxy.
                initializeProxy();
            }
        }
        else
        {
            message( 10, "Failed to obtain HWND for "+this);
        }
    }

    /**
     * Creates the proxy from the current hWnd, the shared class ID and mode value 32, then wraps
     * it in a dispatch object with index 0. The axProxy == null guard means a proxy is built at
     * most once per instance, however often this is called. If the proxy is assigned but the
     * dispatch wrapper then throws, axProxy is no longer null, so later calls will not retry.
     */
    public synchronized void initializeProxy()
    {
        if( axProxy == null)
        {
            try
            {
                // hWnd is read at call time; when reached from the constructor, addNotify has not
                // run yet.
                axProxy = new ActiveXProxy(hWnd,new ActiveXModes(classID,32),this);
                axDispatch = new ActiveXDispatchableImpl(0, axProxy);
            }
            catch ( com.gensym.com.ActiveXException e )
            {
                // The exception is logged, not rethrown, so neither the constructor nor addNotify
                // reports it to its caller, and axProxy keeps its previous value.
                message( 10, "Failed to create Proxy"+e);
            }
            // These two messages run on the failure path as well as the success path, so after a
            // failed creation they print axProxy as null.
            message( 40, "made new ActiveXProxy! = "+ axProxy);
            message(20,"AddNotify: Inserted object  " + axProxy);
        }
    }

    /**
     * Adopts an already existing dispatchable object instead of creating a new one. super(thing)
     * has to run first because a Java constructor cannot do work before it. checkCast then tests
     * the object's dispatch pointer against classID through axProxy, and a mismatch reaches the
     * caller as ActiveXCastException.
     */
    public ShellBrowserWindow(ActiveXDispatchable thing)
              throws com.gensym.com.ActiveXCastException
    {
        super(thing);
        axProxy.checkCast(getDispatchPointer(), classID);
    }


    /**
     * One GUID shared by every instance and returned by both class-ID getters. It is set during
     * class initialization, which completes before any constructor or addNotify can read it.
     */
    private static  Guid classID = new Guid (
            -1064632944, 62113, 4561, (short)132, (short)85, (short)0, (short)160, (short)201, (short)31, (short)56, (short)128 );



    /**
     * Lets callers get the class ID without creating an instance; it returns the same object as
     * getClassID.
     */
    public static Guid getStaticClassID()
    {
        return classID;
    }

    /**
     * Although this is an instance method, it returns the shared static value, so all instances
     * report the same ID.
     */
    public Guid getClassID()
    {
        return classID;
    }


//=========================================================================================
// Methods

    
    
    public void QueryInterface( Object riid, Object ppvObject ) throws com.gensym.com.ActiveXException
    {
        // Every wrapper below follows one pattern: size a ParameterVector to the argument count,
        // add the arguments in the order the native member expects, and call axInvoke with the
        // member's dispatch ID, a second value, and a flag. The second value is 0 on plain calls,
        // 1 on getAx readers and 2 on setAx writers. The flag is true where the result is dropped
        // and false where the returned Variant is read. Reordering addParameter lines changes
        // which value reaches which native argument.
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(riid);
        __params.addParameter(ppvObject);
        // Unlike AddRef and Release, this call drops the Variant that axInvoke returns.
        axInvoke(1610612736,0,true,__params);
    }

    public int AddRef() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // The count comes back inside a Variant and is read as an int with getIntValue; Release
        // does the same with its own dispatch ID.
        Variant __result = axInvoke(1610612737,0,false,__params);
        return __result.getIntValue();
    }

    public int Release() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(1610612738,0,false,__params);
        return __result.getIntValue();
    }

    public void GetTypeInfoCount( Object pctinfo ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pctinfo);
        axInvoke(1610678272,0,true,__params);
    }

    public void GetTypeInfo( int itinfo, int lcid, Object pptinfo ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(3);
        __params.addParameter(itinfo);
        __params.addParameter(lcid);
        __params.addParameter(pptinfo);
        axInvoke(1610678273,0,true,__params);
    }

    /**
     * dispIds is the one IntRefParameter in this class. cNames is passed as given and is not
     * checked against rgszNames.
     */
    public void GetIDsOfNames( Object riid,
                               Object rgszNames,
                               int cNames,
                               int lcid,
                               IntRefParameter dispIds ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(5);
        __params.addParameter(riid);
        __params.addParameter(rgszNames);
        __params.addParameter(cNames);
        __params.addParameter(lcid);
        __params.addParameter(dispIds);
        axInvoke(1610678274,0,true,__params);
    }

    /**
     * Forwards a raw call with eight arguments in fixed order. Because the Variant from axInvoke
     * is dropped, any outcome can reach the caller only through the reference-typed arguments such
     * as result.
     */
    public void Invoke( int dispIdMember,
                        Object riid,
                        int lcid,
                        short flags,
                        Object params,
                        VariantRefParameter result,
                        Object excepInfo,
                        Object argErr ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(8);
        __params.addParameter(dispIdMember);
        __params.addParameter(riid);
        __params.addParameter(lcid);
        __params.addParameter(flags);
        __params.addParameter(params);
        __params.addParameter(result);
        __params.addParameter(excepInfo);
        __params.addParameter(argErr);
        axInvoke(1610678275,0,true,__params);
    }

    public void GoBack() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // The four Go* calls take no arguments and differ only in dispatch ID, 100 through 103.
        axInvoke(100,0,true,__params);
    }

    public void GoForward() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        axInvoke(101,0,true,__params);
    }

    public void GoHome() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        axInvoke(102,0,true,__params);
    }

    public void GoSearch() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        axInvoke(103,0,true,__params);
    }

    public void Navigate( String URL ) throws com.gensym.com.ActiveXException
    {
        // All five Navigate overloads use dispatch ID 104 and send one to five arguments. A
        // shorter overload just sends fewer arguments; the omitted trailing ones are not replaced
        // with defaults on the Java side.
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(URL);
        axInvoke(104,0,true,__params);
    }

    public void Navigate( String URL, VariantRefParameter Flags ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        axInvoke(104,0,true,__params);
    }

    public void Navigate( String URL,
                          VariantRefParameter Flags,
                          VariantRefParameter TargetFrameName ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(3);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        __params.addParameter(TargetFrameName);
        axInvoke(104,0,true,__params);
    }

    public void Navigate( String URL,
                          VariantRefParameter Flags,
                          VariantRefParameter TargetFrameName,
                          VariantRefParameter PostData ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(4);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        __params.addParameter(TargetFrameName);
        __params.addParameter(PostData);
        axInvoke(104,0,true,__params);
    }

    public void Navigate( String URL,
                          VariantRefParameter Flags,
                          VariantRefParameter TargetFrameName,
                          VariantRefParameter PostData,
                          VariantRefParameter Headers ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(5);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        __params.addParameter(TargetFrameName);
        __params.addParameter(PostData);
        __params.addParameter(Headers);
        axInvoke(104,0,true,__params);
    }

    public void Refresh() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // This call uses a negative dispatch ID, unlike Refresh2, which has its own ID 105 and an
        // optional Level argument.
        axInvoke(-550,0,true,__params);
    }

    public void Refresh2() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        axInvoke(105,0,true,__params);
    }

    public void Refresh2( VariantRefParameter Level ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(Level);
        axInvoke(105,0,true,__params);
    }

    public void Stop() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        axInvoke(106,0,true,__params);
    }

    public ActiveXDispatchable getAxApplication() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // Property reads pass no arguments and the value 1, then convert the Variant. This reader
        // and the next three return an ActiveXDispatchable, which can be passed to a constructor
        // such as ShellBrowserWindow(ActiveXDispatchable); that constructor throws if the class ID
        // does not match.
        Variant __result = axInvoke(200,1,false,__params);
        return __result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxParent() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(201,1,false,__params);
        return __result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxContainer() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(202,1,false,__params);
        return __result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxDocument() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(203,1,false,__params);
        return __result.getActiveXDispatchableValue();
    }

    public boolean getAxTopLevelContainer() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // This property has a reader only; no writer in this class uses ID 204.
        Variant __result = axInvoke(204,1,false,__params);
        return __result.getBooleanValue();
    }

    public String getAxType() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(205,1,false,__params);
        return __result.getStringValue();
    }

    public int getAxLeft() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // getAxLeft and setAxLeft share ID 206, and only the second value, 1 or 2, tells a read
        // from a write. The same pairing holds for Top 207, Width 208, Height 209 and every other
        // get/set pair below.
        Variant __result = axInvoke(206,1,false,__params);
        return __result.getIntValue();
    }

    public void setAxLeft(int pl) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pl);
        // Writes pass the new value as their single argument and drop the result.
        axInvoke(206,2,true,__params);
    }

    public int getAxTop() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(207,1,false,__params);
        return __result.getIntValue();
    }

    public void setAxTop(int pl) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pl);
        axInvoke(207,2,true,__params);
    }

    public int getAxWidth() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(208,1,false,__params);
        return __result.getIntValue();
    }

    public void setAxWidth(int pl) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pl);
        axInvoke(208,2,true,__params);
    }

    public int getAxHeight() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(209,1,false,__params);
        return __result.getIntValue();
    }

    public void setAxHeight(int pl) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pl);
        axInvoke(209,2,true,__params);
    }

    public String getAxLocationName() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // The location name and URL are read-only strings, and no setter in this class touches IDs
        // 210 or 211.
        Variant __result = axInvoke(210,1,false,__params);
        return __result.getStringValue();
    }

    public String getAxLocationURL() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(211,1,false,__params);
        return __result.getStringValue();
    }

    public boolean getAxBusy() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // Busy is read-only, which makes it a read to poll rather than something a caller can set.
        Variant __result = axInvoke(212,1,false,__params);
        return __result.getBooleanValue();
    }

    public void Quit() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // Quit takes no arguments; nothing here clears axProxy afterwards, so later calls still go
        // through the same proxy.
        axInvoke(300,0,true,__params);
    }

    public void ClientToWindow( Object pcx, Object pcy ) throws com.gensym.com.ActiveXException
    {
        // pcx and pcy are passed as plain Objects, and the result of the call is dropped.
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(pcx);
        __params.addParameter(pcy);
        axInvoke(301,0,true,__params);
    }

    public void PutProperty( String Property, Variant vtValue ) throws com.gensym.com.ActiveXException
    {
        // PutProperty and GetProperty use IDs 302 and 303 and key their values by the Property
        // string. The Variant given here is passed on without conversion.
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(Property);
        __params.addParameter(vtValue);
        axInvoke(302,0,true,__params);
    }

    public Variant GetProperty( String Property ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(Property);
        // Returns the Variant as it is, leaving conversion to the caller, whereas the typed
        // getters convert before returning.
        return axInvoke(303,0,false,__params);
    }

    public String getAxName() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // This reader uses dispatch ID 0 with the value 1, like any other property read.
        Variant __result = axInvoke(0,1,false,__params);
        return __result.getStringValue();
    }

    public int getAxHWND() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // The native handle is read through the proxy as an int. It is separate from the inherited
        // hWnd field that addNotify checks.
        Variant __result = axInvoke(-515,1,false,__params);
        return __result.getIntValue();
    }

    public String getAxFullName() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(400,1,false,__params);
        return __result.getStringValue();
    }

    public String getAxPath() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(401,1,false,__params);
        return __result.getStringValue();
    }

    public boolean getAxVisible() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // The Visible pair at ID 402 is distinct from the Java setVisible call in addNotify; each
        // one sets its own state.
        Variant __result = axInvoke(402,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxVisible(boolean pBool) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pBool);
        axInvoke(402,2,true,__params);
    }

    public boolean getAxStatusBar() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(403,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxStatusBar(boolean pBool) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pBool);
        axInvoke(403,2,true,__params);
    }

    public String getAxStatusText() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(404,1,false,__params);
        return __result.getStringValue();
    }

    public void setAxStatusText(String pBstr) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pBstr);
        axInvoke(404,2,true,__params);
    }

    public int getAxToolBar() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(405,1,false,__params);
        // ToolBar is read and written as an int, whereas the other bar properties such as
        // StatusBar and MenuBar use booleans.
        return __result.getIntValue();
    }

    public void setAxToolBar(int pl) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pl);
        axInvoke(405,2,true,__params);
    }

    public boolean getAxMenuBar() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(406,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxMenuBar(boolean pBool) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pBool);
        axInvoke(406,2,true,__params);
    }

    public boolean getAxFullScreen() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(407,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxFullScreen(boolean pbFullScreen) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbFullScreen);
        axInvoke(407,2,true,__params);
    }

    public void Navigate2( VariantRefParameter URL ) throws com.gensym.com.ActiveXException
    {
        // Like Navigate, but the URL itself is a VariantRefParameter. All five overloads share ID
        // 500 and send only the arguments given, from one to five.
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(URL);
        axInvoke(500,0,true,__params);
    }

    public void Navigate2( VariantRefParameter URL, VariantRefParameter Flags ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        axInvoke(500,0,true,__params);
    }

    public void Navigate2( VariantRefParameter URL,
                           VariantRefParameter Flags,
                           VariantRefParameter TargetFrameName ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(3);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        __params.addParameter(TargetFrameName);
        axInvoke(500,0,true,__params);
    }

    public void Navigate2( VariantRefParameter URL,
                           VariantRefParameter Flags,
                           VariantRefParameter TargetFrameName,
                           VariantRefParameter PostData ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(4);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        __params.addParameter(TargetFrameName);
        __params.addParameter(PostData);
        axInvoke(500,0,true,__params);
    }

    public void Navigate2( VariantRefParameter URL,
                           VariantRefParameter Flags,
                           VariantRefParameter TargetFrameName,
                           VariantRefParameter PostData,
                           VariantRefParameter Headers ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(5);
        __params.addParameter(URL);
        __params.addParameter(Flags);
        __params.addParameter(TargetFrameName);
        __params.addParameter(PostData);
        __params.addParameter(Headers);
        axInvoke(500,0,true,__params);
    }

    public int QueryStatusWB( int cmdID ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(cmdID);
        // One of the few plain calls that reads its result: the status comes back as a Variant and
        // is converted with getIntValue.
        Variant __result = axInvoke(501,0,false,__params);
        return __result.getIntValue();
    }

    public void ExecWB( int cmdID, int cmdexecopt ) throws com.gensym.com.ActiveXException
    {
        // The three ExecWB overloads share ID 502 and send two to four arguments. The optional
        // pvaIn and pvaOut arguments are appended after cmdID and cmdexecopt.
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(cmdID);
        __params.addParameter(cmdexecopt);
        axInvoke(502,0,true,__params);
    }

    public void ExecWB( int cmdID, int cmdexecopt, VariantRefParameter pvaIn ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(3);
        __params.addParameter(cmdID);
        __params.addParameter(cmdexecopt);
        __params.addParameter(pvaIn);
        axInvoke(502,0,true,__params);
    }

    public void ExecWB( int cmdID, int cmdexecopt, VariantRefParameter pvaIn, VariantRefParameter pvaOut ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(4);
        __params.addParameter(cmdID);
        __params.addParameter(cmdexecopt);
        __params.addParameter(pvaIn);
        __params.addParameter(pvaOut);
        axInvoke(502,0,true,__params);
    }

    public void ShowBrowserBar( VariantRefParameter pvaClsid ) throws com.gensym.com.ActiveXException
    {
        // The three ShowBrowserBar overloads share ID 503 and differ only in how many trailing
        // arguments they send.
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pvaClsid);
        axInvoke(503,0,true,__params);
    }

    public void ShowBrowserBar( VariantRefParameter pvaClsid, VariantRefParameter pvarShow ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(2);
        __params.addParameter(pvaClsid);
        __params.addParameter(pvarShow);
        axInvoke(503,0,true,__params);
    }

    public void ShowBrowserBar( VariantRefParameter pvaClsid,
                                VariantRefParameter pvarShow,
                                VariantRefParameter pvarSize ) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(3);
        __params.addParameter(pvaClsid);
        __params.addParameter(pvarShow);
        __params.addParameter(pvarSize);
        axInvoke(503,0,true,__params);
    }

    public int getAxReadyState() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // ReadyState is a read-only int with a negative dispatch ID, and no writer uses that ID.
        Variant __result = axInvoke(-525,1,false,__params);
        return __result.getIntValue();
    }

    public boolean getAxOffline() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        // Offline and the six properties after it, Silent through Resizable, use consecutive IDs
        // 550 to 556. Each property has a boolean reader and writer pair.
        Variant __result = axInvoke(550,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxOffline(boolean pbOffline) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbOffline);
        axInvoke(550,2,true,__params);
    }

    public boolean getAxSilent() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(551,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxSilent(boolean pbSilent) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbSilent);
        axInvoke(551,2,true,__params);
    }

    public boolean getAxRegisterAsBrowser() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(552,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxRegisterAsBrowser(boolean pbRegister) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbRegister);
        axInvoke(552,2,true,__params);
    }

    public boolean getAxRegisterAsDropTarget() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(553,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxRegisterAsDropTarget(boolean pbRegister) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbRegister);
        axInvoke(553,2,true,__params);
    }

    public boolean getAxTheaterMode() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(554,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxTheaterMode(boolean pbRegister) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbRegister);
        axInvoke(554,2,true,__params);
    }

    public boolean getAxAddressBar() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(555,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxAddressBar(boolean pbAddressBar) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbAddressBar);
        axInvoke(555,2,true,__params);
    }

    public boolean getAxResizable() throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(0);
        Variant __result = axInvoke(556,1,false,__params);
        return __result.getBooleanValue();
    }

    public void setAxResizable(boolean pbResizable) throws com.gensym.com.ActiveXException
    {
        ParameterVector __params = new ParameterVector(1);
        __params.addParameter(pbResizable);
        axInvoke(556,2,true,__params);
    }


    /**
     * Registers the listener against the BeanInfo class, which is loaded on first use and cached.
     * An ActiveXException is logged and not rethrown, so the caller gets no sign that registration
     * failed. If the BeanInfo class cannot be found, the call instead throws NoClassDefFoundError
     * from classForName, which this catch does not handle.
     */
    public void addDWebBrowserEvents2Listener( DWebBrowserEvents2Listener listener )
    {		
        try
        {
            // The null check and the assignment are not synchronized, so two threads may both load
            // the class on first use. Class.forName gives the same Class for the same name and
            // loader, so the field ends up holding one value either way.
            addActiveXEventListener(listener, shellBrowserWindowBeanInfoClass == null 
                    ? (shellBrowserWindowBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindowBeanInfo")) 
                            : shellBrowserWindowBeanInfoClass);
        }
        catch ( com.gensym.com.ActiveXException e )
        {
            message(64,"addActiveXListener failed"+e);
        }
    }
    /**
     * Uses the same cached class and the same log-and-continue handling as the add method.
     */
    public void removeDWebBrowserEvents2Listener( DWebBrowserEvents2Listener listener )
    {		
        try
        {
            removeActiveXEventListener(listener, shellBrowserWindowBeanInfoClass == null 
                    ? (shellBrowserWindowBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindowBeanInfo")) 
                            : shellBrowserWindowBeanInfoClass);
        }
        catch ( com.gensym.com.ActiveXException e )
        {
            message(64,"removeActiveXListener failed"+e);
        }
    }
    /**
     * DWebBrowserEventsListener goes through the same BeanInfo class as the Events2 listener, so
     * both listener types share one lookup and one cache.
     */
    public void addDWebBrowserEventsListener( DWebBrowserEventsListener listener )
    {		
        try
        {
            addActiveXEventListener(listener, shellBrowserWindowBeanInfoClass == null 
                    ? (shellBrowserWindowBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindowBeanInfo")) 
                            : shellBrowserWindowBeanInfoClass);
        }
        catch ( com.gensym.com.ActiveXException e )
        {
            message(64,"addActiveXListener failed"+e);
        }
    }

    /**
     * The remove counterpart for DWebBrowserEventsListener; it handles exceptions the same way as
     * the other three listener methods.
     */
    public void removeDWebBrowserEventsListener( DWebBrowserEventsListener listener )
    {		
        try
        {
            removeActiveXEventListener(listener, shellBrowserWindowBeanInfoClass == null 
                    ? (shellBrowserWindowBeanInfoClass = classForName("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellBrowserWindowBeanInfo")) 
                            : shellBrowserWindowBeanInfoClass);
        }
        catch ( com.gensym.com.ActiveXException e )
        {
            message(64,"removeActiveXListener failed"+e);
        }
    }


    /**
     * Wraps the superclass string, so the messages that concatenate this, such as those in
     * addNotify, show both layers.
     */
    public String toString()
    {
        return "<ShellBrowserWindow, super = " + super.toString() + ">";
    }

    /**
     * Null until the first listener add or remove call. As a static, package-private field, it is
     * shared by all instances and visible to other classes in the package.
     */
    static Class shellBrowserWindowBeanInfoClass;


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is unchecked. The
     * listener methods can therefore call this inside an expression without declaring it, and
     * their ActiveXException handlers do not catch it.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) 
        {
            // Only the message text is carried over, and the ClassNotFoundException is not
            // attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
