/*
 * Starts the connection front end and hands control to the query windows. main prepares
 * web-starter properties, Swing and traces, builds the connection dialog, then calls run. run
 * turns "name=value" arguments into a table, reads seven of them and passes them to
 * connectToVPMClassic, which shows the dialog and blocks until it is confirmed or cancelled. Only
 * on success does it open a query frame. showError and showMessage add a console trace, then use
 * the parent's message boxes.
 */
package com.lanvebex.vpm;

import com.lanvebex.vpm.utils.WebStarterServices;

/**
 * Jframe QueryManager WebStarter Appli
 */

public class VPMApplication extends VPMApplicationBatch 
{
	/**
	 * Keys of the table built by parseArgs, e.g. "server=host port=1234"; getArg returns "" for
	 * any key not given.
	 */
	public static final  String ARG_SERVER = "server";
	public static final  String ARG_PORT   = "port";
	public static final  String ARG_USER   = "unixuser";
	public static final  String ARG_PWD    = "unixpassword";
	public static final  String ARG_DBUSER = "vpmuser";
	public static final  String ARG_DBPWD  = "vpmpassword";
	public static final  String ARG_DBROLE = "vpmrole";
 
	public static void main(String[] args)
	{
		System.out.println (" >> install try << ");
		// The dialog is built only after these three setup calls.
		WebStarterServices.setWebStarterProperties();
		System.out.println (" >> install done << ");
		WebStarterServices.installSwing();
		WebStarterServices.setTraces();
		
		System.out.println (" ------------------- ");
		System.out.println (" main VPMApplication ");
        VPMApplicationDialog dialog = new VPMApplicationDialog(WebStarterServices.languages);
		
        System.out.println (" => Start Batch Dialog ");
		VPMApplication app = new VPMApplication(args, dialog);
		app.run();
    }
  
	public VPMApplication(String[] args, VPMApplicationDialog dialog)
	{
		super(args, dialog);
	
		System.out.println(" FIN VPMApplication c'tor ");
    }
    
	protected void run()
	{
		System.out.println (" VPMApplication::run() ");
		
		// parseArgs fails when an argument splits on "=" into more than two parts, e.g. "a=b=c";
		// no connection is tried then.
		if (! parseArgs(_args))
		{
			showError(VPMApplicationLanguage.getMessage("m_invalid_args"));
			return;
		}

		String server = getArg(ARG_SERVER);
		String port   = getArg(ARG_PORT);
		String unix   = getArg(ARG_USER);
		String pwd    = getArg(ARG_PWD);
	
		String dbuser = getArg(ARG_DBUSER);
		String dbpwd  = getArg(ARG_DBPWD);
		String role   = getArg(ARG_DBROLE);
		
		
		System.out.println ("server : port  = " + server + ":" + port);		
		System.out.println ("user   : pwd   = " + unix + " - " +  "****");		
		System.out.println ("dbuser : dbpwd = " + dbuser + " - " + "****");		
		System.out.println ("role           = " + role);		
		
		// Blocks on the dialog semaphore; true only when the status ends as OK_DIAL and start
		// finds a classicVPM1Driver.
		boolean bOk = connectToVPMClassic(server, port, unix, pwd, dbuser, dbpwd, role);

		
		if (! bOk)
		{
			showMessage(VPMApplicationLanguage.getMessage("m_exiting"));
			
			return;
		}

		
		System.out.println (" |||| VPMApplication::Connected |||| ");
		
		
		System.out.println (" => VPMApplication goAhead for JFrame Query ");
				
	    // Its boolean result is not used here.
	    queryManager();
	}

	/**
	 * Show error & message box.
	 * @param mess message
	 */
	
	protected void showError(String mess)
	{
		System.out.println (" VPMApplication::showError");
		
	    super.showError(mess);
	}

  	/**
     * Show message dialog.
     * @param mess message to be shown
     */
  
	protected void showMessage(String mess)
	{
		System.out.println (" VPMApplication::showMessage");
	    super.showMessage(mess);
    }

}
