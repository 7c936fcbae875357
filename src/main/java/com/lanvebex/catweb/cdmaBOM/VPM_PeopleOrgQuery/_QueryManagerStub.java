/*
 * Client-side proxy for the remote query manager: create sends a dynamic CORBA request with no
 * arguments and returns the Query reference unmarshalled into a holder. A server error of the
 * registered type comes back as VPMServerException, and other user exceptions come back as
 * MARSHAL.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
import com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerExceptionHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ObjectImpl;

public class _QueryManagerStub extends ObjectImpl implements QueryManager
{
          
  public  Query create() 
    throws  VPMServerException
    {

        Request _request = _request("create");
		
        /* set up the exception list */
	_request.exceptions().add(VPMServerExceptionHelper.type());	
        Any _val = _request.return_value();
        QueryHolder _result = new QueryHolder();
        // The holder must be in the return-value Any before invoke, because the reply's object
        // reference is decoded into it.
        _val.insert_Streamable(_result);
        /* make the request */
		
	_request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
		{
                UnknownUserException ex = (UnknownUserException) e;
                // Only an exception whose TypeCode equals the registered VPMServerException type
                // is unpacked into the checked exception.
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new MARSHAL(e.toString());
            }
            if (e instanceof SystemException)
            {
                throw (SystemException) e;
            }

        }

 	// A system exception held in env() is rethrown above; when no exception is held, the caller
 	// gets whatever the holder contains.
 	return _result.value;
    }

    /*OrbixWeb internal use start */

    public static final String[] _interfaces = {
        "IDL:VPM_PeopleOrgQuery/QueryManager:1.0"
    };

    /**
     * Returns the shared static array naming the one repository id this proxy reports, so callers
     * must not write into it.
     */
    public String[] _ids() { return  _interfaces;}

    public Object _deref() { return null;}
}
