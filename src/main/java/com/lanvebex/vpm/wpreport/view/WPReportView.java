package com.lanvebex.vpm.wpreport.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJList;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.wpreport.command.WPReportCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * View of the work package report command. It asks the name of the report, then lets the user
 * search the documents and choose among them the report template and the query documents, and
 * at the end offers to save the session. The buttons' events go to the registered action
 * listeners (the command), their action commands being the labels of the product editor
 * resources that the command compares.
 */
public class WPReportView extends CATJPanel implements ActionListener, KeyListener, PropertyChangeListener, ViewInterface {

	/** Type of the documents searched for the template and the queries. */
	public static final String DOCUMENT_TYPE = "ENOVIA_VPMDocumentRevision";

	private WPReportCommand m_command;

	public OKCancelCommandDialog m_nameDialog;
	public OKCancelCommandDialog m_docsDialog;
	public OKCancelCommandDialog m_saveDialog;
	public CATJTextField m_nameField;

	private SearchController m_search;
	private CATJLabel m_templateLabel;
	private CATJOvalButton m_templateButton;
	private CATJList m_queryList;
	private DefaultListModel m_queryModel;
	private CATJOvalButton m_addQueryButton;
	private CATJOvalButton m_removeQueryButton;

	/** The template chosen, null until one is chosen. */
	private XNode m_template = null;
	/** The query documents chosen. */
	private Vector m_queries = new Vector();

	private Vector m_actionListeners = new Vector();
	private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");

	/**
	 * Constructor.
	 * @param command the command owning the view
	 */
	public WPReportView(WPReportCommand command) {
		m_trace.println("WPReportView::WPReportView(WPReportCommand)");
		m_command = command;
	}

	public WPReportCommand getCommand() {
		return m_command;
	}

	public void cleanup() {
	}

	/**
	 * Adds an action listener.
	 * @throws IllegalArgumentException if actionListener is null
	 */
	public void addActionListener(ActionListener actionListener) {
		if (actionListener == null)
			throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
		m_actionListeners.addElement(actionListener);
	}

	public Component getGUI() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	// --- step 1: name ---

