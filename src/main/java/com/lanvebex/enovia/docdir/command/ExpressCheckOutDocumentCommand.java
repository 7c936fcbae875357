/*
 * Checks out the documents selected in the document CATlet in one step. The selected nodes go to
 * the server for their preferred iteration and then a pre-check-out. Each resulting file is copied
 * from the vault into its original local directory, and the server is then asked to check it out.
 * When that directory is missing, a single document goes to the command view (setViewDefaults,
 * validateDocumentCheckOut, finishCommand, which share cOInfo and checkOutState). Several
 * documents go instead to a modal dialog that asks for one common directory, and actionPerformed
 * finishes them. Every node the server returns is collected, merged by name into the pre-check-out
 * result and fired as a DOCUMENT_MODIFIED event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckOutView;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExpressCheckOutDocumentCommand extends DocumentCommand implements ActionListener {
    private static final String mTitle = EnoviaLanguage.getDocMessage("checkoutCmdTitle");
    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("expcheckOutSuccess");
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("expcheckOutFailed");
	private static String fileSeparator = System.getProperty("file.separator");
	private final String iMsg1 = EnoviaLanguage.DocumentDirectorRB.getString("NoCheckOutDirFound");
	private final String iMsg2 = EnoviaLanguage.DocumentDirectorRB.getString("NewCommonCheckOutDir");

	/**
	 * One entry per pre-check-out node, at the same index as in the server result inside
	 * startCommand.
	 */
	private CheckOutInformation[] mInfo = null;
    /**
     * The single document handled through the view; startCommand sets it, validateDocumentCheckOut
     * replaces it with the view's copy, and setViewDefaults and finishCommand read it.
     */
    private CheckOutInformation cOInfo = null;
    private DocumentCATlet docCATlet = null;
    private CheckOutView chkOutView = null;
    boolean isCADModelLocked = false;

	/**
	 * These values match the return codes of the yes/no/cancel prompt in validateDocumentCheckOut.
	 */
	private final int YesSelection = 0;
	private final int NoSelection	= 1;
	private final int CancelSelection = 2;

	/**
	 * Starts as cancel and is reset to cancel on each validation; finishCommand reads it to decide
	 * whether an existing local file is kept.
	 */
	private int checkOutState = CancelSelection;
 
    
    private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("cmtGif"));
    private OKCancelCommandDialog cmdDlg = null;
    private CATJOvalButton bBrowse;    
    private CATJTextField tfFile;
   
	/**
	 * Server nodes returned by successful check-outs. It is created in startCommand, so
	 * actionPerformed's OK branch only works after startCommand has reached that point.
	 */
	private Vector checkedOutXNodeSeqVector;
	/**
	 * Entries whose original directory was missing while several documents were being checked out;
	 * they wait for the common-directory dialog.
	 */
	private Vector failedCheckoutInfo = new Vector();

    public ExpressCheckOutDocumentCommand() {
        super();
        DocumentCATlet.trace.println("Inside Express Check Out");
    }

    public String getName() {
        return mTitle;
    }

    public void initialize() {
        super.initialize();
        docCATlet = getDocumentCATlet();
    }

 
    /**
     * Returns true only when one document has a missing directory, so the command view takes over.
     * Every other path returns false, and the normal path fires UNSELECTED itself to end the
     * command.
     */
    protected boolean startCommand() {
        DocumentCATlet.trace.println("Entering ExpressCheckOutDocumentCommand::start()");
        DocumentNode[] nodes = docCATlet.getCurrentNodes();
        XNode[] inXNodes = new XNode[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            inXNodes[i] = nodes[i].getXNode();
            // Replaces each selected node by its preferred document iteration; no result, or a
            // first result with no child nodes, stops the command.
            XNode[] preferredNodes = getDocumentModel().makeServerCall(inXNodes, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
		
		if(preferredNodes == null || preferredNodes.length == 0 || preferredNodes[0].Nodes.length == 0){
			return false;
		}
		else{

		XNode[] outXNodes = getDocumentModel().makeServerCall(preferredNodes, "preCheckOut", "preCheckOut", true);
		if (outXNodes == null){
			return false;
		}

        try {
            // If a constructor throws, the exception is printed and mInfo is cleared, so the
            // null test below stops the command.
            mInfo = new CheckOutInformation[outXNodes.length];
            for(int i=0;i<outXNodes.length;i++){
                mInfo[i] = new CheckOutInformation(outXNodes[i]);
            }
        } catch (DocumentModelServerException e) {
            e.printStackTrace();
            mInfo = null;
        }
        if (mInfo == null)
            return false; 
        // Sized to the pre-check-out count, which is the most successful check-outs this pass can
        // add.
        checkedOutXNodeSeqVector =
            new Vector(outXNodes.length);
        
        for(int i=0;i<outXNodes.length;i++){
            // Set to 1 when the original host name contains "SERVER". Such a file is not copied
            // locally but is checked out with checkOutOnServer.
            int isCheckedOutOnServer = 0;
            try {
				// If the local host name cannot be resolved, the error is only printed and the
				// loop goes on.
				mInfo[i].setHost(InetAddress.getLocalHost().getHostName());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			try
			{
				// Each file is first aimed at the directory and name it had at its last check-out.
				mInfo[i].setDirectory(mInfo[i].getOriginalDirectory());
				mInfo[i].setFilename(mInfo[i].getOriginalFilename());
				if (!mInfo[i].isUserControlled()) 
				{
					mInfo[i].setRetrieveFromVault(true);
				}
				// Result 1 means go on to the server check-out. It drops to 0 when the vault
				// document cannot be bound or a vault error occurs.
				mInfo[i].setResult(1);
				if(mInfo[i].getOriginalHost().indexOf("SERVER")!=-1){
					isCheckedOutOnServer=1;
				}
				// User-controlled files and files checked out on the server are not copied, yet
				// still reach the server check-out below while the result stays 1.
				if (!mInfo[i].retrieveFromVault() || isCheckedOutOnServer != 0 )
				{
				    DocumentCATlet.trace.println(" File is user-controlled");
				}
				else
				{
					// The vault document is bound from the octet value "V_VaultDoc" of the file
					// node.
					ENOVIVaultDocument soFileToCheckOut =
						VpmModel.getVaultSession().bindDocument(getDocumentModel().getOctetSeqValue(mInfo[i].getFileNode().getNode(),"V_VaultDoc"));
					if (soFileToCheckOut == null)
					{
						
						mInfo[i].setResult(0);
					}
					else
					{
						File localFile = new File(mInfo[i].getOriginalDirectory(),mInfo[i].getOriginalFilename());
						File localDirectory = new File(localFile.getParent());
						if (localFile == null || localDirectory == null)
						{
							return false;
						}
						if (!localDirectory.exists())
						{
							//Ask Directory only if there are multiple files
							if(outXNodes.length > 1){
								// Skips both the copy and the server check-out for this entry; the
								// dialog after the loop handles it.
								failedCheckoutInfo.addElement(mInfo[i]);
								continue;
							}else{
							   	// With exactly one node, no other entries remain unprocessed. The
							   	// view path finishes this one in finishCommand.
							   	chkOutView = new CheckOutView();
								XNode[] nodesToSend = new XNode[1];
								nodesToSend[0] = outXNodes[i];
								cOInfo = mInfo[i];
								try {
									cOInfo.setHost(InetAddress.getLocalHost().getHostName());
								} catch (UnknownHostException e) {
									e.printStackTrace();
								}
								DocumentCATlet.trace.println("Exiting CheckInOutDocumentCommand::startCommand()");
								return true;
							}
						}
						// The copy happens only when the original directory exists.
						soFileToCheckOut.openRead();
						soFileToCheckOut.copyToLocalFile(localFile.getAbsolutePath(), false);
						soFileToCheckOut.close();
					}
				}
			}
			catch (ENOVIVaultError ve)
			{
				mInfo[i].setResult(0);
				ve.printStackTrace();
				CommonSupport.sendNonAckMessage(1, ve.getMessage());
			}
			// Sends one node per call. Entries that failed earlier, or were deferred, never get
			// here.
			if (mInfo[i].getResult() == 1)
			{
				XNode[] nodesToSend;
				nodesToSend = new XNode[1];
				nodesToSend[0] = mInfo[i].getXNode();

				XNode[] serverXNodes = null;
				if (isCheckedOutOnServer != 0)
				{
					serverXNodes = getDocumentModel().makeServerCall(nodesToSend, "checkOutOnServer", "gen_iteration=FALSE", true);
				}
				else 
				{
					serverXNodes = getDocumentModel().makeServerCall(nodesToSend, "checkOut", "gen_iteration=FALSE" , true);
				}
				// Only the first returned node is kept for the merge and event below.
				if (serverXNodes != null && serverXNodes.length > 0 )
				{
					checkedOutXNodeSeqVector.addElement(serverXNodes[0]);
				} 
			}
			
            
        }
       	// The dialog is modal, so show blocks until OK or Cancel. Check-outs made in
       	// actionPerformed are therefore already in the vector when the merge below runs.
       	if(failedCheckoutInfo.size()>0){
			cmdDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
			"Express Checkout");
			cmdDlg.OKButton.addActionListener(this);
			cmdDlg.cancelButton.addActionListener(this);
			cmdDlg.getContentPane().add(createCheckOutDirPanel(failedCheckoutInfo),
			"Center");
			cmdDlg.OKButton.setFocusPainted(true);
			cmdDlg.OKButton.setBorderPainted(true);
			cmdDlg.linkToComponent((DocumentCATlet)this.getMasterCATlet()); 
			cmdDlg.setSize(200, 100);
			cmdDlg.centerDialog();
			cmdDlg.setModal(true);                
			cmdDlg.show();
		}
        // Swaps each pre-check-out node for the checked-out node with the same Name. For example,
        // names A, B, C with B checked out become A, B', C, and the event carries all three.
        if(checkedOutXNodeSeqVector.size()>0){
            XNode[] checkedOutXNodes =
                new XNode[checkedOutXNodeSeqVector.size()];
            checkedOutXNodeSeqVector.copyInto(checkedOutXNodes);
            for(int i=0;i<outXNodes.length;i++){
                for(int j=0;j<checkedOutXNodes.length;j++){
                    if(outXNodes[i].Name.equals(checkedOutXNodes[j].Name)){
                        outXNodes[i]=checkedOutXNodes[j];
                    }
                }
            }
            Object result = null;
            DocDirEvent docDirEvent = null;
            docDirEvent =  new DocDirEvent(this, outXNodes, DocDirEvent.DOCUMENT_MODIFIED);
            docDirEvent.setSubType(203);
            getDocumentModel().fireDocDirActionPerformed(docDirEvent);

            if (checkedOutXNodes != null && checkedOutXNodes[0] != null)
                docCATlet.displayStatusBarMessage(successMsg);
            else
                docCATlet.displayStatusBarMessage(failMsg);
                
        }
       // Ends the command here because returning false does not hand control to the view.
       fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
       DocumentCATlet.trace.println("Exiting ExpressCheckOutDocumentCommand::start()");
		}
		return false;
    }

    /**
     * Finishes only the single-document view path; with commit false nothing is done.
     */
    protected void finishCommand(boolean commit) {
        DocumentCATlet.trace.println("Entering CheckInOutDocumentCommand::finishCommand()");
        if (commit) {
            File localDirectory = new File(cOInfo.getDirectory());
			if (!localDirectory.exists())
			{
				// If the directory cannot be created, both the copy and the server check-out are
				// skipped.
				boolean status = DocDirUtil.createNewDir(cOInfo.getDirectory());
				if(!status){
				    return;
				}
			}
			try
			{
				ENOVIVaultDocument soFileToCheckOut =
					VpmModel.getVaultSession().bindDocument(getDocumentModel().getOctetSeqValue(cOInfo.getFileNode().getNode(),"V_VaultDoc"));
				if (soFileToCheckOut != null)
				{
					File localFile = new File(cOInfo.getDirectory(),cOInfo.getFilename());
					File localDir = new File(localFile.getParent());
					if (localFile == null || localDir == null)
					{
						return;
					}
					// The copy is skipped only when the user answered No and the file already
					// exists. In that case the existing local file is kept, but the server
					// check-out below still runs.
					if (localDir.exists() && !(checkOutState == NoSelection && localFile.exists()))
					{
						soFileToCheckOut.openRead();
						soFileToCheckOut.copyToLocalFile(localFile.getAbsolutePath(), false);
						soFileToCheckOut.close();
					}
				}    
			}
			catch (ENOVIVaultError ve)
			{
				cOInfo.setResult(0);
				ve.printStackTrace();
				CommonSupport.sendNonAckMessage(1, ve.getMessage());
			}
			// The result is still 1 from startCommand unless the vault step above failed.
			if (cOInfo.getResult() == 1)
			{
				XNode[] nodesToSend;
				nodesToSend = new XNode[1];
				nodesToSend[0] = cOInfo.getXNode();
				
				// Unlike startCommand, the returned node is neither collected nor fired as an
				// event here.
				XNode[] xnodes = getDocumentModel().makeServerCall(nodesToSend, "checkOut", "gen_iteration=FALSE", true);
			}
        }
        DocumentCATlet.trace.println("Exiting CheckInOutDocumentCommand::finishCommand()");
    }

    protected JPanel getViewPanel() {
        return (JPanel) chkOutView;
    }

    /**
     * Registers the document's vault with the CATlet before the view shows cOInfo.
     */
    protected void setViewDefaults() {
        docCATlet.addEnovVault(cOInfo.getVaultName(), cOInfo.getVaultHost());
        chkOutView.setInformation(cOInfo);
    }

    /**
     * The return value decides whether the command may go on to finishCommand.
     */
    public boolean validateViewPanel() {
        DocumentCATlet.trace.println("Entering ExpressCheckOutDocumentCommand::validateViewPanel()");
        boolean val = validateDocumentCheckOut();
        DocumentCATlet.trace.println("Exiting ExpressCheckOutCommand::validateViewPanel()");
        return val;
    }

    /**
     * Returns true to let the check-out go on. It resets checkOutState so that only an explicit
     * Yes or No in this call is seen by finishCommand.
     */
    private boolean validateDocumentCheckOut() {
        CheckOutInformation cInfo = chkOutView.getInformation();
        this.cOInfo = cInfo;
        checkOutState = CancelSelection;
        if(cInfo.getOriginalHost().indexOf("SERVER")!=-1) 
        /** document checked out on server no need to validate*/
            return true;
            
        // User-controlled files are not written locally, so they need no path checks.
        if (cInfo.isUserControlled() == false)
        {
            File file = new File(cInfo.getDirectory(), cInfo.getFilename());
	        // if the path is still empty then output error message
            if ("".equals(file.getPath())) {
                // Nothing is checked out when both directory and name are empty.
                DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
                return false;
            }
            // If the specified file already exists then prompt for replacement
            if (file.exists()) 
            {
                                 
                 // If the specified file is actually a directory then output error message 
	            if (file.isDirectory()) {
	                DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] { file.getPath()}));
	                return false;
	            }	 
	        	// The dialog's return code maps to 0 yes, 1 no and 2 cancel. Both yes and no allow
	        	// the command to continue; the choice is recorded in checkOutState for finishCommand.
	        	switch(DocDirUtil.sendAcceptMessageYesNoCancel(EnoviaLanguage.getEnoviaMessage("checkOutAcceptYNC",
	                                              new String[] { file.getPath(), yesLabel, noLabel, cancelLabel})))
	        	{
			        case 0: checkOutState = YesSelection; return true;
			        case 1: checkOutState = NoSelection; return true; 
			        case 2: checkOutState = CancelSelection; return false;
			        default: return false;       
		        }
            }
            // If the specified directory does not exists then attempt to create the directory
	        file = new File(cInfo.getDirectory()); 
	        // A missing directory is created here, and its creation result is returned without the
	        // writable check below.
	        if (!file.exists())
	        {
	        	return DocDirUtil.createNewDir(cInfo.getDirectory()); 
			}   
	        // An existing directory must be writable, or the copy in finishCommand could not
	        // succeed.
	        if (!file.canWrite())
	        {
	        	DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
	        	return false;
	        }
        }    
        return true;
    }

    /**
     * Handles the Browse button and the OK and Cancel buttons of the common-directory dialog built
     * in startCommand.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    	Object source = e.getSource();
		if(source == bBrowse){
			showFileDialog();
	    }else if((cmdDlg!=null)&&(source==cmdDlg.OKButton)) {
    		cmdDlg.dispose(); 
    		// Every deferred entry gets the same directory from the text field.
    		for(int i=0;i<failedCheckoutInfo.size();i++){
    		    CheckOutInformation cInfo = (CheckOutInformation)failedCheckoutInfo.elementAt(i);
    		    String str = tfFile.getText();
    		    // Appends a separator when the text does not end with one, so "/home/u/docs"
    		    // becomes "/home/u/docs/". A trailing separator, or empty text (where -1 + 1 is
    		    // not below 0), leaves the text unchanged.
    		    if (str.lastIndexOf(fileSeparator) + 1 < str.length())
        			str = new StringBuffer().append(str).append(fileSeparator).toString();
            		cInfo.setDirectory(str);
        			boolean isDirCreated = true;
        			// Creates the directory only when missing; a failed creation skips both the
        			// copy and the server check-out for this entry.
        			if(!new File(cInfo.getDirectory()).exists()){
        			    isDirCreated = DocDirUtil.createNewDir(cInfo.getDirectory());
        			}
        			if(isDirCreated){
            				try
            				{
            					ENOVIVaultDocument soFileToCheckOut =
            						VpmModel.getVaultSession().bindDocument(getDocumentModel().getOctetSeqValue(cInfo.getFileNode().getNode(),"V_VaultDoc"));
            					if (soFileToCheckOut != null)
            					{
            						File localFile = new File(cInfo.getDirectory(),cInfo.getFilename());
            						File localDir = new File(localFile.getParent());
            						if (localFile == null || localDir == null)
            						{
            							return;
            						}
            						if (localDir.exists())
            						{
            							soFileToCheckOut.openRead();
            							//Copy file to local directory given by user
            							soFileToCheckOut.copyToLocalFile(localFile.getAbsolutePath(), false);
            							//Close the connection with Vault Document
            							soFileToCheckOut.close();
            						}
            					}    
            				}
            				catch (ENOVIVaultError ve)
            				{
            					cInfo.setResult(0);
            					ve.printStackTrace();
            					CommonSupport.sendNonAckMessage(1, ve.getMessage());
            				}
            				// The result is still 1 from startCommand unless the vault step above
            				// failed, so a copy error prevents the server check-out.
            				if (cInfo.getResult() == 1)
            				{
            					XNode[] nodesToSend;
            					nodesToSend = new XNode[1];
            					nodesToSend[0] = cInfo.getXNode();
								
            					XNode[] xnodes = getDocumentModel().makeServerCall(nodesToSend, "checkOut", "gen_iteration=FALSE" , true);
								if (xnodes != null && xnodes.length > 0 )
								{
									checkedOutXNodeSeqVector.addElement(xnodes[0]);
								} 
            					
            				}
        				}
        			}
    		}else if(cmdDlg!=null&&e.getSource()==cmdDlg.cancelButton){
    			// Cancel leaves the deferred entries without a local copy or server check-out.
    			cmdDlg.dispose();
    		}
    	} 
        
        /**
         * Builds the dialog body. The first message sits in row 0, and there is one icon label per
         * deferred document, named after the last element of its node path. Below them is a row
         * holding the second message, the directory field and Browse. The method returns null when
         * no list is given.
         */
        private CATJPanel createCheckOutDirPanel (Vector failedCheckoutInfo){

			if (failedCheckoutInfo == null){
				return null;
			}
			CATJPanel controls = new CATJPanel();
			CATJLabel msg1 = new CATJLabel(iMsg1);
			CATJLabel msg2 = new CATJLabel(iMsg2);

			GridBagLayout alignmentManager = new GridBagLayout();
			controls.setLayout(alignmentManager);
			GridBagConstraints c = new GridBagConstraints();

			c.gridx = 0 ;
			c.gridy = 0 ;
			c.weightx = 0.0 ;
			c.weighty = 0.0 ;
			c.gridwidth = 1 ;
			c.gridheight = 1 ;
			c.insets = new Insets(4, 4, 4, 4) ;
			c.anchor = GridBagConstraints.WEST ;

			//control the resizing behavior
			c.fill = GridBagConstraints.NONE ;

			c.gridx = 0 ;
			c.gridy = 0 ;
			alignmentManager.setConstraints(msg1, c) ;
			controls.add(msg1) ;

			for (int i =0; i < failedCheckoutInfo.size(); i++){

				XNode current = ((CheckOutInformation)failedCheckoutInfo.elementAt(i)).getXNode();
				// Labels start at row 2, leaving row 1 empty.
				c.gridy = i+2 ;
				ImageIcon icon = new ImageIcon(image);
				String name = current.Nodes[current.Nodes.length - 1].Name;
				CATJLabel lbl = new CATJLabel(name, icon, CATJLabel.LEFT);
				alignmentManager.setConstraints(lbl, c) ;
				controls.add(lbl) ;
			}

			// Places the directory row safely below all labels. For 3 entries the labels take rows
			// 2 to 4 and the directory row goes at 2 × 3 + 1 = 7.
			int cnt = 2 * failedCheckoutInfo.size();

			// the directory panel shares the layout of the outer panel
			JPanel dirPanel = new JPanel() ;
			dirPanel.setLayout(alignmentManager) ;

			c.gridx = 0 ;
			c.gridy = cnt+1 ;
			alignmentManager.setConstraints(dirPanel, c) ;
			controls.add(dirPanel) ;

			c.gridx = 0 ;
			c.gridy = 0 ;
			alignmentManager.setConstraints(msg2, c) ;
			dirPanel.add(msg2) ;

			// Stored in a field because actionPerformed and showFileDialog read the chosen
			// directory from it.
			tfFile = new CATJTextField(15);
			//get the user home dir
			String homeDir = System.getProperty("user.home");
			//on OS type 2, replace a trailing "/" with the file separator
			if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS && "/".equals(homeDir.substring(homeDir.length() - 1, homeDir.length()))) {
				String tmp = homeDir.substring(0, homeDir.length() - 1);
				homeDir = new StringBuffer().append(tmp).append(fileSeparator).toString();
			}
			tfFile.setText(homeDir);

			c.gridx = 1 ;
			c.gridy = 0 ;
			c.fill = GridBagConstraints.HORIZONTAL ;
			alignmentManager.setConstraints(tfFile, c) ;
			dirPanel.add(tfFile);

			bBrowse = new CATJOvalButton(EnoviaLanguage.getDocMessage("chinv_browse"));
			bBrowse.addActionListener(this) ;

			c.gridx = 2 ;
			c.gridy = 0 ;
			c.fill = GridBagConstraints.NONE ;
			alignmentManager.setConstraints(bBrowse, c) ;

			dirPanel.add(bBrowse) ;

			// The panel grows by 25 pixels per listed document from a base of 100, so 3 documents
			// give 600 × 175.
			int y_size = 100 + 25 * failedCheckoutInfo.size() ;

			controls.setPreferredSize(new Dimension(600,y_size));
			controls.revalidate();
			controls.repaint();

			return (controls);
		}
    

	/**
	 * Lets the user pick one directory and writes it back into tfFile with a trailing separator.
	 * Before showing the chooser, it changes the chooser's internal component tree by position: it
	 * removes some children and relabels one. Each step is guarded by a length check on the
	 * components found.
	 */
	private void showFileDialog() {
		DocDirUtil.trace.println("Entering CheckInView::showFileDialog()");

		final JFileChooser chooser = new JFileChooser();
		Component[] c = chooser.getComponents();

		if (c != null && c.length > 1) {

			JPanel panel0 = (JPanel) c[1];
			Component[] panel0_c = panel0.getComponents();
			if (panel0_c != null && panel0_c.length > 12) {
				panel0.remove(panel0_c[11]);
				panel0.remove(panel0_c[12]);
			}
			if (c.length > 5)
				panel0 = (JPanel) c[5];
			Component[] panel2_c = panel0.getComponents();

			if (panel2_c.length > 1)
				panel0 = (JPanel) panel2_c[1];

			Component[] panel0_c1 = panel0.getComponents();
			if (panel0_c1.length > 0) {
				JLabel ch = (JLabel) panel0_c1[0];
				ch.setText("Directory name:");
			}
			if (panel0_c1.length > 2) {
				panel0.remove(panel0_c1[2]);
			}
			if (panel2_c.length > 3)
				panel0 = (JPanel) panel2_c[3];
			Component[] panel3_c = panel0.getComponents();
			if (panel3_c.length > 3)
				panel0.remove(panel3_c[3]);
		}

		// Starts the chooser at the typed path only if that path exists.
		File file = new File(tfFile.getText());
		if (file.exists()) {
			chooser.setCurrentDirectory(file);
			chooser.setSelectedFile(file);
		}

		//If empty on a "/"-separated system, start in the user's home directory
		if (tfFile.getText().length() == 0 && fileSeparator.equals("/")) {
			file = new File(System.getProperty("user.home"));
			if (file.exists()) {
				chooser.setCurrentDirectory(file);
			}
		}
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_CHOOSE_DIRECTORY_TITLE"));
		chooser.setApproveButtonText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
		chooser.setApproveButtonMnemonic(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC").charAt(0));
		chooser.setApproveButtonToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));

		// The hidden dialog only serves as the chooser's parent window.
		CommandDialog cDialog = new CommandDialog(CommonSupport.getMainFrame(), "Choose a Directory") {
			public Dimension getPreferredSize() {
				return new Dimension(300, 400);
			}
		};
		cDialog.setVisible(false);
		int returnVal = chooser.showDialog(cDialog, null);
		// Rebuilds the full path as parent, name and separator. For example, parent "/home/u" and
		// name "docs" give "/home/u/docs/", while a parent that already ends with a separator,
		// such as "/", gives "/docs/".
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			if (selectedFile != null) {
				tfFile.setText(selectedFile.getName());
				if (selectedFile.getParent().endsWith(fileSeparator)) {
					tfFile.setText(new StringBuffer().append(selectedFile.getParent()).append(selectedFile.getName()).append(fileSeparator).toString());
				} else {
					tfFile.setText(new StringBuffer().append(selectedFile.getParent()).append(fileSeparator).append(selectedFile.getName()).append(fileSeparator).toString());
				}
				tfFile.grabFocus();
			}
		}
		DocDirUtil.trace.println("Exiting CheckInView::showFileDialog()");
	}

    
}
