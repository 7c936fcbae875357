/*
 * A dialog that gathers three export inputs: an output file path, a list of product
 * specifications, and an optional domain override. Typing in the path field turns the OK button on
 * or off through the document listener. Browse opens a save chooser seeded from the typed path,
 * and the search button opens a search dialog whose selections are appended to the list. A
 * right-click menu on the list deletes entries or pastes nodes from a clipboard snapshot taken at
 * construction. Two structures must stay index-aligned: psNames, used for duplicate and position
 * lookup, and cummulativePSListModel, which holds the nodes; fillTable rebuilds the visible
 * psListModel from the latter.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own listener for its buttons, popup items and the search dialog's buttons
 * (actionPerformed), for the path field (insertUpdate/removeUpdate) and for the search
 * controller's selection (valueChanged); btnOK and btnCancel get no listener here and are public
 * for the owner to wire.
 */
public class ExportConfigurationAnalysisFileChooser extends JDialog implements ActionListener, DocumentListener, ListSelectionListener {

	private Trace trace = Trace.getInstance("ExportConfigurationAnalysis");

	private CATJTextField txtFldFileName;

	private Frame frame;

	private CATJOvalButton bBrowse;

	public CATJOvalButton btnOK, btnCancel;

	private JButton selectPS;

	private SearchController myQryCtrl;

	private OKCancelCommandDialog dialog;

	private JList psList;

	/**
	 * Built in a field initializer with a back-reference to this dialog, so it can reach the
	 * private list and menu fields; DefineMiddlePanel registers it on psList.
	 */
	private JListListener listListener = new JListListener(this);

	private CATJMenuItem deleteMenu, deleteAllMenu, pasteFromDMUSearch;

	private CATJPopupMenu listCntxtMenu;

	private DefaultListModel psListModel;

	/**
	 * Holds XNode objects in insertion order; entry i must describe the same product as psNames
	 * entry i, because deletion removes the same index from both.
	 */
	private DefaultListModel cummulativePSListModel = new DefaultListModel();

	/**
	 * Names only, used to reject duplicates by name and to find the index to delete; two nodes
	 * with the same name can never both be listed.
	 */
	private Vector psNames = new Vector();

	private String countString = new String("0");

	private JLabel countLabel;

	private CfgDomainComboBox overrideList = null;

	private static final String FILE_OPEN_TITLE = VpmLanguage.VPMProductEditorRB.getString("chooseFile.DialogItem");

	private static final String DLG_TITLE = VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysis");

	private static final String STR_BROWSE = VpmLanguage.VPMProductEditorRB.getString("browseFile.DialogButton");

	private static final String STR_OK = BaseLanguage.getWidgetsString("Button_OK");

	private static final String STR_CANCEL = BaseLanguage.getWidgetsString("Button_CANCEL");

	private static final String SAVE_TO_FILE = VpmLanguage.VPMProductEditorRB.getString("SaveToFile");

	private static final String SEARCH_FOR_PS = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.SEARCH_FOR_PS");

	private static final String SELECTED_PS_TABLE = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.SELECTED_PS_TABLE");

	private static final String ADD_LABEL = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.ADD_LABEL");

	private static final String DELETE_MENU = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.DELETE_MENU");

	private static final String DELETE_ALL_MENU = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.DELETE_ALL_MENU");

	private static final String OVERRIDE_DOMAIN = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.OVERRIDE_DOMAIN");

	private static final String NONE_DOMAIN = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.NONE_DOMAIN");

	private static final String PASTE_FROM_DMU = VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.PASTE_FROM_DMU");

	/**
	 * Captured once in the constructor, so later clipboard changes are not seen; when null, the
	 * paste menu item stays disabled.
	 */
	private Transferable dataTransferable;

