/*
 * Exports the product structure under the currently selected node into a package file whose path
 * the user picks in a save dialog. initialize caches the item-instance model, the first current
 * selection and the server connection details. start builds the options panel, shows the chooser
 * until the user cancels or accepts overwriting, and writes temp.xml and info.txt into a temporary
 * directory. It then optionally records a history entry on a searched action, runs an external
 * executable on that directory and checks for an error file. actionPerformed opens a modal action
 * search whose OK handler fills the action text and actionUUID that start later reads.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/** ExportIXFCommand class.<br>Export the product structure under the current selected node.<br>Opens a File Selection dialog.
* @file ExportIXFCommand.java
*/

public class ExportIXFCommand extends Command implements ActionListener
{
	private ItemInstanceModel		instanceModel;			/** The structure model. */
	private DocumentModel			docModel_;				/** The document model. */
	private WIModel					wiModel_;				/** The work items model. */
	private SearchController 		srchCtrl;				/** The search controller. */
	private XNode					selected;				/** The selected XNode. */
	/**
	 * Incremented once per node that buildXMLTree writes, and written as the second line of
	 * info.txt.
	 */
	private int						XNodeCount =0;			/** The count of XNodes. */
	private boolean					PrintedComp = false;	/** Whether the component is printed. */
	/**
	 * Set at the start of an approved export; file names such as temp.xml are appended to it
	 * directly, with no separator added.
	 */
	private String					tempLocPath = "";		/** The temp path location. */
	private String					lockString = "";		/** The string for lock. */
	private LogonEvent				logon;					/** The logon event. */
	private JCheckBox				lockParts;				/** Whether to lock parts. */
	private JCheckBox				lockDocs;				/** Whether to lock documents. */
	private JCheckBox				exportAsExecutable;		/** Whether to save as executable. */
	private JPanel					midPanel;				/** The panel where options are displayed. */
	private JTextField				actionIDText;			/** The Action's ID text. */
	private CATJOvalButton			searchActionButton;		/** The search action button. */
	private OKCancelCommandDialog	queryDialog = null;		/** The query dialog. */
	private String					ClientId;				/** The client id. */
	private String					ServerHost;				/** The server host. */
	private final String 			actionSearchString
			= EnoviaLanguage.LCASmartBOMRB.getString("ActionSearchTitle");	/** The action search string. */
	private String					prodName = "";			/** The product name. */
	/**
	 * Stays null unless the search dialog's OK handler found at least one result; while null,
	 * start adds no history entry.
	 */
	private byte[]					actionUUID	= null;		/** The Action's id. */

	/**
	 * Given to the chooser's filter so that files with either extension are listed.
	 */
	private static final String[] FILE_EXTS = { "stbom", "exe" };

