package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.ActiveXCastException;
import com.gensym.com.ActiveXDefaultComponentImpl;
import com.gensym.com.ActiveXDispatchable;
import com.gensym.com.ActiveXDispatchableImpl;
import com.gensym.com.ActiveXException;
import com.gensym.com.ActiveXModes;
import com.gensym.com.ActiveXProxy;
import com.gensym.com.Guid;
import com.gensym.com.ParameterVector;

/**
 * Wraps a browser component behind a proxy and sends each call as an Automation invoke by numeric
 * function id. Calls use mode 0, property reads use mode 1 and property writes use mode 2. The
 * flag is true whenever the result is ignored.
 */
public class InternetExplorer extends ActiveXDefaultComponentImpl 
{
	private boolean hasBeenAdded = false;
	/**
	 * The one class ID shared by every instance. The proxy is created with it and wrapped
	 * dispatchables are checked against it.
	 */
	private static Guid classID = new Guid (188161, 0, 0, (short) 192, (short) 0, (short) 0, (short) 0, (short) 0,
			(short) 0, (short) 0, (short) 70);

	public InternetExplorer () {
		super();
		// Runs before any native window exists, so hWnd may still be null at this point. The
		// axProxy null check in initializeProxy stops a later addNotify from building a second
		// proxy.
		initializeProxy () ;
	}
	/* Creates the proxy once a native window handle and a class ID are available. */
	public synchronized void addNotify()
	{
		// The superclass must run first, since the hWnd checks below depend on it.
		super.addNotify();
		setVisible (true);
		hasBeenAdded = true;
		// A missing handle, or a handle whose peer is 0, only logs a message. No proxy is built,
		// so invokes made afterwards have nothing to go through.
		if (hWnd == null || hWnd.handleToPeer == 0) message( 10, "Failed to obtain HWND for " + this);
		else 
		{ 
			// An empty class ID also only logs. Building a proxy with it would name no component.
			if (classID.isNullGuid()) message( 10, "Failed to obtain CLSID for " + this);
			else 
			{
				message( 20, "HWND for " + this + " = " + hWnd);
				// Does nothing if the constructor already set axProxy.
				initializeProxy () ;
			}
		}
	}
	/**
	 * Idempotent: once axProxy is set, later calls return at once. It is synchronized so that
	 * addNotify and another caller cannot both see null and each build a proxy.
	 */
	public synchronized void initializeProxy () 
	{
		if (axProxy == null )
		{
			try {
				// 32 is passed together with the class ID as the proxy mode. The component passed
				// as owner is this object.
				axProxy = new ActiveXProxy(hWnd,new ActiveXModes(classID, 32),this);
				// The dispatch is created from the proxy on the line above. If that constructor
				// throws, this line is skipped and axDispatch stays unset.
				axDispatch = new ActiveXDispatchableImpl(0,axProxy);
			} catch (ActiveXException ax){ message( 10, "Failed to create Proxy" + ax) ; }
			// Runs even after the catch above, so the logged proxy may be null.
			message( 40, "made new ActiveXProxy! = " + axProxy);
			message( 20, "AddNotify: Inserted object  " + axProxy  ) ;
		}
	}
	/* Wraps an existing dispatchable after checking that it is of this class */
	public InternetExplorer (ActiveXDispatchable unknown) throws ActiveXCastException  {
		// The superclass takes the given dispatchable. axProxy is read on the next line, so it
		// must already be set by then.
		super(unknown);
		// Throws ActiveXCastException when the dispatch pointer does not belong to classID, so the
		// object is never handed back under the wrong type.
		axProxy.checkCast(getDispatchPointer(), classID);
	}
	/* Returns class ID */
	public static Guid getStaticClassID() {
		// Static so callers can get the ID without an instance. The Guid object returned is the
		// shared one.
		return classID;
	}
	/* Returns class ID */
	public Guid getClassID() {
		// Returns the same object as getStaticClassID.
		return classID;
	}
	/* 
	 * Implementation for method: public abstract void QueryInterface(java.lang.Object, java.lang.Object)...
	 * Automation function id: 0x60000000
	 */
	public void QueryInterface (Object p1, Object p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		// 1610612736 is 0x60000000 written in decimal. Mode 0 marks a method call, and true means
		// no result is read.
		axInvoke(1610612736, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract int AddRef()...
	 * Automation function id: 0x60000001
	 */
	public int AddRef ()
	throws ActiveXException
	{
		return  axInvoke(1610612737, 0, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for method: public abstract int Release()...
	 * Automation function id: 0x60000002
	 */
	public int Release ()
	throws ActiveXException
	{
		// 1610612738 is 0x60000002. The count comes back from the component, not from Java.
		return  axInvoke(1610612738, 0, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for method: public abstract void GetTypeInfoCount(java.lang.Object)...
	 * Automation function id: 0x60010000
	 */
	public void GetTypeInfoCount (Object p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// 1610678272 is 0x60010000.
		axInvoke(1610678272, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void GetTypeInfo(int, int, java.lang.Object)...
	 * Automation function id: 0x60010001
	 */
	public void GetTypeInfo (int p1, int p2, Object p3)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (3) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		// Arguments are added in declaration order. The component reads them by position, so
		// reordering the addParameter calls changes their meaning.
		axInvoke(1610678273, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void GetIDsOfNames(java.lang.Object, java.lang.Object, int, int, com.gensym.com.IntRefParameter)...
	 * Automation function id: 0x60010002
	 */
	public void GetIDsOfNames (Object p1, Object p2, int p3, int p4, com.gensym.com.IntRefParameter p5)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (5) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		vec.addParameter (p5) ;
		// The id is 0x60010002. p5 is a reference parameter, so a value may be written back into
		// it.
		axInvoke(1610678274, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Invoke(int, java.lang.Object, int, short, java.lang.Object, com.gensym.com.VariantRefParameter, java.lang.Object, java.lang.Object)...
	 * Automation function id: 0x60010003
	 */
	public void Invoke (int p1, Object p2, int p3, short p4, Object p5, com.gensym.com.VariantRefParameter p6, Object p7, Object p8)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (8) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		vec.addParameter (p5) ;
		vec.addParameter (p6) ;
		vec.addParameter (p7) ;
		vec.addParameter (p8) ;
		// Eight positional arguments for id 0x60010003. p6 is a reference parameter.
		axInvoke(1610678275, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void GoBack()...
	 * Automation function id: 0x00000064
	 */
	public void GoBack ()
	throws ActiveXException
	{
		// Ids 100 to 103 are GoBack, GoForward, GoHome and GoSearch in that order. None of them
		// takes arguments.
		axInvoke(100, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void GoForward()...
	 * Automation function id: 0x00000065
	 */
	public void GoForward ()
	throws ActiveXException
	{
		axInvoke(101, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void GoHome()...
	 * Automation function id: 0x00000066
	 */
	public void GoHome ()
	throws ActiveXException
	{
		axInvoke(102, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void GoSearch()...
	 * Automation function id: 0x00000067
	 */
	public void GoSearch ()
	throws ActiveXException
	{
		axInvoke(103, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate(java.lang.String)...
	 * Automation function id: 0x00000068
	 */
	public void Navigate (String p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// Every Navigate overload uses id 104. Only the argument count differs, and the trailing
		// arguments are left out.
		axInvoke(104, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate(java.lang.String, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x00000068
	 */
	public void Navigate (String p1, com.gensym.com.VariantRefParameter p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		axInvoke(104, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate(java.lang.String, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x00000068
	 */
	public void Navigate (String p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (3) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		axInvoke(104, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate(java.lang.String, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x00000068
	 */
	public void Navigate (String p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3, com.gensym.com.VariantRefParameter p4)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (4) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		axInvoke(104, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate(java.lang.String, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x00000068
	 */
	public void Navigate (String p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3, com.gensym.com.VariantRefParameter p4, com.gensym.com.VariantRefParameter p5)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (5) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		vec.addParameter (p5) ;
		axInvoke(104, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Refresh()...
	 * Automation function id: 0xfffffdda
	 */
	public void Refresh ()
	throws ActiveXException
	{
		// -550 is the signed form of 0xfffffdda. The sign has to stay, because 0xfffffdda does not
		// fit in a positive int.
		axInvoke(-550, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void Refresh2()...
	 * Automation function id: 0x00000069
	 */
	public void Refresh2 ()
	throws ActiveXException
	{
		// Both Refresh2 overloads share id 105. This one passes no arguments.
		axInvoke(105, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void Refresh2(com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x00000069
	 */
	public void Refresh2 (com.gensym.com.VariantRefParameter p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(105, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Stop()...
	 * Automation function id: 0x0000006a
	 */
	public void Stop ()
	throws ActiveXException
	{
		axInvoke(106, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for property: public com.gensym.com.ActiveXDispatchable getAxApplication()...
	 * Automation function id: 0x000000c8
	 */
	public com.gensym.com.ActiveXDispatchable getAxApplication ()
	throws ActiveXException
	{
		// Property reads from 200 to 212 use mode 1 and pass an empty vector. The flag is false so
		// the returned value can be converted.
		return  axInvoke(200, 1, false, new ParameterVector (0)).getActiveXDispatchableValue() ;
	}

	/* 
	 * Implementation for property: public com.gensym.com.ActiveXDispatchable getAxParent()...
	 * Automation function id: 0x000000c9
	 */
	public com.gensym.com.ActiveXDispatchable getAxParent ()
	throws ActiveXException
	{
		return  axInvoke(201, 1, false, new ParameterVector (0)).getActiveXDispatchableValue() ;
	}

	/* 
	 * Implementation for property: public com.gensym.com.ActiveXDispatchable getAxContainer()...
	 * Automation function id: 0x000000ca
	 */
	public com.gensym.com.ActiveXDispatchable getAxContainer ()
	throws ActiveXException
	{
		return  axInvoke(202, 1, false, new ParameterVector (0)).getActiveXDispatchableValue() ;
	}

	/* 
	 * Implementation for property: public com.gensym.com.ActiveXDispatchable getAxDocument()...
	 * Automation function id: 0x000000cb
	 */
	public com.gensym.com.ActiveXDispatchable getAxDocument ()
	throws ActiveXException
	{
		return  axInvoke(203, 1, false, new ParameterVector (0)).getActiveXDispatchableValue() ;
	}

	/* 
	 * Implementation for property: public boolean getAxTopLevelContainer()...
	 * Automation function id: 0x000000cc
	 */
	public boolean getAxTopLevelContainer ()
	throws ActiveXException
	{
		return  axInvoke(204, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxType()...
	 * Automation function id: 0x000000cd
	 */
	public java.lang.String getAxType ()
	throws ActiveXException
	{
		return  axInvoke(205, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public int getAxLeft()...
	 * Automation function id: 0x000000ce
	 */
	public int getAxLeft ()
	throws ActiveXException
	{
		return  axInvoke(206, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public void setAxLeft(int)...
	 * Automation function id: 0x000000ce
	 */
	public void setAxLeft (int p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// The setter uses the same id, 206, as getAxLeft. Mode 2 marks it as a property write.
		axInvoke(206, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public int getAxTop()...
	 * Automation function id: 0x000000cf
	 */
	public int getAxTop ()
	throws ActiveXException
	{
		return  axInvoke(207, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public void setAxTop(int)...
	 * Automation function id: 0x000000cf
	 */
	public void setAxTop (int p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(207, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public int getAxWidth()...
	 * Automation function id: 0x000000d0
	 */
	public int getAxWidth ()
	throws ActiveXException
	{
		return  axInvoke(208, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public void setAxWidth(int)...
	 * Automation function id: 0x000000d0
	 */
	public void setAxWidth (int p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(208, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public int getAxHeight()...
	 * Automation function id: 0x000000d1
	 */
	public int getAxHeight ()
	throws ActiveXException
	{
		return  axInvoke(209, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public void setAxHeight(int)...
	 * Automation function id: 0x000000d1
	 */
	public void setAxHeight (int p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(209, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxLocationName()...
	 * Automation function id: 0x000000d2
	 */
	public java.lang.String getAxLocationName ()
	throws ActiveXException
	{
		return  axInvoke(210, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxLocationURL()...
	 * Automation function id: 0x000000d3
	 */
	public java.lang.String getAxLocationURL ()
	throws ActiveXException
	{
		return  axInvoke(211, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public boolean getAxBusy()...
	 * Automation function id: 0x000000d4
	 */
	public boolean getAxBusy ()
	throws ActiveXException
	{
		return  axInvoke(212, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for method: public abstract void Quit()...
	 * Automation function id: 0x0000012c
	 */
	public void Quit ()
	throws ActiveXException
	{
		axInvoke(300, 0, true, new ParameterVector (0)) ;
	}

	/* 
	 * Implementation for method: public abstract void ClientToWindow(java.lang.Object, java.lang.Object)...
	 * Automation function id: 0x0000012d
	 */
	public void ClientToWindow (Object p1, Object p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		axInvoke(301, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void PutProperty(java.lang.String, com.gensym.com.Variant)...
	 * Automation function id: 0x0000012e
	 */
	public void PutProperty (String p1, com.gensym.com.Variant p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		axInvoke(302, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract com.gensym.com.Variant GetProperty(java.lang.String)...
	 * Automation function id: 0x0000012f
	 */
	public com.gensym.com.Variant GetProperty (String p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// The raw Variant is returned without conversion, so the caller must interpret its type.
		return  axInvoke(303, 0, false, vec) ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxName()...
	 * Automation function id: 0x00000000
	 */
	public java.lang.String getAxName ()
	throws ActiveXException
	{
		// Id 0 is a property read like the others and needs no special handling.
		return  axInvoke(0, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public int getAxHWND()...
	 * Automation function id: 0xfffffdfd
	 */
	public int getAxHWND ()
	throws ActiveXException
	{
		// -515 is 0xfffffdfd. The handle is read through getIntValue, so it has int width.
		return  axInvoke(-515, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxFullName()...
	 * Automation function id: 0x00000190
	 */
	public java.lang.String getAxFullName ()
	throws ActiveXException
	{
		// Ids 400 to 407 are property pairs. Each getter and its setter share an id and differ
		// only in mode 1 or 2.
		return  axInvoke(400, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxPath()...
	 * Automation function id: 0x00000191
	 */
	public java.lang.String getAxPath ()
	throws ActiveXException
	{
		return  axInvoke(401, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public boolean getAxVisible()...
	 * Automation function id: 0x00000192
	 */
	public boolean getAxVisible ()
	throws ActiveXException
	{
		return  axInvoke(402, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxVisible(boolean)...
	 * Automation function id: 0x00000192
	 */
	public void setAxVisible (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(402, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxStatusBar()...
	 * Automation function id: 0x00000193
	 */
	public boolean getAxStatusBar ()
	throws ActiveXException
	{
		return  axInvoke(403, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxStatusBar(boolean)...
	 * Automation function id: 0x00000193
	 */
	public void setAxStatusBar (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(403, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public java.lang.String getAxStatusText()...
	 * Automation function id: 0x00000194
	 */
	public java.lang.String getAxStatusText ()
	throws ActiveXException
	{
		return  axInvoke(404, 1, false, new ParameterVector (0)).getStringValue() ;
	}

	/* 
	 * Implementation for property: public void setAxStatusText(java.lang.String)...
	 * Automation function id: 0x00000194
	 */
	public void setAxStatusText (java.lang.String p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(404, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public int getAxToolBar()...
	 * Automation function id: 0x00000195
	 */
	public int getAxToolBar ()
	throws ActiveXException
	{
		return  axInvoke(405, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public void setAxToolBar(int)...
	 * Automation function id: 0x00000195
	 */
	public void setAxToolBar (int p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(405, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxMenuBar()...
	 * Automation function id: 0x00000196
	 */
	public boolean getAxMenuBar ()
	throws ActiveXException
	{
		return  axInvoke(406, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxMenuBar(boolean)...
	 * Automation function id: 0x00000196
	 */
	public void setAxMenuBar (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(406, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxFullScreen()...
	 * Automation function id: 0x00000197
	 */
	public boolean getAxFullScreen ()
	throws ActiveXException
	{
		return  axInvoke(407, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxFullScreen(boolean)...
	 * Automation function id: 0x00000197
	 */
	public void setAxFullScreen (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(407, 2, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate2(com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f4
	 */
	public void Navigate2 (com.gensym.com.VariantRefParameter p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// Every Navigate2 overload uses id 500, with the arguments as reference parameters in
		// order.
		axInvoke(500, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate2(com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f4
	 */
	public void Navigate2 (com.gensym.com.VariantRefParameter p1, com.gensym.com.VariantRefParameter p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		axInvoke(500, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate2(com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f4
	 */
	public void Navigate2 (com.gensym.com.VariantRefParameter p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (3) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		axInvoke(500, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate2(com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f4
	 */
	public void Navigate2 (com.gensym.com.VariantRefParameter p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3, com.gensym.com.VariantRefParameter p4)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (4) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		axInvoke(500, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void Navigate2(com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f4
	 */
	public void Navigate2 (com.gensym.com.VariantRefParameter p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3, com.gensym.com.VariantRefParameter p4, com.gensym.com.VariantRefParameter p5)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (5) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		vec.addParameter (p5) ;
		axInvoke(500, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract int QueryStatusWB(int)...
	 * Automation function id: 0x000001f5
	 */
	public int QueryStatusWB (int p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// The flag is false because the status int is read back.
		return  axInvoke(501, 0, false, vec).getIntValue() ;
	}

	/* 
	 * Implementation for method: public abstract void ExecWB(int, int)...
	 * Automation function id: 0x000001f6
	 */
	public void ExecWB (int p1, int p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		// All ExecWB overloads use id 502. The two leading ints come first.
		axInvoke(502, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void ExecWB(int, int, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f6
	 */
	public void ExecWB (int p1, int p2, com.gensym.com.VariantRefParameter p3)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (3) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		axInvoke(502, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void ExecWB(int, int, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f6
	 */
	public void ExecWB (int p1, int p2, com.gensym.com.VariantRefParameter p3, com.gensym.com.VariantRefParameter p4)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (4) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		vec.addParameter (p4) ;
		axInvoke(502, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void ShowBrowserBar(com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f7
	 */
	public void ShowBrowserBar (com.gensym.com.VariantRefParameter p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		// All ShowBrowserBar overloads use id 503.
		axInvoke(503, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void ShowBrowserBar(com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f7
	 */
	public void ShowBrowserBar (com.gensym.com.VariantRefParameter p1, com.gensym.com.VariantRefParameter p2)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (2) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		axInvoke(503, 0, true, vec) ;
	}

	/* 
	 * Implementation for method: public abstract void ShowBrowserBar(com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter, com.gensym.com.VariantRefParameter)...
	 * Automation function id: 0x000001f7
	 */
	public void ShowBrowserBar (com.gensym.com.VariantRefParameter p1, com.gensym.com.VariantRefParameter p2, com.gensym.com.VariantRefParameter p3)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (3) ;
		vec.addParameter (p1) ;
		vec.addParameter (p2) ;
		vec.addParameter (p3) ;
		axInvoke(503, 0, true, vec) ;
	}

	/* 
	 * Implementation for property: public int getAxReadyState()...
	 * Automation function id: 0xfffffdf3
	 */
	public int getAxReadyState ()
	throws ActiveXException
	{
		// -525 is 0xfffffdf3.
		return  axInvoke(-525, 1, false, new ParameterVector (0)).getIntValue() ;
	}

	/* 
	 * Implementation for property: public boolean getAxOffline()...
	 * Automation function id: 0x00000226
	 */
	public boolean getAxOffline ()
	throws ActiveXException
	{
		// Ids 550 to 556 are boolean property pairs that share an id between reading and writing.
		return  axInvoke(550, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxOffline(boolean)...
	 * Automation function id: 0x00000226
	 */
	public void setAxOffline (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(550, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxSilent()...
	 * Automation function id: 0x00000227
	 */
	public boolean getAxSilent ()
	throws ActiveXException
	{
		return  axInvoke(551, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxSilent(boolean)...
	 * Automation function id: 0x00000227
	 */
	public void setAxSilent (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(551, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxRegisterAsBrowser()...
	 * Automation function id: 0x00000228
	 */
	public boolean getAxRegisterAsBrowser ()
	throws ActiveXException
	{
		return  axInvoke(552, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxRegisterAsBrowser(boolean)...
	 * Automation function id: 0x00000228
	 */
	public void setAxRegisterAsBrowser (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(552, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxRegisterAsDropTarget()...
	 * Automation function id: 0x00000229
	 */
	public boolean getAxRegisterAsDropTarget ()
	throws ActiveXException
	{
		return  axInvoke(553, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxRegisterAsDropTarget(boolean)...
	 * Automation function id: 0x00000229
	 */
	public void setAxRegisterAsDropTarget (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(553, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxTheaterMode()...
	 * Automation function id: 0x0000022a
	 */
	public boolean getAxTheaterMode ()
	throws ActiveXException
	{
		return  axInvoke(554, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxTheaterMode(boolean)...
	 * Automation function id: 0x0000022a
	 */
	public void setAxTheaterMode (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(554, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxAddressBar()...
	 * Automation function id: 0x0000022b
	 */
	public boolean getAxAddressBar ()
	throws ActiveXException
	{
		return  axInvoke(555, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxAddressBar(boolean)...
	 * Automation function id: 0x0000022b
	 */
	public void setAxAddressBar (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(555, 2, true, vec) ;
	}

	/* 
	 * Implementation for property: public boolean getAxResizable()...
	 * Automation function id: 0x0000022c
	 */
	public boolean getAxResizable ()
	throws ActiveXException
	{
		return  axInvoke(556, 1, false, new ParameterVector (0)).getBooleanValue() ;
	}

	/* 
	 * Implementation for property: public void setAxResizable(boolean)...
	 * Automation function id: 0x0000022c
	 */
	public void setAxResizable (boolean p1)
	throws ActiveXException
	{
		ParameterVector vec = new ParameterVector (1) ;
		vec.addParameter (p1) ;
		axInvoke(556, 2, true, vec) ;
	}

	/** 
	 * Registers DWebBrowserEvents2Listener to receive events.
	 */
	public void addDWebBrowserEvents2Listener (DWebBrowserEvents2Listener api) {
		try {
			// The bean-info class is loaded once and cached in the static field by the assignment
			// inside the conditional. Later calls, from any of the four listener methods, reuse
			// it. A load failure surfaces as NoClassDefFoundError, which this catch does not
			// handle.
			addActiveXEventListener(api, (internetExplorerBeanInfoClass == null) ?
				internetExplorerBeanInfoClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorerBeanInfo") :
				internetExplorerBeanInfoClass);
		} catch (ActiveXException ax) { message( 64, "addActiveXListener failed" + ax); }
	}
	/** 
	 * Removes DWebBrowserEvents2Listener to cease receiving events.
	 */
	public void removeDWebBrowserEvents2Listener (DWebBrowserEvents2Listener api) {
		try {
			// Uses the same cached bean-info class as registration, so add and remove look up
			// listeners through the same class.
			removeActiveXEventListener(api, (internetExplorerBeanInfoClass == null) ?
				internetExplorerBeanInfoClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorerBeanInfo") :
				internetExplorerBeanInfoClass);
		} catch (ActiveXException ax) { message( 64, "removeActiveXListener failed" + ax); }
	}
	/** 
	 * Registers DWebBrowserEventsListener to receive events.
	 */
	public void addDWebBrowserEventsListener (DWebBrowserEventsListener api) {
		try {
			// The shared cache means any one of the four methods may be the one that performs the
			// load.
			addActiveXEventListener(api, (internetExplorerBeanInfoClass == null) ?
				internetExplorerBeanInfoClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorerBeanInfo") :
				internetExplorerBeanInfoClass);
		} catch (ActiveXException ax) { message( 64, "addActiveXListener failed" + ax); }
	}
	/** 
	 * Removes DWebBrowserEventsListener to cease receiving events.
	 */
	public void removeDWebBrowserEventsListener (DWebBrowserEventsListener api) {
		try {
			removeActiveXEventListener(api, (internetExplorerBeanInfoClass == null) ?
				internetExplorerBeanInfoClass = loadClass ("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.InternetExplorerBeanInfo") :
				internetExplorerBeanInfoClass);
		} catch (ActiveXException ax) { message( 64, "removeActiveXListener failed" + ax); }
	}
	/** 
	 * Returns string description of this object.
	 */
	public String toString () {
		// Wraps the superclass text, which the addNotify log messages include.
		return "<InternetExplorer, super = "+ super.toString() + ">" ;
	}
	/** 
	 * Class definition lookup.
	 */
	static Class internetExplorerBeanInfoClass;
	/**
	 * Turns a checked ClassNotFoundException into an Error carrying the same message, so callers
	 * need no throws clause.
	 */
	static Class loadClass (String name) {
		try {
			return Class.forName (name);
		} catch(ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
