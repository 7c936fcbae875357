/*
 * A modal-style AWT dialog that asks for one line of text and writes it into a per-user file in
 * the user's home directory. The constructor works out the path separator from the server OS
 * setting and builds the target file path. Callers must call setText, then setButtons, then
 * setPanel, because setPanel places the two panels that the earlier calls build. Confirm
 * overwrites the file with the text field's contents and hides the dialog. Cancel or closing the
 * window only hides it and writes nothing.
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
import java.awt.GridBagConstraints;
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

/** CATletDialog
 * Use to add path string to application.string.<user>.
 *
 */
public class ConfirmationAdministration extends CATletDialog implements WindowListener, ActionListener {
	/**
	 * Background colour for both buttons, read from the portal palette under the key "Background".
	 */
	private Color cBG = PortalColors.getColor("Background");
	private Panel panelText = null;
	private Panel panelButton = null;
	private Panel panel = null;

	/**
	 * Eight columns wide; its text at confirm time is exactly what storeApplicationString writes.
	 */
	private TextField appStr= new TextField(8);;
	protected CATOvalButton confirm = null;
	protected CATOvalButton cancel = null;
    /**
     * The initial true is always overwritten in the constructor.
     */
    private boolean isOSServerUnix = true;
    /**
     * Final, so it is assigned exactly once in the constructor, from isOSServerUnix.
     */
    private final String separator;
	/**
	 * save CATlet root.
	 */
	protected ICATlet catlet = null;

	/**
	 * Full target path: user home, separator, "application.string.", then the login name. For
	 * example, home /home/u and login abc give /home/u/application.string.abc on Unix.
	 */
	String appstr_filename;

	public ConfirmationAdministration(Frame owner, String title) {
		super(owner,title);

		addWindowListener(this);
		setForeground(java.awt.Color.white);

		// Comparing from the literal side means a missing setting does not throw. Any value other
		// than exactly "UNIX", including lowercase or null, is treated as non-Unix and gets a
		// backslash.
		if("UNIX".equals(CATGetV5ServerEnv.getInstance().getEnv("CATServerOS")))
		{
            isOSServerUnix = true;

		} else {
            isOSServerUnix = false;
		}

        if(isOSServerUnix)
            separator = "/";
        else
            separator = "\\";


		BrowserServices bS = BrowserServices.get();
		// Computed once here, so setText and storeApplicationString both use the same path.
		appstr_filename = new String(BrowserServices.getUserHome() +separator+"application.string." + bS.getLoginName());

	}//end of ConfirmationAdministration

	/**
	 * set different messages in the Dialog
	 * @param msg : info message
	 * @param file_creation : file creation message
	 */
	public void setText(String msg, String file_creation) {
		// Each call builds a fresh panel; setPanel uses whichever panel the last call built.
		panelText = new Panel();
		GridBagLayout layoutPanelText = new GridBagLayout();
		panelText.setLayout(layoutPanelText);

		Label infoLabel = new Label(msg);
		infoLabel.setForeground(Color.black);
		Label fileCreationLabel = new Label(file_creation);
		fileCreationLabel.setForeground(Color.black);
		// Shows the target path so the user can see where the entered text will be stored.
		Label pathLabel = new Label(appstr_filename);
		pathLabel.setForeground(Color.black);

		// Added in the order info message, input field, file-creation message, path.
		DisplayPanel.ajouter(panelText, infoLabel,       0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 5, 0, 3, 3, 0.0, 0.0);
		DisplayPanel.ajouter(panelText, appStr,          0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 0, 0, 1, 1, 0.0, 0.0);
		DisplayPanel.ajouter(panelText, fileCreationLabel,     0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 5, 10, 3, 3, 0.0, 0.0);
		DisplayPanel.ajouter(panelText, pathLabel,  0, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 0, 0, 1, 1, 0.0, 0.0);
	}


	/**
	 * Create confirm button and cancel button
	 * @param btn_Confirm : confirm button text
	 * @param btn_Cancel : cancel button text
	 */
	public void setButtons(String btn_Confirm,String btn_Cancel) {
		panelButton = new Panel();
		// One row of two cells with a 25-pixel horizontal and 5-pixel vertical gap, so confirm
		// sits left of cancel.
		panelButton.setLayout(new GridLayout(1,2,25,5));

		confirm = new CATOvalButton(btn_Confirm,false);
		confirm.setBackground(cBG);
		confirm.setForeground(java.awt.Color.white);
		// The dialog listens to both buttons; actionPerformed tells them apart by comparing the
		// event source with these fields.
		confirm.addActionListener(this);

		cancel = new CATOvalButton(btn_Cancel,false);
		cancel.setBackground(cBG);
		cancel.setForeground(java.awt.Color.white);
		cancel.addActionListener(this);

		panelButton.add(confirm);
		panelButton.add(cancel);
	}

	/**
	 * Set Panel with text and buttons
	 */
	public void setPanel() {
		panel = new Panel();
		GridBagLayout layoutPanel = new GridBagLayout();
		panel.setLayout(layoutPanel);

		// The text panel goes above the button panel; both must already exist from setText and
		// setButtons.
		DisplayPanel.ajouter(panel,panelText,0,1,1,1, GridBagConstraints.NONE, GridBagConstraints.NORTH, 0, 0, 1, 1, 5, 5, 0.0, 0.0);
		DisplayPanel.ajouter(panel, panelButton, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTH, 0, 0, 1, 1, 5, 5, 0.0, 0.0);
		add(panel);
	}

	/**
	 * save in application.string.login_name the path to add to application.string
	 */
	public void storeApplicationString() {
		try
		{
			File file = new File(appstr_filename);
			// FileWriter creates the file or truncates an existing one, so earlier content is
			// replaced; an empty field yields an empty file.
			FileWriter fileOut = new FileWriter(file);
			PrintWriter prtOut = new PrintWriter (fileOut);
			// print rather than println, so no line terminator is added after the text.
			prtOut.print(appStr.getText());
			// Closing the PrintWriter flushes the text into the FileWriter before that is closed.
			prtOut.close();
			fileOut.close();
		}
		catch (FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Set the CATlet
	 */

	public void setCATlet(ICATlet catlet)
	{
		// Stored for later use; nothing in this class reads it.
		this.catlet = catlet;
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowClosing(WindowEvent e) {
		// Hiding, not disposing, so the dialog and its text field survive and nothing is written.
		this.setVisible(false);
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == confirm) {
			// The waiting cursor covers only the file write; the dialog is hidden after the cursor
			// is restored.
			CommonSupport.showWaitingCursor();
			storeApplicationString();
			CommonSupport.hideWaitingCursor();
			this.setVisible(false);
		}

		// A separate test from confirm; a source can match at most one of the two buttons.
		if (ae.getSource() == cancel) {
			this.setVisible(false);
		}
	}

}// end of ConfirmationAdministration class