	/**
	 * Initialize the model and logon information.
	 */
	public void initialize()
	{
		instanceModel	= ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		// Index 0 requires at least one current selection; this node is the point where
		// buildXMLTree starts writing.
		selected		= ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0].getXNode();
		logon			= ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
		ClientId		= CommonSupport.getClientId();
		ServerHost		= CommonSupport.getServerHost();
		docModel_		= new DocumentModel(ClientId,ServerHost,"",false);
		wiModel_ 		= new WIModel( ClientId , ServerHost);
	}

	/**
	 * Creates a File Selection Dialog.
	 */
	public void start()
	{
		// Must run before anything else, because it creates the checkboxes and text field that
		// overwriteExistingFile, fileExists and buildXMLTree read.
		DefineMidPanel();
		JFileChooser fc = new JFileChooser();
		// Clears the chooser's default filters, so only the package filter added below is offered.
		resetFileFilters( fc ) ;
		// Remove the components at positions 11 and 12 of the file chooser's second panel
		Component[] temp = fc.getComponents() ;

		if( ( temp != null ) && ( temp.length > 1 ) )
		{
			JPanel panel = ( JPanel )temp[ 1 ] ;
			Component[] temp2 = panel.getComponents() ;

			if( ( temp2 != null ) && ( temp2.length > 12 ) )
			{
				// temp2 is a snapshot taken before removal, so after the first remove temp2[12]
				// still refers to the component that was originally thirteenth, not to a shifted
				// one.
				panel.remove( temp2[ 11 ] ) ;
				panel.remove( temp2[ 12 ] ) ;
			}
		}

		fc.setCurrentDirectory( new File(System.getProperty("user.home")) );
		fc.setDialogTitle(VpmLanguage.VPMProductEditorRB.getString("export.smarteam.title"));
		ExampleFileFilter filter = new ExampleFileFilter( FILE_EXTS, EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMPackages") );
		fc.addChoosableFileFilter(filter);
		fc.setFileFilter(filter);
		fc.setAccessory(midPanel);
		Dimension siz = new Dimension(500, 355);
		fc.setPreferredSize(siz);
		fc.setMaximumSize(siz);
		fc.setMinimumSize(siz);
		int returnVal;
		// Loops only when the user approves but then declines to overwrite; Cancel or closing the
		// dialog ends the loop and skips the export.
		do  // want at least one pass
		{
			// Show dialog; this method does not return until dialog is closed
			returnVal = fc.showSaveDialog((Frame)SwingUtilities.windowForComponent( getMasterCATlet().getView().getGUI() ));
		}
		while( ( returnVal == JFileChooser.APPROVE_OPTION ) && ( ! overwriteExistingFile( fc ) ) );

		if( returnVal == JFileChooser.APPROVE_OPTION )
		{
			tempLocPath = SmartBOMExportUtil.getTempLocPath();
			// This local hides the field, stays empty, and therefore supplies a blank third line
			// of info.txt.
			String lockString = "";
			String name = fc.getSelectedFile().getAbsolutePath();
			// The name as extended for the current executable checkbox state; fileExists checks
			// this same name.
			String fullName = SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(),name);
			String shortName =fc.getSelectedFile().getName();
			String shortfullName =SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(),shortName);

			try
			{
				OutputStreamWriter tempFile = new OutputStreamWriter(new FileOutputStream(tempLocPath+"temp.xml"), "UTF-8");
				Enumeration<?> enum_ = instanceModel.getListOfRoot().elements();
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("<?xml version='1.0' encoding='utf-8'?>\n\n");

				// Each root is walked with d false, so nothing is written until the walk reaches
				// the selected node; prodName ends as the name of the last root and is used in the
				// history description.
				while(enum_.hasMoreElements())
				{
					CellTree prod  = (CellTree)enum_.nextElement();
					prodName = prod.getXNode().Name;
					buildXMLTree(prod, strBuf, false) ;
				}

				tempFile.write(strBuf.toString(), 0,strBuf.toString().length());
				tempFile.close();

				// info.txt holds the extended target path, the node count, the lock string and the
				// action ID, one per line.
				FileWriter infoFile = new FileWriter(tempLocPath+"info.txt");
				strBuf = new StringBuffer();
				strBuf.append(fullName+"\n");
				strBuf.append(XNodeCount+"\n");
				strBuf.append(lockString+"\n");
				String text = actionIDText.getText();

				// The field starts with its placeholder text, so the ID is written only after a
				// search has replaced it; otherwise a blank line is written instead, e.g.
				// "path\n5\n\n\n".
				if(!text.equals("") && !text.equals(EnoviaLanguage.LCASmartBOMRB.getString("ActionID")))
				{
					strBuf.append(actionIDText.getText());
				}
				else
				{
					strBuf.append("\n");
				}

				infoFile.write(strBuf.toString(),0,strBuf.toString().length());
				infoFile.close();

				// Add a history entry on the selected action
				if(actionUUID != null)
				{
					// The history node carries the action's UUID as both UUID and Ref, plus three
					// attributes: type, operation and a description naming the package and the
					// product.
					Node[] nodes = new Node[1];
					nodes[0] = new Node();
					nodes[0].UUID = actionUUID;
					nodes[0].Ref = actionUUID;
					nodes[0].ContextPropertiesList = new ProductAttribute[0];
					nodes[0].AttributeList = new ProductAttribute[3];

					for(int Xt=0; Xt<3; Xt++)
					{
						nodes[0].AttributeList[Xt]   = new ProductAttribute();
					}

					// Define "type" attribute
					nodes[0].AttributeList[0].Name          = "type";
					nodes[0].AttributeList[0].Value         = VpmUtilities.convertStringToAny("Historytype");

					// Define "operation" attribute
					nodes[0].AttributeList[1].Name          = "operation";
					nodes[0].AttributeList[1].Value         = VpmUtilities.convertStringToAny("nls_smartBOMexport");

					// Define "description" attribute
					nodes[0].AttributeList[2].Name          = "description";
					nodes[0].AttributeList[2].Value         = VpmUtilities.convertStringToAny("SmartBOM '"+shortfullName+"' "
							+ EnoviaLanguage.LCASmartBOMRB.getString("ExportHistoryDesc") + " '" + prodName + "'");

					XNode[] xNodes = new XNode[1];
					xNodes[0] = new XNode("","",nodes);
					wiModel_.addHistory(xNodes);
				}
				// Reloads lock status for the view's roots, so locks applied by lockInPE during
				// the walk appear before the external step runs.
				refresh();

				try
				{
					// The array form passes tempLocPath as one argument even if it contains
					// spaces; waitFor blocks this thread until the process ends, and success is
					// judged only by the error file, not by the exit code.
					Process proc = Runtime.getRuntime().exec(new String[] { "SmartBOMCreate.exe", tempLocPath });
					proc.waitFor();

					// Temporary files are removed only when an error file was found; after a
					// successful run they stay in place.
					if(CheckForErrorFile())
					{
						deleteFiles();
					}
					else
					{
						getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportSuccessful"));
					}
				}
				catch(IOException e)
				{
					// Reached when exec cannot start the executable.
					new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"),CommonSupport.getMainFrame());
					System.out.println("SmartBOMCreate.exe doesn't exist");
				}
				catch(InterruptedException e)
				{
					new WarningMessage(e.toString(),CommonSupport.getMainFrame());
				}
			}
			catch(IOException e)
			{
				// Covers writing the temporary files and the history entry; the failure is only
				// printed, and the command still ends below.
				e.printStackTrace();
			}
		}

		// Fired on every path, cancelled or not, so the command always deselects itself when start
		// returns.
		this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	/**
	 * Removes all the choosable file filters from the file chooser.
	 */
	private void resetFileFilters( JFileChooser fc )
	{
		FileFilter[] filters = fc.getChoosableFileFilters() ;

		for( int i = 0; i < filters.length; i++ )
		{
			fc.removeChoosableFileFilter( filters[ i ] ) ;
		}
	}

	/**
	 * Ask for user confirmation if file already exists.
	 * @returns true if we can overwrite the selected file or if it
	 * doesn't exist yet, false if user doesn't want to overwrite
	 */
	private boolean overwriteExistingFile( JFileChooser fc )
	{
		File f = fc.getSelectedFile() ;

		if( f == null )
		{
			return true ;
		}

		if( fileExists( f ) )
		{
			// Returns the index of the pressed button; only index 0, the overwrite label, yields
			// true, so the other button or closing the pane redisplays the chooser.
			return CATJOvalButtonPane.createCATJOvalButtonPanel(
					       fc ,
					       new String [] {
					               VpmLanguage.VPMProductEditorRB.getString( "smartteam.export.overwrite" ) ,
					               VpmLanguage.VPMProductEditorRB.getString( "smartteam.export.no.overwrite" )
					       } ,
					       0 ,
					       3 ,
					       -1 ,
					       MessageFormat.format(
					               VpmLanguage.VPMProductEditorRB.getString( "smartteam.export.text.overwrite" ) ,
					               SmartBOMExportUtil.addExtensionToName(
					                       exportAsExecutable.isSelected() ,
					                       f.getAbsolutePath() ) ) ,
					       VpmLanguage.VPMProductEditorRB.getString( "smartteam.export.title.overwrite" ) ,
					       null ) == 0 ;
		}

		return true ;
	}

	/**
	 * Check whether the specified file exists.
	 */
	private boolean fileExists( File f )
	{
		// Tests the extended name rather than the raw selection, because that is the file the
		// export actually produces.
		return new File(
		               SmartBOMExportUtil.addExtensionToName(
		                       exportAsExecutable.isSelected() , f.getAbsolutePath() ) ).exists() ;
	}

	/**
	 * Recursively walks the structure under the Product to build the XNode tree.
	 */
	protected void buildXMLTree(CellTree prod, StringBuffer a, boolean d) {

		// Nodes not shown in the tree are skipped together with their whole subtree.
		if (prod.isViewInTree()) {

			boolean found = false;
			int numChildren = prod.getNumberOfChildren(false);

			// Trees of type 7771 are not exported
			if (prod.getType() != 7771) {
				XNode node = prod.getXNode();

				// A table-of-contents node inside the exported part is expanded by dealWithTOC,
				// and its own tree children are not walked.
				if (node.Type.equals("ENOVIA_VPMTOCVersion") && d)
					dealWithTOC(node, a);
				else {

					// d true means an ancestor was already written; otherwise only the node whose
					// Name matches the selection starts the export.
					if (d || node.Name == selected.Name) {
						lockInPE(prod);
						XNode temp = node;
						// The copied-out result's last Nodes entry is used to refetch the node
						// from the instance model, and that refetched node is what gets converted
						// to XML.
						temp = SmartBOMExportUtil.GetPreferredAndCopyOut(node, docModel_, tempLocPath, lockDocs.isSelected());

						node = instanceModel.getXNode(temp.Nodes[temp.Nodes.length - 1].UUID,
								temp.Nodes[temp.Nodes.length - 1].Type);
						SmartBOMExportUtil.convertInXMLXNode(node, a);
						found = true;
						XNodeCount = XNodeCount + 1;
					}

					// found becomes the children's d, so once a node is written every visible
					// descendant is written as well.
					for (int i = 0; i < numChildren; i++) {

						if (prod.getLevel() >= 0.) {
							buildXMLTree(prod.getChildren(i), a, found);
						}
					}

					// Closing after the children makes child elements nest inside the parent's;
					// e.g. selected A with child B gives A open, B open, B close, A close.
					if (found || node.Name == selected.Name) {
						a.append("</XNode>\n");
					}
				}
			}
		}
	}

	/*
	 * Locks the part instance in the product editor when the "lock parts" option is checked.
	 */
	private void lockInPE(CellTree node)
	{
		XNode xnode = node.getXNode();
		String nodeType = xnode.Type;
		// The DerivedType of the last Nodes entry identifies temporary instances, which are never
		// locked.
		boolean isTemp = xnode.Nodes[xnode.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance") ? true : false;

		if(nodeType.equals("VPMBOPartInstance") && !isTemp && lockParts.isSelected() && !nodeType.equals("ENOVIA_VPMDocFile"))
		{
			BOLockStatus status = node.getLockStatus();

			// An empty owner means no lock is held, so a lock is applied.
			if(status.owner.equals(""))
			{
				instanceModel.applyLockTransition(xnode, "lock_refpart");
			}
			else if(status.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
			{
				System.out.println("Lock status is : " + status.status);

				if(status.status.equals("part_locked"))
					instanceModel.applyLockTransition(xnode, "lock_partref");

				if(status.status.equals("ref_locked"))
					instanceModel.applyLockTransition(xnode, "lock_refpart");
			}
		}
	}

	/* Processing handler called for TOC processings
	*/
	private void dealWithTOC(XNode node, StringBuffer a)
	{
		XNode[] temp2 = new XNode[1];
		temp2[0] = node;
		// The server returns the sheets of the table of contents; each is copied out and written
		// as an element that is closed at once, with no children.
		XNode[] temp3 = docModel_.makeServerCall(temp2, "getSheet", "ENOVIA_VPMTOCVersion", true);

		if(temp3 != null && temp3.length > 0)
		{
			for(int i = 0; i < temp3.length; i++)
			{
				temp3[i] = SmartBOMExportUtil.GetPreferredAndCopyOut(temp3[i], docModel_, tempLocPath, lockDocs.isSelected());

				SmartBOMExportUtil.convertInXMLXNode(temp3[i], a);
				a.append("</XNode>\n");
			}
		}
		else
		{
			// On a null or empty result nothing is written and XNodeCount is not changed.
			System.out.println("TOC Failed");
		}
	}

	public void stop() {
	}

	public void cleanup() {
		// Only the two model references are dropped; the other fields keep their values.
		instanceModel = null;
		docModel_	  = null;
	}

	public void suspend() {
		// A suspended export is ended rather than kept for resume, which does nothing.
		this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	public void resume() {
	}

	/**
	 * Defines the panel with all the option the user will see.
	 */

	public void DefineMidPanel() {
		midPanel = new JPanel();
		GridBagLayout gridLay = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		midPanel.setLayout(gridLay);
		midPanel.setBorder(BorderFactory.createEtchedBorder());
		// Everything sits in column 1, and gridy is incremented before each add, so the components
		// stack top to bottom in the order they are created.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0D;
		c.weighty = 0.0D;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 1;
		c.gridy = 0;
		exportAsExecutable = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("ExportAsExecutable"));
		c.gridy++;
		c.insets = new Insets(3, 5, 3, 5);
		gridLay.setConstraints(exportAsExecutable, c);
		midPanel.add(exportAsExecutable);
		JLabel lbl = new JLabel("");
		c.gridy++;
		gridLay.setConstraints(lbl, c);
		midPanel.add(lbl);
		JLabel label2 = new JLabel(EnoviaLanguage.LCASmartBOMRB.getString("LockOptions") + ": ");
		c.gridy++;
		gridLay.setConstraints(label2, c);
		midPanel.add(label2);
		lockParts = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("LockParts"));
		c.gridy++;
		// The wider inset indents the two lock options beneath their label.
		c.insets = new Insets(3, 20, 3, 20);
		gridLay.setConstraints(lockParts, c);
		midPanel.add(lockParts);
		lockDocs = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("CheckOutDocs"));
		c.gridy++;
		gridLay.setConstraints(lockDocs, c);
		midPanel.add(lockDocs);
		lbl 		= new JLabel("");
		c.gridy++;
		c.insets 	= new Insets(3, 5, 3, 5);
		gridLay.setConstraints(lbl, c);
		midPanel.add(lbl);
		JLabel actionLabel = new JLabel(EnoviaLanguage.LCASmartBOMRB.getString("ActionsOptions") + ": ");
		c.gridy++;
		gridLay.setConstraints(actionLabel, c);
		midPanel.add(actionLabel);
		actionIDText = new JTextField(EnoviaLanguage.LCASmartBOMRB.getString("ActionID"), 10);
		// Read-only, so only the search dialog's OK handler can change the placeholder that start
		// compares against.
		actionIDText.setEditable(false);
		c.gridy++;
		c.insets = new Insets(1, 20, 1, 20);
		gridLay.setConstraints(actionIDText, c);
		midPanel.add(actionIDText);
		searchActionButton = new CATJOvalButton(EnoviaLanguage.LCASmartBOMRB.getString("SearchButton"));
		c.gridy++;
		gridLay.setConstraints(searchActionButton, c);
		searchActionButton.addActionListener(this);
		midPanel.add(searchActionButton);
	}

	/**
	 * actionPerformed method to handle the action button
	 *
	 * @param    e  -                                the Action Event
	 * @return   -                                  Nothing
	 */

	public void actionPerformed(ActionEvent e) {

		if(e.getSource().equals(searchActionButton)) {
			CommonSupport.showWaitingCursor();
			// Create the search window and show it
			srchCtrl = new com.lanvebex.vpm.Search.util.SearchController(ClientId, ServerHost);
			String[] types = new String[1];
			types[0] = "ENOVIA_AFLBaseAction";
			srchCtrl.setListOfTypes(types);
			// Create the dialog window and use it to display the search window
			queryDialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), actionSearchString);
			// Define the dialog Ok button action listener
			queryDialog.OKButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// If the event source is the Ok button
					if (queryDialog != null && e.getSource() == queryDialog.OKButton) {

						// The listener ignores OK events once the dialog's title differs from the
						// action search title.
						if (!queryDialog.getTitle().equals(actionSearchString)) {
							return;
						}

						CommonSupport.showWaitingCursor();
						Vector selectedSet = srchCtrl.getSelection();

						// An empty selection leaves any earlier action text and UUID unchanged.
						if(selectedSet.size() < 1) {
						}
						else {
							// case of multiple selection,
							// we take only the first node.
							XNode data = (XNode)selectedSet.elementAt(0);
							actionIDText.setText(data.Name);
							// Only the first selected result is used, with the UUID taken from its
							// last Nodes entry.
							actionUUID = data.Nodes[data.Nodes.length - 1].UUID;
						}

						CommonSupport.hideWaitingCursor();
						// Inside the anonymous class, this refers to the listener itself, not to
						// the command.
						queryDialog.OKButton.removeActionListener(this);
						queryDialog.cancelButton.removeActionListener(this);
						queryDialog.unlinkToComponent(this);
						queryDialog.dispose();
						queryDialog = null;
						srchCtrl = null;
					}
				}
			});
			queryDialog.getContentPane().add("Center", srchCtrl.getGUI());
			queryDialog.linkToComponent(this);
			queryDialog.centerDialog();
			queryDialog.setSize(new Dimension(730, 600));
			CommonSupport.hideWaitingCursor();
			// Being modal, show blocks until the OK handler disposes the dialog or the user closes
			// it.
			queryDialog.setModal(true);
			queryDialog.show();
		}
	}

	/* This function will check if there is an error file.
	* if it finds one it will delete it.
	*/

	private boolean CheckForErrorFile() {

		// Returns true only when the error file exists and its first line was read and handled;
		// the file is then deleted.
		try {
			String  strErrorPath = tempLocPath + "SmartBOMExportError.txt";
			File fileErrorName = new File(strErrorPath);

			if(fileErrorName.exists()) {
				BufferedReader in = new BufferedReader(new FileReader(fileErrorName));
				String str;
				str = in.readLine();
				in.close();

				// A one-character line is read as a code: e.g. "2" shows the
				// missing-executable-files warning, and codes other than 1 to 3 show nothing. A
				// longer line is shown verbatim, and an empty line shows no message.
				if(str.length() != 0)
					if (str.length() == 1) {
						int iErrorCode = Integer.parseInt(str);

						if (iErrorCode == 1) {
							new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportFilesNotFound"),CommonSupport.getMainFrame());
						}

						if (iErrorCode == 2) {
							new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportExeFilesNotFound"),CommonSupport.getMainFrame());
						}

						if (iErrorCode == 3) {
							new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("ExportAPIsNotInstalled"),CommonSupport.getMainFrame());
						}
					}
					else {
						new WarningMessage(str,CommonSupport.getMainFrame());
					}

				fileErrorName.delete();
				return (true);
			}
		}
		catch( Exception ex ) {
			// A non-numeric single character, or an empty file whose readLine gives null, ends
			// here and returns false without deleting the file.
			return (false);
		}

		return (false);
	}

	private void deleteFiles()
	{
		// Deletes temp.xml and info.txt, then every entry left in the directory; the directory
		// itself is kept.
		File xmlfile = new File(tempLocPath+"temp.xml");

		if(xmlfile.exists())
		{
			xmlfile.delete();
		}
		
		File infofile = new File(tempLocPath+"info.txt");

		if(infofile.exists())
		{
			infofile.delete();
		}
		
		File dir = null;       
		dir = new File(tempLocPath); 

		if(dir.isDirectory()) 
		{          
			String[] ch = dir.list(); 
			
			for(int i=0; i < ch.length; i++)            
			{                      
				File TempDelFile = new File(dir, ch[i]); 
				// File.delete returns false without throwing for a non-empty subdirectory, so such
				// entries remain.
				TempDelFile.delete();  
			}                
		}
	}

	private void refresh()
	{
		
		VpmApplicationCATlet tCATlet = ((VpmApplicationCATlet)getMasterCATlet());
		ItemInstanceModel model = tCATlet.getItemInstanceModel();
		instanceClassView view = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		XNode prod	= tCATlet.getCurrentProduct().getXNode();
		XNode[] prods = new XNode[1];
	
		prods[0] = prod;
	
		Vector rootvec = view.getStructureTree(false);
		// Without a structure tree no lock status is refreshed.
		if(rootvec == null){System.out.println("ERROR refreshing entire tree.");return;}
	
		int rootNumber=rootvec.size();
	
		int filteredNumber=0;
	
		for(int i=0; i<rootNumber; i++) {
	
			if (rootvec.elementAt(i) instanceof CellTreeNode) {
				filteredNumber++;
			}
		}
	
		// Counting first sizes the array exactly, so the second pass fills it with only
		// CellTreeNode roots.
		CellTree[] roots = new CellTree[filteredNumber];
	
		int k=0;
	
		for(int j=0; j<rootNumber; j++) {
	
			if (rootvec.elementAt(j) instanceof CellTreeNode) {
				roots[k] = (CellTree)rootvec.elementAt(j);
				k++;
			}
	
		}
	
		boolean lockOwnerFlag = true;
		// Reloads lock status for those roots, with the owner flag set.
		model.getLockStatus(roots, lockOwnerFlag);
	}

}
