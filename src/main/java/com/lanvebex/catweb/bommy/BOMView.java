/*
 * Builds an AWT panel with three parts: a top row holding the model list, the two given trees and
 * a grid of switches; a card panel of two report grids; and command buttons at the bottom. Buttons
 * and switches become action command strings fired to registered ActionListeners. propertyChange
 * fills the model list, the multiselection field and the report grids from model events, then
 * shows the card just filled. Element requests from either grid come back through
 * elementV4RepStateChanged, which adds the viewer picked in viewerChoice; ConstructPopup must
 * first fill viewerNames before an existing viewer can be picked.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * Main view of the Bill of Materials CATlet. It shows the selected models, the reporter tree and
 * the object tree handed over by the CATlet, the reporter/AEC/AVM switches and the report grids.
 * Button and switch changes are sent as action commands to the action listeners; element requests
 * of the report grids are sent on to the ElementV4Rep listeners with this view as source and the
 * viewer chosen in the viewer list.
 */
public class BOMView extends ReportView implements ActionListener, ItemListener, ElementV4RepListener
{
	/** CATlet type of the viewers that elements are sent to. */
	private static final String VIEWER_TYPE = "REMOTE_3D";

	private Panel topPanel;
	private List modelsList;
	private Label reporterLabel;
	private Label aecObjectLabel;
	private TextField multiselField;
	private CheckboxGroup reporterGroup;
	private Checkbox noReporterBox;
	private Checkbox yesReporterBox;
	private Checkbox aecCheckBox;
	private Checkbox avmCheckBox;
	private Choice usageChoice;
	private Choice viewerChoice;
	private Panel reportPanel;
	private CardLayout reportCards;
	private ReportIdentifierView identifierView;
	private ReportReporterView reporterView;

	/**
	 * Both vectors are guarded by this object's monitor. add and remove are synchronized, and the
	 * fire methods copy the vector under the same lock.
	 */
	private Vector actionListeners;
	private Vector elementV4RepListeners;
	/**
	 * Taken from the source of the latest BOMModel event. While it is null, the Objects... button
	 * fires its command without opening the dialog.
	 */
	private BOMModel bomModel;

	private boolean aecContext = false;
	private String currentAecObject = "";
	/** Instance names of the viewers listed in viewerChoice, in the same order; the last entry creates a new viewer. */
	private String[] viewerNames = new String[0];

	/**
	 * Both labels are looked up once per instance, at construction.
	 */
	private String LABEL_MULTISEL = BaseLanguageRep.getWidgetsString("Message_Label_Multisel");
	private String LABEL_CLASS = BaseLanguageRep.getWidgetsString("Message_Label_ClassAEC");
	/**
	 * usageChoice shows these strings, and itemStateChanged and getAECUsageType compare against
	 * them, so a rename changes both the label and the command fired.
	 */
	private String USAGE_INSTANCE = "Instance";
	private String USAGE_FUNCTION = "Function";

