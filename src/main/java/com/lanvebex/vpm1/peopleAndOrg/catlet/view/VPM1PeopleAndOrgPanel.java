/*
 * Provides a query panel for one people-and-organization type. The top strip lets the user pick an
 * attribute and type a condition, and a VPM1PeopleAndOrgResultPanel below shows the results.
 * Submitting checks the input and sends a "submit-query" ActionEvent to the registered listeners.
 * getQueryData turns the current choice into a VPM1PeopleAndOrgStream, and setResult, addResult,
 * updateResult and removeRow fill the table. Line selections in the result panel are passed on to
 * the same listeners with this panel as their source, while resultCount keeps the number shown in
 * the result border title.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLine;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgStream;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Acts as ActionListener for its submit button, its condition field and its result panel, and as
 * ItemListener for the attribute combo.
 */
public class VPM1PeopleAndOrgPanel extends Panel implements
		ActionListener, ItemListener {

	private Trace vpmTrace = Trace
			.getInstance("VPM1PeopleAndOrgCATlet");
	private Color backGroundColor = PortalColors
			.getColor("Color.green");

	/**
	 * Holds the AWTEventMulticaster chain built by addActionListener; it stays null until a
	 * listener is added, so each dispatch checks for null first.
	 */
	private ActionListener actionListeners = null;

	private ComboBox2 attributeChoice = null; // List of description Choice component
	private TextField conditionString = null; // String component in which the client type the condition string
	private Label conditionLabel = null; // Label describing the condition syntax

	private String joker = null; // Value of the joker used in query condition

	private CATOvalButton submitButton = null; // Submit button

	protected BorderPanel queryCondition = null; // Panel on which base query condition

	private VPM1PeopleAndOrgResultPanel resultPanel = null; // ResultPanel;

	// Languages specific strings
	// ==========================
	protected String l_Title = null;
	private String l_SelAttribute = VPM1PeopleAndOrgLanguage
			.getWidgetsString("l_SelAttribute");
	private String l_CondString = VPM1PeopleAndOrgLanguage
			.getWidgetsString("l_CondString");
	private String b_Submit = VPM1PeopleAndOrgLanguage
			.getWidgetsString("b_Submit");

	private int nbMaxConditionHelpValues = 10;

	/**
	 * Running total shown in the result title: setResult sets it from getNbRecordsInDb, addResult
	 * adds to it, removeRow subtracts one, and updateResult leaves it unchanged.
	 */
	private int resultCount = 0; // Number of result

	/**
	 * Maps each displayed attribute description to its attribute name; setAttributeList adds
	 * entries without clearing the table, and getQueryData reads it.
	 */
	private Hashtable _attributesNameHash = new Hashtable();
	private String _type = null;

	/**
	 * Action command of the event sent to the listeners when a query is submitted.
	 */
	public String SUBMIT = "submit-query";

	// Title key for each type
	static Hashtable title = null;
	static {
		title = new Hashtable();
		title.put(vpmTypeServices.site_type, "l_SiteTitle");
		title.put(vpmTypeServices.org_type, "l_OrgTitle");
		title.put(vpmTypeServices.role_type, "l_RoleTitle");
		title.put(vpmTypeServices.person_type, "l_PersonTitle");
		title.put(vpmTypeServices.datagroup_type, "l_DatagroupTitle");
		title.put(vpmTypeServices.process_type, "l_ProcessTitle");
		title.put(vpmTypeServices.privilege_type, "l_PrivilegeTitle");
		title.put(vpmTypeServices.profile_type, "l_ProfileTitle");
	}

	/**
	 * Lays out queryCondition as a two-row grid, with the labels on row 0 and the combo, text
	 * field and submit button on row 1, then puts it NORTH and the result panel in CENTER.
	 */
	public VPM1PeopleAndOrgPanel(String type) {
		vpmTrace
				.println("VPM1PeopleAndOrgPanel::VPM1PeopleAndOrgPanel"
						+ " (" + type + ")");
		_type = type;
		queryCondition = new BorderPanel(3);
		resultPanel = new VPM1PeopleAndOrgResultPanel();

		// Registers this panel with the result panel so that line selections come back through
		// actionPerformed and can be forwarded.
		resultPanel.addActionListener(this); // Listener on line selection

		l_Title = VPM1PeopleAndOrgLanguage
				.getWidgetsString((String) title.get(_type));
		vpmTrace.println(l_Title);
		queryCondition.setDALBorder(l_Title);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;

		queryCondition.setLayout(layout);
		this.setLayout(new BorderLayout());

		// Label for attribute
		Label firstColumn = new Label(l_SelAttribute);
		// All fields are set again before each component because GridBagLayout.setConstraints
		// stores a copy, so the one constraints object can be reused for every component.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(2, 2, 2, 2);
		layout.setConstraints(firstColumn, constraints);
		queryCondition.add(firstColumn);

		// Label for condition
		conditionLabel = new Label();
		// Must run after conditionLabel is created, because setJoker writes its formatted text
		// into that label.
		this.setJoker(new String("%"));
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// A weightx of 1 gives column 1 all the extra width, while column 0 keeps its preferred
		// size.
		constraints.weightx = 1;
		constraints.weighty = 0;
		layout.setConstraints(conditionLabel, constraints);
		queryCondition.add(conditionLabel);

		// Attribute selection
		attributeChoice = new ComboBox2();
		attributeChoice.setEditable(false);
		attributeChoice.addItemListener(this);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		layout.setConstraints(attributeChoice, constraints);
		queryCondition.add(attributeChoice);

		// String to give the query condition
		conditionString = new TextField();
		conditionString.setEditable(true);
		// Pressing Enter in the field fires an ActionEvent that actionPerformed treats the same as
		// the submit button.
		conditionString.addActionListener(this);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		layout.setConstraints(conditionString, constraints);
		queryCondition.add(conditionString);

		// Submit button
		submitButton = new CATOvalButton(b_Submit, false);
		submitButton.addActionListener(this);
		// Uses HORIZONTAL fill so the button does not stretch to the full row height.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		layout.setConstraints(submitButton, constraints);
		queryCondition.add(submitButton);

		this.add(queryCondition, BorderLayout.NORTH);

		this.add(resultPanel, BorderLayout.CENTER);
		this.validate();

		// Column mask given as "index:value;index:value;..."
		String selection_mask = VPM1PeopleAndOrgLanguage
				.getWidgetsString(_type + "_selection_mask");
		// Worked example: the mask "1:3;2:5" gives columnMask {{0,1},{3,5}}. Row 0 holds the
		// one-based index minus one, and row 1 holds the second number unchanged. An entry without
		// exactly one colon leaves zeros in its column, and a non-numeric part throws
		// NumberFormatException.
		if ((selection_mask != null) && (selection_mask.length() > 0)) {
			String[] attributes = selection_mask.split(";");
			int size = attributes.length;
			int[][] columnMask = new int[2][size];
			String index = null;
			String label = null;
			for (int i = 0; i < size; i++) {
				String index_label[] = attributes[i].split(":");
				if (index_label.length == 2) {
					index = index_label[0];
					label = index_label[1];
					vpmTrace.println(index + " " + label);
					columnMask[0][i] = Integer.valueOf(index).intValue() - 1;
					columnMask[1][i] = Integer.valueOf(label).intValue();
				}
			}
			resultPanel.setMask(columnMask);
		}

	}

	/**
	 * invalidate followed by validate recomputes the layout, and hiding then showing the panel
	 * makes it paint again.
	 */
	public void refresh() {
		this.invalidate();
		this.validate();
		this.setVisible(false);
		this.setVisible(true);
	}

	/**
	 * Passes the value as argument {0} of the localized condition text, so a pattern containing
	 * {0} shows "%" in that place, and puts the result in conditionLabel.
	 */
	public void setJoker(String value) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::setJoker");
		Object arg[] = { new String(value) };
		String joker = new String(MessageFormat.format(l_CondString,
				arg));
		conditionLabel.setText(joker);
	}

	/**
	 * The submit button and the condition field start a query. A "LineSelected" event from the
	 * result panel gets this panel as its source before it goes to the listeners, and any other
	 * command from the result panel is ignored.
	 */
	public void actionPerformed(ActionEvent evt) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::actionPerformed");
		if ((evt.getSource() == submitButton)
				|| (evt.getSource() == conditionString)) {
			submitQuery();
		}

		if (evt.getSource() == resultPanel) {
			if (evt.getActionCommand().equals("LineSelected")) {
				if (actionListeners != null) {
					evt.setSource(this);
					actionListeners.actionPerformed(evt);
				}
			}
		}
	}

	/**
	 * When "All" is selected the condition field is emptied and locked, because getQueryData
	 * replaces the condition with "%" in that case.
	 */
	public void itemStateChanged(ItemEvent evt) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::itemStateChanged");

		if (evt.getSource() == attributeChoice) {

			if (attributeChoice.getText().equals("All")) {
				vpmTrace
						.println("VPM1PeopleAndOrgPanel::itemStateChanged -> All attributes");
				conditionString.setText("");
				conditionString.setEditable(false);
			} else {
				conditionString.setEditable(true);
				vpmTrace
						.println("VPM1PeopleAndOrgPanel::itemStateChanged -> attribute"
								+ attributeChoice.getText());
			}
		} else {
			vpmTrace
					.println("VPM1PeopleAndOrgPanel::itemStateChanged  -> source undefined");
		}
	}

	/**
	 * An empty condition is rejected only when a specific attribute is chosen; with "All" it is
	 * accepted. The SUBMIT event reaches the listeners synchronously, before this method returns.
	 */
	public void submitQuery() {
		vpmTrace.println("submitQuery");

		String conditionValue = conditionString.getText();
		String attributeValue = attributeChoice.getText();

		if ((conditionValue.length() <= 0)
				&& (!attributeValue.equals("All"))) {
			CommonSupport
					.sendNonAckMessage(0, VPM1PeopleAndOrgLanguage
							.getMessagesString("msg_EmptyQueryCond"));
		} else {
			conditionString.setText(conditionValue);
			conditionString.setEnabled(true);

			// Send of the Query
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					SUBMIT));
		}
	}

	/**
	 * AWTEventMulticaster.add returns a new chain that replaces the field, so add and remove are
	 * synchronized to keep concurrent changes from losing a listener.
	 */
	public synchronized void addActionListener(ActionListener l) {
		vpmTrace
				.println("VPM1PeopleAndOrgPanel::addActionListener");
		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		vpmTrace
				.println("VPM1PeopleAndOrgPanel::removeActionListener");
		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}

	private void processActionEvent(ActionEvent e) {
		vpmTrace
				.println("VPM1PeopleAndOrgPanel::processActionEvent");

		if (actionListeners != null) {
			actionListeners.actionPerformed(e);
		}
	}

	/**
	 * "All" is always the first item, and description i is paired with attributesName[i], so
	 * attributesName must be at least as long as attributesDesc. When the names are null the items
	 * are left as they were, but the widgets are still reset below.
	 */
	public void setAttributeList(String[] attributesName, String[] attributesDesc) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::setAttributeList");
		if (attributesName != null) {
			int nbElement = attributesDesc.length;
			String label = null;
			attributeChoice.removeAll();
			attributeChoice.addItem("All");

			for (int i = 0; i < nbElement; i++) {
				label = attributesDesc[i];
				_attributesNameHash.put(label, attributesName[i]);
				attributeChoice.addItem(attributesDesc[i]);
			}
		}
		// Leaves the panel in the same state that choosing "All" produces: "All" selected and the
		// condition field empty and locked.
		attributeChoice.setEnabled(true);
		attributeChoice.setText("All");
		conditionString.setText("");
		conditionString.setEditable(false);
	}

	/**
	 * Builds a single condition line from the current selection. For example, if "Name" maps to
	 * "NAME" and the user typed "AB%", the line is (type, "NAME", "WITH", "AB%", ""). Choosing
	 * "All" gives "*" with "%", and a description missing from the table gives a null attribute
	 * name.
	 */
	public VPM1PeopleAndOrgStream getQueryData() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getQueryData");

		String selectedAttributeDescription = attributeChoice.getText();
		String typedCondition = conditionString.getText();
		String selectedAttributeName = null;

		if (selectedAttributeDescription.equals("All")) {
			selectedAttributeName = "*";
			typedCondition = "%";
		} else {
			selectedAttributeName = (String) _attributesNameHash
					.get(selectedAttributeDescription);
		}

		VPM1PeopleAndOrgLine condition = null;
		condition = new VPM1PeopleAndOrgLine(_type,
				selectedAttributeName, "WITH", typedCondition, "");
		VPM1PeopleAndOrgStream conditionStream = new VPM1PeopleAndOrgStream(
				condition);
		// Reject a stream without any condition
		if (conditionStream.getNbElement() < 1) {
			CommonSupport.sendNonAckMessage(0,
					VPM1PeopleAndOrgLanguage
							.getMessagesString("msg_EmptyQueryCond"));
			return null;
		}

		// The context is set only after the empty-stream check, so a null return never carries
		// one.
		conditionStream.setContext(vpmQueryServices.STATIC_VPM1, _type);

		conditionStream.showStream(); // Traces

		return conditionStream;
	}

	/**
	 * A non-null result replaces the table, since append is false. A null result only sets the
	 * count to zero and leaves the rows already shown.
	 */
	public void setResult(VPM1QueryResult result) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::setResult");

		if (result != null) {
			resultPanel.setResult(result, false);
			resultCount = result.getNbRecordsInDb(); // Number of result
		} else {
			resultCount = 0;
		}

		resultPanel.setNbResults(resultCount);
		return; 
	}

	/**
	 * result must not be null, because its record count is read here. For example, 20 shown plus a
	 * result of 15 records gives 35 in the title.
	 */
	public void addResult(VPM1QueryResult result) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::addResult");

		resultPanel.addResult(result);
		resultCount = resultCount + result.getNbRecordsInDb(); // Number of
																	// result
		resultPanel.setNbResults(resultCount);
	}

	/**
	 * Only the row at iLigne changes, so the count stays the same; the result panel checks that
	 * the row index is in range.
	 */
	public void updateResult(VPM1QueryResult result, int iLigne) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::updateResult");
		resultPanel.updateResult(result, iLigne);
	}

	/**
	 * The count is decremented on every call, whatever the result panel did with the row.
	 */
	public void removeRow(int iLigne) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::removeRow");
		resultPanel.removeRow(iLigne);
		resultCount--; // Number of result
		resultPanel.setNbResults(resultCount);
	}

	/**
	 * This getter and the selection getters after it trace the call and return what the result
	 * panel gives.
	 */
	public String[] getSelectionIds() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getSelectionIds");
		return resultPanel.getSelectionIds();
	}

	public String getSelectionId() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getSelectionId");
		return resultPanel.getSelectionId();
	}

	public String[] getSelectedUUIDs() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getSelectedUUIDs");
		return resultPanel.getSelectedUUIDs();
	}

	public String getSelectedUUID() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getSelectedUUID");
		return resultPanel.getSelectedUUID();
	}

	public int getSelectedLine() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getSelectedLine");
		return resultPanel.getSelectedLine();
	}

	public int[] getSelectedLines() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getSelectedLines");
		return resultPanel.getSelectedLines();
	}

	public String getId(Vector row) {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getId");
		return resultPanel.getId(row);
	}

	/**
	 * Passes the grant flag on to the result panel, which hands it to its sheet.
	 */
	public void switchGrantValue(boolean grant){
			vpmTrace.println("VPM1PeopleAndOrgPanel::switchGrantValue");
			resultPanel.switchGrantValue(grant);		
	}
	
	/**
	 * Returns the running count kept by setResult, addResult and removeRow, not a count of the
	 * rows in the sheet.
	 */
	public int getCountResult() {
		vpmTrace.println("VPM1PeopleAndOrgPanel::getCountResult");
		return resultCount;
	}
}
