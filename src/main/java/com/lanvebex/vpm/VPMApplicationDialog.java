/*
 * Connection dialog adapted for starting from a command line. init copies the connection values
 * into inherited fields and clicks submit itself when unix user, unix password and role are all
 * filled. Once the VPM user is connected, connectVpmUser looks for the requested role in the role
 * list, selects it and clicks submit again. Button labels follow each stage. The frame methods
 * only forward to inherited list helpers.
 */
package com.lanvebex.vpm;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Dialog de connection à la V6
 * Spécialisation pour une entête "user/pwd/rôle".
 */

public class VPMApplicationDialog extends VPMClassicAccessDialog 
{
	/**
	 * Requested role, kept apart so connectVpmUser can match it once the role list is filled.
	 */
	protected String _vpmrole;
	
    public VPMApplicationDialog(Vector listLocales)
    {
    	super(listLocales);
    	
    	setResizable(false);
    	updateAndCenter = false;
		
		System.out.println(" ** FIN VPMApplicationDialog c'tor");
    }
    
    /**
     * Command line start.
     * @param host the V6 server
     * @param port the V6 port
     * @param unixuser unix user
     * @param unixpwd unix user password
     * @param dbuser the V6 user
     * @param dbpwd the V6 user password
     * @param role the V6 role
     */

    public void init(String host, String port, String unixuser, String unixpwd, String dbuser, String dbpwd, String role)
	{
		System.out.println(" ** VPMApplicationDialog::init >> ");
		// Stored before canStart reads unixUser, unixPwd and _vpmrole below.
		this.server  = host;
		this.port    = port;
		unixUser     = unixuser;
		unixPwd      = unixpwd;
		vpmUser      = dbuser;
		vpmPwd       = dbpwd;
	
		_vpmrole = role;

		// Labels sur Boutons //
		setTitle(VPMApplicationLanguage.getWidget("t_dialog"));
	    submitButton.setLabel(VPMApplicationLanguage.getWidget("b_connect"));
	    cancelButton.setLabel(VPMApplicationLanguage.getWidget("b_cancel"));

	    // Activation du bouton cancel

	    cancelButton.setEnabled(true);

        updatePanel();

		// Reset to 0 before the auto-submit; cancel sets it to 999.
		ConnectionStatus = NOT_CONNECTED; 
		// Demarrer ou pas //
	
	    if (canStart()) 
	    {
	        // Automatic path when canStart holds; otherwise the button is left enabled for a
	        // manual submit.
	        submitButton.setEnabled(false);
	        submitButton.doClick();
	    } 
	    else 
	    {
	        submitButton.setEnabled(true);
	    }
	
		System.out.println(" ** VPMApplicationDialog::init << ");
	}
    
    public void resetText(int id)
    {
    	System.out.println(" ** VPMApplicationDialog::resetText >> ");
    	System.out.println ("    status = " + id);
		
		setTitle(VPMApplicationLanguage.getWidget("t_dialog"));
		
		// Ids 0 and 1 give connect/cancel, 2 gives start/disconnect, 3 gives restart/disconnect;
		// any other id changes only the title.
		if ((id == 0) ||
		    (id == 1))
		{
		    submitButton.setLabel(VPMApplicationLanguage.getWidget("b_connect"));
		    cancelButton.setLabel(VPMApplicationLanguage.getWidget("b_cancel"));
		}
		else if (id == 2)
		{
	        submitButton.setLabel(VPMApplicationLanguage.getWidget("b_start"));
		    cancelButton.setLabel(VPMApplicationLanguage.getWidget("b_disconnect"));
		}
		else if (id == 3)
		{
	        submitButton.setLabel(VPMApplicationLanguage.getWidget("b_restart"));
		    cancelButton.setLabel(VPMApplicationLanguage.getWidget("b_disconnect"));
		}
        System.out.println(" ** VPMApplicationDialog::resetText << ");
    }
    
    /**
     * Command line start possible.
     * @return the test result
     */
  
    protected boolean canStart()
    {
	    System.out.println(" ** VPMApplicationDialog::canStart >> ");
	
		// VPM user and password are not checked; with unixuser=a, unixpassword=b and no vpmrole
		// the result is false. Absent arguments reach init as "" from getArg.
		return ((unixUser.length() > 0) &&
				(unixPwd.length() > 0)  && 
				(_vpmrole.length() > 0));
    }

    /**
     * Center Dialog on Bureau.
     * @param psizeW for screen width
     * @param psizeH for screen height
     */

    public void centerOn(int psizeW, int psizeH)
    {
	    System.out.println(" ** VPMApplicationDialog::centerOn ");
	    
	    Rectangle r1 = this.getBounds();
	    // Example: 1920x1080 screen with a 400x300 dialog gives location (760, 390).
	    this.setLocation((psizeW-r1.width)/2,(psizeH-r1.height)/2);
    }
    
    void disableButtons()
    {
		System.out.println(" ** VPMApplicationDialog::disableButtons >>");
		
		submitButton.setEnabled(false);
		cancelButton.setEnabled(false);
    }

    public void cancel()
    {
		System.out.println(" ** VPMApplicationDialog::cancel >> ");
	
	    disableButtons();
		// The cancel marker that init resets to NOT_CONNECTED.
		ConnectionStatus = 999;
    }
    
    public int connectVpmUser()
    {
    	System.out.println(" ** VPMApplicationDialog::connectVpmUser >> ");
	    
    	int ret = super.connectVpmUser();
    	
		// A zero result switches to start/disconnect labels.
		if (ret == 0)
		{
	        submitButton.setLabel(VPMApplicationLanguage.getWidget("b_start"));
	        cancelButton.setLabel(VPMApplicationLanguage.getWidget("b_disconnect"));
		}
		
		// Positiinnement du role //

		if ((_vpmrole != null) &&
			(_vpmrole.length() > 0))
		{
			// Runs whatever ret is; the first item equal to the role (case-sensitive) is selected
			// and submit clicked once, while no match leaves the choice to the user.
			for (int i = 0; i < roleChc.getItemCount(); i++)
			{
				String role = roleChc.getItem(i);
				
				if (_vpmrole.equals(role))
				{
					roleChc.select(i);
					submitButton.setEnabled(false);
					submitButton.doClick();
					
					break;
				}
			}
		}
		
		System.out.println(" ** VPMApplicationDialog::connectVpmUser << ");
		return ret;
    }

    public int connectToVPM()
    {
    	System.out.println(" ** VPMApplicationDialog::connectToVPM >> ");
	    
    	int ret = super.connectToVPM();
	    
		// A result of 1 switches submit to restart; the cancel label is left as is.
		if (ret == 1)
		{
			submitButton.setLabel(VPMApplicationLanguage.getWidget("b_restart"));
		}
		
		System.out.println(" ** VPMApplicationDialog::connectToVPM << ");
		return ret;
    }

    public void addMainFrame(Frame mainFrame)
    {
      addInList(mainFrame);
    }
  
    public void removeMainFrame(Frame mainFrame)
    {
      removeFromList(mainFrame, true);
    }
  
    public void addLinkedFrame(Frame mainFrame, Frame linkedFrame)
    {
      addLinkedInList(mainFrame, linkedFrame);
    }
  
    public void removeLinkedFrame(Frame mainFrame, Frame linkedFrame)
    {
      removeLinkedInLink(mainFrame, linkedFrame);
    }
  
    public void setActiveFrame(Frame mainFrame)
    {
      setActive(mainFrame);
    }
 
 }
