/*
 * Transfers the owner of the nodes selected in a search result CATlet through a GenericTransfer
 * dialog. initialize builds an ItemInstanceModel for this client and server, starts its thread and
 * takes the CATlet's view. start captures the selection, opens the dialog modally in the centre of
 * the screen and listens to it for property changes. When the dialog reports a new recipient,
 * propertyChange sends the selected XNodes, the chosen Owner, the comment and the mail flag to the
 * model, then disposes the dialog and unselects the command. Closing the window also unselects it,
 * and the owner and save refusals are forwarded as a Validity of False.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.command.TransferCommand;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * The command used for owner and organization transfert.
 */
public class TransferClashOwnerCmd extends TransferCommand {

	//
	// trace.
	//
	protected static Trace ClashTrace = Trace.getInstance("ClashCmd");

	/**
	 * Replaced in start by the CATlet's current selection; propertyChange casts every element to
	 * XNode, so the selection must hold only XNodes.
	 */
	private Vector selection = new Vector();

	/**
	 * Read once, when the command is built, and used only to centre the dialog.
	 */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	//
	// Strings.
	//
	private final String title_transfer_instance = 	VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
	private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");

	// The Generic Transfer dialog box.
	private GenericTransfer transferDialog = null;
	
	/**
	 * Constructor.
	 * 
	 */
	public TransferClashOwnerCmd() {
		super();
		// One model slot and one view slot, both filled by initialize; start reads views[0], so
		// initialize must run first.
		models = new Model[1];
		views = new ViewInterface[1];
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		ClashTrace.println("*-- TransferClashOwnerCmd.start() :IN");
		selection = ((SearchResultCATlet) getMasterCATlet()).getCurSelection();

	   // Climbs the parent chain from the view's GUI to the first Frame, which owns the dialog.
	   // The view must sit inside a Frame, or getParent eventually returns null and the loop
	   // throws NullPointerException.
	   Container con = views[0].getGUI().getParent();
	   while (!(con instanceof Frame)){
	      con=con.getParent();
	   }
	        
		//
		// associated Owner.
		//
		Owner associatedOwner = new Owner();
		// The Owner passed in starts empty; the owner the user picks comes back as the new value
		// of the New_Recipient property.
		this.transferDialog = new GenericTransfer((Frame) con, title_transfer_instance, null, associatedOwner);

		//
		// add PropertyChangeListener on the dialog box.
		//
		this.transferDialog.addPropertyChangeListener(this);

		// Closing the window unselects the command without making any transfer.
		this.transferDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				fireCommandEvent(new CommandEvent(
						TransferClashOwnerCmd.this,
						TransferClashOwnerCmd.this,
				CommandEvent.UNSELECTED));
			}
		});
		this.transferDialog.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		this.transferDialog.pack();
		// center the dialog on the screen
		int xCenter = ScreenSize.width / 2 -
		this.transferDialog.getSize().width / 2;
		// For example, a 1920 by 1080 screen and a 400 by 300 dialog give x = 960 - 200 = 760 and
		// y = 540 - 150 = 390.
		int yCenter = ScreenSize.height / 2 -
		this.transferDialog.getSize().height / 2;
		this.transferDialog.setLocation(xCenter, yCenter);
		// Because the dialog is modal, setVisible blocks until it closes, so the status bar help
		// message appears only after that.
		this.transferDialog.setModal(true);
		this.transferDialog.setVisible(true);
		// send a message on the statusbar.
		this.getMasterCATlet().displayStatusBarMessage(helpmsg_transfer_instance);
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
		ClashTrace.println("*-- TransferClashOwnerCmd.cleanup() :IN");
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
		ClashTrace.println("*-- TransferClashOwnerCmd.initialize() :IN");
		String clientID = CommonSupport.getClientId();
		String host 	= CommonSupport.getServerHost();
		String markS 	= new StartingModel(clientID,host).getMarkerServer();
		// The model gets the marker server name from a StartingModel for the same client and host;
		// its thread is started before any transfer can be requested.
		models[0] = new ItemInstanceModel(clientID,host, markS);
		((ItemInstanceModel) models[0]).startThread();
		
		// The master's view must be a SearchResultView; start later climbs from its GUI to the
		// owning Frame.
		views[0] = (SearchResultView)this.getMasterCATlet().getView();
				
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		ClashTrace.println("*-- TransferClashOwnerCmd.propertyChange() :IN");
		if (e.getPropertyName().equals("New_Recipient")) {
			boolean mail_to = transferDialog.isSendMailChecked();
			String comment = transferDialog.getDescription();
			try{
				// Copies the selection Vector into an array in the same order; for example, three
				// selected elements fill array[0] to array[2].
				XNode[] array = new XNode[selection.size()]; 
				for(int i=0 ; i<selection.size() ; i++)
				{
					array[i] = (XNode) selection.elementAt(i);
				}
				((ItemInstanceModel) models[0]).transferGeneric(array, (Owner) e.getNewValue(), comment, mail_to);
			}catch(java.lang.Error ErrorAwt){}
			// End of transfer dialog was ok.
			this.transferDialog.dispose();
			// notify the listeners.
			fireCommandEvent(new CommandEvent(
					TransferClashOwnerCmd.this,
					TransferClashOwnerCmd.this,
			CommandEvent.UNSELECTED));
		}

		// Both refusal events forward a Validity change to False to this command's own listeners;
		// the dialog is not disposed here.
		if (e.getPropertyName().equals("UserNotOwner")) {
			support.firePropertyChange("Validity", null, "False");
		}

		if (e.getPropertyName().equals("YouMustSaveToResume")) {
			support.firePropertyChange("Validity", null, "False");
		}
	}
}
