/*
 * An exclusive command that shows a dialog with a remote file chooser and Insert and Cancel
 * buttons, then inserts each chosen document as a component under the first element of the master
 * CATlet's CSO. start builds the dialog only once, but on every call it attaches this object to
 * both buttons and the chooser and then shows the dialog. stop hides the dialog and detaches those
 * listeners, so calls to start and stop must alternate or notifications are delivered twice.
 * setMasterCATlet must run first, because filesOpened casts models[0] to ModellerProductModel.
 * Finishing or cancelling fires an UNSELECTED command event.
 */
package com.lanvebex.catweb.product.catlet.command;

import com.lanvebex.catweb.base.catlet.CSO;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.RemoteFileChooser;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basecx.catlet.model.PathElement;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.product.catlet.ModellerProductCATlet;
import com.lanvebex.catweb.product.catlet.model.ModellerProductModel;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.border.EtchedBorder;

/**
 * Command Insertion in a Render
 *
 * */

public class InsertCommand extends Command implements FilesListener, ActionListener{
	private CommandDialog dialog;
	private boolean alreadyOpened = false;
	private RemoteFileChooser fileChooser;
	private CATJBitmapPanel buttonPanel;
	private JButton insertButton;
	private JButton cancelButton;	
	/**
	 * With only priority 0 in use, each array has a single slot, which setMasterCATlet fills.
	 */
	public InsertCommand() {
		final int priority = 0;
		models = new Model[priority + 1];
		views = new ViewInterface[priority + 1];		
		setActivationMode(Command.EXCLUSIVE_MODE);
	}

	public void initialize() {
	}

	public void start() {
		System.out.println("InsertCommand --- start");
		
		// The chooser, dialog and buttons are created only on the first start, and later starts
		// reuse them.
		if (dialog == null)
		{
			fileChooser = new RemoteFileChooser();
			// Look up the enclosing frame of the CATlet
			Component comp =  (Component)getMasterCATlet();
			Container container = comp.getParent();
			while (container instanceof JFrame == false)
				container = container.getParent();
				
			String widgetsStr = BaseV5Language.getWidgetsString("Insert_Component_Command_Title");
			// The anonymous subclass fixes the preferred size at 300 by 400, and setSize below
			// adopts it.
			dialog = new CommandDialog((JFrame)container, widgetsStr)						{
									public Dimension getPreferredSize() {
											return new Dimension(300, 400);
									}
							};
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();

					dialog.getContentPane().add("Center", fileChooser);
					
					// The background image is waited for until it has fully loaded before it goes
					// to the bitmap panel.
					java.awt.Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
					ImageLoader.waitForImage(image);
					buttonPanel = new CATJBitmapPanel(image);
					buttonPanel.setScale(true);
					buttonPanel.setBorder(new EtchedBorder());
					insertButton = new JButton(BaseV5Language.getWidgetsString("Insert_Button"));
					buttonPanel.add(insertButton);
					cancelButton = new JButton(BaseV5Language.getWidgetsString("Cancel_Button"));
					buttonPanel.add(cancelButton);
					dialog.getContentPane().add("South", buttonPanel);
					dialog.setSize(dialog.getPreferredSize());
					dialog.validate();
					
					// Centres the dialog on screen, e.g. a 1920x1080 screen gives x = (1920-300)/2
					// = 810 and y = (1080-400)/2 = 340.
					int w = dialog.getSize().width, h= dialog.getSize().height;
					int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
					int screenHeight= Toolkit.getDefaultToolkit().getScreenSize().height;
					int x = (screenWidth - w) / 2;
					int y = (screenHeight - h) / 2;
					dialog.setLocation(x, y);
		}
		// Listeners are attached on every start because stop removes them; suspend and resume go
		// through this same pair.
		insertButton.addActionListener(this);
		cancelButton.addActionListener(this);		
		fileChooser.addFilesListener(this);
		dialog.setVisible(true);
	}

	public void stop() {
		// The dialog is hidden, not disposed, so the next start can show it again; this needs an
		// earlier start, since dialog is null before that.
		dialog.setVisible(false);
		insertButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		fileChooser.removeFilesListener(this);
	}

	public void suspend() {
		stop();
	}

	public void resume() {
		start();
	}
	public void cleanup () {}

	public boolean isDeletable() {
		return false;
	}

	public void setMasterCATlet(ICATlet aCatlet) {
		super.setMasterCATlet(aCatlet);
		final int priority = 0; // Set which priority interlocutors list we want...
		// filesOpened casts this model to ModellerProductModel, so the master CATlet must supply a
		// model of that type.
		models[priority] = aCatlet.getModel();
		views[priority] = aCatlet.getView();
		
	}
	public void filesSelected(FilesEvent ev) {}
	public void filesUnselected(FilesEvent ev) {}
	/**
	 * A wait cursor and message are shown during insertion, and every return path hides both
	 * again.
	 */
	public void filesOpened(FilesEvent ev) {
		String msg = BaseV5Language.getMessagesString ("Message_3");
		CommonSupport.showWaitingCursor ();
		CommonSupport.showWaitingMessage (msg);
		CSO cso = ((ModellerProductCATlet)getMasterCATlet()).getCSO();
		Object elem = cso.getElement(0);
		// Only a PathElement can be the insertion parent; otherwise the method returns without
		// inserting anything and without firing UNSELECTED.
		if (elem instanceof PathElement == false) {
			CommonSupport.hideWaitingMessage ();
			CommonSupport.hideWaitingCursor ();
			return;
		}
		PathElement ct = ((PathElement)cso.getElement(0));
		Document[] docs = ev.getFiles ();
		// Every document is inserted in array order under the same parent ct; an empty array
		// inserts nothing but still fires UNSELECTED.
		for (int i=0; i < docs.length; i++) {
			String docPath = docs[i].getPathName();
			((ModellerProductModel)models[0]).insertComponent(docPath, ct);
		}
		CommonSupport.hideWaitingMessage ();
		CommonSupport.hideWaitingCursor ();
		// Notifies the command launched
		fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
	}
	
    public void actionPerformed(ActionEvent e) {
	  // Cancel clears the chooser's selection and ends the command; Insert wraps the current
	  // selection in a FilesEvent and handles it through filesOpened, as if the chooser had opened
	  // those files.
	  if(e.getSource() == cancelButton){
		  fileChooser.resetSelection();
		  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	  }else if(e.getSource() == insertButton){
		  Document[] docs = fileChooser.getSelectedDocuments();
		  // A null or empty selection ends the command without inserting anything.
		  if(docs == null || docs.length == 0) {
			  System.out.println("No selection\n");
			  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			  return;
		  }
		  // One "ANY" entry is made per document so this array matches docs in length, e.g. two
		  // files give {"ANY","ANY"}.
		  String [] strs = new String[docs.length];
		  for(int i = 0; i< docs.length; i++) {
			  strs[i] = "ANY";
		  }
		  fileChooser.resetSelection();
		  filesOpened(new FilesEvent(fileChooser, docs, strs, "V5", 2));
	  }
  }	
      
      
}
