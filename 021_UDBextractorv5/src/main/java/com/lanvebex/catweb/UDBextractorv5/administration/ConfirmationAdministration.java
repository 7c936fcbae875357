/*
 * Builds a dialog that asks the user for an application string and shows the per-user file it will
 * be saved to. On confirm, it writes the typed text into that file in the user's home directory.
 * The file name ends with the browser login name. The path separator follows the server OS
 * reported by the CATServerOS environment entry. Callers must run setText and setButtons before
 * setPanel, because setPanel places the two panels those calls create. Confirm and cancel both
 * only hide the dialog, so it can be shown again.
 */
package com.lanvebex.catweb.UDBextractorv5.administration;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.reporterv5.util.DisplayPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ConfirmationAdministration extends CATletDialog implements WindowListener, ActionListener{
	
    /**
     * Shared background colour for both buttons, looked up under the portal colour key Background.
     */
    private Color cBG = PortalColors.getColor("Background");;
    private Panel panelText;
    private Panel panelButton;
    private Panel panel;
    /**
     * Created once with 8 columns, so its text survives repeated setText calls;
     * storeApplicationString writes its contents on confirm.
     */
    private TextField appStr = new TextField(8);
    protected CATOvalButton confirm;
    protected CATOvalButton cancel;
    /**
     * The initial value is always overwritten in the constructor.
     */
    private boolean isOSServerUnix = true;
    private final String separator;
    protected ICATlet catlet;
    /**
     * Full target path, built once in the constructor; it is both displayed by setText and used by
     * storeApplicationString.
     */
    String appstr_filename;
    
	/**
	 * Registers itself as its own window listener so the close box hides the dialog instead of
	 * leaving it open.
	 */
	public ConfirmationAdministration(Frame exterieur, String s) {
		super(exterieur, s);
		addWindowListener(this);
		setForeground(Color.white);

		// To know if catweb server OS is Unix or not
    	String ostype= CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
    	// Only the exact value UNIX selects the forward slash; any other value, including null,
    	// selects a backslash.
    	if( "UNIX".equals( ostype ) ) {
    		this.isOSServerUnix = true;
    	}
    	else {
    		this.isOSServerUnix = false;
    	}
        if (isOSServerUnix)
            separator = "/";
        else
            separator = "\\";

        BrowserServices browserServices = BrowserServices.get();
                // Example: home /home/u, login abc on a Unix server gives
                // /home/u/application.string.abc.
                appstr_filename = new String(BrowserServices.getUserHome()
    	        		+ separator + "application.string."
						+ browserServices.getLoginName());
	}
	
	/**
	 * Stacks four rows in a grid bag panel: the prompt label, the input field, the second message
	 * and the target path.
	 */
	public void setText(String labelMsg,String mess) {
		panelText = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		panelText.setLayout(gridbag);
		Label message = new Label(labelMsg);
		message.setForeground(Color.black);
		Label msg = new Label(mess);
		msg.setForeground(Color.black);
		Label path = new Label(appstr_filename);
		path.setForeground(Color.black);
		
		DisplayPanel.ajouter(panelText,message,0,1,1,1,0,10,0,0,5,0,3,3,0.0,0.0);
		DisplayPanel.ajouter(panelText,appStr,0,2,1,1,0,10,0,0,0,0,1,1,0.0,0.0);
		DisplayPanel.ajouter(panelText,msg,0,3,1,1,0,10,0,0,5,10,3,3,0.0,0.0);
		DisplayPanel.ajouter(panelText,path,0,4,1,1,0,10,0,0,0,0,1,1,0.0,0.0);
	}
	
	/**
	 * Lays the two buttons side by side in one row; both report to this dialog's actionPerformed,
	 * which tells them apart by source.
	 */
	public void setButtons(String button1,String button2) {
		panelButton = new Panel();
		GridLayout gridlayout = new GridLayout(1, 2, 25, 5);
		panelButton.setLayout(gridlayout);
		confirm = new CATOvalButton(button1,false);
		confirm.setBackground(cBG);
		confirm.setForeground(Color.white);
		confirm.addActionListener(this);
		cancel = new CATOvalButton(button2,false);
		cancel.setBackground(cBG);
		cancel.setForeground(Color.white);
		cancel.addActionListener(this);
		
		panelButton.add(confirm);
		panelButton.add(cancel);
	}

	/**
	 * Relies on panelText and panelButton from setText and setButtons; panelText sits above the
	 * button row.
	 */
	public void setPanel() {
		panel  = new Panel();
		GridBagLayout gridbag1 = new GridBagLayout();
		panel.setLayout(gridbag1);
		DisplayPanel.ajouter(panel,panelText,0,1,1,1,0,11,0,0,1,1,5,5,0.0,0.0);
		DisplayPanel.ajouter(panel,panelButton,0,2,1,1,0,15,0,0,1,1,5,5,0.0,0.0);

		add(panel);
	}
	
	/**
	 * FileWriter opens without append, so each confirm replaces the whole file, and print adds no
	 * trailing newline. I/O errors are only printed, and the caller still hides the dialog
	 * afterwards.
	 */
	public void storeApplicationString() {
		File app_string_file = null;
		FileWriter aStrFW = null;
		PrintWriter aStrPW = null;
		
		try {
            app_string_file = new File(appstr_filename);
            aStrFW = new FileWriter(app_string_file);

            aStrPW = new PrintWriter(aStrFW);

            aStrPW.print(appStr.getText());
            aStrPW.close();
            
            aStrFW.close();
            
        } catch (FileNotFoundException filenotfoundexception) {
        	filenotfoundexception.printStackTrace();
        } catch (IOException ioexception) {
        	ioexception.printStackTrace();
        }
	}
	public void setCATlet(ICATlet camlet){
    	catlet = camlet;
    }
	
    public void windowActivated(WindowEvent windowevent){}

    public void windowClosed(WindowEvent windowevent){}

    /**
     * Hides rather than disposes, so the same instance can be shown again.
     */
    public void windowClosing(WindowEvent windowevent){
        this.setVisible(false);
    }

    public void windowDeactivated(WindowEvent windowevent){}

    public void windowDeiconified(WindowEvent windowevent){}

    public void windowIconified(WindowEvent windowevent){}

    public void windowOpened(WindowEvent windowevent){}
    
    /**
     * Confirm writes the file under a waiting cursor and then hides the dialog; cancel only hides
     * it. The two source checks are separate, but an event comes from only one button.
     */
    public void actionPerformed(ActionEvent actionevent) {

        if (actionevent.getSource() == confirm) {
            CommonSupport.showWaitingCursor();
            storeApplicationString();
            CommonSupport.hideWaitingCursor();
            this.setVisible(false);
        }
        
        if (actionevent.getSource() == cancel) {
            this.setVisible(false);
        }
    }
}
