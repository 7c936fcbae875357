/*
 * Wraps a COM component as a Java bean. Each public method packs its arguments into a
 * ParameterVector in declared order and forwards them through the inherited axInvoke with a fixed
 * numeric id, reading an int or boolean from the result where one is returned. The inherited
 * axProxy and axDispatch are created by initializeProxy, which runs from the default constructor
 * and again from addNotify once a window handle exists. Because initializeProxy does nothing when
 * a proxy already exists, repeated calls keep the first proxy. Listener registration uses the
 * inherited event mechanism, keyed by the companion bean-info class, which is loaded by name on
 * first use and cached in a static field.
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
import com.gensym.com.VariantRefParameter;

public class ShellFavoritesNameSpace extends ActiveXDefaultComponentImpl
{

	private boolean hasBeenAdded = false;
	/**
	 * A single class identifier shared by all instances; it is used to build the proxy and to
	 * check shallow casts, and both class-id getters return it.
	 */
	private static Guid classID = new Guid( 0x55136805, 0xB2DE, 0x11D1, (short)0xB9, (short)0xF2, (short)0, (short)0xA0, (short)0xC9, (short)0x8B, (short)0xC5, (short)0x47 );

	/// Default constructor; creates the proxy right away.
	public ShellFavoritesNameSpace()
	{
		// If a proxy is created here, addNotify's later call to initializeProxy leaves it in place
		// because axProxy is no longer null.
		initializeProxy();
	}

	/**
	 * Notifies this Container that this ActiveX Bean has been added to it.
	 */
	public synchronized void addNotify()
	{
		// The superclass runs first, so the window handle tested below is read only after it has
		// finished attaching the component.
		super.addNotify();

		setVisible(true);
		hasBeenAdded = true;

		// A proxy is attempted only when there is a window handle with a nonzero peer and a
		// non-null class id; in every other case a message is logged and no new proxy is made.
		if (hWnd != null && hWnd.handleToPeer != 0)
		{
			if (!classID.isNullGuid())
			{
				message(20, "HWND for " + this + " = " + hWnd);
				initializeProxy();
			}
			else
				message(10, "Failed to obtain CLSID for " + this);
		}
		else
			message(10, "Failed to obtain HWND for " + this);
	}

	/**
	 * Synchronized like addNotify, so two threads cannot both see a null proxy and each build one.
	 */
	public synchronized void initializeProxy()
	{
		// if we don't already have a proxy, create one
		if (axProxy == null)
		{
			try
			{
				// The proxy is built from whatever hWnd holds at this moment, the shared classID,
				// and this bean as owner.
				axProxy = new ActiveXProxy(hWnd, new ActiveXModes(classID, 32), this);

				// If the proxy constructor throws, this line is skipped and axDispatch is not
				// reassigned.
				axDispatch = new ActiveXDispatchableImpl(0, axProxy);
			} catch (ActiveXException axe)
			{
				// The failure is logged rather than rethrown, so neither constructor nor addNotify
				// reports it; axProxy stays null and a later call will try again.
				message(10, "Failed to create Proxy" + axe);
			}
			message(40, "made new ActiveXProxy! = " + axProxy);
			message(20, "AddNotify: Inserted object  " + axProxy);
		}
	}

	/// Constructor for shallow cast
	/// 
	/// @param dispatchable
	/// @exception ActiveXCastException
	public ShellFavoritesNameSpace(ActiveXDispatchable dispatchable) throws ActiveXCastException
	{
		super(dispatchable);
		// checkCast receives this object's dispatch pointer and the shared classID; a failed check
		// surfaces as the declared ActiveXCastException.
		axProxy.checkCast(getDispatchPointer(), classID);
	}

	/// 
	/// @return the static class id
	public static Guid getStaticClassID()
	{
		return classID;
	}

	/// gets the class id of this object
	/// 
	/// @return the class id of this object
	public Guid getClassID()
	{
		return classID;
	}

	public void QueryInterface(
		Object riid
		,
		Object ppvObj
	) throws ActiveXException
	{
		// Each wrapper sizes the vector to its argument count and adds arguments positionally, so
		// their order must match what the component expects for this id; void wrappers pass true
		// and discard the result.
		ParameterVector pv = new ParameterVector(2);
		pv.addParameter(riid);
		pv.addParameter(ppvObj);
		axInvoke(1610612736, 0, true, pv);
	}

	public int AddRef() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		// Value-returning wrappers pass false and read the result, here as an int.
		return axInvoke(1610612737, 0, false, pv).getIntValue();
	}

	public int Release() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		return axInvoke(1610612738, 0, false, pv).getIntValue();
	}

	public void GetTypeInfoCount(
		Object pctinfo
	) throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(1);
		pv.addParameter(pctinfo);
		axInvoke(1610678272, 0, true, pv);
	}

	public void GetTypeInfo(
		int itinfo
		,
		int lcid
		,
		Object pptinfo
	) throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(3);
		pv.addParameter(itinfo);
		pv.addParameter(lcid);
		pv.addParameter(pptinfo);
		axInvoke(1610678273, 0, true, pv);
	}

	public void GetIDsOfNames(
		Object riid
		,
		Object rgszNames
		,
		int cNames
		,
		int lcid
		,
		IntRefParameter rgdispid
	) throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(5);
		pv.addParameter(riid);
		pv.addParameter(rgszNames);
		pv.addParameter(cNames);
		pv.addParameter(lcid);
		pv.addParameter(rgdispid);
		axInvoke(1610678274, 0, true, pv);
	}

	public void Invoke(
		int dispidMember
		,
		Object riid
		,
		int lcid
		,
		short wFlags
		,
		Object pdispparams
		,
		VariantRefParameter pvarResult
		,
		Object pexcepinfo
		,
		Object puArgErr
	) throws ActiveXException
	{
		// All eight arguments are added in declaration order; reordering these calls would shift
		// every later argument into the wrong slot.
		ParameterVector pv = new ParameterVector(8);
		pv.addParameter(dispidMember);
		pv.addParameter(riid);
		pv.addParameter(lcid);
		pv.addParameter(wFlags);
		pv.addParameter(pdispparams);
		pv.addParameter(pvarResult);
		pv.addParameter(pexcepinfo);
		pv.addParameter(puArgErr);
		axInvoke(1610678275, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void MoveSelectionUp() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		// Ids 1 through 13 below each select one member of the component; all take no arguments
		// except InvokeContextMenuCommand and SetRoot, which pass one String.
		axInvoke(1, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void MoveSelectionDown() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(2, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void ResetSort() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(3, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void NewFolder() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(4, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void Synchronize() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(5, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void Import() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(6, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void Export() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(7, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void InvokeContextMenuCommand(
		String command
	) throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(1);
		pv.addParameter(command);
		axInvoke(8, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void MoveSelectionTo() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		axInvoke(9, 0, true, pv);
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public boolean getAxFOfflinePackInstalled() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		// This is the only wrapper that passes 1 as the second argument; it backs the read-only
		// hidden property declared in the bean-info class.
		return axInvoke(10, 1, false, pv).getBooleanValue();
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public boolean CreateSubscriptionForSelection() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		// The boolean comes straight from the invoke result.
		return axInvoke(11, 0, false, pv).getBooleanValue();
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public boolean DeleteSubscriptionForSelection() throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(0);
		return axInvoke(12, 0, false, pv).getBooleanValue();
	}
	/** Native method for com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpace
	 */
	public void SetRoot(
		String root
	) throws ActiveXException
	{
		ParameterVector pv = new ParameterVector(1);
		pv.addParameter(root);
		axInvoke(13, 0, true, pv);
	}

	/**
	 * Cached bean-info class shared by the add and remove methods; the first call of either fills
	 * it through loadClass.
	 */
	static	Class	classShellFavoritesNameSpaceBeanInfo;

	/** Adds a _ShellFavoritesNameSpaceEventsListener to this object.
	 */
	public void add_ShellFavoritesNameSpaceEventsListener( _ShellFavoritesNameSpaceEventsListener listener)
	{
		try
		{
			addActiveXEventListener(listener, (classShellFavoritesNameSpaceBeanInfo == null ? classShellFavoritesNameSpaceBeanInfo = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpaceBeanInfo") : classShellFavoritesNameSpaceBeanInfo));
		}
		catch (ActiveXException axe)
		{
			// A registration failure is logged and swallowed, so the caller cannot tell whether
			// the listener was added.
			message(64, "addActiveXListener failed" + axe);
		}
	}
	/** Removes a _ShellFavoritesNameSpaceEventsListener from this object.
	 */
	public void remove_ShellFavoritesNameSpaceEventsListener( _ShellFavoritesNameSpaceEventsListener listener)
	{
		try
		{
			removeActiveXEventListener(listener, (classShellFavoritesNameSpaceBeanInfo == null ? classShellFavoritesNameSpaceBeanInfo = loadClass("com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.ShellFavoritesNameSpaceBeanInfo") : classShellFavoritesNameSpaceBeanInfo));
		}
		catch (ActiveXException axe)
		{
			message(64, "removeActiveXListener failed" + axe);
		}
	}

	/** A string representation of this object.
	 */
	public String toString()
	{
		return "<ShellFavoritesNameSpace, super = " + super.toString() + ">";
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe)
		{
			// Turns the checked ClassNotFoundException into an unchecked error, so the caching
			// expressions that call this need no try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
