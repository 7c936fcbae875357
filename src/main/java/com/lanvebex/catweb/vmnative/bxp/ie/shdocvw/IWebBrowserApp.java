/*
 * Wraps a COM dispatch object so that each Java method packs its arguments into a ParameterVector
 * and forwards them to the inherited axInvoke with a fixed dispatch ID. The constructor checks the
 * wrapped pointer against the shared classID first, so an object that fails the check raises
 * ActiveXCastException and no wrapper is produced. Properties come as pairs that reuse one ID and
 * differ only in the second axInvoke argument: 1 for reads and 2 for writes, while plain calls
 * pass 0. Reads unwrap the returned Variant with the accessor that matches the Java return type,
 * and void calls ignore the result.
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
 * Holds no state of its own beyond the static classID; every call goes through the dispatch
 * pointer kept by ActiveXDispatchableImpl, so one instance is only as valid as the object it was
 * built from.
 */
public class IWebBrowserApp extends ActiveXDispatchableImpl
{
	/**
	 * Shared by the constructor's cast check and both class-ID accessors, so all three always
	 * agree on the same identifier.
	 */
	private static Guid classID = new Guid(0x0002DF05, 0x0000, 0x0000, (short)0xC0, (short)0x00, (short)0x00, (short)0x00, (short)0x00, (short)0x00, (short)0x00, (short)0x46);
	/**
	 * Fails with ActiveXCastException when the supplied object does not pass the check against
	 * classID, so callers never hold a wrapper around the wrong kind of object.
	 */
	public IWebBrowserApp (ActiveXDispatchable dispatchable) throws ActiveXCastException
	{
		super (dispatchable);
		// Runs after super so that getDispatchPointer already returns the pointer the superclass
		// stored; checking before that would have no pointer to test.
		axProxy.checkCast (getDispatchPointer(), classID);
	}

	/**
	 * Lets callers get the identifier without an instance, for example to decide what to pass to
	 * the constructor; it returns the same object as getClassID.
	 */
	public static Guid getStaticClassID()
	{
		return classID;
	}

	public Guid getClassID()
	{
		return classID;
	}

	/************************************************************
	 * IUnknown methods
	 */
	 
	 public void QueryInterface (
			Object pIid,
			Object ppvObject) 
			 throws com.gensym.com.ActiveXException
	{
		// Arguments are positional: the order of addParameter calls must match the order the
		// dispatch target expects, and the vector size matches the number of parameters added.
		ParameterVector parmVector = new ParameterVector (2);
			parmVector.addParameter (pIid);
			parmVector.addParameter (ppvObject);
		// In every call here, true is passed where the result is discarded and false where the
		// returned Variant is read, as AddRef and Release show below.
		axInvoke (1610612736, 0, true, parmVector); // IUnknown.QueryInterface
	}
	 
	 public int AddRef ()  throws com.gensym.com.ActiveXException 
	{
		
		ParameterVector parmVector = new ParameterVector (0);
		// Reads the returned Variant as an int; the value comes straight from the target, and this
		// wrapper keeps no count of its own.
		Variant retVal = axInvoke (1610612737, 0, false, parmVector);
		return  retVal.getIntValue ();
	}
	 
	 public int Release ()  throws com.gensym.com.ActiveXException 
	{
		
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (1610612738, 0, false, parmVector);
		return  retVal.getIntValue ();
	}
	
	/*************************************************************
	 * IDispatch methods
	 */

	public void GetTypeInfoCount (
			Object pctinfo)
				throws com.gensym.com.ActiveXException
	{
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (pctinfo);
		axInvoke (1610678272, 0, true, parmVector); // IDispatch.GetTypeInfoCount
	}

	public void GetTypeInfo (
			int itinfo,
			int lcid,
			Object pptinfo) 
			 throws com.gensym.com.ActiveXException
	{
		ParameterVector parmVector = new ParameterVector (3);
			// Primitive ints are added directly alongside the Object arguments; ParameterVector
			// takes both kinds, and the position of each decides which parameter it fills.
			parmVector.addParameter (itinfo);
			parmVector.addParameter (lcid);
			parmVector.addParameter (pptinfo);
		axInvoke (1610678273, 0, true, parmVector); // IDispatch.GetTypeInfo
	}

