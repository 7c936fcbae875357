/*
 * Client-side proxy for a notification listener. Each method builds a request named after the
 * operation, marshals the workbook as its only in-argument, and sends it one-way.
 */
package com.lanvebex.catweb.base.workbook;

import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

public class _WorkbookNotificationListenerORBStub extends ObjectImpl implements WorkbookNotificationListenerORB
{
	    public void workbookContentChanged(
		    WorkbookORB	workbookORB
        ){
	    	Request __request = _request("workbookContentChanged");
            WorkbookORBHelper.insert(__request.add_in_arg(),workbookORB);
		    // send_oneway returns without waiting, so the caller gets no reply and no server-side
		    // exception.
		    __request.send_oneway();
        }

        public void workbookAccessListChanged(
		    WorkbookORB	workbookORB
        ){
	    	Request __request = _request("workbookAccessListChanged");
            WorkbookORBHelper.insert(__request.add_in_arg(),workbookORB);
		    __request.send_oneway();
        }

	
        public void workbookDeleted(
		    WorkbookORB	workbookORB
        ){
	    	Request __request = _request("workbookDeleted");
            WorkbookORBHelper.insert(__request.add_in_arg(),workbookORB);
		    __request.send_oneway();
        }

	
        /**
         * The skeleton's _ids returns this same array, keeping the repository id consistent on
         * both ends.
         */
        public static final String[] _interfaces = {
            "IDL:WorkbookNotificationListenerORB:1.0"
        };

        public String[] _ids() { return _interfaces;}
        public Object _deref()
        {
                return null;
        }
}