	/**
	 * Builds the view around the GUIs of the reporter tree and of the object tree.
	 */
	public BOMView(Component reporterTree, Component objectTree)
	{
		actionListeners = new Vector(0);
		elementV4RepListeners = new Vector(0);

		topPanel = new Panel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBackground(new Color(180, 194, 216));
		topPanel.setForeground(Color.black);

		// left: selected models and the delete button
		Panel modelsPanel = new Panel(new BorderLayout());
		Label modelsTitle = new Label(BaseLanguageRep.getWidgetsString("Reporter_CATlet_Title"), Label.CENTER);
		modelsTitle.setFont(new Font("Courier", Font.BOLD, 14));
		modelsPanel.add(modelsTitle, BorderLayout.NORTH);
		// Six visible rows with multiple selection on, so getdeleteselected can return several
		// names.
		modelsList = new List(6, true);
		modelsPanel.add(modelsList, BorderLayout.CENTER);
		Panel modelsButtons = new Panel(new FlowLayout(FlowLayout.CENTER));
		modelsButtons.add(makeButton("Delete", "deleteselected"));
		modelsButtons.add(makeButton("Objects...", "changeobject"));
		modelsPanel.add(modelsButtons, BorderLayout.SOUTH);

		// trees side by side
		Panel treesPanel = new Panel(new GridLayout(1, 2, 4, 4));
		treesPanel.add(reporterTree);
		treesPanel.add(objectTree);

		// switches
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		Panel switchPanel = new Panel(gbl);
		gbc.insets = new Insets(2, 4, 2, 4);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		reporterGroup = new CheckboxGroup();
		noReporterBox = new Checkbox("No Reporter (Identifier Mode)", reporterGroup, true);
		yesReporterBox = new Checkbox("Reporter", reporterGroup, false);
		// Both radio boxes lead to one command chosen from yesReporterBox's state alone, since the
		// group keeps exactly one box selected.
		noReporterBox.addItemListener(this);
		yesReporterBox.addItemListener(this);
		reporterLabel = new Label("");
		aecCheckBox = new Checkbox("Selection in the object tree", false);
		aecCheckBox.addItemListener(this);
		aecObjectLabel = new Label("");
		avmCheckBox = new Checkbox("AVM", false);
		avmCheckBox.addItemListener(this);
		// Stays disabled until setAVMContext receives a nonblank value.
		avmCheckBox.setEnabled(false);
		usageChoice = new Choice();
		usageChoice.add(USAGE_INSTANCE);
		usageChoice.add(USAGE_FUNCTION);
		usageChoice.addItemListener(this);
		usageChoice.setEnabled(false);
		multiselField = new TextField("");
		// Read-only for the user: it is filled from the BOM model and read back by getMultisel.
		multiselField.setEditable(false);
		viewerChoice = new Choice();

		// Each addRow call uses row and then increments it, so the six rows land at gridy 0 to 5
		// in the order written.
		int row = 0;
		addRow(switchPanel, gbl, gbc, row++, noReporterBox, yesReporterBox);
		addRow(switchPanel, gbl, gbc, row++, new Label("Reporter:"), reporterLabel);
		addRow(switchPanel, gbl, gbc, row++, aecCheckBox, aecObjectLabel);
		addRow(switchPanel, gbl, gbc, row++, new Label(LABEL_MULTISEL), multiselField);
		addRow(switchPanel, gbl, gbc, row++, avmCheckBox, usageChoice);
		addRow(switchPanel, gbl, gbc, row++, new Label("Viewer:"), viewerChoice);

		Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(makeButton("Update", "update"));
		buttons.add(makeButton("Show in HTML Format", "HTML Process"));
		buttons.add(makeButton("Help", "help"));

		Panel north = new Panel(new GridLayout(1, 3, 4, 4));
		north.add(modelsPanel);
		north.add(treesPanel);
		north.add(switchPanel);

		// report grids: the identifier grid without a reporter, the reporter grid with one
		identifierView = new ReportIdentifierView();
		reporterView = new ReportReporterView();
		identifierView.addElementV4RepListener(this);
		reporterView.addElementV4RepListener(this);
		reportCards = new CardLayout();
		reportPanel = new Panel(reportCards);
		reportPanel.add(identifierView.getGUI(), "identifier");
		reportPanel.add(reporterView.getGUI(), "reporter");

		topPanel.add(north, BorderLayout.NORTH);
		topPanel.add(reportPanel, BorderLayout.CENTER);
		topPanel.add(buttons, BorderLayout.SOUTH);
		topPanel.validate();
	}

	/**
	 * All buttons send their clicks to actionPerformed, keyed by the command string, not by the
	 * label.
	 */
	private Button makeButton(String label, String command)
	{
		Button b = new Button(label);
		b.setActionCommand(command);
		b.addActionListener(this);
		return b;
	}