	/**
	 * Prompts the user for the name of the report. The OK button carries the "step 2" label.
	 */
	public void askReportName() {
		m_trace.println("WPReportView::askReportName()");
		m_nameDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("wpreport.step1.title")) {
			public void actionPerformed(ActionEvent event) {
				if (event.getSource() == cancelButton)
					closeDialog();
			}
		};
		m_nameDialog.setModal(true);
		m_nameDialog.getContentPane().add("Center", getReportNamePanel());
		String label = VpmLanguage.VPMProductEditorRB.getString("wpreport.step2.button");
		m_nameDialog.OKButton.setText(label);
		m_nameDialog.OKButton.setActionCommand(label);
		m_nameDialog.OKButton.setEnabled(false);
		m_nameDialog.OKButton.addActionListener(this);
		m_nameDialog.setResizable(true);
		m_nameDialog.centerDialog();
		m_nameField.addKeyListener(this);
		m_nameDialog.addComponentListener(new SetTextFieldFocus(this));
		m_nameDialog.show();
	}

	private CATJPanel getReportNamePanel() {
		CATJPanel panel = new CATJPanel();
		m_nameField = new CATJTextField(30);
		CATJLabel nameLabel = new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.enter.name"));
		CATJLabel imageLabel = new CATJLabel(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/QuestionPrompt.gif")));

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(4, 4, 4, 4);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		panel.setLayout(layout);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 2;
		layout.setConstraints(imageLabel, constraints);
		panel.add(imageLabel);

		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		layout.setConstraints(nameLabel, constraints);
		panel.add(nameLabel);

		constraints.gridx = 1;
		constraints.gridy = 1;
		layout.setConstraints(m_nameField, constraints);
		panel.add(m_nameField);
		return panel;
	}

	/**
	 * Returns the name entered, without the surrounding blanks, or null when there is none.
	 */
	public String getReportName() {
		if (m_nameField == null)
			return null;
		String name = m_nameField.getText().trim();
		return (name.length() > 0) ? name : null;
	}

	// --- step 2: template and queries ---

	/**
	 * Closes the name dialog and opens the choice of the template and of the query documents:
	 * the user searches documents, then sets the selected one as template or adds the selected
	 * ones to the queries. The OK button carries the "finish" label and is enabled once a
	 * template is chosen.
	 */
	public void askQueriesAndTemplate() {
		m_trace.println("WPReportView::askQueriesAndTemplate()");
		if (m_nameDialog != null)
			m_nameDialog.closeDialog();

		m_docsDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("wpreport.step2.title")) {
			public void actionPerformed(ActionEvent event) {
				if (event.getSource() == cancelButton)
					closeDialog();
			}
		};
		m_docsDialog.setModal(true);

		m_search = new SearchController(new String[] { DOCUMENT_TYPE });
		CATJPanel panel = new CATJPanel(new BorderLayout());
		panel.add("Center", m_search.getGUI());
		panel.add("South", getChoicePanel());
		m_docsDialog.getContentPane().add("Center", panel);

		String label = VpmLanguage.VPMProductEditorRB.getString("wpreport.finish.button");
		m_docsDialog.OKButton.setText(label);
		m_docsDialog.OKButton.setActionCommand(label);
		m_docsDialog.OKButton.addActionListener(this);
		m_docsDialog.setResizable(true);
		updateButtons();
		m_docsDialog.centerDialog();
		m_docsDialog.show();
	}

	private CATJPanel getChoicePanel() {
		CATJPanel panel = new CATJPanel(new BorderLayout());

		CATJPanel templatePanel = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
		templatePanel.add(new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.template.label")));
		m_templateLabel = new CATJLabel(getNodeName(m_template));
		templatePanel.add(m_templateLabel);
		m_templateButton = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("wpreport.use.template"));
		m_templateButton.addActionListener(this);
		templatePanel.add(m_templateButton);
		panel.add("North", templatePanel);

		CATJPanel queryPanel = new CATJPanel(new BorderLayout());
		queryPanel.add("North", new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.queries.label")));
		m_queryModel = new DefaultListModel();
		for (int i = 0; i < m_queries.size(); i++)
			m_queryModel.addElement(getNodeName((XNode) m_queries.elementAt(i)));
		m_queryList = new CATJList(m_queryModel);
		m_queryList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_queryList.setVisibleRowCount(4);
		queryPanel.add("Center", new JScrollPane(m_queryList));
		CATJPanel queryButtons = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
		m_addQueryButton = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("wpreport.add.queries"));
		m_addQueryButton.addActionListener(this);
		queryButtons.add(m_addQueryButton);
		m_removeQueryButton = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("wpreport.remove.queries"));
		m_removeQueryButton.addActionListener(this);
		queryButtons.add(m_removeQueryButton);
		queryPanel.add("South", queryButtons);
		panel.add("Center", queryPanel);
		return panel;
	}

	private static String getNodeName(XNode node) {
		if (node == null)
			return "-";
		return node.Name;
	}

	/** Returns the template chosen, or null. */
	public XNode getTemplateDocSelection() {
		return m_template;
	}

	/** Returns the query documents chosen, possibly none. */
	public XNode[] getQueryDocSelections() {
		XNode[] result = new XNode[m_queries.size()];
		m_queries.copyInto(result);
		return result;
	}

	/**
	 * Sets the template chosen.
	 */
	public void setTemplateDocSelection(XNode template) {
		m_template = template;
		if (m_templateLabel != null)
			m_templateLabel.setText(getNodeName(template));
		updateButtons();
	}

	/**
	 * Adds query documents; a document already chosen is not added twice.
	 */
	public void addQueryDocSelections(Vector nodes) {
		for (int i = 0; i < nodes.size(); i++) {
			XNode node = (XNode) nodes.elementAt(i);
			if (indexOfQuery(node) < 0) {
				m_queries.addElement(node);
				if (m_queryModel != null)
					m_queryModel.addElement(getNodeName(node));
			}
		}
	}

	/**
	 * Removes query documents by their index in the list.
	 */
	public void removeQueryDocSelections(int[] indexes) {
		for (int i = indexes.length - 1; i >= 0; i--) {
			if (indexes[i] >= 0 && indexes[i] < m_queries.size()) {
				m_queries.removeElementAt(indexes[i]);
				if (m_queryModel != null)
					m_queryModel.removeElementAt(indexes[i]);
			}
		}
	}

	private int indexOfQuery(XNode node) {
		for (int i = 0; i < m_queries.size(); i++) {
			XNode q = (XNode) m_queries.elementAt(i);
			if (q == node || (q.Name != null && q.Name.equals(node.Name) && q.Type != null && q.Type.equals(node.Type)
					&& java.util.Arrays.equals(q.getUUID(), node.getUUID())))
				return i;
		}
		return -1;
	}

	private void updateButtons() {
		if (m_docsDialog != null)
			m_docsDialog.OKButton.setEnabled(m_template != null);
	}

	/** Brings the user back to the choice of the template. */
	public void selectTemplate() {
		if (m_templateButton != null)
			m_templateButton.requestFocus();
	}

	/** Brings the user back to the choice of the queries. */
	public void selectQueries() {
		if (m_queryList != null)
			m_queryList.requestFocus();
	}

	public void errorInvalidTemplate() {
		showError("wpreport.error.invalid.template");
	}

	public void errorInvalidQueries() {
		showError("wpreport.error.invalid.queries");
	}

	public void errorNoQuery() {
		showError("wpreport.error.no.query");
	}

	private void showError(String key) {
		CATJOvalButtonPane.showMessageDialog(
			CommonSupport.getMainFrame(),
			VpmLanguage.VPMProductEditorRB.getString(key),
			VpmLanguage.VPMProductEditorRB.getString("wpreport.error.title"),
			JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Closes the dialogs of the view.
	 */
	public void close() {
		if (m_nameDialog != null && m_nameDialog.isVisible())
			m_nameDialog.closeDialog();
		if (m_docsDialog != null && m_docsDialog.isVisible())
			m_docsDialog.closeDialog();
		if (m_search != null) {
			m_search.cleanup();
			m_search = null;
		}
	}

	// --- step 3: save ---

	/**
	 * Tells the user the report was sent and offers to save the session now; the button carries
	 * the "save now" label.
	 */
	public void saveSession() {
		m_trace.println("WPReportView::saveSession()");
		m_saveDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("wpreport.save.title")) {
			public void actionPerformed(ActionEvent event) {
				if (event.getSource() == cancelButton)
					closeDialog();
			}
		};
		m_saveDialog.setModal(true);
		CATJPanel panel = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new CATJLabel(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/QuestionPrompt.gif"))));
		panel.add(new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.save.message")));
		m_saveDialog.getContentPane().add("Center", panel);
		String label = VpmLanguage.VPMProductEditorRB.getString("wpreport.save.now");
		m_saveDialog.OKButton.setText(label);
		m_saveDialog.OKButton.setActionCommand(label);
		m_saveDialog.OKButton.addActionListener(this);
		m_saveDialog.centerDialog();
		m_saveDialog.show();
	}

	// --- events ---

	/**
	 * Handles the choice buttons; the other events go to the registered listeners.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == m_templateButton) {
			Vector selection = m_search.getSelection();
			if (selection.size() > 0)
				setTemplateDocSelection((XNode) selection.elementAt(0));
			return;
		}
		if (event.getSource() == m_addQueryButton) {
			addQueryDocSelections(m_search.getSelection());
			return;
		}
		if (event.getSource() == m_removeQueryButton) {
			removeQueryDocSelections(m_queryList.getSelectedIndices());
			return;
		}
		for (Enumeration e = m_actionListeners.elements(); e.hasMoreElements();)
			((ActionListener) e.nextElement()).actionPerformed(event);
		if (m_saveDialog != null && event.getSource() == m_saveDialog.OKButton)
			m_saveDialog.closeDialog();
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
		if (event.getSource() == m_nameField)
			m_nameDialog.OKButton.setEnabled(getReportName() != null);
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Puts the focus in the name field when the name dialog is shown.
	 */
	public static class SetTextFieldFocus extends ComponentAdapter {
		private final WPReportView view;

		public SetTextFieldFocus(WPReportView view) {
			this.view = view;
		}

		public void componentShown(ComponentEvent event) {
			view.m_nameField.requestFocus();
			view.m_nameField.selectAll();
		}
	}
}
