/*
 * Exports a configuration analysis of the selected item instances to a UTF-8 comma-separated file.
 * initialize must run first, because start and actionPerformed use the CATlet and model it stores.
 * start checks for a product root, then opens a file chooser whose OK and Cancel buttons call back
 * into actionPerformed. On OK, the target path is checked and the current selection becomes keys
 * and names. getConfigurationAnalysis then fills the shared psNameList and psMarkerList fields
 * from a server command, and saveToFile writes them next to iiNameList. actionPerformed fires an
 * UNSELECTED command event on each of its exits, as do the no-root case and closing the dialog.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.command.view.ExportConfigurationAnalysisFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class ExportConfigurationAnalysisCmd extends Command implements ActionListener {

	private Trace trace = Trace.getInstance("ExportConfigurationAnalysis");

	private VpmApplicationCATlet myCATlet;
	private ItemInstanceModel myModel;

	private ExportConfigurationAnalysisFileChooser myView;

	/**
	 * Filled by actionPerformed with one name per selected node, in selection order, so index j
	 * matches key j sent to the server.
	 */
	private String[] iiNameList;
	/**
	 * Server results set by getConfigurationAnalysis and read in saveToFile with 1-based get:
	 * psNameList items become header columns, and psMarkerList item j+1 belongs to iiNameList[j].
	 */
	private CATStringList psNameList;
	private CATStringList psMarkerList;

	private static final String PRODUCT_UNCONFIGURED = VpmLanguage.VPMConfigRB.getString("ProductUnderNoConf");
	private static final String STATUS_BAR_OK = VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisOK");
	private static final String STATUS_BAR_KO = VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisKO");
	private static final String II_HEADER = VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisIIHeader");
	private static final String EXPORT_NOTHING = VpmLanguage.VPMProductEditorRB.getString("ExportNothing");
	private static final String SaveToFileOK = VpmLanguage.VPMProductEditorRB.getString("SaveToFileOK");
	private static final String SaveToFileKO = VpmLanguage.VPMProductEditorRB.getString("SaveToFileKO");
	private static final String ServerKO = VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisKOServer");

	// File save error messages
	private static final String CANNOT_WRITE_FILE = VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem");
	private static final String REPLACE_FILE = VpmLanguage.VPMProductEditorRB.getString("replaceFile.DialogItem");
	private static final String INVALID_FILE_NAME = VpmLanguage.VPMProductEditorRB.getString("InvalidFileName");
	private static final String CONFIRM_TITLE = VpmLanguage.VPMProductEditorRB.getString("confirmTitle.DialogTitle");

	private static final String MSG_INFO = BaseLanguage.getWidgetsString("Messages_Information");
	private static final String MSG_ERROR = BaseLanguage.getWidgetsString("Messages_Error");

	/**
	 * Separates the columns in both the header line and the item lines; names and markers are
	 * written unquoted.
	 */
	private static final String DELIMITER = ",";

	/** Creates new ExportConfigurationAnalysisCmd */
	public ExportConfigurationAnalysisCmd() {
		super();

	}

	/**
	 * Caches the master CATlet and its item instance model; start and actionPerformed dereference
	 * both without null checks, so this must run before them.
	 */
	public void initialize() {
		trace.println("ExportConfigurationAnalysisCmd.initialize()");
		myCATlet = (VpmApplicationCATlet) getMasterCATlet();
		myModel = myCATlet.getItemInstanceModel();
	}

	public void start() {
		trace.println("ExportConfigurationAnalysisCmd.start()");
		// Without a root there is nothing to analyse, so a message is sent and the command ends at
		// once by firing UNSELECTED.
		if (myCATlet.GetRoot() == null) {
			CommonSupport.sendNonAckMessage(2, PRODUCT_UNCONFIGURED);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		// show file chooser view
		myView = new ExportConfigurationAnalysisFileChooser(CommonSupport.getMainFrame());
		// Both buttons route to actionPerformed, which tells them apart by event source.
		myView.btnOK.addActionListener(this);
		myView.btnCancel.addActionListener(this);
		// Closing the window ends the command without going through actionPerformed.
		myView.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				fireCommandEvent(new CommandEvent(ExportConfigurationAnalysisCmd.this, ExportConfigurationAnalysisCmd.this,
						CommandEvent.UNSELECTED));
			}
		});
		// The export itself continues in actionPerformed once a button is pressed.
		VpmUtilities.displayDialog(myView, false);
	}

	/**
	 * Runs the server command for the given item keys and returns true only when usable results
	 * came back; in that case psNameList and psMarkerList are set and psMarkerList has one entry
	 * per key. A null key array returns false without contacting the server, and exceptions are
	 * shown in a message box rather than thrown.
	 */
	private boolean getConfigurationAnalysis(BObjectKey[] iIIList) {
		trace.println("ExportConfigurationAnalysisCmd.getConfigurationAnalysis()");
		boolean success = false;
		if (iIIList != null) {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPExportConfigurationAnalysis");
			try {
				cmd.setBObjectKeySeqParameter("iIIList", iIIList);
				cmd.setParameter("DOMAIN_OVERRIDE", myView.getSelectedDomainOverride());
				BObjectKey[] psList = myView.getPSList();
				// A null list from the chooser means everything is exported, signalled by
				// exportAll=1; otherwise the listed keys are sent with exportAll=0.
				if (psList != null) {
					trace.println("psList is NOT null");
					cmd.setBObjectKeySeqParameter("psList", psList);
					cmd.setParameter("exportAll", 0);
				} else {
					trace.println("psList IS null");
					cmd.setParameter("exportAll", 1);
				}
				success = cmd.execute();
				trace.println("ExportConfigurationAnalysisCmd executes successfully at the server? " + success);
				if (!success) {
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				} else {
					psNameList = cmd.getStringListResult("oPSNameList");
					psMarkerList = cmd.getStringListResult("oPSMarkerList");
					// A reported success is still turned into failure on missing lists, an empty
					// name list (shown as information rather than an error), or a marker count
					// that differs from the keys sent, e.g. 3 selected instances but 2 markers.
					if (psNameList == null || psMarkerList == null) {
						trace.println("Server side error");
						success = false;
						new MessageBox(0, MSG_ERROR, ServerKO, CommonSupport.getMainFrame());
					} else if (psNameList.size() == 0) {
						trace.println("Nothing to export!");
						success = false;
						new MessageBox(1, MSG_INFO, EXPORT_NOTHING, CommonSupport.getMainFrame());
					} else if (psMarkerList.size() != iIIList.length) {
						trace.println("Server side error - out string lists with different length!");
						success = false;
						new MessageBox(0, MSG_ERROR, ServerKO, CommonSupport.getMainFrame());
					}
				}
			} catch (Exception e) {
				new MessageBox(0, MSG_ERROR, e.getLocalizedMessage(), CommonSupport.getMainFrame());
			}
		}
		return success;
	}

	public void actionPerformed(ActionEvent e) {
		trace.println("ExportConfigurationAnalysisCmd.actionPerformed: " + e.getActionCommand());

		if (e.getSource().equals(myView.btnOK)) {
			// save to a file
			String fileName = myView.getFilePath();
			String[] msgParams = new String[] { fileName };
			trace.println("Got the file path to save: " + fileName);
			File file = new File(fileName);
			String msg;
			// For an existing path, a writable file needs the user's consent to be overwritten,
			// while an unwritable file or a directory ends the command with an error; a path that
			// is neither a file nor a directory falls through and is written to.
			if (file.exists()) {
				trace.println(fileName + " already exists!");
				if (file.isFile()) {
					trace.println(fileName + " is a file");
					if (!file.canWrite()) {
						msg = MessageFormat.format(CANNOT_WRITE_FILE, msgParams);
						new MessageBox(0, MSG_ERROR, msg, CommonSupport.getMainFrame());
						myView.dispose();
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						return;
					}
					msg = MessageFormat.format(REPLACE_FILE, msgParams);
					int val = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), msg, CONFIRM_TITLE,
							JOptionPane.YES_NO_OPTION);
					// JOptionPane returns 0 for YES, so NO or closing the confirm dialog cancels
					// the export.
					if (0 != val) {
						myView.dispose();
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						return;
					}
				} else if (file.isDirectory()) {
					trace.println(fileName + " is a directory");
					msg = MessageFormat.format(INVALID_FILE_NAME, msgParams);
					myView.dispose();
					new MessageBox(0, MSG_ERROR, msg, CommonSupport.getMainFrame());
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				} else {
					trace.println(fileName + " is neither a file nor a directory - error!");
				}
			} else {
				trace.println(fileName + " does not exist!");
				trace.println(fileName + " is a file? " + file.isFile());
				trace.println(fileName + " is a directory? " + file.isDirectory());
				File parentFile = file.getParentFile();
				// A new file is accepted only if its parent is an existing directory; a bare name
				// such as out.csv has a null parent and is rejected as well.
				if (parentFile == null || (parentFile.exists() && parentFile.isFile()) || !parentFile.exists()) {
					myView.dispose();
					msg = MessageFormat.format(INVALID_FILE_NAME, msgParams);
					new MessageBox(0, MSG_ERROR, msg, CommonSupport.getMainFrame());
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				}
			}

			// The dialog is hidden rather than disposed, so its domain override and list can still
			// be read during the server call.
			myView.hide();
			CellTree[] scrSelectedNodes = myModel.getCurrentSelection();
			// With no selection, the dialog is disposed and the command ends here.
			if (scrSelectedNodes == null || scrSelectedNodes.length <= 0) {
				myView.dispose();
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}

			CommonSupport.showWaitingCursor();

			// Each selected node becomes a key from its type and the UUID of the last element of
			// its Nodes path, and its Name is kept at the same index for the output rows.
			BObjectKey[] iIIList = new BObjectKey[scrSelectedNodes.length];
			iiNameList = new String[scrSelectedNodes.length];
			for (int i = 0; i < scrSelectedNodes.length; i++) {
				XNode scrXNode = scrSelectedNodes[i].getXNode();
				BObjectKey key = new BObjectKey(scrXNode.Type, scrXNode.Nodes[scrXNode.Nodes.length - 1].UUID);
				iIIList[i] = key;
				iiNameList[i] = scrXNode.Name;
			}

			boolean success = getConfigurationAnalysis(iIIList);
			// The waiting cursor is cleared right after the server call, before any failure
			// handling.
			CommonSupport.hideWaitingCursor();
			if (!success) {
				trace.println("Failure - get configuration analysis at server!");
				myView.dispose();
				myCATlet.displayStatusBarMessage(STATUS_BAR_KO);
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}
			trace.println("Saving result to file: " + fileName);
			// Reset so that an encoding failure below leaves success false and reports failure on
			// the status bar.
			success = false;
			try {
				success = saveToFile(iiNameList, psNameList, psMarkerList, fileName);
			} catch (FileNotFoundException fnfe) {
				trace.println("Failure - non-existing file: " + fileName);
				myView.dispose();
				msg = fnfe.getLocalizedMessage();
				new MessageBox(0, MSG_ERROR, msg, CommonSupport.getMainFrame());
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			} catch (UnsupportedEncodingException ue) {
				// Should never happen
				ue.printStackTrace();
				// No early return here, so flow reaches the shared dispose and the failure status
				// message.
				msg = ue.getLocalizedMessage();
				new MessageBox(0, MSG_ERROR, msg, CommonSupport.getMainFrame());
			}
			// The dialog is disposed after a write attempt; failure paths above dispose it
			// before returning.
			myView.dispose();
			if (success) {
				trace.println("Success - export configuration analysis to file: " + fileName);
				myCATlet.displayStatusBarMessage(STATUS_BAR_OK);
			} else {
				trace.println("Failure - export configuration analysis to file: " + fileName);
				myCATlet.displayStatusBarMessage(STATUS_BAR_KO);
			}
		} else if (e.getSource().equals(myView.btnCancel)) {
			// Cancel only disposes the dialog; the closing event is fired below for every branch.
			myView.dispose();
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Writes a header line, then one line per item instance. Unless all three lists are present
	 * and the marker count equals the name count, it returns false without creating the file.
	 * Example: names [A,B], PS names [P1,P2] and markers [m1,m2] give the lines II_HEADER,P1,P2
	 * then A,m1 then B,m2.
	 */
	private boolean saveToFile(String[] iiNameList, CATStringList psNameList, CATStringList psMarkerList, String fileName)
			throws FileNotFoundException, UnsupportedEncodingException {
		trace.println("ExportConfigurationAnalysisCmd.saveToFile: " + fileName);
		boolean saved = false;
		if (iiNameList != null && psNameList != null && psMarkerList != null && psMarkerList.size() == iiNameList.length) {
			// save to file
			PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),
					"UTF-8"))); // throw FileNotFoundException or UnsupportedEncodingException
			// write header info as the first line of the output
			int psNum = psNameList.size();
			StringBuffer headerLine = new StringBuffer(II_HEADER); // starts with II identifier
			// The loop runs 1 to psNum because the list is read 1-based.
			for (int i = 1; i <= psNum; i++)
				headerLine.append(DELIMITER).append((String) psNameList.get(i));
			trace.println("Header line: " + headerLine.toString());
			writer.println(headerLine.toString());

			String myLine = null;
			for (int j = 0; j < iiNameList.length; j++) {
				myLine = new StringBuffer().append(iiNameList[j]).append(DELIMITER).append((String) psMarkerList.get(j + 1)).toString();
				trace.println("II #" + j + ": " + myLine);
				writer.println(myLine);
			}
			// Closing flushes the buffered text; PrintWriter reports no IOException on writes, so
			// saved becomes true once this point is reached.
			writer.close();

			saved = true;
		}
		return saved;
	}

	/**
	 * Only traces; the command holds nothing that needs releasing.
	 */
	public void cleanup() {
		trace.println("ExportConfigurationAnalysisCmd.cleanup()");
	}

	public void stop() {
		trace.println("ExportConfigurationAnalysisCmd.stop()");
	}

}