	public ExportConfigurationAnalysisFileChooser(Frame frame) {
		super(frame);
		this.frame = frame;

		setTitle(DLG_TITLE);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		getContentPane().add(panel);

		JPanel topPanel = DefineTopPanel();
		JPanel middlePanel = DefineMiddlePanel();
		JPanel bottomPanel = DefineBottomPanel();

		// The path field is still empty here, so OK starts off; this must come after
		// DefineBottomPanel, which is where btnOK is created.
		btnOK.setEnabled(false);

		panel.add("North", topPanel);
		panel.add("Center", middlePanel);
		panel.add("South", bottomPanel);

		// Pressing Enter fires OK, but only while insertUpdate/removeUpdate leave it enabled.
		getRootPane().setDefaultButton(btnOK);

		dataTransferable = VPMClipboard.clipboard.getContents(this);
	}

	/**
	 * One GridBagConstraints object is reused and mutated, so each component inherits every value
	 * not reset before it: the search label takes gridx 0, gridy 2 from selectPS and differs only
	 * in its 45-pixel left inset, and countLabel and listLabel share cell (0,3), with left insets
	 * of 10 and 35.
	 */
	private JPanel DefineTopPanel() {

		JPanel topPanel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		topPanel.setLayout(grid);
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.WEST;
		con.weightx = 0;
		con.weighty = 0;
		con.gridheight = 1;

		JLabel saveFileLabel = new JLabel(SAVE_TO_FILE);
		con.insets = new Insets(10, 10, 5, 0);
		con.gridx = 0;
		con.gridy = 0;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(saveFileLabel, con);
		topPanel.add(saveFileLabel);

		txtFldFileName = new CATJTextField(30);
		txtFldFileName.getDocument().addDocumentListener(this);
		con.insets = new Insets(0, 10, 0, 5);
		con.gridy = 1;
		con.weightx = 1.0;
		con.gridwidth = 1;
		con.fill = GridBagConstraints.HORIZONTAL;
		grid.setConstraints(txtFldFileName, con);
		topPanel.add(txtFldFileName);

		bBrowse = new CATJOvalButton(STR_BROWSE);
		bBrowse.addActionListener(this);
		con.insets = new Insets(0, 5, 0, 5);
		con.gridx = 1;
		con.weightx = 0;
		con.fill = GridBagConstraints.NONE;
		grid.setConstraints(bBrowse, con);
		topPanel.add(bBrowse);

		// The image comes from the class root via a property key; waitForImage blocks until it is
		// loaded, so the icon width and height read below are real.
		Image binOpenIMG = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMFind"));
		ImageLoader.waitForImage(binOpenIMG);
		ImageIcon binOpenIcon = new ImageIcon(binOpenIMG);

		selectPS = new JButton(binOpenIcon);
		// The button is pinned to the icon's exact size by setting preferred, minimum and maximum
		// to the same value.
		Dimension roundDim_2 = new Dimension(binOpenIcon.getIconWidth(), binOpenIcon.getIconHeight());
		selectPS.setPreferredSize(roundDim_2);
		selectPS.setMaximumSize(roundDim_2);
		selectPS.setMinimumSize(roundDim_2);
		con.insets = new Insets(10, 10, 5, 5);
		con.gridx = 0;
		con.gridy = 2;
		con.weightx = 1.0;
		grid.setConstraints(selectPS, con);
		selectPS.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.SearchTooltip"));
		selectPS.addActionListener(this);
		topPanel.add(selectPS);

		JLabel searchForLabel = new JLabel(SEARCH_FOR_PS);
		con.insets = new Insets(10, 45, 5, 0);
		grid.setConstraints(searchForLabel, con);
		topPanel.add(searchForLabel);

		countLabel = new JLabel(countString);
		con.insets = new Insets(10, 10, 4, 0);
		con.gridx = 0;
		con.gridy = 3;
		grid.setConstraints(countLabel, con);
		topPanel.add(countLabel);

		JLabel listLabel = new JLabel(SELECTED_PS_TABLE);
		con.insets = new Insets(10, 35, 4, 0);
		con.gridx = 0;
		con.gridy = 3;
		grid.setConstraints(listLabel, con);
		topPanel.add(listLabel);

		return topPanel;
	}