	/**
	 * Reuses one GridBagConstraints; setConstraints stores a copy per component, so changing gridx
	 * and weightx between the two calls leaves the left cell's constraints as they were. The left
	 * cell gets no extra width and the right cell takes all of it.
	 */
	private void addRow(Panel p, GridBagLayout gbl, GridBagConstraints gbc, int row, Component left, Component right)
	{
		gbc.gridy = row;
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		gbl.setConstraints(left, gbc);
		p.add(left);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbl.setConstraints(right, gbc);
		p.add(right);
	}

	public Component getGUI()
	{
		return topPanel;
	}

	/**
	 * Selected models and the multiselection come from the BOM model; the report lines go to the
	 * report grids, and the grid that got them is shown.
	 */
	public void propertyChange(PropertyChangeEvent ev)
	{
		String name = ev.getPropertyName();
		if (name == null) return;
		if (ev.getSource() instanceof BOMModel) {
			// The model reference is refreshed from every BOMModel event, whatever the property
			// name.
			bomModel = (BOMModel)ev.getSource();
			if (name.equals("ModelsSelected")) {
				String[] names = bomModel.getModelsSelected();
				// The list is rebuilt from scratch, so any selection in it is lost.
				modelsList.removeAll();
				for (int i = 0; i < names.length; i++) modelsList.add(names[i]);
			}
			else if (name.equals("Multiselchanged")) {
				String m = bomModel.getMultisel();
				multiselField.setText(m == null ? "" : m);
			}
		}
		else if (ev.getSource() instanceof Model) {
			if (name.equals("reportIdentifiers")) {
				identifierView.propertyChange(ev);
				reportCards.show(reportPanel, "identifier");
			}
			else if (name.equals("reportReporter")) {
				reporterView.propertyChange(ev);
				reportCards.show(reportPanel, "reporter");
			}
		}
		topPanel.validate();
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		// The dialog call comes before the command chain below, so listeners receive
		// "changeobject" only after setVisible returns. Commands not named in the chain fire
		// nothing.
		if ("changeobject".equals(cmd) && bomModel != null) {
			ObjectDialog d = new ObjectDialog(getFrame(), LABEL_MULTISEL, true, bomModel);
			d.pack();
			d.setVisible(true);
		}
		// the commands are passed as the literal constants the CATlet compares with ==
		if ("deleteselected".equals(cmd)) fireAction("deleteselected");
		else if ("changeobject".equals(cmd)) fireAction("changeobject");
		else if ("update".equals(cmd)) fireAction("update");
		else if ("HTML Process".equals(cmd)) fireAction("HTML Process");
		else if ("help".equals(cmd)) fireAction("help");
	}

	public void itemStateChanged(ItemEvent e)
	{
		Object src = e.getSource();
		if (src == noReporterBox || src == yesReporterBox) {
			fireAction(yesReporterBox.getState() ? "yesreporter" : "noreporter");
		}
		else if (src == aecCheckBox) {
			fireAction(aecCheckBox.getState() ? "yesaec" : "noaec");
		}
		else if (src == usageChoice) {
			fireAction(USAGE_FUNCTION.equals(usageChoice.getSelectedItem()) ? "typefunc" : "typeinst");
		}
	}

	/**
	 * Sends an element request of a report grid on to the listeners, with this view as source
	 * and the viewer chosen in the viewer list: an existing instance, or the viewer type to create.
	 */
	public void elementV4RepStateChanged(ElementV4RepEvent evt)
	{
		// Example: with viewerNames {"A","B"} the list is A, B, New REMOTE_3D. Index 1 sends "B"
		// with existing true, while index 2 lies outside viewerNames and sends the type with
		// existing false. Before ConstructPopup the list is empty and the index is -1, so the type
		// is sent.
		int index = viewerChoice.getSelectedIndex();
		boolean existing = index >= 0 && index < viewerNames.length;
		String viewer = existing ? viewerNames[index] : VIEWER_TYPE;
		fireElementV4RepEvent(new ElementV4RepEvent(this, evt.getItem(), evt.getStateChange(), viewer, existing));
	}

