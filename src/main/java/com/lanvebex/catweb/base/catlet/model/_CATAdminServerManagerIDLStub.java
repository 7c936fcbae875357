/*
 * Client proxy for the server manager that turns each call into a dynamic Request named after the
 * method. Each method adds its in arguments in the operation's order, declares the type of the
 * return Any, calls invoke, and then extracts the result. Methods declared to throw Reject first
 * add RejectHelper's typecode to the request's exception list and call throwReject after invoke,
 * so a refusal surfaces as Reject before any result is read. Sequence and struct results come back
 * through holders placed in the return slot.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.ArgLineHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Cookie;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.CookieListHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.EnvContext;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.EnvContextHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Reject;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.RejectHelper;
import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnknownUserException;

/**
 * DII client stub of the server manager that the logon binds as ":CATIAServerManager": sign-in,
 * server start and stop.
 */
public class _CATAdminServerManagerIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATAdminServerManagerIDL
{
    /**
     * key and clientVersion travel as IDL long, the 32-bit type matching Java int. throwReject
     * runs before extract_string, so a refused sign-in is reported as Reject instead of as an
     * empty result.
     */
    public String authenticateWithoutPassword(int key, int clientVersion) throws Reject
    {
        Request _r = _request("authenticateWithoutPassword");
        // Listing Reject's typecode before invoke lets the ORB decode a Reject reply into the Any
        // that throwReject inspects.
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_long(key);
        _r.add_in_arg().insert_long(clientVersion);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_string();
    }

    /**
     * Sends the login name and password as plain strings; authenticateWithPasswordNls is the
     * NlsString form.
     */
    public String authenticateWithPassword(String loginname, String password) throws Reject
    {
        Request _r = _request("authenticateWithPassword");
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_string(loginname);
        _r.add_in_arg().insert_string(password);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_string();
    }

    /**
     * Two string arguments, a string result, and Reject when the server refuses the start.
     */
    public String startServer(String name, String protocol) throws Reject
    {
        Request _r = _request("startServer");
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_string(name);
        _r.add_in_arg().insert_string(protocol);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_string();
    }

    /**
     * Declares neither a result nor an exception, so nothing is read after invoke;
     * stopServerWWCompliant is the variant that reports a boolean.
     */
    public void stopServer(String serverName, String login)
    {
        Request _r = _request("stopServer");
        _r.add_in_arg().insert_string(serverName);
        _r.add_in_arg().insert_string(login);
        _r.invoke();
    }

    /**
     * Sends the login only, with no server name, and reads nothing back.
     */
    public void stopAllServers(String login)
    {
        Request _r = _request("stopAllServers");
        _r.add_in_arg().insert_string(login);
        _r.invoke();
    }

    /**
     * ArgumentsHelper.insert packs the whole args array into one Any argument, placed third after
     * serverName and protocol; reordering the add_in_arg calls would misplace it on the server
     * side.
     */
    public String startServerWithArguments(String serverName, String protocol, String[] args) throws Reject
    {
        Request _r = _request("startServerWithArguments");
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_string(serverName);
        _r.add_in_arg().insert_string(protocol);
        ArgumentsHelper.insert(_r.add_in_arg(), args);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_string();
    }

    /**
     * Returns nothing, so throwReject is the only check after invoke; with no Reject the method
     * simply returns.
     */
    public void interruptServer(String serverName, String login) throws Reject
    {
        Request _r = _request("interruptServer");
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_string(serverName);
        _r.add_in_arg().insert_string(login);
        _r.invoke();
        throwReject(_r);
    }

