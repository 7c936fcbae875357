/*
 * Wraps a remote People object reached over CORBA to run user authentication and role selection
 * for a server that is started on demand. In non-local mode each constructor launches a server
 * from the runserver name and connects to it. It then binds the global factory, creates and
 * narrows a People factory, creates People and asks it whether a login is needed, storing the
 * answer in Pwd. showDialog later combines Pwd, the server shell name and the static rolechosen to
 * decide which dialogs to show, and records the outcome in check for isUserChecked. stopServer
 * uses the saved marker to shut the server down.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.People;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.awt.Frame;

import org.omg.CORBA.SystemException;

public class PeopleModel extends Model implements SecurityIF {

	// ==========================================================================
	// PeopleModel service
	// ==========================================================================

	private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");
	/**
	 * Stays null in local mode, or when the launch or factory setup fails before create; each
	 * remote wrapper below calls it directly.
	 */
	People People = null;                                               // People COTS CORBA Botuser
	VPM_Catweb2PeopleFactory PeopleFactory = null;      // PeopleFactory DCE COTS CORBA Factory
	/**
	 * Static, so it is shared by every PeopleModel in the JVM: null means no role was chosen yet,
	 * and an empty string means the role dialog ended without a role; showDialog branches on both.
	 */
	public static String rolechosen = null;                             // Chosen role with first authentification

	//to remember the vpm or catia server
	private String shellServerCATIA=null;
	// marker of the launched corba server, needed to stop it at the end
	private String markerServerCATIA;

	// errrors messages
	private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";
	private boolean local;
	/**
	 * Holds the askForUser answer; showDialog prompts for a login only when it is 1, and the
	 * wrappers return 9 on a CORBA failure.
	 */
	short Pwd = 0;
	/**
	 * Written only by showDialog, as the negation of its local abort flag.
	 */
	boolean check = false;
	Frame parentV;
	boolean abort = false;
	DriverServicesIF dis = null;

	/**
	 * Constructor of People.
	 */
	public PeopleModel(String servlet, String client, boolean isLocal, String runserver, Frame p, DriverServicesIF dis) {
		super(servlet, client);
		local = isLocal;
		this.dis = dis;
		if (!local) {
			// allocated a corba server
			shellServerCATIA = runserver;
			// A null marker means the launch failed, so the constructor returns at once with
			// People null, Pwd 0 and parentV unset.
			markerServerCATIA = this.launchServer(shellServerCATIA);
			cdmaTrace.println("Valeur du marker CATIA: " + markerServerCATIA);
			if (this.markerServerCATIA == null) return;

			// connection with the corba server
			this.connectServer(this.markerServerCATIA, 150);
			try {
				// binding a factory with the global factory
				CATGlobalFactoryIDL global_factory = CATGlobalFactoryIDLHelper.bind (markerServerCATIA,getServerHost());
				cdmaTrace.println("Binded on global factory");
				cdmaTrace.println(global_factory.toString());
				CATFactoryIDL factory = global_factory.createFactory(
					"VPM_Catweb2PeopleFactoryImplementation","L80ORBWB"				);
				cdmaTrace.println("Factory created");
				cdmaTrace.println(factory.toString());

				// narrow turns the generic factory reference into the People factory type so that
				// create can be called.
				PeopleFactory = VPM_Catweb2PeopleFactoryHelper.narrow(factory);
				cdmaTrace.println("Factory casted");
				cdmaTrace.println ("avant print e people dactory");
				cdmaTrace.println(PeopleFactory.toString());
				cdmaTrace.println ("apres print e people dactory");

				cdmaTrace.println("PEOPLEMODE:Avant PeopleFactory.Create");
				People = PeopleFactory.create();
				cdmaTrace.println("PEOPLEMODEL:Apres PeopleFactory.Create");
				cdmaTrace.println("people="+People.toString());
			} // fin try

			catch (SystemException se) {
				Object[] args = new Object[] { se.toString()};
				se.printStackTrace();
				cdmaTrace.println("PEOPLEMODEL:Exception:"+se);
				return;
			} // fin catch
		} // fin if
		else {
			PeopleFactory = null;
			People = null;
		}

		// In local mode this is the only place the shell name is set, and showDialog compares it
		// by value.
		this.shellServerCATIA=runserver;
		// In local mode People is null, so no remote call is made and Pwd stays 0.
		if (!local) Pwd = askForUser();
		// Assigned last, so any early return above leaves it null.
		parentV=p;
	}

	// Constructor
	// ===========
	public PeopleModel(String servlet, String client, boolean isLocal, String runserver, Frame p, DriverServicesIF dis, String user, String password) {
		super(servlet, client);
		local = isLocal;
		this.dis = dis;
		if (!local) {
			// allocated a corba server
			shellServerCATIA = runserver;
			markerServerCATIA = this.launchServer(shellServerCATIA);
			cdmaTrace.println("Valeur du marker CATIA: " + markerServerCATIA);
			if (this.markerServerCATIA == null) return;

			// connection with the corba server
			this.connectServer(this.markerServerCATIA, 150);
			try {

				// binding a factory with the global factory
				CATGlobalFactoryIDL global_factory = CATGlobalFactoryIDLHelper.bind (markerServerCATIA,getServerHost());
				cdmaTrace.println("Binded on global factory");
				cdmaTrace.println(global_factory.toString());
				CATFactoryIDL factory = global_factory.createFactory(
					"VPM_Catweb2PeopleFactoryImplementation","L80ORBWB"				);
				cdmaTrace.println("Factory created");
				cdmaTrace.println(factory.toString());

				PeopleFactory = VPM_Catweb2PeopleFactoryHelper.narrow(factory);
				cdmaTrace.println("Factory casted");
				cdmaTrace.println ("avant print e people dactory");
				cdmaTrace.println(PeopleFactory.toString());
				cdmaTrace.println ("apres print e people dactory");

				cdmaTrace.println("PEOPLEMODE:Avant PeopleFactory.Create");
				People = PeopleFactory.create();
				cdmaTrace.println("PEOPLEMODEL:Apres PeopleFactory.Create");
				cdmaTrace.println("people="+People.toString());
			} // fin try
			catch (SystemException se) {
				Object[] args = new Object[] { se.toString()};
				se.printStackTrace();
				cdmaTrace.println("PEOPLEMODEL:Exception:"+se);
				return;
			} // fin catch
		} // fin if
		else {
			PeopleFactory = null;
			People = null;
		}

		this.shellServerCATIA=runserver;
		// If the server asks for a login (1), the given credentials are sent right away and Pwd is
		// reset to 0, so showDialog will not show the authentication dialog; with answer 0 or 9
		// the credentials are ignored.
		if (!local) Pwd = this.askForUser();
		if (Pwd==1) {
			this.setUser(user);
			this.setPassword(password);
			Pwd=0;
		}
		parentV=p;
	}

	// Get Remote Role list
	// ====================
	public String[] getRole() {
		Object[] args = null;

		// remote TRY for getting the roles
		try {
			// The remote list is copied element by element into a new array of the same length; on
			// a CORBA failure the caller gets null rather than an empty array.
			String[] plist = People.getRoleList();

			int Nbplist = plist.length;
			String[] pcop = new String[Nbplist];
			for (int i = 0; i < Nbplist; i++) {
				pcop[i] = plist[i];
			}
			return pcop;
		}
		// ------------------------------------------------------------
		catch (SystemException se) {
			cdmaTrace.println("DBAccess : Error in getRemoteRole");
			return null;
		}
	}

	public short setRole(String role) {
		// remote TRY for setting role
		try {
			// The server's result code is passed through unchanged; 9 is the local code for a
			// CORBA failure, as in the other setters.
			return People.loginWithRole(role);

		}
		// ------------------------------------------------------------
		catch (SystemException se) {
			cdmaTrace.println("DBAccess : Error in setRemoteRole");
			return 9;
		}

	}

	// Ask whether a user authentication is needed
	// ===========================================
	public short askForUser() {
		try {
			// Called once from the constructor in non-local mode; its result decides whether
			// showDialog opens the login dialog.
			short b = People.askForUser(); // ask for user

			cdmaTrace.println("askforUser " + b);
			return b;

		}
		// ------------------------------------------------------------
		catch (SystemException se) {
			cdmaTrace.println("DBAccess : Error in askRemoteForUser");
			return 9;
		}

	}


	public short setUser(String user) {
		// remote TRY for setting user
		try {
			return People.setUser(user);

		}
		// ------------------------------------------------------------
		catch (SystemException se) {
			cdmaTrace.println("DBAccess : Error in setRemoteUser");
			return 9;
		}

	}


	public short setPassword(String pass) {
		// remote TRY for setting password
		try {
			return People.setPassword(pass);

		}
		// ------------------------------------------------------------
		catch (SystemException se) {
			cdmaTrace.println("DBAccess : Error in setRemotePassword");
			return 9;
		}

	}

	public boolean isUserChecked() {
		return check;
	}

	/**
	 * Always returns a one-element array holding a fixed placeholder line.
	 */
	public String[] getDisplayableInformation() {
		String[] pcop = new String[1];
		pcop[0] = new String("----------");
		return pcop;
	}

	public void showDialog() {
		// This local abort hides the abort field, so only the local flag drives check below.
		boolean b = false, abort = false;
		if (Pwd == 0) b = false;
		if (Pwd == 1) b = true;

		cdmaTrace.println ("PeopleModel::ShowDialog::isLocal "+local);
		cdmaTrace.println ("Shell Server Catia"+shellServerCATIA);
		// Example: Pwd 1 with "runServerCATIA" opens only the login dialog, and its abort flag
		// decides check; no role is chosen on this path.
		if ((b) && (shellServerCATIA.equals ("runServerCATIA")))  {
			LoginDialogAuthentification login = new LoginDialogAuthentification (parentV, this);
			cdmaTrace.println("DBCATlet::Authentification is Asked");

			login.pack();
			login.show();
			abort = login.getAbort();
			login.dispose();
		}
		// Start Sequence is the first sequence of VPM server. The first catlet started can only starts a VPMserver.
		// The others cannot.
		else if ((shellServerCATIA.equals ("runServerVPM")) && (rolechosen == null)) {

			// First authentification with login and password for VPM and Role Chosen
			boolean newabort=false;
			if (b) {
				LoginDialogAuthentification login = new LoginDialogAuthentification (parentV, this);
				cdmaTrace.println("DBCATlet::Authentification is Asked");
				login.pack();
				login.show();
				newabort = login.getAbort();
				login.dispose();
			}
			// Role Chosen
			if (!newabort) {
				LoginDialog login = new LoginDialog(parentV, this , true , b);

				cdmaTrace.println("DBCATlet::VPM1 Chosing role");
				login.pack();
				login.show();
				rolechosen = login.getRolechosen();
				// A null role becomes an empty string so that later VPM models take the abort
				// branch below rather than asking again.
				if (rolechosen==null) rolechosen = new String("");
				abort = login.getAbort();
				cdmaTrace.println("DBCATlet::Role Chosen"+rolechosen);
				login.dispose();
			}
			else abort = true;

		}
		else if ((shellServerCATIA.equals ("runServerVPM")) && (rolechosen != null) && (!rolechosen.equals(""))) {
			cdmaTrace.println("DBCatlet::Start  Already a VPM CATlet started");
		}
		else if ((shellServerCATIA.equals ("runServerVPM")) && (rolechosen != null) && (rolechosen.equals(""))) {
			abort = true;
			cdmaTrace.println("DBCatlet::Start  Already a VPM CATlet started");
		}
		else if (local) abort=false;

		if (!abort) check = true;
		if (abort) check=false;
	}

	public void setText(String text) {
		// The text is forwarded only when a DriverServicesIF was given to the constructor;
		// otherwise the call does nothing.
		if (dis!=null) dis.setText(text);
	}

	// stop the corba server
	public void stopServer() {
		cdmaTrace.println("PPPPPPPPPPPPPPPPPPPPPPPP stopping the server");
		cdmaTrace.println("markerServerCatia:"+markerServerCATIA);
		// The first character of the marker is dropped before it is passed to stopServer, and the
		// field itself is overwritten with the shorter value.
		markerServerCATIA= markerServerCATIA.substring(1,markerServerCATIA.length());
		cdmaTrace.println("markerServerCatia:"+markerServerCATIA);
		cdmaTrace.println("Host:"+getServerHost());
		cdmaTrace.println("Client:"+getClientID());

		ServerConnectionServices.stopServer(markerServerCATIA,getClientID(),getServerHost());
		cdmaTrace.println("having stopped the server");
	}

}
