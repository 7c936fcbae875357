/*
 * Exports the selected work items to one file the user picks. The constructor creates the
 * work-item model, registers this object for export results and builds the dialog panel.
 * handlePortalURL loads the model on a helper thread, turns each PortalURL into a UUID and shows a
 * modal dialog whose buttons are handled by actionPerformed. It then wraps each UUID with the
 * chosen path into an XNode, and calls exportActionDerivative only while flag is true. The dialog
 * handlers write absFileName and flag, which handlePortalURL reads after the dialog closes; a
 * result of 2 reruns the export through handlePortalURL2 with the stored URLs.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

public class  MultiWIExport implements PortalURLHandler, ActionListener, FilesListener , ExportResultEventListener

{

	/**
	 * Created once in the constructor and reused for every export, reruns included; the
	 * constructor registers this object on it, which is how setExportResult gets called.
	 */
	private WIModel			WIModel_			= null;

	/**
	 * Set by ModelLoader.run only after a successful connection, so it stays null if the
	 * connection fails.
	 */
	private StartingModel 	startModel 			= null;

	/**
	 * A new dialog replaces this on every prompt; actionPerformed compares event sources against
	 * its buttons, so it must be set before any button event arrives.
	 */
	private	OKCancelCommandDialog	mDialog				= null;

	private	Trace			WITrace  			= Trace.getInstance("ActionTrace");	
	
	/**
	 * Built once in the constructor and placed in each new dialog, so the directory and file
	 * entries carry over to a rerun.
	 */
	private	ExportMultiWIView	exportPanel			= null;
	
	private	File    					file                = null;
    /**
     * Set by getFileFromView when OK is pressed, then copied into every node's Name and XNode; it
     * stays null if no OK was ever pressed.
     */
    private	String					absFileName	        = null;
    private String					okLabel				= EnoviaLanguage.WorkItemsRB.getString("confirmExportOk");
	private String					exportsuccessMsg	= EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");
    private String					cancelLabel			= "Cancel Window";
	private String					exportfailMsg		= EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
	/**
	 * A run of spaces written to the status bar to blank out an earlier message.
	 */
	private String 					clearline 	 		= "                                                                      ";
	
	private String					InvalidPathMsg		= EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportPathInvalid");
	private XNode []				myFinalXNode		= null;
	/**
	 * Gate for the export call: it starts true, actionPerformed sets it true on OK with a
	 * non-empty directory, and false on Cancel or an empty directory.
	 */
	private boolean					flag				= true; 
	/**
	 * The directory chooser is created on the first Browse click and is afterwards resumed and
	 * suspended rather than recreated.
	 */
	private OpenFileCommand			dircmd				= null;
	/**
	 * Holds the URLs last passed to handlePortalURL so handlePortalURL2 can rebuild the same
	 * nodes.
	 */
	private PortalURL[]				purls2				= null;
	/**
	 * This is the CATlet active at construction time, and every status bar message goes to it.
	 */
	ICATlet 			catlet                          = null;
    
    
    
	/**
	 * Decided once in the constructor by isWindowsOS; it picks the separator used by
	 * getFileFromView and is passed to the panel.
	 */
	private boolean 				isWindows 			= false;

	

	
	//////////////////////////
	/// MultiWIExport	----		[Constructor]
	///
	///		CONSTRUCTOR
	//////////////////////////
	
	public MultiWIExport()
	{
		WIModel_ = null;
		
		
		CommonSupport.getClientId();

		CommonSupport.getServerHost();
		
		WITrace.println("MultiWIExport():::Constructor had no parameters...", 5);

		//Clear the status line
		catlet = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().getActiveCATlet();
		catlet.displayStatusBarMessage(clearline);
		
		WIModel_ = new WIModel(getClientID(), getServerHost());
		System.out.println("Adding listener");
        // Registering here lets the model report back through setExportResult after
        // exportActionDerivative, which is what starts the rerun path.
        WIModel_.addExportResultEventListener(this);
        isWindows	= isWindowsOS();
		exportPanel 	= new ExportMultiWIView(isWindows);
		
	}

    

	
	
	//
	// This method retrives the PortalURL's that are passed to it
	// and exports the selected work items
	//
	
	public void handlePortalURL(PortalURL[] purls2)
	{
		// The loader is started and then joined, so this method blocks until the model is
		// connected and run; an interrupt only sends a message, and the export still goes on.
		ModelLoader modelloader = new ModelLoader(this, WIModel_, startModel);
		
		WITrace.println("MultiWIExport:ModelLoader thread started", 5);
		modelloader.start();
		
		try
		{
			modelloader.join();
		}
		catch (InterruptedException iex)
		{
			
			CommonSupport.sendNonAckMessage(1, "ModelLoader thread Interrupted in MultiWIExportconstructor");
		}
        
        WITreeNode [] wiTree = null;
       
		// Kept for handlePortalURL2; the parameter shadows the field of the same name.
		this.purls2=purls2;
		// Sized before the length check, so an empty selection leaves a zero-length array and
		// skips everything below, with no dialog and no export.
		myFinalXNode = new XNode[purls2.length];
		
		WITrace.println("MultiWIExport:  inside handlePortalURL", 5);
		// Loop to handle multiple and single selection
		if(purls2.length > 0) {
			
			
			wiTree=new WITreeNode[purls2.length];
			for(int i = 0; i < purls2.length; i++) {
		
				//converts a PortalURL to a UUID
				byte[] uuid = EnoviaURL.getUUID(purls2[i]);
				
				// Each tree node exists only to carry its UUID into the node-building loop below.
				wiTree[i] = new WITreeNode("ENOVIA_AFLAction");
				
				wiTree[i].setUUID(uuid);
				WITrace.println(" handlePortalURL()::The UUID is "+uuid.toString());
				WITrace.println("Just Before getnode" , 5);
				
			}
			
		
			if (WIModel_==null)
			{
				WITrace.println("Error: WIModel is NULL");
			}
		
			
			//Presenting the dialog box to the user enters the information
			WITrace.println(" handlePortalURL():::Just Before getexportpanel", 5);
			// The dialog is modal, so this returns only after actionPerformed has disposed it;
			// absFileName and flag are set by then.
			getExportPanel();
			WITrace.println(" handlePortalURL():::Just After getexportpanel ", 5);
			
		   
			try
			{
				WITrace.println(" handlePortalURL():::Just Before myFinalXNode[m] is populated", 5);
				for (int m=0 ; m<purls2.length; m++ )
				{
					
					
					// The hierarchy is flattened to 1 level's deep to send to the bean
					Node[] ChildNode = new Node[1];
					ChildNode[0]= new Node(); 
					// Type used internally to validate export procedure
					ChildNode[0].Type = "MuLtIeXpOrT";
				
				
						// Every node gets the same path, so all selected items go into one file.
						ChildNode[0].Name = absFileName;
					
					
					//Properties used by the bean to validate, export and import
					ChildNode[0].DerivedType = "";
					// Node m takes the UUID of URL m, so XNode order matches URL order.
					ChildNode[0].UUID = wiTree[m].getUUID();
					ChildNode[0].Ref = new byte[0];
					ChildNode[0].AttributeList = new ProductAttribute[0];
					ChildNode[0].ContextPropertiesList = new ProductAttribute[0];
					ChildNode[0].Level = 0;
					ChildNode[0].ChildrenCount = 0;
					// Level 0 with no children makes each entry flat: three URLs give three XNodes
					// of one Node each.
					ChildNode[0].ExpandedStatus = expandedType.EXPANDED;
					
					//Create an XNode to send to the mutli export Bean
					myFinalXNode[m] = new XNode(absFileName, "MuLtIeXpOrT",	ChildNode);
				}
				
				printXNodeSeq(myFinalXNode);
				
				WITrace.println(" handlePortalURL():::Just after myFinalXNode[m] is populated");
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			// The node array is printed out for debugging
			try
			{
				WITrace.println("handlePortalURL():::Just Before printXNodeSeq ", 5);
				printXNodeSeq(myFinalXNode);
				WITrace.println("handlePortalURL():::Just After printXNodeSeq ", 5);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			WITrace.println("handlePortalURL():::Just Before if myFinalXNode ", 5);
			if(myFinalXNode==null)
			{
				System.out.println("\n\nThe XNode is null");
			}
			
			WITrace.println("handlePortalURL():::Just after if myFinalXNode ", 5);
		   
			WITrace.println("handlePortalURL():::Just Before TRY ");
			
			try
			{
				WITrace.println("handlePortalURL():::Just Before exportActionDerivative ", 5);
				// After Cancel or an empty directory this is false, so the model is not called and
				// no export result event follows.
				if(flag)
					WIModel_.exportActionDerivative(myFinalXNode);
				WITrace.println("handlePortalURL():::Just After exportActionDerivative ", 5);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}	
		WITrace.println("handlePortalURL():::Just Leaving HandlePortalURL");
	}
	
	/**
	 * Repeats the work of handlePortalURL for the stored purls2 without reloading the model. It
	 * needs handlePortalURL to have run first, because purls2 is null until then.
	 */
	public void handlePortalURL2()
	{
        WITreeNode [] wiTree = null;
       
		
		myFinalXNode = new XNode[purls2.length];
		
		WITrace.println("MultiWIExport:  inside handlePortalURL2", 5);
		// Loop to handle multiple and single selection
		if(purls2.length > 0) {
			
			
			wiTree=new WITreeNode[purls2.length];
			for(int i = 0; i < purls2.length; i++) {
		
				//converts a PortalURL to a UUID
				byte[] uuid = EnoviaURL.getUUID(purls2[i]);
				
				wiTree[i] = new WITreeNode("ENOVIA_AFLAction");
				
				wiTree[i].setUUID(uuid);
				WITrace.println(" handlePortalURL()::The UUID is "+uuid.toString());
				WITrace.println("Just Before getnode" , 5);
				
			}
		
			if (WIModel_==null)
			{
				WITrace.println("Error: WIModel is NULL");
			}
			
			//Presenting the dialog box to the user enters the information
			WITrace.println(" handlePortalURL():::Just Before getexportpanel", 5);
			
			// Uses the dialog variant that does not attach the Browse listener a second time.
			getExportPanel2();
			WITrace.println(" handlePortalURL():::Just After getexportpanel ", 5);
			
		   
			try
			{
				WITrace.println(" handlePortalURL():::Just Before myFinalXNode[m] is populated", 5);
				for (int m=0 ; m<purls2.length; m++ )
				{
					// The hierarchy is flattened to 1 level's deep to send to the bean
					Node[] ChildNode = new Node[1];
					ChildNode[0]= new Node(); 
					// Type used internally to validate export procedure
					ChildNode[0].Type = "MuLtIeXpOrT";
				
				
						ChildNode[0].Name = absFileName;
					
					
					//Properties used by the bean to validate, export and import
					ChildNode[0].DerivedType = "";
					ChildNode[0].UUID = wiTree[m].getUUID();
					ChildNode[0].Ref = new byte[0];
					ChildNode[0].AttributeList = new ProductAttribute[0];
					ChildNode[0].ContextPropertiesList = new ProductAttribute[0];
					ChildNode[0].Level = 0;
					ChildNode[0].ChildrenCount = 0;
					ChildNode[0].ExpandedStatus = expandedType.EXPANDED;
					
					//Create an XNode to send to the mutli export Bean
					myFinalXNode[m] = new XNode(absFileName, "MuLtIeXpOrT",	ChildNode);
		
				}
				
				printXNodeSeq(myFinalXNode);
				
				WITrace.println(" handlePortalURL():::Just after myFinalXNode[m] is populated");
			
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				WITrace.println("handlePortalURL():::Just Before printXNodeSeq ", 5);
				printXNodeSeq(myFinalXNode);
				
				WITrace.println("handlePortalURL():::Just After printXNodeSeq ", 5);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			WITrace.println("handlePortalURL():::Just Before if myFinalXNode ", 5);
			if(myFinalXNode==null)
			{
				System.out.println("\n\nThe XNode is null");
			}
			
			WITrace.println("handlePortalURL():::Just after if myFinalXNode ", 5);
		   
			WITrace.println("handlePortalURL():::Just Before TRY ");
			
			try
			{
				WITrace.println("handlePortalURL():::Just Before exportActionDerivative ", 5);
				if(flag)
					WIModel_.exportActionDerivative(myFinalXNode);
				
				
				
				WITrace.println("handlePortalURL():::Just After exportActionDerivative ", 5);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			
		}	
		WITrace.println("handlePortalURL():::Just Leaving HandlePortalURL");
	}

	/**
	 * Builds a fresh dialog around the shared panel and wires OK, Cancel and Browse to
	 * actionPerformed; the OK and Cancel listeners are removed on close, but the Browse listener
	 * stays on the panel's button.
	 */
	public void getExportPanel()
	{
		
        WITrace.println("handlePortalURL():::VCR--::: Just Entering getExportPanel");
		mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),  EnoviaLanguage.WorkItemsRB.getString("multiexportxml"));
		
		mDialog.OKButton.addActionListener(this);
		mDialog.cancelButton.addActionListener(this);
		//For FILEDIALOG
		exportPanel.getBrowsebtn().addActionListener(this);
		
		mDialog.getContentPane().add(exportPanel, "Center");
		
		mDialog.centerDialog();
		// setModal must come before show so that show blocks the caller until dispose.
		mDialog.setModal(true);
		mDialog.show();
		WITrace.println("handlePortalURL()::: Just Entering getExportPanel");
	}

	/**
	 * Same as getExportPanel without the Browse wiring: the listener attached there is still on
	 * the reused panel, and attaching it again would make each Browse click reach actionPerformed
	 * twice.
	 */
	public void getExportPanel2()
	{
		
		WITrace.println("handlePortalURL():::VCR--::: Just Entering getExportPanel2");
        mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),  EnoviaLanguage.WorkItemsRB.getString("multiexportxml"));
        mDialog.OKButton.addActionListener(this);
		mDialog.cancelButton.addActionListener(this);
		mDialog.getContentPane().add(exportPanel, "Center");
        
        mDialog.centerDialog();
		mDialog.setModal(true);
        mDialog.show();
        WITrace.println("handlePortalURL()::: Just Entering getExportPanel");
	}

	
	/**
	 * Dispatches on the event source: OK validates and records the outcome in flag, Cancel clears
	 * flag, and Browse opens or resumes the directory chooser. OK and Cancel detach this listener
	 * before disposing, so the closed dialog no longer calls back.
	 */
	public void actionPerformed(ActionEvent ae)
	{
	 
	    WITrace.println("handlePortalURL()::: Just Entering actionPerformed");
		 if (ae.getSource() == mDialog.OKButton)
		{
		    if (validateViewPanel())
            {
            	WITrace.println("View panel Validated.", 5);
            	// The status bar shows the result of the path check here, before
            	// exportActionDerivative is called.
            	catlet.displayStatusBarMessage(exportsuccessMsg);
            	flag = true;
            }
            else
            {
            	catlet.displayStatusBarMessage(exportfailMsg);
            	flag= false;
            }
            mDialog.OKButton.removeActionListener(this);
	 		mDialog.cancelButton.removeActionListener(this);
	 		mDialog.dispose();
		 }
		 
		 else if (ae.getSource() == mDialog.cancelButton)
		 {	
		 	flag = false;
		 	mDialog.OKButton.removeActionListener(this);
	 		mDialog.cancelButton.removeActionListener(this);
            mDialog.dispose();
		 }
		 
		 else if(ae.getSource()== exportPanel.getBrowsebtn())
		 {
			WITrace.println("Browse button pressed.");
			// The chooser is kept between clicks: file events suspend it, and the next click
			// resumes it instead of starting a second one.
			if (dircmd == null)
			{
				dircmd = new OpenFileCommand();
				dircmd.setDirectoryFilter(true);
				dircmd.addFilesListener(this);
				dircmd.start();
			} 
			else
			{
			   dircmd.resume();
            }
		}
		WITrace.println("handlePortalURL()::: Just Leaving actionPerformed");
	}

	/**
	 * Copies the first chosen entry's path into the directory field and suspends the chooser until
	 * the next Browse click; events from any other source are ignored.
	 */
	public void filesSelected(FilesEvent fe)
	{
		if(fe.getSource()==dircmd){
			exportPanel.getDirTextField().setText(fe.getFiles()[0].getPathName());
			dircmd.suspend();
		}
	}

	/**
	 * An empty directory field makes validateViewPanel reject the next OK.
	 */
	public void filesUnselected(FilesEvent fe){
		
		if(fe.getSource()==dircmd){
			exportPanel.getDirTextField().setText("");
			dircmd.suspend();
		}
	}
	
	public void filesOpened(FilesEvent fe){
	
		if(fe.getSource()==dircmd){
			exportPanel.getDirTextField().setText(fe.getFiles()[0].getPathName());
			dircmd.suspend();
		}
	}
	
	/**
	 * The path is built first, so absFileName changes even when validation fails; only an empty
	 * directory is rejected, and the file name field is not checked.
	 */
	public boolean validateViewPanel()
	 		{
	 		WITrace.println("handlePortalURL()::: Just Entering validateViewPanel");
	 		file = getFileFromView();
	 		WITrace.println("file path="+exportPanel.getDir());
	 		
	 		if ("".equals(exportPanel.getDir()))
	 		{
	 			CommonSupport.sendNonAckMessage(1,InvalidPathMsg);
	 			return false;
	 		}
	 		WITrace.println("handlePortalURL()::: Just returning validateViewPanel");
	 		return true;
	 	}


	/**
	 * Only result code 2 is acted on: the user sees the message box, and then a new prompt and
	 * export run through handlePortalURL2; all other codes are ignored.
	 */
	public void setExportResult(ExportResultEvent event){
		System.out.println("Called");
		if(event.getResult()==2) {
				String[] stringarray		= new String[1];
				stringarray[0]=EnoviaLanguage.WorkItemsRB.getString("replacefilemsg");
				showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),stringarray);
				// Reexport file
				handlePortalURL2();
		}		
			
	}

	private void showErrorBox(Frame frame, String logName, String[] stringarray){
		
		Dimension dimension		= Toolkit.getDefaultToolkit().getScreenSize();
		ErrorBox  errorbox		= new ErrorBox(frame, logName, stringarray);
		errorbox.setDefaultCloseOperation(2);
		errorbox.pack();
		// Centers the box on the screen: a 400×200 box on a 1920×1080 screen is placed at (760,
		// 440).
		errorbox.setLocation(dimension.width / 2 - errorbox.getSize().width / 2, dimension.height / 2 - errorbox.getSize().height / 2);
		errorbox.show();
	}	
    
  	//This mehtod is used to concatinated the path and filename from the text fields
 	
 	private File getFileFromView() 
 	{
 		// Joins directory and file name, adding the server's separator only if the directory lacks
 		// it: on Windows "C:\exp" and "wi.xml" give "C:\exp\wi.xml", and on Unix "/tmp/" and
 		// "wi.xml" give "/tmp/wi.xml". The returned File is built by java.io.File with the
 		// client's own separator, while absFileName is what the export nodes carry.
 		WITrace.println("handlePortalURL()::: Just Entering getFileFromViewanel");
 		
        String directory	= exportPanel.getDir();
 		String filename		= exportPanel.getFile();
 		File 		file	= new File(directory, filename);
 		
 		// Depending on the OS we process the string differently - Windows OR UNIX
 		if(isWindows)
 		{
	 		if(!directory.endsWith("\\"))
	 		{
        		absFileName = directory+"\\"+ filename;
	 		} else {
        		absFileName = directory + filename;
	 		}

	 		WITrace.println("Server is working on Windows");
 		} else {
	 		if(!directory.endsWith("/"))
	 		{
        		absFileName = directory+"/"+ filename;
	 		} else {
        		absFileName = directory + filename;
	 		}

	 		WITrace.println("Server is working on Unix");

	 		}
 		WITrace.println("handlePortalURL()::: The concatinated absFileName is "+ absFileName);		
 		
 		WITrace.println("handlePortalURL()::: Just returning getFileFromViewanel");
 		return file;
 		
 		
 	}




	//
	// Display an ERROR message when problems occur
	//
	private void sendErrorMessage(String szMessage)
	{
		JOptionPane.showMessageDialog(mDialog, 
			szMessage, 
			BaseLanguage.getWidgetsString("Messages_Error"), 
			JOptionPane.ERROR_MESSAGE);
	}
	
	//
	// Display a WARNING message when problems occur
	//
	private void sendWarningMessage(String szMessage)
	{
		JOptionPane.showMessageDialog(mDialog, 
			szMessage, 
			BaseLanguage.getWidgetsString("Messages_Warning"), 
			JOptionPane.WARNING_MESSAGE);
	}
	
	//	CREATE A PROMPT TO ACCEPT A MESSAGE
	//
	protected boolean sendAcceptMessage(String szMessage)
	{
		// The button order fixes the returned index, and the method returns true only when the
		// pane returns 0.
		final String[] buttonText = new String[] { okLabel, cancelLabel };
		
		if (CATJOvalButtonPane.createCATJOvalButtonPanel(mDialog,
			buttonText, 
			1, 
			2, 
			-1, 
			szMessage, 
			BaseLanguage.getWidgetsString("Messages_Warning"), 
			null) == 0)
				return true;
				
		return false;
	}


	

	/**
 	  * Diagnostic printing of the MULTI XNode sequence
 	 */

	public static void printXNodeSeq(XNode[] aXNode)
	{
		// Writes each node's name, type, level and UUID to standard output, skips null XNode
		// entries and prints the UUID length only when a UUID is present.
		XNode xnd		= null;
		Node nd			= null;
		for (int i = 0; i < aXNode.length; i++) 
		{
			xnd = aXNode[i];
			nd			= null;
			if (xnd != null)
			{
				for (int j = 0; j < xnd.Nodes.length; j++) 
				{
					nd = xnd.Nodes[j];
					System.out.println("-----------Name-------->"+nd.Name);
					System.out.println("-----------type-------->"+nd.Type);
					System.out.println("-----------level------->"+nd.Level);
					System.out.println("-----------uuid-------->"+nd.UUID);
					if(nd.UUID != null)
					{
					 	System.out.println("-----------uuid length-------->"+nd.UUID.length);
					}
				}
			}
		}
	}
	
	private String getClientID()
	{	
		return CommonSupport.getClientId();
	}
	
	private String getServerHost()
	{
		return CommonSupport.getServerHost();
	}

	 /**
	 * This class loads the model in a separate thread
	*/  

	  private static class ModelLoader 
	 	extends Thread
	{

		private WIModel myModel 	= null;
		private final MultiWIExport exportAction;
		public ModelLoader (MultiWIExport aWIMultiExportAction, WIModel aModel, StartingModel aStartModel)
		{
			// Holds the outer command so run can reach its model and write startModel back.
			exportAction = aWIMultiExportAction;
			aWIMultiExportAction.WITrace.println("++++++++++  MultiWIExport:  getWiTypes  ++++++++++", 5);
			aWIMultiExportAction.WITrace.println("++++++++++  MultiWIExport: Inner Class-ModelLoader:  constructor  ++++++++++");
			myModel = aModel;
			// handlePortalURL passes the current startModel, so this writes the same value back.
			aWIMultiExportAction.startModel = aStartModel;
		}
		
		//
		// CONNECTS THE STARTING MODEL AND RUNS THE WORK ITEMS MODEL
		//
		
		public void run()
		{
			exportAction.WITrace.println("++++++++++  MultiWIExport: run  ++++++++++", 5);
				
			//record the amount of time
			long lStartTime = System.currentTimeMillis();
			
			// A new StartingModel is made on every run. The work-item model runs on its own thread
			// only if this model connects, and this thread waits for it, so the join in
			// handlePortalURL covers both.
			StartingModel startModel1 = new StartingModel(exportAction.getClientID(), exportAction.getServerHost());
			if(startModel1.isConnected()) 
			{

				Thread modelthread = new Thread(exportAction.WIModel_);
				modelthread.start();
				
				try
				{
					modelthread.join();
				}
				catch (InterruptedException iex)
				{

					CommonSupport.sendNonAckMessage(1, "modelthread Interrupted in MultiWIExport constructor");
				}
				
				// Set only on success, so startModel keeps its old value when the connection
				// fails.
				exportAction.startModel = startModel1;
			}
			
			// Trace the elapsed time
			exportAction.WITrace.println("[ModelLoader:- time to create MODEL ["+ (System.currentTimeMillis() - lStartTime) +"]");
		}
		
	}
	/****
	* This method here decides if our server is running on WIN or UNIX
	****/
	public static boolean isWindowsOS()
	{
		// Returns true when OSDS is unset, empty or one of the two listed values, and false in
		// every other case, whatever CATServerOS holds. For example, OSDS "win_a" gives true and
		// "UNIX" gives false.
		boolean isWin			= false;
    	String	szOS			= null;
		String	szName			= null;
		String	szWIN			= "intel_a";
		String	szWINTel		= "win_a";
		String	szEnvAixValue	= "UNIX";
    	szOS 		= CATGetV5ServerEnv.getInstance().getEnv("OSDS");
        szName		= CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
		if ((szOS==null)|| "".equals(szOS)|| szOS.equals(szWIN) || szOS.equals(szWINTel))
		{
			isWin = true;
		}
		else if ((szName==null)||"".equals(szName)||(szName.compareTo(szEnvAixValue)!=0))
	    		isWin = false;
	    return isWin;	
	}
	 
}
