/*
 * A vertical panel for choosing a document: an attribute form for document revisions sits above a
 * panel where the user picks a file path and a link kind. The path can come from a local file
 * chooser, from a server open-file command that answers through the FilesListener callbacks, or
 * from an editor selection reported to methodCalled. Every one of these sources writes into the
 * single path text field. buildSouthPanel creates the widgets that setMode, setDocumentationLink
 * and the callbacks use, so each constructor calls it before the view is shown.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NewDocumentView extends Box implements ViewInterface,
		FilesListener, SelectListener {
	private AttributCustoView documentView;
	private JPanel southPanel;
	/**
	 * Shared target of every selection source: each one overwrites the text with a single path. It
	 * is public, so the chosen path can be read from outside this class.
	 */
	public JTextField path;
	/**
	 * Values for setMode; any value other than the first two is handled like CREATE_REP_DOC_MODE.
	 */
	public final static int NO_REP_DOC_MODE = 0;
	public final static int EDIT_REP_DOC_MODE = 1;
	public final static int CREATE_REP_DOC_MODE = 2;

	private static final String SELECT_LABEL = VpmLanguage.VPMProductEditorRB
			.getString("SelectDocument.DialogItem");
	private static final String LOCAL_LABEL = VpmLanguage.VPMProductEditorRB
			.getString("Local.DialogItem");
	private static final String SERVER_LABEL = VpmLanguage.VPMProductEditorRB
			.getString("Server.DialogItem");
	private static final String CATIA_LABEL = VpmLanguage.VPMProductEditorRB
			.getString("Catia.DialogItem");
	private static final String LINK_LABEL = VpmLanguage.VPMProductEditorRB
			.getString("AsLink.DialogItem");
	private static final String COPY_LABEL = VpmLanguage.VPMProductEditorRB
			.getString("Copy.DialogItem");
	/**
	 * Class names handed to the attribute view by getXNode to build the returned node.
	 */
	private static String[] documentComponents = { "ENOVIA_VPMTPDocumentMaster"
,

	"ENOVIA_VPMDocumentRevision" };
	JButton local;
	JButton server;
	JButton catia;
	JFileChooser fileDialog;
	selectModelInEditor selectionInCATIA;
	JRadioButton representationLink;
	JRadioButton documentationLink;
	JScrollPane documentScroll;
	JScrollPane southScroll;

	/**
	 * Stacks the attribute form above the selection panel, each in its own scroll pane, and hides
	 * the form's toolbar; the form is built with the CATVpmVDACreate argument.
	 */
	public NewDocumentView(AttributsCustoModel attributsModel) {
		super(BoxLayout.Y_AXIS);
		this.setBackground(Color.blue);
		documentView = new AttributCustoView(attributsModel, "Documents",
				"ENOVIA_VPMDocumentRevision", "CATVpmVDACreate", "Documents");

		documentView.InitializeView();
		documentView.setVisibleToolBar(false);

		documentScroll = new JScrollPane(documentView);
		add(documentScroll);
		southScroll = new JScrollPane(buildSouthPanel());
		add(southScroll);

		this.validate();
	}

	/**
	 * Builds the same layout as the one-argument constructor, but the form gets CATVpmVDAModify in
	 * place of CATVpmVDACreate.
	 */
	public NewDocumentView(AttributsCustoModel attributsModel, int undeleteMode) {
		super(BoxLayout.Y_AXIS);
		this.setBackground(Color.blue);
		documentView = new AttributCustoView(attributsModel, "Documents",
				"ENOVIA_VPMDocumentRevision", "CATVpmVDAModify", "Documents");
		documentView.InitializeView();
		documentView.setVisibleToolBar(false);

		documentScroll = new JScrollPane(documentView);
		add(documentScroll);
		southScroll = new JScrollPane(buildSouthPanel());
		add(southScroll);

		this.validate();
	}


	/**
	 * Creates the buttons, the path field and the radio pair and stores them in fields, so it must
	 * run before setMode, isDocumentationLink or any callback that writes to path.
	 */
	public JPanel buildSouthPanel() {
		local = new JButton(LOCAL_LABEL);
		local.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {				
				// The chooser is created on the first click and then reused, so later clicks open
				// in the directory of the previous choice.
				if (fileDialog == null)
					fileDialog = new JFileChooser();
				int returnValue = fileDialog.showOpenDialog(local);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File file = fileDialog.getSelectedFile();

					if (file != null)
						path.setText(file.getPath());
				}
			}
		});
		server = new JButton(SERVER_LABEL);
		server.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Each click starts a new command with this view as listener; the chosen file
				// comes back through filesSelected, filesUnselected or filesOpened.
				OpenFileCommand cmd = new OpenFileCommand();
				cmd.addFilesListener(NewDocumentView.this);
				cmd.start();
			}
		});

		catia = new JButton(CATIA_LABEL);
		// The editor selection object is only created here and handed out by getSelect.
		selectionInCATIA = new selectModelInEditor();

		JPanel northPanel = new JPanel();
		northPanel.add(new JLabel(SELECT_LABEL + " : "));
		northPanel.add(server);
		northPanel.add(local);
		northPanel.add(catia);

		JPanel centralPanel = new JPanel();
		path = new JTextField(50);
		centralPanel.add(path);

		documentationLink = new JRadioButton("Documentation", true);
		representationLink = new JRadioButton("Representation", false);
		// Grouping makes the two radios mutually exclusive, with Documentation selected at start.
		ButtonGroup bg = new ButtonGroup();
		bg.add(representationLink);
		bg.add(documentationLink);
		JPanel pannelBtnRadio = new JPanel();
		pannelBtnRadio.add(documentationLink);
		pannelBtnRadio.add(representationLink);


		southPanel = new JPanel();

		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		southPanel.add(northPanel);
		southPanel.add(centralPanel);
		southPanel.add(pannelBtnRadio);

		return southPanel;
	}

	public selectModelInEditor getSelect() {
		return selectionInCATIA;
	}

	public XNode getXNode() {
		return documentView.getXNode(documentComponents);
	}

	public boolean isLink() {
		return false;
	}

	public void setIsLink(boolean isLink) {
	}

	/**
	 * For example, setMode(NO_REP_DOC_MODE) hides both radios, EDIT_REP_DOC_MODE shows them but
	 * locks the current choice, and CREATE_REP_DOC_MODE or any other number such as 7 shows and
	 * enables them.
	 */
	public void setMode(int mode) {
		switch (mode) {
		case NO_REP_DOC_MODE:
			representationLink.setVisible(false);
			documentationLink.setVisible(false);
			break;
		case EDIT_REP_DOC_MODE:
			representationLink.setVisible(true);
			documentationLink.setVisible(true);
			representationLink.setEnabled(false);
			documentationLink.setEnabled(false);
			break;
		default:
			representationLink.setVisible(true);
			documentationLink.setVisible(true);
			representationLink.setEnabled(true);
			documentationLink.setEnabled(true);
		}
	}

	public boolean isDocumentationLink() {
		return documentationLink.isSelected();
	}

	/**
	 * Because both buttons share one group, selecting one clears the other, so passing false
	 * selects Representation.
	 */
	public void setDocumentationLink(boolean isDocLink) {
		if (isDocLink)
			documentationLink.setSelected(true);
		else
			representationLink.setSelected(true);
	}

	public AttributCustoView getDocumentView() {
		return documentView;
	}

	public Component getGUI() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Only the first file of the event is used, so the event must carry at least one file.
	 */
	public void filesSelected(FilesEvent e) {
		path.setText(e.getFiles()[0].getPathName());
	}

	public void filesUnselected(FilesEvent e) {
		path.setText(e.getFiles()[0].getPathName());
	}

	public void filesOpened(FilesEvent files) {
		path.setText(files.getFiles()[0].getPathName());
	}

	/**
	 * Unlike the file callbacks, an empty selection returns early and leaves path unchanged.
	 */
	public void methodCalled(SelectEvent selectEvent) {
		String[] paths = selectEvent.getData();
		if (paths.length == 0)
			return;
		path.setText(paths[0]);
	}
}
