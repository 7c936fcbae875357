/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The vault transaction of this server: as the ENOVIA server is, it is the transaction
 * master of the vault sessions of the programs that work for it (the web container's vault file
 * servlets), through the tree's vault client (enovaultclientjava): its vault session, opened as
 * transaction master on the vault servers of VaultClient.properties, holds a user session per
 * vault alias, and commits what was done there. Those programs' own vault sessions join it through
 * the IVCTMCall interface that VCTMCallClientImpl binds on this server: getUserSession answers the
 * user session of an alias. The other operation of that interface (sendBuffer, the call of a
 * session with a CATlet context) is not served.
 */
package com.lanvebex.standin.productdata;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.ListOfoctetHolder;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.VaultException;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.VaultExceptionHelper;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.VaultORBError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;

import org.omg.CORBA.Any;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public class VaultTransactionMaster extends DynamicImplementation
{
    /** The marker VCTMCallClientImpl binds this object by (IVCTM:&lt;server&gt;). */
    static final String MARKER = "IVCTM";

    private static VaultTransactionMaster master;

    private final ENOVIVaultSession session;

    /** The transaction master of this server, opened and connected to the ORB on first use. */
    static synchronized VaultTransactionMaster get() throws ENOVIVaultError
    {
        if (master == null)
            master = new VaultTransactionMaster();
        return master;
    }

    private VaultTransactionMaster() throws ENOVIVaultError
    {
        session = ENOVIVaultSessionFactory.getVaultSession(null, null, -1, true);
        _CORBA.Orbix.connect(this, MARKER);
    }

    /** The user session of a vault alias, in the transaction. */
    synchronized ENOVIVaultUserSession userSession(String alias) throws ENOVIVaultError
    {
        return session.getUserSession(alias);
    }

    /** Commits what was done in the transaction, by this server and the sessions that joined it. */
    synchronized void commit() throws ENOVIVaultError
    {
        session.prepare();
        session.commit();
    }

    public String[] _ids()
    {
        return new String[] { "IDL:IVCTMCall:1.0" };
    }

    /** getUserSession(alias, session OId of the caller): the OId of the user session of the alias. */
    public void invoke(ServerRequest request)
    {
        if (!request.op_name().equals("getUserSession"))
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_NO);
        NVList list = _orb().create_list(2);
        Any alias = _orb().create_any();
        alias.type(_orb().get_primitive_tc(TCKind.tk_string));
        list.add_value(null, alias, ARG_IN.value);
        Any caller = _orb().create_any();
        caller.insert_Streamable(new ListOfoctetHolder());
        list.add_value(null, caller, ARG_IN.value);
        request.params(list);
        try {
            Any result = _orb().create_any();
            result.insert_Streamable(new ListOfoctetHolder(userSession(alias.extract_string()).getOId()));
            request.result(result);
        } catch (ENOVIVaultError e) {
            Any error = _orb().create_any();
            VaultExceptionHelper.insert(error, new VaultException(new VaultORBError[] {
                new VaultORBError((short) 3, e.getCode(), e.getMessage(), "", 0) }));
            request.except(error);
        }
    }
}