	/**
	 * The empty side and bottom panels only pad the scrolled list. All three popup items start
	 * disabled; JListListener sets their state on each right-click.
	 */
	private JPanel DefineMiddlePanel() {

		BorderLayout layout = new BorderLayout();
		JPanel mainPanel = new JPanel(layout);

		JPanel bottomPanel = new JPanel();
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		JPanel leftPanel = new JPanel();
		mainPanel.add(leftPanel, BorderLayout.WEST);

		JPanel rightPanel = new JPanel();
		mainPanel.add(rightPanel, BorderLayout.EAST);

		psListModel = new DefaultListModel();
		psList = new JList(psListModel);
		JScrollPane scrollPane = new JScrollPane(psList);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		scrollPane.setPreferredSize(new Dimension(430, 200));
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		psList.addMouseListener(listListener);

		listCntxtMenu = new CATJPopupMenu();
		deleteMenu = new CATJMenuItem(DELETE_MENU);
		deleteMenu.addActionListener(this);
		deleteMenu.setEnabled(false);
		listCntxtMenu.add(deleteMenu);

		deleteAllMenu = new CATJMenuItem(DELETE_ALL_MENU);
		deleteAllMenu.addActionListener(this);
		deleteAllMenu.setEnabled(false);
		listCntxtMenu.add(deleteAllMenu);

		pasteFromDMUSearch = new CATJMenuItem(PASTE_FROM_DMU);
		pasteFromDMUSearch.addActionListener(this);
		pasteFromDMUSearch.setEnabled(false);
		listCntxtMenu.add(pasteFromDMUSearch);

		return mainPanel;
	}

	private JPanel DefineBottomPanel() {

		JPanel goButtonPanel = new JPanel(new BorderLayout());

		JPanel chooseDomainPanel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		chooseDomainPanel.setLayout(grid);
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.WEST;
		con.weightx = 0;
		con.weighty = 0;
		con.gridheight = 1;

		JLabel overrideLabel = new JLabel(OVERRIDE_DOMAIN);
		con.insets = new Insets(10, 10, 5, 0);
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.gridx = 0;
		con.gridy = 0;
		grid.setConstraints(overrideLabel, con);
		chooseDomainPanel.add(overrideLabel);

		// The "None" entry is tested against NONE_DOMAIN by getSelectedDomainOverride.
		overrideList = new CfgDomainComboBox("None");
		con.insets = new Insets(0, 10, 5, 0);
		con.gridy = 1;
		con.weightx = 1.0;
		grid.setConstraints(overrideList, con);
		chooseDomainPanel.add(overrideList);

		JPanel okCancelPanel = new JPanel();
		btnOK = new CATJOvalButton(STR_OK);
		btnCancel = new CATJOvalButton(STR_CANCEL);
		okCancelPanel.add(btnOK);
		okCancelPanel.add(btnCancel);

		goButtonPanel.add(chooseDomainPanel, BorderLayout.NORTH);
		goButtonPanel.add(okCancelPanel, BorderLayout.SOUTH);

		return goButtonPanel;
	}

	/**
	 * Returns "" when the combo is absent or its selection equals NONE_DOMAIN; otherwise it
	 * returns the selected domain name unchanged.
	 */
	public String getSelectedDomainOverride() {
		String domainName = NONE_DOMAIN;

		if (overrideList != null) {
			domainName = (String) overrideList.getSelectedItem();
		}
		return domainName.equals(NONE_DOMAIN) ? "" : domainName;
	}

