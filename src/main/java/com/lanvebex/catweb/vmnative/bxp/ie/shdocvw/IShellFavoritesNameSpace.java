/*
 * Wraps a COM dispatch interface so Java callers can drive it through late-bound calls. Each
 * method packs its arguments, in declaration order, into a ParameterVector sized to their count
 * and hands it to the inherited axInvoke with a fixed member id. The constructor checks the
 * wrapped dispatchable against classID before any method can be called, so a successful
 * construction comes before every other call. Methods that return a value read it from the Variant
 * that axInvoke returns. The void methods pass true as axInvoke's third argument and ignore the
 * result.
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

public class IShellFavoritesNameSpace extends ActiveXDispatchableImpl
{
// Interface id verified when wrapping a dispatchable
private static Guid classID =
	new Guid(0x55136804,0xb2de,(short)0x11d1,
		(short)0xb9,(short)0xf2,
		(short)0x0,(short)0xa0,(short)0xc9,(short)0x8b,
		(short)0xc5,(short)0x47);

public IShellFavoritesNameSpace(ActiveXDispatchable dispatchable)
		throws ActiveXCastException
{
	super(dispatchable);
	// This runs after super so that getDispatchPointer has the wrapped pointer to test; a mismatch
	// with classID ends the constructor with the declared ActiveXCastException, and no instance is
	// produced.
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
 * Member ids 0x60000000 to 0x60000002 and 0x60010000 to 0x60010003 carry the same seven methods in
 * each wrapper in this package; their arguments go through axInvoke like any other member and are
 * not handled locally.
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
	// The third argument is false here, matching the other methods that read the returned Variant;
	// getIntValue converts that Variant into the returned int.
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

/**
 * Members 1 through 9 and 13 return nothing: each builds an empty or one-entry vector, passes true
 * and discards what axInvoke returns.
 */
public void MoveSelectionUp()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(1,0,true,parameters);
}

public void MoveSelectionDown()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(2,0,true,parameters);
}

public void ResetSort()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(3,0,true,parameters);
}

public void NewFolder()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(4,0,true,parameters);
}

public void Synchronize()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(5,0,true,parameters);
}

public void Import()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(6,0,true,parameters);
}

public void Export()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(7,0,true,parameters);
}

/**
 * The command string is forwarded unchanged as member 8's single argument; nothing here checks its
 * content or whether it is null.
 */
public void InvokeContextMenuCommand(String command)
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(1);
	parameters.addParameter(command);
	axInvoke(8,0,true,parameters);
}

public void MoveSelectionTo()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	axInvoke(9,0,true,parameters);
}

public boolean getAxFOfflinePackInstalled()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	// This is the only call in this class that passes 1 as axInvoke's second argument, the form
	// used for this property read; every other member here passes 0.
	Variant _retVal = axInvoke(10,1,false,parameters);
	return _retVal.getBooleanValue();
}

public boolean CreateSubscriptionForSelection()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	// Members 11 and 12 both read a result, converting the returned Variant with getBooleanValue.
	Variant _retVal = axInvoke(11,0,false,parameters);
	return _retVal.getBooleanValue();
}

public boolean DeleteSubscriptionForSelection()
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(0);
	Variant _retVal = axInvoke(12,0,false,parameters);
	return _retVal.getBooleanValue();
}

/**
 * The path string is the single argument of member 13 and is not validated before sending.
 */
public void SetRoot(String bstrFullPath)
		throws ActiveXException
{
	ParameterVector parameters = new ParameterVector(1);
	parameters.addParameter(bstrFullPath);
	axInvoke(13,0,true,parameters);
}


public String toString()
{
   // Tags the inherited description with the interface name, for example
   // "<IShellFavoritesNameSpace, super = X>" where X is super.toString().
   return "<IShellFavoritesNameSpace, super = "+super.toString()+">";
}


}
