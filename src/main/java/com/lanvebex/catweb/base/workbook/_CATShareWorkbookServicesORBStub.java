/*
 * Client-side proxy for the workbook service, using CORBA's dynamic invocation interface. Each
 * method builds a Request named after the operation, adds its in arguments, prepares the return
 * Any, invokes the request synchronously and reads the reply. Methods whose operation can fail
 * first register WorkbookExceptionORB's type code. After the call they turn a reported
 * UnknownUserException of that type back into a thrown WorkbookExceptionORB, and any other user
 * exception into MARSHAL. The _interfaces array holds the repository id that the server skeleton
 * also reports.
 */
package com.lanvebex.catweb.base.workbook;

import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORBHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ObjectImpl;

/** A CATIA Share workbook service
*/

public class _CATShareWorkbookServicesORBStub extends ObjectImpl implements CATShareWorkbookServicesORB
{

	/**
	 * Sends user, password and domain as three strings in that order, which matches the order the
	 * skeleton unmarshals them, and returns the string reply.
	 */
	public String authenticate( String user,  String password,  String domain) throws WorkbookExceptionORB
	{
		Request _r = _request("authenticate");
		// Registering the exception's type code lets the ORB recognise WorkbookExceptionORB in the
		// reply and report it as an UnknownUserException that wraps an Any.
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(user);
		_r.add_in_arg().insert_string(password);
		_r.add_in_arg().insert_string(domain);
		Any any = _r.return_value();
		// The return Any is typed as a string before invoke so the reply can be unmarshalled into
		// it; extract_string reads it afterwards.
		any.type(ORB.init().get_primitive_tc(TCKind.tk_string));
		_r.invoke();
		// Only an UnknownUserException is mapped here. If its Any holds a WorkbookExceptionORB,
		// that exception is extracted and rethrown; otherwise MARSHAL is thrown carrying the
		// exception's text. Any other kind of exception in the environment falls through to the
		// return.
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
		return any.extract_string();
	}

	/**
	 * Sends the session and invokes; no exception type is registered or checked, and nothing is
	 * returned.
	 */
	public void disconnect( String session)
	{
		Request _r = _request("disconnect");
		_r.add_in_arg().insert_string(session);
		_r.invoke();
	}

	/**
	 * A list holder is inserted into the return Any before invoke, so the reply's workbook array
	 * lands in holder.value; no exception type is registered.
	 */
	public WorkbookORB[] getAvailableWorkbooks( String session)
	{
		Request _r = _request("getAvailableWorkbooks");
		_r.add_in_arg().insert_string(session);
		Any any = _r.return_value();
		WorkbookListORBHolder holder = new WorkbookListORBHolder();
		any.insert_Streamable(holder);
		_r.invoke();
		WorkbookORB result[] = holder.value;
		return result;
	}

	public byte[] getWorkbookContent( String session,  WorkbookORB workbook) throws WorkbookExceptionORB
	{
		Request _r = _request("getWorkbookContent");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		// The helper marshals the workbook struct, and the content comes back through a
		// serialization holder set up the same way as the workbook list.
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		Any any = _r.return_value();
		WorkbookSerializationORBHolder holder = new WorkbookSerializationORBHolder();
		any.insert_Streamable(holder);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
		byte result[] = holder.value;
		return result;
	}

	public void saveWorkbookContent( String session,  WorkbookORB workbook,  byte[] content) throws WorkbookExceptionORB
	{
		// Arguments go in the order session, workbook, content, and the serialization helper
		// marshals the bytes. With no result, only the exception check follows invoke.
		Request _r = _request("saveWorkbookContent");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		WorkbookSerializationORBHelper.insert(_r.add_in_arg(), content);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
	}

	/**
	 * lockWorkbook, unlockWorkbook, createWorkbook, deleteWorkbook and updateAccessLists share one
	 * shape: a session string, the workbook struct through its helper, invoke, then the same
	 * exception mapping as authenticate.
	 */
	public void lockWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB
	{
		Request _r = _request("lockWorkbook");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
	}

	public void unlockWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB
	{
		Request _r = _request("unlockWorkbook");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
	}

	public void createWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB
	{
		Request _r = _request("createWorkbook");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
	}

	public void deleteWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB
	{
		Request _r = _request("deleteWorkbook");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
	}

	public void updateAccessLists( String session,  WorkbookORB workbook) throws WorkbookExceptionORB
	{
		Request _r = _request("updateAccessLists");
		_r.exceptions().add(WorkbookExceptionORBHelper.type());
		_r.add_in_arg().insert_string(session);
		WorkbookORBHelper.insert(_r.add_in_arg(), workbook);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() != null) 
		{
			Exception except = _r.env().exception();
			if (except instanceof UnknownUserException) 
			{
				UnknownUserException uuex = (UnknownUserException)except;
				if (uuex.except.type().equal(WorkbookExceptionORBHelper.type())) 
				{
					throw WorkbookExceptionORBHelper.extract(uuex.except);
				}
				else 
				{
					throw new MARSHAL(except.toString());
				}
			}
		}
	}

	/**
	 * Marshals the session and then the listener object reference through its helper; no exception
	 * type is registered or checked.
	 */
	public void addWorkbookNotificationListener( String session,  WorkbookNotificationListenerORB wnlistener)
	{
		Request _r = _request("addWorkbookNotificationListener");
		_r.add_in_arg().insert_string(session);
		WorkbookNotificationListenerORBHelper.insert(_r.add_in_arg(), wnlistener);
		_r.invoke();
	}

	public void removeWorkbookNotificationListener( String session,  WorkbookNotificationListenerORB wnlistener)
	{
		Request _r = _request("removeWorkbookNotificationListener");
		_r.add_in_arg().insert_string(session);
		WorkbookNotificationListenerORBHelper.insert(_r.add_in_arg(), wnlistener);
		_r.invoke();
	}

	/**
	 * Repository id list for this interface; the skeleton's _ids returns this same array.
	 */
	public static final String[] _interfaces = { "IDL:CATShareWorkbookServicesORB:1.0"};

	public String[] _ids() { return _interfaces;}

	public Object _deref()
	{
		return null;
	}
}
