/*
 * Client-side proxy for a remote query object, built on the CORBA dynamic invocation interface.
 * Each method creates a Request named after the operation, registers VPMServerException when the
 * operation declares it, and adds its in-args in declared order. It then prepares the return-value
 * Any, invokes synchronously and inspects the request environment for an exception. A matching
 * user exception is unpacked and thrown as VPMServerException, and other user exceptions become
 * MARSHAL. Matrix results come back through StringMatrixHolder, flat lists through
 * StringSeqHolder, and the two short results are read from the Any after the call.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
import com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringMatrixHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Extending ObjectImpl supplies _request(), which builds each Request through the delegate the ORB
 * attached when this proxy was bound to a remote reference; without a delegate no call can be
 * made.
 */
public class _QueryStub extends ObjectImpl implements Query
{

    /**
     * Returns the string matrix produced by the remote getListOfPeople. In-args are positional, so
     * session, pattern, orgId and recursion must be added in exactly the order the remote
     * operation declares them.
     */
    public  String[][] getListOfPeople(String session, String pattern, String  orgId, short recursion) 
    throws  VPMServerException
    {
    // The operation name passed to _request is what the server dispatches on, so it must match the
    // remote operation name exactly.
    Request _request = _request("getListOfPeople");
    // Registering the VPMServerException TypeCode before invoking lets the ORB recognise that
    // exception in a reply and deliver it as an UnknownUserException wrapping an Any.
    _request.exceptions().add(VPMServerExceptionHelper.type());
    // add_in_arg appends a new in-arg Any each time, so every insert call fills the next argument
    // position.
    _request.add_in_arg().insert_string(session);
    _request.add_in_arg().insert_string(pattern);
    _request.add_in_arg().insert_string(orgId);
    // recursion goes out as a CORBA short; the stub performs no range or value check on it or on
    // the strings.
    _request.add_in_arg().insert_short(recursion);

    Any  _val = _request.return_value();
    StringMatrixHolder _result = new StringMatrixHolder();
    // The holder must sit in the return-value Any before invoke, because the reply is unmarshalled
    // through it; afterwards _result.value holds the returned matrix.
    _val.insert_Streamable(_result);
    /* make the request */
    _request.invoke();


    // A remote failure can be left in env() instead of being thrown by invoke, so the result is
    // returned only after env() has been inspected.
    if (_request.env() != null && _request.env().exception() != null) {

        Exception e = _request.env().exception();
        // System exceptions such as COMM_FAILURE are not UnknownUserException and are rethrown
        // after this block.
        if ( e instanceof UnknownUserException)
       	{
            UnknownUserException ex = (UnknownUserException) e;
            // TypeCode.equal compares the type of the carried exception, so only an exception of
            // the registered VPMServerException type is unpacked into the checked exception.
            if (ex.except.type().equal(VPMServerExceptionHelper.type()))
            {
                throw VPMServerExceptionHelper.extract(ex.except);
            }

            // Any other user exception is not declared by this method, so it is surfaced as an
            // unchecked MARSHAL whose message is the exception's text.
            throw new MARSHAL(e.toString());                
        }
        if (e instanceof SystemException)
        {
            throw (SystemException) e;
        }
    }
    // With no exception recorded, this is the matrix the ORB wrote into the holder during invoke.
    return _result.value;

    }

    /**
     * Same request shape as getListOfPeople: four in-args in the order session, pattern, orgId,
     * recursion, with a string-matrix reply read through the holder.
     */
    public  String[][] getListOfRoles(java.lang.String  session, java.lang.String  pattern, java.lang.String  orgId, short  recursion)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getListOfRoles");
       _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(session);
        _request.add_in_arg().insert_string(pattern);
        _request.add_in_arg().insert_string(orgId);
        _request.add_in_arg().insert_short(recursion);

        Any _val = _request.return_value();

        // A fresh holder per call keeps one call's reply separate from any other call's result.
        StringMatrixHolder _result = new StringMatrixHolder();
        _val.insert_Streamable(_result);
        _request.invoke();
        // The checks run only when an environment exists and holds an exception; otherwise the
        // matrix in _result is returned.
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