	public void GetIDsOfNames (
			Object riid,
			Object rgszNames,
			int cNames,
			int lcid,
			IntRefParameter rgdispid) 
			 throws com.gensym.com.ActiveXException
	{
		ParameterVector parmVector = new ParameterVector (5);
			parmVector.addParameter (riid);
			parmVector.addParameter (rgszNames);
			parmVector.addParameter (cNames);
			parmVector.addParameter (lcid);
			parmVector.addParameter (rgdispid);
		axInvoke (1610678274, 0, true, parmVector); // IDispatch.GetIDsOfNames
	}

	/**
	 * Forwards all eight arguments in declared order; pvarResult is a reference parameter, so any
	 * result comes back through that object rather than through a return value.
	 */
	public void Invoke (
			int dispidMember,
			Object riid,
			int lcid,
			short wFlags,
			Object pdispparams,
			VariantRefParameter pvarResult,
			Object pexcepinfo,
			Object puArgErr) 
			 throws com.gensym.com.ActiveXException
	{
		ParameterVector parmVector = new ParameterVector (8);
			parmVector.addParameter (dispidMember);
			parmVector.addParameter (riid);
			parmVector.addParameter (lcid);
			parmVector.addParameter (wFlags);
			parmVector.addParameter (pdispparams);
			parmVector.addParameter (pvarResult);
			parmVector.addParameter (pexcepinfo);
			parmVector.addParameter (puArgErr);
		axInvoke (1610678275, 0, true, parmVector); // IDispatch.Invoke
	}