	/**
	 * Fills the viewer list with the open viewer instances, followed by an entry that opens a new viewer.
	 */
	public void ConstructPopup()
	{
		String[] names = CommonSupport.getInstanceNamesforType(VIEWER_TYPE);
		// A null answer is treated as no open viewers.
		viewerNames = names == null ? new String[0] : names;
		viewerChoice.removeAll();
		for (int i = 0; i < viewerNames.length; i++) viewerChoice.add(viewerNames[i]);
		// The create entry always comes last, so every index below viewerNames.length maps onto an
		// instance name.
		viewerChoice.add("New " + VIEWER_TYPE);
		// Selects the first open viewer, or the create entry when no viewer is open.
		viewerChoice.select(0);
	}

	public void setAecContext(boolean aec)
	{
		aecContext = aec;
		usageChoice.setEnabled(aec);
		aecCheckBox.setLabel(aec ? LABEL_CLASS : LABEL_MULTISEL);
		topPanel.validate();
	}

	/**
	 * The AVM switch is offered only when the server gave an AVM environment.
	 */
	public void setAVMContext(String avm)
	{
		// A null or blank value also unchecks the box, so getAVMCheckContext cannot go on
		// returning an earlier true.
		boolean on = avm != null && avm.trim().length() != 0;
		avmCheckBox.setEnabled(on);
		if (!on) avmCheckBox.setState(false);
	}

	public boolean getAECCheckContext()
	{
		return aecCheckBox.getState();
	}

	public boolean getAVMCheckContext()
	{
		return avmCheckBox.getState();
	}

	public String getAECUsageType()
	{
		// Returns "Instance" or "Function" even while the choice is disabled.
		return usageChoice.getSelectedItem();
	}

	public String[] getdeleteselected()
	{
		// Returns an empty array when nothing is selected.
		return modelsList.getSelectedItems();
	}

	public String getMultisel()
	{
		String m = multiselField.getText();
		return m == null ? "" : m;
	}

	public String getCurrentAecObject()
	{
		return currentAecObject;
	}

	public void setCurrentAecObject(String value)
	{
		currentAecObject = value == null ? "" : value;
		aecObjectLabel.setText(currentAecObject);
	}

	public void setCurrentReporter(String value)
	{
		reporterLabel.setText(value == null ? "" : value);
	}

	private Frame getFrame()
	{
		// Walks up the containers to find the owning Frame for the dialog. If none is found, a
		// new, unshown Frame is used instead.
		Component c = topPanel;
		while (c != null && !(c instanceof Frame)) c = c.getParent();
		return c == null ? new Frame() : (Frame)c;
	}

	// ActionListener management
	public synchronized void addActionListener(ActionListener l)
	{
		actionListeners.addElement(l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		actionListeners.removeElement(l);
	}

	private void fireAction(String command)
	{
		Vector targets;
		synchronized (this) {
			// The snapshot lets delivery run outside the lock, so a listener that adds or removes
			// listeners neither blocks nor changes this loop.
			targets = (Vector)actionListeners.clone();
		}
		// The source is this view, not the button or checkbox, so listeners see one source for
		// every command.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (int i = 0; i < targets.size(); i++)
			((ActionListener)targets.elementAt(i)).actionPerformed(e);
	}

	// ElementV4RepListener management
	public synchronized void addElementV4RepListener(ElementV4RepListener l)
	{
		elementV4RepListeners.addElement(l);
	}

	public synchronized void removeElementV4RepListener(ElementV4RepListener l)
	{
		elementV4RepListeners.removeElement(l);
	}

	private void fireElementV4RepEvent(ElementV4RepEvent evt)
	{
		Vector targets;
		synchronized (this) {
			targets = (Vector)elementV4RepListeners.clone();
		}
		for (int i = 0; i < targets.size(); i++)
			((ElementV4RepListener)targets.elementAt(i)).elementV4RepStateChanged(evt);
	}
}
