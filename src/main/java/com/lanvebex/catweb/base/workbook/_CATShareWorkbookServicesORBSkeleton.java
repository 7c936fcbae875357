/*
 * Server-side dispatcher for the workbook service, built on CORBA's dynamic skeleton interface.
 * The ORB hands each incoming request to invoke, which passes it on to the static _invoke. _invoke
 * matches the operation name and builds a typed argument list that the ORB fills from the request.
 * It then calls the matching abstract method on the servant and writes back a result or a
 * WorkbookExceptionORB. Subclasses supply the operations, and the repository id comes from the
 * stub's _interfaces array, so client and server report the same interface.
 */
package com.lanvebex.catweb.base.workbook;

import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORBHelper;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/** A CATIA Share workbook service
*/

public abstract class _CATShareWorkbookServicesORBSkeleton extends DynamicImplementation
{

	protected _CATShareWorkbookServicesORBSkeleton() {}

	/**
	 * Returns the client stub's array, so both sides report one repository id list.
	 */
	public String[] _ids() {
		return _CATShareWorkbookServicesORBStub._interfaces;
	}

	/**
	 * The ORB calls this for every request on the object; the work is done in the static _invoke,
	 * which can be given any skeleton instance.
	 */
	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Dispatches by comparing the operation name with each known name in turn, and a name that
	 * matches none ends in BAD_OPERATION. Inside each branch the order matters: an NVList of
	 * ARG_IN values with their types set must be passed to call.params before any result or
	 * exception is set. Only after params returns do the Anys hold the caller's values.
	 */
	public static void _invoke(ServerRequest call, _CATShareWorkbookServicesORBSkeleton obj) 
	{
		String opName = call.op_name();
		// Shared Any that carries a WorkbookExceptionORB back in the branches that don't create
		// their own.
		Any any = obj._orb().create_any();
		String result=null;
		// authenticate takes three strings and returns one string.
		if (opName.equals("authenticate")) {
			Any exceptionAny = obj._orb().create_any();
			NVList list = obj._orb().create_list(3); 
			Any userAny = obj._orb().create_any();
			// Each Any gets its type code before call.params so the ORB knows to unmarshal a
			// string into it. add_value is given a null name, so arguments are matched by position
			// and must be added in the order user, password, domain.
			userAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null , userAny, ARG_IN.value);
			Any passwordAny = obj._orb().create_any();
			passwordAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null , passwordAny, ARG_IN.value);
			Any domainAny = obj._orb().create_any();
			domainAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null , domainAny, ARG_IN.value);
			call.params(list);
			try
			{
				Any resultAny=ORB.init().create_any();
				// The result Any is attached to the request before the servant runs and is filled
				// with the returned string afterwards. If authenticate throws, call.except reports
				// the exception instead.
				call.result(resultAny);
				result = obj.authenticate(userAny.extract_string(), passwordAny.extract_string(), domainAny.extract_string());
				resultAny.insert_string(result);
			} 
			catch (WorkbookExceptionORB except) 
			{
				// The helper wraps the user exception in an Any, and call.except sends it; the
				// client stub maps it back to WorkbookExceptionORB.
				WorkbookExceptionORBHelper.insert(exceptionAny , except );
				call.except(exceptionAny);
			}
		}
		else if (opName.equals("disconnect")) {
			NVList list = obj._orb().create_list(1); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			call.params(list);
			obj.disconnect(sessionAny.extract_string ());
		}
		else if (opName.equals("getAvailableWorkbooks")) {
			Any resultAny = obj._orb().create_any();
			NVList list = obj._orb().create_list(1); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			call.params(list);
			// The workbook array travels through a Streamable holder: inserting the holder gives
			// the Any its type. It is inserted again once holder.value is set, so the returned
			// array is what gets sent.
			WorkbookListORBHolder holder = new WorkbookListORBHolder();
			resultAny.insert_Streamable(holder); call.result(resultAny);
			holder.value = obj.getAvailableWorkbooks(sessionAny.extract_string ());
			resultAny.insert_Streamable(holder); call.result(resultAny);
		}
		else if (opName.equals("getWorkbookContent")) {
			Any resultAny = obj._orb().create_any();
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			// Struct arguments are read through holders: inserting an empty WorkbookORBHolder
			// gives the Any its type, and call.params fills param1.value from the request.
			WorkbookORBHolder param1 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param1);
			list.add_value(null , workbookAny, ARG_IN.value);
			call.params(list);
			try
			{
				// The byte content is returned through a serialization holder, handled the same
				// way as the workbook list.
				WorkbookSerializationORBHolder holder = new WorkbookSerializationORBHolder();
				resultAny.insert_Streamable(holder); call.result(resultAny);
				holder.value = obj.getWorkbookContent(sessionAny.extract_string(), param1.value);
				resultAny.insert_Streamable(holder); call.result(resultAny);
			} 
			catch (WorkbookExceptionORB except) 
			{
				// Here the exception goes into resultAny, the same Any that was attached as the
				// result.
				WorkbookExceptionORBHelper.insert(resultAny , except );
				call.except(resultAny);
			}
		}
		else if (opName.equals("saveWorkbookContent")) {
			// Three arguments are unmarshalled in order: the session string, the workbook struct,
			// and then the content bytes through a serialization holder.
			NVList list = obj._orb().create_list(3); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			WorkbookORBHolder param2 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param2);
			list.add_value(null , workbookAny, ARG_IN.value);
			Any contentAny = obj._orb().create_any();
			WorkbookSerializationORBHolder param3 = new WorkbookSerializationORBHolder();
			contentAny.insert_Streamable(param3);
			list.add_value(null , contentAny, ARG_IN.value);
			call.params(list);
			try
			{
				obj.saveWorkbookContent(sessionAny.extract_string(), param2.value, param3.value);
			} 
			catch (WorkbookExceptionORB except) 
			{
				// The servant's exception is sent in the shared Any created at the top of _invoke.
				WorkbookExceptionORBHelper.insert(any , except );
				call.except(any);
			}
		}
		else if (opName.equals("lockWorkbook")) {
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			WorkbookORBHolder param2 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param2);
			list.add_value(null , workbookAny, ARG_IN.value);
			call.params(list);
			try
			{
				obj.lockWorkbook(sessionAny.extract_string(), param2.value);
			} 
			catch (WorkbookExceptionORB except) 
			{
				WorkbookExceptionORBHelper.insert(any , except );
				call.except(any);
			}
		}
		else if (opName.equals("unlockWorkbook")) {
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			WorkbookORBHolder param2 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param2);
			list.add_value(null , workbookAny, ARG_IN.value);
			call.params(list);
			try
			{
				obj.unlockWorkbook(sessionAny.extract_string(), param2.value);
			} 
			catch (WorkbookExceptionORB except) 
			{
				WorkbookExceptionORBHelper.insert(any , except );
				call.except(any);
			}
		}
		else if (opName.equals("createWorkbook")) {
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			WorkbookORBHolder param2 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param2);
			list.add_value(null , workbookAny, ARG_IN.value);
			call.params(list);
			try
			{
				obj.createWorkbook(sessionAny.extract_string(), param2.value);
			} 
			catch (WorkbookExceptionORB except) 
			{
				WorkbookExceptionORBHelper.insert(any , except );
				call.except(any);
			}
		}
		else if (opName.equals("deleteWorkbook")) {
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			WorkbookORBHolder param2 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param2);
			list.add_value(null , workbookAny, ARG_IN.value);
			call.params(list);
			try
			{
				obj.deleteWorkbook(sessionAny.extract_string(), param2.value);
			} 
			catch (WorkbookExceptionORB except) 
			{
				WorkbookExceptionORBHelper.insert(any , except );
				call.except(any);
			}
		}
		else if (opName.equals("updateAccessLists")) {
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any workbookAny = obj._orb().create_any();
			WorkbookORBHolder param2 = new WorkbookORBHolder();
			workbookAny.insert_Streamable(param2);
			list.add_value(null , workbookAny, ARG_IN.value);
			call.params(list);
			try
			{
				obj.updateAccessLists(sessionAny.extract_string(), param2.value);
			} 
			catch (WorkbookExceptionORB except) 
			{
				WorkbookExceptionORBHelper.insert(any , except );
				call.except(any);
			}
		}
		else if (opName.equals("addWorkbookNotificationListener")) {
			NVList list = obj._orb().create_list(2); 
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any wnlistenerAny = obj._orb().create_any();
			WorkbookNotificationListenerORBHolder param2 = new WorkbookNotificationListenerORBHolder();
			wnlistenerAny.insert_Streamable(param2);
			list.add_value(null , wnlistenerAny, ARG_IN.value);
			call.params(list);
			obj.addWorkbookNotificationListener(sessionAny.extract_string(), param2.value);
		}
		else if (opName.equals("removeWorkbookNotificationListener")) {
			NVList list = obj._orb().create_list(2);
			Any sessionAny = obj._orb().create_any();
			sessionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string ));
			list.add_value(null , sessionAny, ARG_IN.value);
			Any wnlistenerAny = obj._orb().create_any();
			WorkbookNotificationListenerORBHolder param2 = new WorkbookNotificationListenerORBHolder();
			wnlistenerAny.insert_Streamable(param2);
			list.add_value(null , wnlistenerAny, ARG_IN.value);
			call.params(list);
			obj.removeWorkbookNotificationListener(sessionAny.extract_string(), param2.value);
		}
		else {
			// An operation name that matches no branch raises BAD_OPERATION with minor code 0 and
			// completion status COMPLETED_MAYBE.
			throw new BAD_OPERATION( 0, CompletionStatus.COMPLETED_MAYBE);
		}
	}

	/**
	 * These abstract operations are the ones _invoke calls; each parameter order matches the order
	 * in which _invoke unmarshals the arguments.
	 */
	public abstract void removeWorkbookNotificationListener ( String session, WorkbookNotificationListenerORB wnlistener );
	public abstract void addWorkbookNotificationListener ( String session, WorkbookNotificationListenerORB wnlistener );

	public abstract void updateAccessLists ( String session, WorkbookORB workbook ) throws WorkbookExceptionORB;
	public abstract void deleteWorkbook ( String session, WorkbookORB workbook ) throws WorkbookExceptionORB;
	public abstract void createWorkbook ( String session, WorkbookORB workbook ) throws WorkbookExceptionORB;
	public abstract void unlockWorkbook ( String session, WorkbookORB workbook ) throws WorkbookExceptionORB;
	public abstract void lockWorkbook ( String session, WorkbookORB workbook ) throws WorkbookExceptionORB;

	public abstract void saveWorkbookContent ( String session, WorkbookORB workbook, byte[] content ) throws WorkbookExceptionORB;
	public abstract byte[] getWorkbookContent ( String session, WorkbookORB workbook ) throws WorkbookExceptionORB;

	public abstract WorkbookORB[] getAvailableWorkbooks ( String session );

	public abstract void disconnect ( String session

			);

	public abstract String authenticate ( String user, String password, String domain

			) throws WorkbookExceptionORB;
}