    public ClientIDL[] getListOfServersPerClient()
    {
        Request _r = _request("getListOfServersPerClient");
        // The holder goes in the return slot before invoke and the reply is read into it through
        // its Streamable _read, so the array is taken from _res.value rather than from an extract
        // call.
        ListOfClientsHolder _res = new ListOfClientsHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * A single string query with no exception list.
     */
    public String getEnvironmentVariable(String name)
    {
        Request _r = _request("getEnvironmentVariable");
        _r.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    /**
     * Takes the same arguments as stopServer, but returns the server's boolean answer.
     */
    public boolean stopServerWWCompliant(String name, String login)
    {
        Request _r = _request("stopServerWWCompliant");
        _r.add_in_arg().insert_string(name);
        _r.add_in_arg().insert_string(login);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    public boolean stopAllServersWWCompliant(String identifier)
    {
        Request _r = _request("stopAllServersWWCompliant");
        _r.add_in_arg().insert_string(identifier);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    public boolean isUserInUserList(String userName, String ListOfUser)
    {
        Request _r = _request("isUserInUserList");
        _r.add_in_arg().insert_string(userName);
        _r.add_in_arg().insert_string(ListOfUser);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    /**
     * The out argument's typecode is set before invoke, as for the return value. After invoke its
     * string is copied into password.value, then the short is returned; a null password throws
     * NullPointerException after the remote call has already run.
     */
    public short getCredential(String username, org.omg.CORBA.StringHolder password)
    {
        Request _r = _request("getCredential");
        _r.add_in_arg().insert_string(username);
        org.omg.CORBA.Any _out1 = _r.add_out_arg();
        _out1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        password.value = _out1.extract_string();
        return _ret.extract_short();
    }

    /**
     * throwReject runs before extract_boolean, so a refusal never reaches the boolean read.
     */
    public boolean isServerRunnable(String serverName, String protocol) throws Reject
    {
        Request _r = _request("isServerRunnable");
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_string(serverName);
        _r.add_in_arg().insert_string(protocol);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_boolean();
    }

    /**
     * Same holder pattern as getListOfServersPerClient, here for one SystemInfoIDL.
     */
    public SystemInfoIDL getSystemInfo()
    {
        Request _r = _request("getSystemInfo");
        SystemInfoIDLHolder _res = new SystemInfoIDLHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public boolean isUserNlsInUserList(NlsString userName, NlsString ListOfUser)
    {
        Request _r = _request("isUserNlsInUserList");
        // NlsStringHelper.insert marshals each argument as an NlsString rather than a plain IDL
        // string.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), userName);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), ListOfUser);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    /**
     * NlsString form of authenticateWithPassword, with the same Reject handling and string result.
     */
    public String authenticateWithPasswordNls(NlsString loginname, NlsString password) throws Reject
    {
        Request _r = _request("authenticateWithPasswordNls");
        _r.exceptions().add(RejectHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), loginname);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), password);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_string();
    }

    /**
     * Five in arguments in fixed order: name and protocol as strings, then args through
     * ArgLineHelper, inCookies through CookieListHelper and context through EnvContextHelper. Each
     * helper marshals its own type into the Any, so this order must match the operation's
     * parameter order.
     */
    public String startServerWithInfos(String name, String protocol, NlsString[] args, Cookie[] inCookies, EnvContext context) throws Reject
    {
        Request _r = _request("startServerWithInfos");
        _r.exceptions().add(RejectHelper.type());
        _r.add_in_arg().insert_string(name);
        _r.add_in_arg().insert_string(protocol);
        ArgLineHelper.insert(_r.add_in_arg(), args);
        CookieListHelper.insert(_r.add_in_arg(), inCookies);
        EnvContextHelper.insert(_r.add_in_arg(), context);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        throwReject(_r);
        return _ret.extract_string();
    }

    /**
     * A Reject sent by the server is left in the request's environment by invoke; it is rebuilt
     * here and thrown, and any other user exception is reported as MARSHAL.
     */
    private static void throwReject(Request _r) throws Reject
    {
        // A request that finished without an exception leaves env().exception() null, which fails
        // instanceof, so the method returns without throwing.
        if (_r.env() != null && _r.env().exception() instanceof UnknownUserException)
        {
            org.omg.CORBA.Any except = ((UnknownUserException) _r.env().exception()).except;
            // Typecodes are compared with equal, not by identity, so a Reject typecode built by a
            // separate type() call still matches.
            if (except.type().equal(RejectHelper.type()))
                throw RejectHelper.extract(except);
            // Any other user exception ends here, with its toString as the MARSHAL message.
            throw new MARSHAL(_r.env().exception().toString());
        }
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATAdminServerManagerIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    /**
     * Null marks a client proxy; a servant would return itself.
     */
    public java.lang.Object _deref()
    {
        return null;
    }

}