	public void GoBack () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		// Zero-argument call with flag 0 and the result dropped; GoForward, GoHome, GoSearch, Stop
		// and Quit follow the same shape with their own IDs.
		axInvoke (100, 0, true, parmVector); // IWebBrowserApp.GoBack
	}
	public void GoForward () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		axInvoke (101, 0, true, parmVector); // IWebBrowserApp.GoForward
	}
	public void GoHome () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		axInvoke (102, 0, true, parmVector); // IWebBrowserApp.GoHome
	}
	public void GoSearch () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		axInvoke (103, 0, true, parmVector); // IWebBrowserApp.GoSearch
	}
	/**
	 * All five Navigate overloads send ID 104 and differ only in how many trailing arguments they
	 * append, so the shortest form sends just the URL and lets the target apply its defaults for
	 * the rest.
	 */
	public void Navigate (java.lang.String URL) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (URL);
		axInvoke (104, 0, true, parmVector); // IWebBrowserApp.Navigate
	}
	/**
	 * The optional arguments are VariantRefParameter objects, so the target receives them by
	 * reference; they are appended after URL in the same fixed order in every overload.
	 */
	public void Navigate (java.lang.String URL, VariantRefParameter flags) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (2);
			parmVector.addParameter (URL);
			parmVector.addParameter (flags);
		axInvoke (104, 0, true, parmVector); // IWebBrowserApp.Navigate
	}
	public void Navigate (java.lang.String URL, VariantRefParameter flags, VariantRefParameter targetFrameName) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (3);
			parmVector.addParameter (URL);
			parmVector.addParameter (flags);
			parmVector.addParameter (targetFrameName);
		axInvoke (104, 0, true, parmVector); // IWebBrowserApp.Navigate
	}
	public void Navigate (java.lang.String URL, VariantRefParameter flags, VariantRefParameter targetFrameName, VariantRefParameter postData) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (4);
			parmVector.addParameter (URL);
			parmVector.addParameter (flags);
			parmVector.addParameter (targetFrameName);
			parmVector.addParameter (postData);
		axInvoke (104, 0, true, parmVector); // IWebBrowserApp.Navigate
	}
	public void Navigate (java.lang.String URL, VariantRefParameter flags, VariantRefParameter targetFrameName, VariantRefParameter postData, VariantRefParameter headers) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (5);
			parmVector.addParameter (URL);
			parmVector.addParameter (flags);
			parmVector.addParameter (targetFrameName);
			parmVector.addParameter (postData);
			parmVector.addParameter (headers);
		axInvoke (104, 0, true, parmVector); // IWebBrowserApp.Navigate
	}
	public void Refresh () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		// Uses a negative ID, unlike Refresh2, which sends 105; the two are separate entries on
		// the target, not overloads of one call.
		axInvoke (-550, 0, true, parmVector); // IWebBrowserApp.Refresh
	}
	/**
	 * Sends no level argument, so the target picks the refresh level; the overload below appends
	 * the caller's level.
	 */
	public void Refresh2 () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		axInvoke (105, 0, true, parmVector); // IWebBrowserApp.Refresh2
	}
	public void Refresh2 (VariantRefParameter level) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (level);
		axInvoke (105, 0, true, parmVector); // IWebBrowserApp.Refresh2
	}
	public void Stop () throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		axInvoke (106, 0, true, parmVector); // IWebBrowserApp.Stop
	}
	
	public com.gensym.com.ActiveXDispatchable getAxApplication ()  
		throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		// Second argument 1 marks a property read; the result is returned as a raw
		// ActiveXDispatchable, and wrapping it in a typed class such as this one is up to the
		// caller.
		Variant retVal = axInvoke (200, 1, false, parmVector); // IWebBrowserApp.Application_get
		return retVal.getActiveXDispatchableValue ();
	}
	public com.gensym.com.ActiveXDispatchable getAxParent ()  
			throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (201, 1, false, parmVector); // IWebBrowserApp.Parent_get
		return retVal.getActiveXDispatchableValue ();
	}
	public com.gensym.com.ActiveXDispatchable getAxContainer () 
		 throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (202, 1, false, parmVector); // IWebBrowserApp.Container_get
		return retVal.getActiveXDispatchableValue ();
	}
	public com.gensym.com.ActiveXDispatchable getAxDocument ()  
		throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (203, 1, false, parmVector); // IWebBrowserApp.Document_get
		return retVal.getActiveXDispatchableValue ();
	}
	/**
	 * Same read pattern, but the Variant is unwrapped with getBooleanValue, so the Java return
	 * type decides which Variant accessor is used.
	 */
	public boolean getAxTopLevelContainer ()  
		throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (204, 1, false, parmVector); // IWebBrowserApp.TopLevelContainer_get
		return  retVal.getBooleanValue ();
	}
	public String getAxType ()  
		throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (205, 1, false, parmVector); // IWebBrowserApp.Type_get
		return  retVal.getStringValue ();
	}
	public int getAxLeft ()  
		throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (206, 1, false, parmVector); // IWebBrowserApp.Left_get
		return  retVal.getIntValue ();
	}
	/**
	 * Reuses the read ID 206 with flag 2 to write; for example, setAxLeft(100) sends one
	 * parameter, 100, and a later getAxLeft sends 206 with flag 1 to read the value back.
	 */
	public void setAxLeft (int value)
		 throws com.gensym.com.ActiveXException 
	{
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (206, 2, true, parmVector); // IWebBrowserApp.Left_put
	}
	public int getAxTop() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (207, 1, false, parmVector); // IWebBrowserApp.Top_get
		return  retVal.getIntValue ();
	}
	public void setAxTop (int value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (207, 2, true, parmVector); // IWebBrowserApp.Top_put
	}
	public int getAxWidth() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (208, 1, false, parmVector); // IWebBrowserApp.Width_get
		return  retVal.getIntValue ();
	}
	public void setAxWidth (int value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (208, 2, true, parmVector); // IWebBrowserApp.Width_put
	}
	public int getAxHeight() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (209, 1, false, parmVector); // IWebBrowserApp.Height_get
		return  retVal.getIntValue ();
	}
	public void setAxHeight (int value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (209, 2, true, parmVector); // IWebBrowserApp.Height_put
	}
	public String getAxLocationName() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (210, 1, false, parmVector); // IWebBrowserApp.LocationName_get
		return  retVal.getStringValue ();
	}
	public String getAxLocationURL() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (211, 1, false, parmVector); // IWebBrowserApp.LocationURL_get
		return  retVal.getStringValue ();
	}
	public boolean getAxBusy() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (212, 1, false, parmVector); // IWebBrowserApp.Busy_get
		return  retVal.getBooleanValue ();
	}
	public void Quit() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		axInvoke (300, 0, true, parmVector); // IWebBrowserApp.Quit
	}
	/**
	 * Both arguments are plain Objects passed straight through, so any output the target writes
	 * comes back only if the caller supplies reference-capable parameter objects.
	 */
	public void ClientToWindow (Object pcx, Object pcy) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (2);
			parmVector.addParameter (pcx);
			parmVector.addParameter (pcy);
		axInvoke (301, 0, true, parmVector); // IWebBrowserApp.ClientToWindow
	}
	/**
	 * Sends the name first and the Variant second with flag 0, so this is an ordinary call rather
	 * than a property write; its counterpart GetProperty reads by the same name.
	 */
	public void PutProperty (java.lang.String property, Variant vtValue) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (2);
			parmVector.addParameter (property);
			parmVector.addParameter (vtValue);
		axInvoke (302, 0, true, parmVector); // IWebBrowserApp.PutProperty
	}
	/**
	 * Returns the raw Variant instead of unwrapping it, because the stored value's type is not
	 * fixed; callers pick the accessor themselves.
	 */
	public Variant GetProperty (java.lang.String property) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (property);
		return axInvoke (303, 0, false, parmVector); // IWebBrowserApp.GetProperty
	}
	public String getAxName() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		// ID 0 is sent like any other read, so the zero is passed through as is and not treated as
		// an empty value.
		Variant retVal = axInvoke (0, 1, false, parmVector); // IWebBrowserApp.Name_get
		return  retVal.getStringValue ();
	}
	public int getAxHWND() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		// The handle is read with getIntValue, so it arrives as a Java int.
		Variant retVal = axInvoke (-515, 1, false, parmVector); // IWebBrowserApp.HWND_get
		return  retVal.getIntValue ();
	}
	public String getAxFullName() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (400, 1, false, parmVector); // IWebBrowserApp.FullName_get
		return  retVal.getStringValue ();
	}
	public String getAxPath() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (401, 1, false, parmVector); // IWebBrowserApp.Path_get
		return  retVal.getStringValue ();
	}
	public boolean getAxVisible() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (402, 1, false, parmVector); // IWebBrowserApp.Visible_get
		return  retVal.getBooleanValue ();
	}
	/**
	 * Writes the boolean through ID 402 with flag 2; StatusBar, MenuBar and FullScreen follow the
	 * same get/put pairing on their own IDs.
	 */
	public void setAxVisible (boolean value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (402, 2, true, parmVector); // IWebBrowserApp.Visible_put
	}
	public boolean getAxStatusBar() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (403, 1, false, parmVector); // IWebBrowserApp.StatusBar_get
		return  retVal.getBooleanValue ();
	}
	public void setAxStatusBar (boolean value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (403, 2, true, parmVector); // IWebBrowserApp.StatusBar_put
	}
	public String getAxStatusText() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (404, 1, false, parmVector); // IWebBrowserApp.StatusText_get
		return  retVal.getStringValue ();
	}
	public void setAxStatusText (String value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (404, 2, true, parmVector); // IWebBrowserApp.StatusText_put
	}
	/**
	 * Unlike the neighbouring bar properties, ToolBar is read and written as an int rather than a
	 * boolean, so callers must pass a number.
	 */
	public int getAxToolBar() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (405, 1, false, parmVector); // IWebBrowserApp.ToolBar_get
		return  retVal.getIntValue ();
	}
	public void setAxToolBar (int value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (405, 2, true, parmVector); // IWebBrowserApp.ToolBar_put
	}
	public boolean getAxMenuBar() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (406, 1, false, parmVector); // IWebBrowserApp.MenuBar_get
		return  retVal.getBooleanValue ();
	}
	public void setAxMenuBar (boolean value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (406, 2, true, parmVector); // IWebBrowserApp.MenuBar_put
	}
	public boolean getAxFullScreen() throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (0);
		Variant retVal = axInvoke (407, 1, false, parmVector); // IWebBrowserApp.FullScreen_get
		return  retVal.getBooleanValue ();
	}
	public void setAxFullScreen (boolean value) throws com.gensym.com.ActiveXException {
		ParameterVector parmVector = new ParameterVector (1);
			parmVector.addParameter (value);
		axInvoke (407, 2, true, parmVector); // IWebBrowserApp.FullScreen_put
	}
	
	/*****************************************************************
	 *ToString
	 */
	
	public String toString()
	{
		// Wraps the superclass text so that printed output names this wrapper while still showing
		// whatever the superclass reports about the underlying object.
		return "<IWebBrowserApp, super = "+super.toString()+">";
	}
}