	/**
	 * Splits the typed path into a start directory and a preselected file. For an existing file
	 * /tmp/a.csv it gives directory /tmp and file a.csv; for an existing directory, that directory
	 * and no file; for a path that does not exist, such as /out/new.csv, the name new.csv and the
	 * parent /out; for an empty field, both are null.
	 */
	private void showFileDialog() {

		trace.println("ExportConfigurationAnalysisFileChooser.showFileDialog()");

		// Find if user input arguments are related to a file or a directory
		File userInputDirectory = null;
		File userInputFile = null;

		String userInputString = getFilePath();
		trace.println("User's input string: " + userInputString);

		File userInputFileOrDir = null;
		if (userInputString.length() > 0) {
			userInputFileOrDir = new File(userInputString);
		}

		if (userInputFileOrDir != null) {
			trace.println("User's input File: " + userInputFileOrDir);

			if (userInputFileOrDir.isFile()) {
				trace.println("User's input is a file: " + userInputFileOrDir.getName());
				userInputFile = userInputFileOrDir;
				userInputDirectory = userInputFile.getParentFile();

			} else if (userInputFileOrDir.isDirectory()) {
				trace.println("User's input is a directory");
				userInputDirectory = userInputFileOrDir;
			} else {
				trace.println("User's input does not exist? " + userInputFileOrDir.exists());
				// Only the bare name is kept; the parent part becomes the chooser's directory.
				userInputFile = new File(userInputFileOrDir.getName());
				userInputDirectory = userInputFileOrDir.getParentFile();
			}
		}

		if (userInputDirectory != null) {
			trace.println("User's input directory: " + userInputDirectory);
		} else {
			trace.println("User's input directory: null");
		}
		if (userInputFile != null) {
			trace.println("User's input file: " + userInputFile);
		} else {
			trace.println("User's input file: null");
		}

		trace.println("Using user's default directory? " + (userInputDirectory == null));

		// A null directory makes JFileChooser open in the user's default directory.
		JFileChooser jfc = new JFileChooser(userInputDirectory);
		jfc.setDialogTitle(FILE_OPEN_TITLE);
		jfc.setSelectedFile(userInputFile);
		int returnVal = jfc.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			trace.println("JFileChooser returns from OK/Yes button");
			File myFile = jfc.getSelectedFile();

			if (myFile != null) {
				String absolutePath = myFile.getAbsolutePath();
				String filePath = myFile.getPath();
				trace.println("JFileChooser returns file path: " + filePath);
				trace.println("JFileChooser returns absolute file path: " + absolutePath);
				// setText fires the document listener, which enables OK when the chosen path is
				// not blank.
				txtFldFileName.setText(filePath);
			}
		} else {
			trace.println("JFileChooser returns from Cancel/No button");
		}
	}

	public String getFilePath() {
		// Trimmed, so a whitespace-only field reads as empty here and in the OK enable checks.
		return txtFldFileName.getText().trim();
	}

	/**
	 * Dispatches on the event source. The last branch handles only the search dialog's OK and
	 * Cancel, and it is reachable only after selectPS has created that dialog.
	 */
	public void actionPerformed(ActionEvent e) {

		/*****************************************************************/
		/********************** Opens file window ************************/
		/*****************************************************************/
		if (e.getSource() == bBrowse) {
			showFileDialog();
		} else if (e.getSource() == selectPS) {
			// Restricts the search to the product-specification type; the paste branch filters on
			// the same type string.
			String[] objects = { "ENOVIA_VPMProductSpecification" };

			myQryCtrl = new SearchController(objects);
			myQryCtrl.setQueryTypesVisible(false);
			myQryCtrl.setCurrentObjectType(objects[0]);
			myQryCtrl.addSelectionListener(this);

			String title = VpmLanguage.VPMInstanceEditorRB.getString("DMUFilterSerchOnType.DialogTitle") + " " + objects[0];

			dialog = new OKCancelCommandDialog(frame, title);

			dialog.setTitle(title);
			dialog.OKButton.addActionListener(this);
			dialog.cancelButton.addActionListener(this);
			dialog.OKButton.setEnabled(false);
			dialog.OKButton.setLabel(ADD_LABEL);
			dialog.getContentPane().add("Center", myQryCtrl.getGUI());

			dialog.centerDialog();
			dialog.setSize(new Dimension(800, 600));

			// While the search dialog is up, the main dialog's own buttons are disabled; the
			// OK/Cancel branch below turns them back on, and processWindowEvent treats a disabled
			// selectPS as the sign that the search is open.
			dialog.show();

			selectPS.setEnabled(false);
			if (btnOK.isEnabled()) {
				btnOK.setEnabled(false);
			}
			btnCancel.setEnabled(false);
		} else if (e.getSource() == deleteMenu) {
			trace.println("The Delete menu was selected.");

			// Each selected name is looked up in psNames and that index is removed from both
			// lists. For example, names [A,B,C] with B selected remove index 1, leaving [A,C] in
			// both.
			Object[] objs = psList.getSelectedValues();
			int nbObjToDelete = objs.length;

			for (int i = 0; i < nbObjToDelete; i++) {
				String selectedPSToDelete = (String) objs[i];
				int pos = psNames.indexOf(selectedPSToDelete);
				trace.println("Deleting position [" + pos + "] = " + selectedPSToDelete + ".");

				psNames.removeElementAt(pos);
				cummulativePSListModel.removeElementAt(pos);
			}
			fillTable();

		} else if (e.getSource() == deleteAllMenu) {
			trace.println("The Delete ALL menu was selected.");

			// Both lists are cleared together so they stay aligned.
			psNames.removeAllElements();
			cummulativePSListModel.removeAllElements();
			fillTable();
		} else if (e.getSource() == pasteFromDMUSearch) {
			trace.println("The 'Paste from DMU Search' menu was selected.");
			try {
				Vector vecResult = null;
				// Reads the snapshot as an XNodeFlavor array and converts each entry to an XNode.
				// Only nodes of the product-specification type whose names are not already listed
				// are appended; any exception is printed and not rethrown.
				XNodeFlavor[] result = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);

				int nbObjects = result.length;
				XNode[] result2 = new XNode[nbObjects];
				for (int i = 0; i < nbObjects; i++) {
					result2[i] = DocDirUtil.convertXNodeFlavorToXNode(result[i]);
				}

				// The table is rebuilt only when the clipboard held at least one node, even if
				// every node was then skipped.
				if (result2.length > 0) {

					for (int j = 0; j < result2.length; j++) {
						XNode obj = result2[j];
						String psName = obj.Name;
						if (obj.Type.equals("ENOVIA_VPMProductSpecification")) {
							if (!psNames.contains(psName)) {
								trace.println("Adding " + psName + "to cummulativePSListModel.");
								psNames.addElement(psName);
								cummulativePSListModel.addElement(obj);
							} else {
								trace.println(psName + " has already been added... not adding to vector list");
							}
						} else {
							trace.println(psName + " is not a product specification.");
						}
					}

					fillTable();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (dialog != null) {
			if (e.getSource() == dialog.cancelButton) {
				trace.println("The SC's CANCEL button was selected.");
			} else if (e.getSource() == dialog.OKButton) {
				trace.println("The SC's OK button was selected.");

				// Search results are cast to XNode and added by name without the type check the
				// paste branch applies; names already in psNames are skipped.
				final Vector selection = myQryCtrl.getSelection();

				int nbOfSelectedPS = selection.size();
				if (nbOfSelectedPS > 0) {
					for (int i = 0; i < nbOfSelectedPS; i++) {
						XNode psNode = (XNode) selection.elementAt(i);
						String psName = psNode.Name;

						// Check if psName already exists in the vector...
						if (!psNames.contains(psName)) {
							trace.println("Adding " + psName + "to cummulativePSListModel.");
							psNames.addElement(psName);

							cummulativePSListModel.addElement(psNode);
						} else {
							trace.println(psName + " has already been added... not adding to vector list");
						}
					}

					fillTable();
				}
			}

			// Runs for both OK and Cancel. OK is re-enabled only if the path field holds non-blank
			// text, matching the rule in insertUpdate.
			selectPS.setEnabled(true);
			if (txtFldFileName.getText().trim().length() > 0) {
				btnOK.setEnabled(true);
			}
			btnCancel.setEnabled(true);
		}
	}

	/**
	 * Rebuilds the visible name list from cummulativePSListModel and sets the count label; for
	 * example, three stored nodes give three rows and the label "3".
	 */
	private void fillTable() {

		int size = cummulativePSListModel.size();

		countString = (new Integer(size)).toString();
		psListModel.removeAllElements();
		for (int m = 0; m < size; m++) {
			XNode psNode = (XNode) cummulativePSListModel.elementAt(m);
			String psName = psNode.Name;
			trace.println("Adding " + psName + " to PS list for viewing.");
			psListModel.addElement(psName);
		}

		countLabel.setText(countString);
		repaint();
	}

	/**
	 * Left empty: attribute changes to a plain text field do not alter its text, so the OK state
	 * cannot change here.
	 */
	public void changedUpdate(DocumentEvent e) {

	}

	/**
	 * Typing only spaces into an empty field leaves OK disabled, because the trimmed text is still
	 * empty.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (txtFldFileName.getText().trim().length() > 0) {
			btnOK.setEnabled(true);
		}
	}

	/**
	 * OK is disabled only when the remaining text trims to empty; shortening "a b" to " b" keeps
	 * it enabled.
	 */
	public void removeUpdate(DocumentEvent e) {
		if (txtFldFileName.getText().trim().length() == 0) {
			btnOK.setEnabled(false);
		}
	}

	/**
	 * Returns null when no search was ever opened and nothing was pasted. Otherwise it returns an
	 * array, of length 0 if every entry was deleted, in which each key pairs the node's type with
	 * the UUID of its last Nodes element; a node with three Nodes entries uses Nodes[2].UUID.
	 */
	public BObjectKey[] getPSList() {
		BObjectKey[] listOfProducts = null;

		int size = cummulativePSListModel.size();

		if (myQryCtrl != null || size > 0) {
			listOfProducts = new BObjectKey[size];
			for (int i = 0; i < size; i++) {
				XNode psNode = (XNode) cummulativePSListModel.elementAt(i);
				listOfProducts[i] = new BObjectKey(psNode.Type, psNode.Nodes[psNode.Nodes.length - 1].UUID);
			}
		}
		return listOfProducts;
	}

	/**
	 * Keeps the search dialog's Add button enabled only while the search controller has at least
	 * one selected result.
	 */
	public void valueChanged(ListSelectionEvent e) { 
		final Vector selection = myQryCtrl.getSelection();
		
		if (selection.size() == 0) {
			dialog.OKButton.setEnabled(false);
		} else {
			dialog.OKButton.setEnabled(true);
		}
	}

	/** Ignores window events while the search dialog is open. */
	public void processWindowEvent(WindowEvent e) {
		// For example, closing from the title bar is swallowed until the search dialog's OK or
		// Cancel re-enables selectPS.
		if (selectPS.isEnabled()) {
			super.processWindowEvent(e);
		} else {
			return;
		}
	}
	
	/**
	 * A static nested class, so it reaches the dialog only through the explicit chooser reference
	 * given to it.
	 */
	private static class JListListener extends MouseAdapter {

		private final ExportConfigurationAnalysisFileChooser chooser;

		private JListListener(ExportConfigurationAnalysisFileChooser chooser) {
			this.chooser = chooser;
		}

		public void mouseClicked(MouseEvent e) {

			// A right-click is recognised either by the platform popup trigger or by modifiers
			// equal to BUTTON3_MASK alone, so a right-click held with Shift fails the second test.
			if (e.isPopupTrigger() || (e.getModifiers() == MouseEvent.BUTTON3_MASK)) {
				// The delete items depend on there being a selection; both are enabled or disabled
				// together.
				if (!chooser.psList.isSelectionEmpty()) {
					chooser.deleteMenu.setEnabled(true);
					chooser.deleteAllMenu.setEnabled(true);
				} else {
					chooser.deleteMenu.setEnabled(false);
					chooser.deleteAllMenu.setEnabled(false);
				}
				// Paste is enabled whenever a clipboard snapshot exists, whatever it contains; the
				// paste branch in actionPerformed filters the contents.
				if (chooser.dataTransferable != null) {
					chooser.pasteFromDMUSearch.setEnabled(true);
				} else {
					chooser.pasteFromDMUSearch.setEnabled(false);
				}
				chooser.listCntxtMenu.show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}
}
