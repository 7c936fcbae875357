/*
 * Exposes a browser automation object reached through the gensym ActiveX bridge as typed Java
 * methods. Every method follows one pattern: it sizes a ParameterVector to the argument count,
 * adds the arguments in order, and passes the vector to the inherited axInvoke together with a
 * numeric member id, a small kind code and a boolean flag. Property getters pass kind 1 and read
 * the returned Variant through a typed accessor. Setters pass kind 2 with the same id as their
 * getter, and plain methods pass kind 0. The only state is the wrapped dispatch pointer from the
 * superclass and the shared static classID.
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

public class IWebBrowser2 extends ActiveXDispatchableImpl
{
    /**
     * Class identifier shared by the static and instance accessors and passed to the cast check in
     * the constructor, so all three always agree on the same Guid instance.
     */
    private static final Guid classID = new Guid(0xd30c1661, 0xcdaf, 0x11d0, (short)0x8a, (short)0x3e, (short)0, (short)0xc0, (short)0x4f, (short)0xc9, (short)0xe2, (short)0x6e);

    /**
     * Wraps an existing dispatchable; the argument goes to the superclass first, as Java requires,
     * before the check below can use getDispatchPointer.
     */
    public IWebBrowser2(ActiveXDispatchable axd) 
        throws ActiveXCastException
    {
        super(axd);
        // The check receives the wrapped pointer and classID; an ActiveXCastException raised here
        // leaves the constructor, so the caller gets no half-built wrapper.
        axProxy.checkCast(getDispatchPointer(), classID);
    }

    /**
     * Static form lets callers obtain the identifier without an instance, for example before
     * attempting the cast in the constructor.
     */
    public static Guid getStaticClassID()
    {
        return classID;
    }

    /**
     * Instance form returns the same static Guid, so overriding code or generic callers see the
     * identical value.
     */
    public Guid getClassID()
    {
        return classID;
    }

    /**
     * Ids in this run and the 0x6001 run below are separate from the small ids used by the browser
     * members; riid and ppvObj go out untyped, and the flag is true here as in every call whose
     * result is dropped.
     */
    public void QueryInterface(Object riid, Object ppvObj)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(riid);
        parametervector.addParameter(ppvObj);
        axInvoke(0x60000000, 0, true, parametervector);
    }

    /**
     * Passes false, as every call whose Variant is read does, and converts the result with
     * getIntValue; with an empty vector nothing is sent but the id.
     */
    public int AddRef()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(0x60000001, 0, false, parametervector).getIntValue();
    }

    public int Release()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(0x60000002, 0, false, parametervector).getIntValue();
    }

    /**
     * Like QueryInterface, the Variant result is dropped, so any count the callee reports can come
     * back only through pctinfo.
     */
    public void GetTypeInfoCount(Object pctinfo)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(pctinfo);
        axInvoke(0x60010000, 0, true, parametervector);
    }

    /**
     * The two ints are added before pptinfo, and that order is the positional order the callee
     * receives.
     */
    public void GetTypeInfo(int i, int j, Object pptinfo)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(3);
        parametervector.addParameter(i);
        parametervector.addParameter(j);
        parametervector.addParameter(pptinfo);
        axInvoke(0x60010001, 0, true, parametervector);
    }

    /**
     * Five arguments in fixed order; the IntRefParameter is the last slot, so any ids returned
     * come back through that reference object and not through a return value.
     */
    public void GetIDsOfNames(Object riid, Object rgszNames, int i, int j, IntRefParameter intrefparameter)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(5);
        parametervector.addParameter(riid);
        parametervector.addParameter(rgszNames);
        parametervector.addParameter(i);
        parametervector.addParameter(j);
        parametervector.addParameter(intrefparameter);
        axInvoke(0x60010002, 0, true, parametervector);
    }

    /**
     * Eight arguments forwarded positionally, flags as a short; the result of this outer axInvoke
     * is dropped, so any outcome travels through variantrefparameter, excepInfo or argErr.
     */
    public void Invoke(int i, Object riid, int j, short flags, Object dispParams, VariantRefParameter variantrefparameter, Object excepInfo, Object argErr)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(8);
        parametervector.addParameter(i);
        parametervector.addParameter(riid);
        parametervector.addParameter(j);
        parametervector.addParameter(flags);
        parametervector.addParameter(dispParams);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(excepInfo);
        parametervector.addParameter(argErr);
        axInvoke(0x60010003, 0, true, parametervector);
    }

    /**
     * GoBack, GoForward, GoHome and GoSearch differ only in the consecutive ids 100 to 103; each
     * sends an empty vector and ignores the result.
     */
    public void GoBack()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(100, 0, true, parametervector);
    }

    public void GoForward()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(101, 0, true, parametervector);
    }

    public void GoHome()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(102, 0, true, parametervector);
    }

    public void GoSearch()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(103, 0, true, parametervector);
    }

    /**
     * Navigate overloads all use id 104 and differ only in how many trailing arguments are placed
     * in the vector, so this one-argument form sends just the string.
     */
    public void Navigate(String s)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(s);
        axInvoke(104, 0, true, parametervector);
    }

    /**
     * Adds one reference argument after the string; the vector size 2 matches the two addParameter
     * calls, and changing one without the other would mismatch the count.
     */
    public void Navigate(String s, VariantRefParameter variantrefparameter)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(s);
        parametervector.addParameter(variantrefparameter);
        axInvoke(104, 0, true, parametervector);
    }

    /**
     * Three-argument form; later optional slots are simply not sent.
     */
    public void Navigate(String s, VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(3);
        parametervector.addParameter(s);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        axInvoke(104, 0, true, parametervector);
    }

    /**
     * Four-argument form; argument order is positional, so the references must be passed in the
     * order the callee expects.
     */
    public void Navigate(String s, VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1, VariantRefParameter variantrefparameter2)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(4);
        parametervector.addParameter(s);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        parametervector.addParameter(variantrefparameter2);
        axInvoke(104, 0, true, parametervector);
    }

    /**
     * Fullest Navigate form with five arguments, again under id 104.
     */
    public void Navigate(String s, VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1, VariantRefParameter variantrefparameter2, VariantRefParameter variantrefparameter3)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(5);
        parametervector.addParameter(s);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        parametervector.addParameter(variantrefparameter2);
        parametervector.addParameter(variantrefparameter3);
        axInvoke(104, 0, true, parametervector);
    }

    /**
     * Refresh uses the negative id -550 while Refresh2 uses 105, so the two are distinct members,
     * not overloads of one.
     */
    public void Refresh()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(-550, 0, true, parametervector);
    }

    /**
     * Refresh2 without arguments sends an empty vector under id 105.
     */
    public void Refresh2()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(105, 0, true, parametervector);
    }

    /**
     * Same id 105 with one reference argument added.
     */
    public void Refresh2(VariantRefParameter variantrefparameter)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(variantrefparameter);
        axInvoke(105, 0, true, parametervector);
    }

    /**
     * Stop takes no arguments and discards the result.
     */
    public void Stop()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(106, 0, true, parametervector);
    }

    /**
     * Getter pattern: kind 1, flag false, then the Variant is converted with
     * getActiveXDispatchableValue; Parent, Container and Document below differ only in ids 201 to
     * 203.
     */
    public ActiveXDispatchable getAxApplication()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        Variant result = axInvoke(200, 1, false, parametervector);
        return result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxParent()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        Variant result = axInvoke(201, 1, false, parametervector);
        return result.getActiveXDispatchableValue();
    }

    public ActiveXDispatchable getAxContainer()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        Variant result = axInvoke(202, 1, false, parametervector);
        return result.getActiveXDispatchableValue();
    }

    /**
     * Returns the raw dispatchable; to use it as a typed wrapper a caller would construct one
     * around it, as this class's constructor does.
     */
    public ActiveXDispatchable getAxDocument()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        Variant result = axInvoke(203, 1, false, parametervector);
        return result.getActiveXDispatchableValue();
    }

    /**
     * Same getter pattern with ids 204 and 205, converted with getBooleanValue and getStringValue.
     */
    public boolean getAxTopLevelContainer()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(204, 1, false, parametervector).getBooleanValue();
    }

    public String getAxType()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(205, 1, false, parametervector).getStringValue();
    }

    /**
     * Left, Top, Width and Height use ids 206 to 209, each read as an int.
     */
    public int getAxLeft()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(206, 1, false, parametervector).getIntValue();
    }

    /**
     * Setter pattern: one argument, kind 2, flag true, reusing the getter's id 206 so the pair
     * addresses one property.
     */
    public void setAxLeft(int i)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(i);
        // Kind 2 instead of 1 is the only thing that separates this write from the read in
        // getAxLeft.
        axInvoke(206, 2, true, parametervector);
    }

    public int getAxTop()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(207, 1, false, parametervector).getIntValue();
    }

    public void setAxTop(int i)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(i);
        axInvoke(207, 2, true, parametervector);
    }

    public int getAxWidth()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(208, 1, false, parametervector).getIntValue();
    }

    public void setAxWidth(int i)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(i);
        axInvoke(208, 2, true, parametervector);
    }

    /**
     * Height pair shares id 209; the int is sent as given, with no range check in this code.
     */
    public int getAxHeight()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(209, 1, false, parametervector).getIntValue();
    }

    public void setAxHeight(int i)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(i);
        axInvoke(209, 2, true, parametervector);
    }

    /**
     * LocationName and LocationURL (ids 210, 211) are read-only here; no setters exist for them in
     * this class.
     */
    public String getAxLocationName()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(210, 1, false, parametervector).getStringValue();
    }

    public String getAxLocationURL()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(211, 1, false, parametervector).getStringValue();
    }

    /**
     * Busy (id 212) is read only; the value reflects the moment of the call, so a loop waiting on
     * it must call it again each time.
     */
    public boolean getAxBusy()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(212, 1, false, parametervector).getBooleanValue();
    }

    /**
     * Quit uses id 300 with no arguments; calls made through this wrapper afterwards still go to
     * axInvoke, and whatever they raise comes back as ActiveXException.
     */
    public void Quit()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        axInvoke(300, 0, true, parametervector);
    }

    /**
     * Both coordinates go out as untyped Objects and the result is dropped, so any adjusted values
     * can come back only through those objects.
     */
    public void ClientToWindow(Object pcx, Object pcy)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(pcx);
        parametervector.addParameter(pcy);
        axInvoke(301, 0, true, parametervector);
    }

    /**
     * Sends a name and a Variant under id 302; the pairing with GetProperty is by the string s.
     */
    public void PutProperty(String s, Variant variant)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(s);
        parametervector.addParameter(variant);
        axInvoke(302, 0, true, parametervector);
    }

    /**
     * Kind 0 like a method, but with flag false because the result is read.
     */
    public Variant GetProperty(String s)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(s);
        // Returns the Variant unconverted, unlike the getters, so the caller picks the accessor
        // that matches what was stored with PutProperty.
        return axInvoke(303, 0, false, parametervector);
    }

    /**
     * Id 0 with kind 1; read as a string.
     */
    public String getAxName()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(0, 1, false, parametervector).getStringValue();
    }

    /**
     * Negative id -515, converted with getIntValue, so the value arrives as a Java int.
     */
    public int getAxHWND()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(-515, 1, false, parametervector).getIntValue();
    }

    public String getAxFullName()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(400, 1, false, parametervector).getStringValue();
    }

    public String getAxPath()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(401, 1, false, parametervector).getStringValue();
    }

    /**
     * Visible pair shares id 402: getter kind 1 reads a boolean, setter kind 2 sends one.
     */
    public boolean getAxVisible()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(402, 1, false, parametervector).getBooleanValue();
    }

    /**
     * The boolean is added directly; the setter returns nothing, so reading the new value needs
     * getAxVisible.
     */
    public void setAxVisible(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(402, 2, true, parametervector);
    }

    public boolean getAxStatusBar()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(403, 1, false, parametervector).getBooleanValue();
    }

    public void setAxStatusBar(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(403, 2, true, parametervector);
    }

    public String getAxStatusText()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(404, 1, false, parametervector).getStringValue();
    }

    public void setAxStatusText(String s)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(s);
        axInvoke(404, 2, true, parametervector);
    }

    /**
     * ToolBar (id 405) is an int, unlike the boolean bars around it, so values other than 0 and 1
     * pass through unchanged.
     */
    public int getAxToolBar()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(405, 1, false, parametervector).getIntValue();
    }

    /**
     * Setter for id 405 sends the int as given.
     */
    public void setAxToolBar(int i)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(i);
        axInvoke(405, 2, true, parametervector);
    }

    public boolean getAxMenuBar()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(406, 1, false, parametervector).getBooleanValue();
    }

    public void setAxMenuBar(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(406, 2, true, parametervector);
    }

    public boolean getAxFullScreen()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(407, 1, false, parametervector).getBooleanValue();
    }

    public void setAxFullScreen(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(407, 2, true, parametervector);
    }

    /**
     * Navigate2 overloads share id 500 and take one to five reference arguments; unlike Navigate
     * the first argument is also a VariantRefParameter, not a String.
     */
    public void Navigate2(VariantRefParameter variantrefparameter)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(variantrefparameter);
        axInvoke(500, 0, true, parametervector);
    }

    public void Navigate2(VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        axInvoke(500, 0, true, parametervector);
    }

    public void Navigate2(VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1, VariantRefParameter variantrefparameter2)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(3);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        parametervector.addParameter(variantrefparameter2);
        axInvoke(500, 0, true, parametervector);
    }

    public void Navigate2(VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1, VariantRefParameter variantrefparameter2, VariantRefParameter variantrefparameter3)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(4);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        parametervector.addParameter(variantrefparameter2);
        parametervector.addParameter(variantrefparameter3);
        axInvoke(500, 0, true, parametervector);
    }

    /**
     * Five-argument form, the largest vector any Navigate2 overload builds.
     */
    public void Navigate2(VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1, VariantRefParameter variantrefparameter2, VariantRefParameter variantrefparameter3, VariantRefParameter variantrefparameter4)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(5);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        parametervector.addParameter(variantrefparameter2);
        parametervector.addParameter(variantrefparameter3);
        parametervector.addParameter(variantrefparameter4);
        axInvoke(500, 0, true, parametervector);
    }

    /**
     * Id 501 with kind 0 and flag false; the int argument goes out and the Variant result is
     * converted with getIntValue.
     */
    public int QueryStatusWB(int i)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(i);
        return axInvoke(501, 0, false, parametervector).getIntValue();
    }

    /**
     * ExecWB overloads share id 502 and always start with the two ints; extra reference arguments
     * are appended only in the longer forms.
     */
    public void ExecWB(int i, int j)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(i);
        parametervector.addParameter(j);
        axInvoke(502, 0, true, parametervector);
    }

    /**
     * Three-argument form; any output from the call can come back only through the reference
     * argument, since the result is dropped.
     */
    public void ExecWB(int i, int j, VariantRefParameter variantrefparameter)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(3);
        parametervector.addParameter(i);
        parametervector.addParameter(j);
        parametervector.addParameter(variantrefparameter);
        axInvoke(502, 0, true, parametervector);
    }

    public void ExecWB(int i, int j, VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(4);
        parametervector.addParameter(i);
        parametervector.addParameter(j);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        axInvoke(502, 0, true, parametervector);
    }

    /**
     * ShowBrowserBar overloads use id 503 with one to three reference arguments.
     */
    public void ShowBrowserBar(VariantRefParameter variantrefparameter)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(variantrefparameter);
        axInvoke(503, 0, true, parametervector);
    }

    public void ShowBrowserBar(VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(2);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        axInvoke(503, 0, true, parametervector);
    }

    public void ShowBrowserBar(VariantRefParameter variantrefparameter, VariantRefParameter variantrefparameter1, VariantRefParameter variantrefparameter2)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(3);
        parametervector.addParameter(variantrefparameter);
        parametervector.addParameter(variantrefparameter1);
        parametervector.addParameter(variantrefparameter2);
        axInvoke(503, 0, true, parametervector);
    }

    /**
     * Negative id -525 read as an int; successive calls can return different values as the browser
     * moves on.
     */
    public int getAxReadyState()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(-525, 1, false, parametervector).getIntValue();
    }

    /**
     * Offline pair uses id 550; Silent, RegisterAsBrowser, RegisterAsDropTarget, TheaterMode,
     * AddressBar and Resizable follow as 551 to 556, all booleans.
     */
    public boolean getAxOffline()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(550, 1, false, parametervector).getBooleanValue();
    }

    public void setAxOffline(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(550, 2, true, parametervector);
    }

    /**
     * Silent shares the boolean get and set pattern at id 551.
     */
    public boolean getAxSilent()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(551, 1, false, parametervector).getBooleanValue();
    }

    public void setAxSilent(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(551, 2, true, parametervector);
    }

    public boolean getAxRegisterAsBrowser()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(552, 1, false, parametervector).getBooleanValue();
    }

    public void setAxRegisterAsBrowser(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(552, 2, true, parametervector);
    }

    /**
     * RegisterAsDropTarget at id 553, read with getBooleanValue.
     */
    public boolean getAxRegisterAsDropTarget()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(553, 1, false, parametervector).getBooleanValue();
    }

    public void setAxRegisterAsDropTarget(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(553, 2, true, parametervector);
    }

    public boolean getAxTheaterMode()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(554, 1, false, parametervector).getBooleanValue();
    }

    public void setAxTheaterMode(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(554, 2, true, parametervector);
    }

    public boolean getAxAddressBar()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(555, 1, false, parametervector).getBooleanValue();
    }

    public void setAxAddressBar(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(555, 2, true, parametervector);
    }

    /**
     * Resizable pair at id 556 is the last property; its setter below uses the same id with kind
     * 2.
     */
    public boolean getAxResizable()
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(0);
        return axInvoke(556, 1, false, parametervector).getBooleanValue();
    }

    /**
     * Sends the flag under id 556 and discards the result.
     */
    public void setAxResizable(boolean flag)
        throws ActiveXException
    {
        ParameterVector parametervector = new ParameterVector(1);
        parametervector.addParameter(flag);
        axInvoke(556, 2, true, parametervector);
    }

    /**
     * Wraps the superclass text so logs show this interface name around the underlying object's
     * own description.
     */
    public String toString()
    {
        return "<IWebBrowser2, super = " + super.toString() + ">";
    }
}
