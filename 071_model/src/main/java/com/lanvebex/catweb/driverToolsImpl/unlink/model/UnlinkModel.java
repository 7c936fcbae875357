package com.lanvebex.catweb.driverToolsImpl.unlink.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModel;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelFactoryHelper;

import org.omg.CORBA.SystemException;

/**
 * <p>
 *
 * Creates the UnlinkModel. <br>
 *
 * It manages the connection with the server and forwards unlink requests
 * to the remote model.
 *
 * It observes server errors and manages the state of the server.
 *
 *
 */

public class UnlinkModel extends Model implements ServerConnectionListener {
	
	
    private boolean serverConnected = false;
    /**
     * Static, so every instance shares the last host and client ID set by any constructor, and
     * connect() uses those values.
     */
    private static String ServerHost = null;
    private static String ClientID = null;
    private CATUnlinkModel unlinkModel = null;
    private String MESSAGE_CORBA_EXCEPTION = BaseLanguage
	    .getMessagesString("Message_4_1");

    public UnlinkModel() {
	this(CommonSupport.getClientId(), CommonSupport.getServerHost());
    }

    public UnlinkModel(String CatEntry, String Host) {
	super(CatEntry, Host);
	ServerHost = Host;
	ClientID = CatEntry;
	// Connecting in the constructor means a server failure does not stop construction. The model
	// is left disconnected and retries on first use.
	connect();
    }

    /**
     * <p>
     * Connects to the server, creates the unlinkModel and adds the model as a
     * listener to the server state to act if the server crashes during the
     * session. Returns true if connected. <br>
     */

    private boolean connect() {
	String serverID = ServerConnectionServices.launchServer(
		"runServerSetting", ServerHost, ClientID);
	System.out.println("serverID=" + serverID);

	if (serverID == null) {
	    System.out.println("serverID is null");
	    return false;
	}

	try {
	    // The 100 is passed through to connectServer unchanged; its meaning is defined there.
	    ServerConnectionServices.connectServer(serverID, 100, ServerHost);
	    System.out.println("Before getting the global factory.");
	    CATGlobalFactoryIDL gf = CATGlobalFactoryIDLHelper.bind(serverID,
		    ServerHost);
	    System.out.println("I've got the global factory.");
	    unlinkModel = CATUnlinkModelFactoryHelper.narrow(
		    gf.createFactory("CATUnlinkModelFactoryImplementation",
			    "PSBunlink")).create();
	} catch (SystemException e) {
	    System.out.println("System exception:" + e.toString());
	    // Message type 1 matches handleCorbaException, so both failure paths show the same user
	    // message.
	    CommonSupport.sendNonAckMessage(1, MESSAGE_CORBA_EXCEPTION);
	    return false;
	}

	// Set only after the remote model was created, so serverConnected true means unlinkModel was
	// assigned by this connection.
	serverConnected = true;

	// register as listener on the server crashing.
	ServerConnectionServices.getInstance().addServerConnectionListener(
		this);
	return true;

    }

    /**
     * <p>
     * Releases the remote unlink model. <br>
     */

    public void cleanup() {
	// Clears serverConnected so a later unlink() reconnects; the listener is removed because
	// connect() registers it again on success.
	unlinkModel = null;
	serverConnected = false;
	ServerConnectionServices.getInstance().removeServerConnectionListener(
		this);
    }

    /**
     * <p>
     * Unlink the object. <br>
     */
    public void unlink(String iPath) {
	try {

	    // Reconnects lazily after a crash or timeout cleared serverConnected; if connect() fails
	    // the request is dropped with only a console message.
	    if (!serverConnected && !connect()) {
		System.out
			.println("UnlinkModel : Server connection failed!!! Unlink cancelled");
		return;
	    }

	    // ---------- If exist ---------
	    if (iPath != null) {
		unlinkModel.unlink(CorbaServices
			.convertStringToCorbaString(iPath));
	    }

	} catch (SystemException e) {
	    handleCorbaException(e);
	}

    }

    /**
     * <p>
     * Unlink the object on exit. <br>
     */
    public void unlinkOnExit(String iPath) {
	try {

	    if (!serverConnected && !connect()) {
		System.out
			.println("UnlinkModel : Server connection failed!!! Unlink cancelled");
		return;
	    }

	    // ---------- If exist ---------
	    if (iPath != null) {
		unlinkModel.unlinkOnExit(CorbaServices
			.convertStringToCorbaString(iPath));
	    }

	} catch (SystemException e) {
	    handleCorbaException(e);
	}
    }

    private void handleCorbaException(SystemException e) {

	e.printStackTrace();
	CommonSupport.sendNonAckMessage(1, MESSAGE_CORBA_EXCEPTION);

    }

    /**
     * <p>
     * Called when the server has crashed. <br>
     */

    public void serverCrashed(ServerConnectionEvent event) {
	System.out.println("Served has crashed ! (shell="
		+ event.getServerShell() + " ; serverId="
		+ event.getServerID() + ")");
	// Clearing the flag makes the next unlink request reconnect. The listener is removed because
	// connect() registers it again on success, which keeps it from being added twice.
	serverConnected = false;
	ServerConnectionServices.getInstance().removeServerConnectionListener(
		this);
    }

    /**
     * <p>
     * Called when the server has timedout. <br>
     */

    public void serverTimeout(ServerConnectionEvent event) {
	System.out.println("Served Time Out ! (shell=" + event.getServerShell()
		+ " ; serverId=" + event.getServerID() + ")");
	serverConnected = false;
	ServerConnectionServices.getInstance().removeServerConnectionListener(
		this);
    }

}