        return _result.value;

    }

    /**
     * Sends just two in-args, session then name, and reads the reply as a string matrix; the
     * exception checks after invoke run in the same order as in the other list calls.
     */
    public  String[][] getRoleByNameAndOrg(java.lang.String  session, java.lang.String  name)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getRoleByNameAndOrg");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(session);
        _request.add_in_arg().insert_string(name);

        Any _val = _request.return_value();
        StringMatrixHolder _result = new StringMatrixHolder();
        _val.insert_Streamable(_result);

        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

        return _result.value;

    }

    /**
     * This call registers no exception, so any error in env() after invoke is thrown as an
     * unchecked CORBA exception.
     */
    public  String[][] getRootOrganizations()
    {
        // Built with no in-args and no exception list, so the request carries only the operation
        // name and the return-value Any.
        Request _request = _request("getRootOrganizations");

        Any _val = _request.return_value();

        StringMatrixHolder _result = new StringMatrixHolder();
        // The matrix holder still receives the reply even though no exception types are listed.
        _val.insert_Streamable(_result);

        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            // A system exception such as a communication failure is rethrown with its own type.
            if (e instanceof SystemException)
            {
                throw (SystemException) e;
            }
            // With no exception types registered, any user exception the server raises arrives
            // unmatched and is reported here as MARSHAL.
            throw new MARSHAL(e.toString());
        }

        return _result.value;

    }

    /**
     * Sends session, pattern, orgId and recursion in that order, as getListOfPeople does, and
     * returns the matrix the server sends back.
     */
    public  String[][] getListOfOrganizations(java.lang.String  session, java.lang.String  pattern, java.lang.String  orgId, short  recursion)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getListOfOrganizations");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(session);
        _request.add_in_arg().insert_string(pattern);
        _request.add_in_arg().insert_string(orgId);
        // Java short spans -32768 to 32767, the same range as a CORBA short, so any value passed
        // here fits the wire type unchanged.
        _request.add_in_arg().insert_short(recursion);


        Any _val = _request.return_value();

        StringMatrixHolder _result = new StringMatrixHolder();
        _val.insert_Streamable(_result);
        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

        return _result.value;

    }

    /**
     * Takes no recursion value: three string in-args, session, pattern and orgId, then a
     * string-matrix reply.
     */
    public  String[][] getListOfProcesses(java.lang.String  session, java.lang.String  pattern, java.lang.String  orgId)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getListOfProcesses");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(session);
        _request.add_in_arg().insert_string(pattern);
        _request.add_in_arg().insert_string(orgId);

        Any _val = _request.return_value();

        StringMatrixHolder _result = new StringMatrixHolder();
        _val.insert_Streamable(_result);
        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

        return _result.value;

    }

    /**
     * Same three in-args as getListOfProcesses, sent in the order session, pattern, orgId, with a
     * string-matrix reply.
     */
    public  String[][] getListOfPrivileges(java.lang.String  session, java.lang.String  pattern, java.lang.String  orgId)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getListOfPrivileges");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        // Marshal in args here
        _request.add_in_arg().insert_string(session);
        _request.add_in_arg().insert_string(pattern);
        _request.add_in_arg().insert_string(orgId);

        Any _val = _request.return_value();

        StringMatrixHolder _result = new StringMatrixHolder();
        _val.insert_Streamable(_result);
        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        
        return _result.value;

    }

    /**
     * Sends the whole array as one string-sequence in-arg and returns one string sequence; nothing
     * about the array's length or contents is checked before sending.
     */
    public  String[] getPrivilegeByAllAttributes(String[] mySeq)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getPrivilegeByAllAttributes");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        StringSeqHelper.insert(_request.add_in_arg(),mySeq);

        // A StringSeqHolder rather than the matrix holder goes into the return Any, so the ORB
        // decodes a flat sequence; a reply of three strings, for example, gives
        // _result.value.length equal to 3.
        Any _val      = _request.return_value();

        StringSeqHolder _result = new StringSeqHolder();
        _val.insert_Streamable(_result);
        _request.invoke();

                if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

        return _result.value;

    }

    /**
     * Same shape as getPrivilegeByAllAttributes under the operation name
     * getProcessByAllAttributes: one string-sequence in-arg, one string sequence out.
     */
    public  String[] getProcessByAllAttributes(String[] mySeq)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getProcessByAllAttributes");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        StringSeqHelper.insert(_request.add_in_arg(),mySeq);
        
        Any _val      = _request.return_value();
        StringSeqHolder _result = new StringSeqHolder();
        _val.insert_Streamable(_result);

        
        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }

        return _result.value;

    }

    /**
     * Takes only the session string and returns a string matrix, with the same exception handling
     * as the other session calls.
     */
    public  String[][] getListOfProcessesGroups(java.lang.String  session)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getListOfProcessesGroups");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(session);

        Any _val      = _request.return_value();
        StringMatrixHolder  _result = new  StringMatrixHolder();
        _val.insert_Streamable(_result);
        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }

        return _result.value;
    }

    /**
     * Sends seven strings in the declared order, session first and rightWanted last, and returns
     * the short from the reply; since no holder is used, the return Any is typed by hand.
     */
    public  short checkAccess(java.lang.String  session, java.lang.String  roleId, java.lang.String  classTypeId, java.lang.String  ProcessId, java.lang.String  attributeNumId, java.lang.String  attributeAliasId, java.lang.String  rightWanted)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("checkAccess");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(session);
        _request.add_in_arg().insert_string(roleId);
        _request.add_in_arg().insert_string(classTypeId);
        _request.add_in_arg().insert_string(ProcessId);
        _request.add_in_arg().insert_string(attributeNumId);
        _request.add_in_arg().insert_string(attributeAliasId);
        _request.add_in_arg().insert_string(rightWanted);

        Any _val      = _request.return_value();
        
        // Without a holder, the return Any must be given the short TypeCode before invoke so the
        // ORB can decode the reply into it; ORB.init() with no arguments returns the shared
        // singleton ORB, used here only to obtain that TypeCode.
        TypeCode  type = ORB.init().get_primitive_tc(TCKind.tk_short);
        _val.type(type);
        
        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }

        // Read only after the exception checks; extract_short throws BAD_OPERATION if the Any does
        // not hold a short.
        short _result = _val.extract_short();
        return _result;

    }

    /**
     * Sends login, database and server without a session, and reads a short result the same way
     * checkAccess does, typing the return Any as tk_short before the call.
     */
    public  short checkLogin(java.lang.String  login, java.lang.String  database, java.lang.String  server)
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("checkLogin");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Marshal in args here
        _request.add_in_arg().insert_string(login);
        _request.add_in_arg().insert_string(database);
        _request.add_in_arg().insert_string(server);

        Any _val      = _request.return_value();
        
        TypeCode  type = ORB.init().get_primitive_tc(TCKind.tk_short);
        _val.type(type);
        
        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
                
        short _result = _val.extract_short();
        return _result;

    }

    /**
     * No in-args; the reply is a flat string sequence read through a StringSeqHolder.
     */
    public  String [] getIdPeoples()
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getIdPeoples");
        _request.exceptions().add(VPMServerExceptionHelper.type());


        Any _val      = _request.return_value();
        StringSeqHolder _result = new  StringSeqHolder();
        _val.insert_Streamable(_result);

        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        } 
                
        return _result.value;

    }

    /**
     * Same request shape as getIdPeoples: no in-args, one string sequence returned.
     */
    public  String []  getIdOrga()
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getIdOrga");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        Any _val      = _request.return_value();

        StringSeqHolder _result = new  StringSeqHolder();
        _val.insert_Streamable(_result);

        _request.invoke();

        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }


        return _result.value;

    }

    /**
     * Same shape as getIdPeoples and getIdOrga under the operation name getNameRoles.
     */
    public  String[] getNameRoles()
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("getNameRoles");
        _request.exceptions().add(VPMServerExceptionHelper.type());
        
        Any _val      = _request.return_value();

        StringSeqHolder _result = new  StringSeqHolder();
        _val.insert_Streamable(_result);

        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

        return _result.value;

    }

    /**
     * No in-args and no result, so no holder is inserted; the call only waits for the reply and
     * checks it for a VPMServerException.
     */
    public  void cancel()
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("cancel");

        _request.exceptions().add(VPMServerExceptionHelper.type());

        // invoke blocks until the reply arrives, so cancel returns only once the server has
        // answered or an exception has been recorded.
        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

    }

    /**
     * Built exactly like cancel but under the operation name destroy; this stub holds no
     * per-instance fields of its own to clear afterwards.
     */
    public  void destroy()
    throws  VPMServerException
    {
        /* set up the exception list */
        Request _request = _request("destroy");

        _request.exceptions().add(VPMServerExceptionHelper.type());

        /* make the request */
        _request.invoke();
        if (_request.env() != null && _request.env().exception() != null) {
            Exception e = _request.env().exception();
            if ( e instanceof UnknownUserException)
            {
                UnknownUserException ex = (UnknownUserException) e;
                if (ex.except.type().equal(VPMServerExceptionHelper.type()))
                {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }

                throw new MARSHAL(e.toString());                
            }
        }
        

    }

/*OrbixWeb internal use start */

    public static final String[] _interfaces = {
        "IDL:VPM_PeopleOrgQuery/Query:1.0"
    };

    /**
     * Returns the static _interfaces array itself, shared by every instance and naming the one
     * repository id this proxy reports; callers must not write into it.
     */
    public String[] _ids() { return  _interfaces;}

    public Object _deref() { return null;}
}
