/*
 * Builds a Swing panel where the user picks a protocol (and, in the import view, an environment),
 * types a label, schema and library in three editable combo boxes, and selects rows from a sheet
 * of known triples. Choosing a protocol or environment passes the current pair to the
 * VPM1DataExchangeViewListener, while setResult fills both the combo lists and the sheet from a
 * vector of triples. Each edit in the three combos checks whether all three values are present,
 * stores them with the current protocol as save data, and fires an ActionEvent to listeners added
 * through addActionListener; sheet selections are forwarded the same way. Programmatic updates
 * detach this view's listeners first, so refilling widgets does not loop back into actionPerformed
 * or the save status.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener;

import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class VPM1MappingView extends JPanel implements ActionListener, AdjustmentListener
{
	private static Trace trace = Trace.getInstance("VPM1-STEP");
	private VPM1DataExchangeViewListener _listener = null;
	/**
	 * View kind, fixed at construction: 2 gives the export layout and 3 the import layout with the
	 * extra environment combo; any other value leaves the titled borders without text.
	 */
	private final int _ViewType;

	private JScrollPane	scrollPanel = null; 
	/**
	 * Table of label/schema/library rows, hidden until resetSheet first fills it; its selection is
	 * copied into _selected on each sheet event.
	 */
	private VPM1ExchangeBasicSheet	sheet = null;

	/**
	 * Editable combos for label, schema and library; each list holds the element of the same index
	 * from the triples given to setResult.
	 */
	private JComboBox 	textLAB = null;
	private JComboBox 	textLIB = null;
	private JComboBox 	textSCH = null;
	private JComboBox	choiceAP = null;
	/**
	 * Created only for view type 3 and null otherwise, so setCurrentEnv and setEnvList need an
	 * import view.
	 */
	private JComboBox	choiceEnv = null;
	private GridBagConstraints gbcSheet;

	private Insets insets_2 = new Insets(2, 2, 2, 2);
	private Insets insets_7 = new Insets(7, 7, 7, 7);

	/**
	 * Protocol last chosen or set; kept so that a refilled choiceAP gets the same selection back,
	 * and used as the first element of the save data.
	 */
	private String _current_APx = null;

	/**
	 * Environment last chosen or set; reselected after setEnvList refills the combo and passed to
	 * setAPxMapping.
	 */
	private String _current_env = null;

// Resources
	private String b_exportTitle = VPM1StepLanguage.getWidgetsString("b_exportTitle");
	private String b_exportList = VPM1StepLanguage.getWidgetsString("b_exportList");

	private String b_importTitle = VPM1StepLanguage.getWidgetsString("b_importTitle");
	private String b_importList = VPM1StepLanguage.getWidgetsString("b_importList");

	private String b_label = VPM1StepLanguage.getWidgetsString("b_label");
	private String b_library = VPM1StepLanguage.getWidgetsString("b_library");
	private String b_schema = VPM1StepLanguage.getWidgetsString("b_schema");

	private String c_protocol = VPM1StepLanguage.getWidgetsString("c_protocol");
	private String c_environment = VPM1StepLanguage.getWidgetsString("c_environment");

	private String c_label = VPM1StepLanguage.getWidgetsString("c_label");
	private String c_library = VPM1StepLanguage.getWidgetsString("c_library");
	private String c_schema = VPM1StepLanguage.getWidgetsString("c_schema");

	/**
	 * Prototype value that sizes the protocol and environment combos, so their width does not
	 * depend on the items loaded.
	 */
	private String defaultDisplay = "STRING_FOR_DISPLAY";

	/**
	 * Chain of external listeners built with AWTEventMulticaster; null while none are registered,
	 * which both firing paths check.
	 */
	private ActionListener 	actionListeners = null;	

	/**
	 * Rows returned by sheet.getSelected at the last sheet event; null after resetSelected or
	 * before any selection.
	 */
	private java.util.Vector _selected = null;

	/**
	 * True only when the three edited values are all non-empty; _saveData then holds protocol,
	 * label, schema and library in that order, otherwise null.
	 */
	private boolean _saveStatus = false;
	private Vector _saveData = null;

	/**
	 * All caret listeners found on each editor field at the end of construction, including the
	 * anonymous ones added there, so removeCBListeners and addCBListeners can detach and restore
	 * them as a group.
	 */
	private CaretListener _caretLAB[] = null;
	private CaretListener _caretSCH[] = null;
	private CaretListener _caretLIB[] = null;

	public VPM1MappingView(VPM1DataExchangeViewListener listener, int viewType)
	{
		super();

		trace.println("VPM1MappingView::Ctor'");
		_listener = listener;
		_ViewType = viewType;

		JPanel rootPanel = new JPanel();
		JPanel panelTypeMapping = new JPanel();
		JPanel panelResult = new JPanel();
		JPanel panelSheetResult = new JPanel();

		rootPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));

		String titlePanel = null;
		String listPanel = null;

		// 2 = export view, 3 = import view
		if ( _ViewType == 2)
		{
			titlePanel = b_exportTitle;
			listPanel = b_exportList;
		}
		else
		if ( _ViewType == 3)
		{
			titlePanel = b_importTitle;
			listPanel = b_importList;
		}

		panelResult.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), titlePanel));
		panelSheetResult.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), listPanel));

		add(rootPanel);

// rootPanel
		GridBagLayout layoutrootPanel = new GridBagLayout();
		GridBagConstraints gbcrootPanel = new GridBagConstraints();

		gbcrootPanel.fill = GridBagConstraints.BOTH;
		buildConstraints(gbcrootPanel, -1, -1, 1, 1, 1, 1);
		gbcrootPanel.insets = insets_2;

		rootPanel.setLayout(layoutrootPanel);

		// The same GridBagLayout lays out both this panel and rootPanel, so this constraint, which
		// fills both ways with weight 1, is what stretches rootPanel across this.
		layoutrootPanel.setConstraints(rootPanel, gbcrootPanel);
// (this)
		setLayout(layoutrootPanel);

// panelTypeMapping
		buildConstraints(gbcrootPanel, 0, 0, 0, 1, 1, 0);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the mapping and result panels each
		// take a whole row and get no vertical weight.
		layoutrootPanel.setConstraints(panelTypeMapping, gbcrootPanel);
		rootPanel.add(panelTypeMapping);

// panelResult
		buildConstraints(gbcrootPanel, 0, 1, 0, 1, 1, 0);
		layoutrootPanel.setConstraints(panelResult, gbcrootPanel);
		rootPanel.add(panelResult);

// panelSheetResult
		buildConstraints(gbcrootPanel, 0, 2, 1, 1, 1, 1);

		// Only the sheet row has weighty 1, so extra height goes to the scrolled sheet, which gets
		// scroll bars in either direction when it outgrows that space.
		scrollPanel = new JScrollPane(panelSheetResult);
		scrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		layoutrootPanel.setConstraints(scrollPanel, gbcrootPanel);
		rootPanel.add(scrollPanel);

// panelTypeMapping ---------------------------------------------------------------------------------
		GridBagLayout layoutMapping = new GridBagLayout();
		GridBagConstraints gbcMapping = new GridBagConstraints();

		gbcMapping.anchor = GridBagConstraints.WEST;
		gbcMapping.fill = GridBagConstraints.NONE;
		gbcMapping.insets = insets_7;

		panelTypeMapping.setLayout(layoutMapping);

// Protocol
		JLabel labelProtocol = new JLabel(c_protocol);
		// Read-only protocol list; a selection change reaches actionPerformed, which asks the
		// listener for the matching mapping.
		choiceAP = new JComboBox();
		choiceAP.setEnabled(true);
		choiceAP.setEditable(false);
		choiceAP.setPrototypeDisplayValue(defaultDisplay);

// panelTypeProtocol
		buildConstraints(gbcMapping, 0, 0, 1, 1, 0, 1);
		layoutMapping.setConstraints(labelProtocol, gbcMapping);
		panelTypeMapping.add(labelProtocol);

		buildConstraints(gbcMapping, 1, 0, 1, 1, 1, 1);
		layoutMapping.setConstraints(choiceAP, gbcMapping);
		panelTypeMapping.add(choiceAP);
		choiceAP.addActionListener(this);

// Environment ( pour import seulement )
		if ( _ViewType == 3)
		{
			// Shown only in the import view; its selection changes are handled in actionPerformed
			// like the protocol's.
			JLabel labelEnvironment = new JLabel(c_environment);

			choiceEnv = new JComboBox();
			choiceEnv.setEnabled(true);
			choiceEnv.setPrototypeDisplayValue(defaultDisplay);

			buildConstraints(gbcMapping, 0, 1, 1, 1, 0, 1);
			layoutMapping.setConstraints(labelEnvironment, gbcMapping);
			panelTypeMapping.add(labelEnvironment);

			buildConstraints(gbcMapping, 1, 1, 1, 1, 1, 1);
			layoutMapping.setConstraints(choiceEnv, gbcMapping);
			panelTypeMapping.add(choiceEnv);
			choiceEnv.addActionListener(this);
		}

// panelResult ---------------------------------------------------------------------------------
// Gestion de la liste des resultats L S L
		GridBagLayout layoutResult = new GridBagLayout();
		GridBagConstraints gbcResult = new GridBagConstraints();

		gbcResult.anchor = GridBagConstraints.WEST;
		gbcResult.fill = GridBagConstraints.NONE;
		gbcResult.insets = insets_2;

		panelResult.setLayout(layoutResult);

// Label
		buildConstraints(gbcResult, 0, 0, 1, 1, 0, 1);
		JLabel labelLabel = new JLabel(b_label);
		layoutResult.setConstraints(labelLabel, gbcResult);
		panelResult.add(labelLabel);

// Schema
		buildConstraints(gbcResult, 0, 1, 1, 1, 0, 1);
		JLabel labelSchema = new JLabel(b_schema);
		layoutResult.setConstraints(labelSchema, gbcResult);
		panelResult.add(labelSchema);

// Library
		buildConstraints(gbcResult, 0, 2, 1, 1, 0, 1);
		JLabel labelLibrary = new JLabel(b_library);
		layoutResult.setConstraints(labelLibrary, gbcResult);
		panelResult.add(labelLibrary);

// les champs d'edition
		gbcResult.fill = GridBagConstraints.HORIZONTAL;

// Label
		buildConstraints(gbcResult, 1, 0, 1, 1, 1, 1);
		// Starting with an empty selection leaves the editor blank; schema and library are set up
		// the same way below.
		textLAB = new JComboBox();
		textLAB.setEnabled(true);
		textLAB.setEditable(true);
		textLAB.setSelectedItem("");
		// The casts to JTextField further down need EditorStep's editor component to be a text
		// field.
		EditorStep MyEditorLab = new EditorStep();
		textLAB.setEditor(MyEditorLab);
		layoutResult.setConstraints(textLAB, gbcResult);
		panelResult.add(textLAB);

// Shchema
		buildConstraints(gbcResult, 1, 1, 1, 1, 1, 1);
		textSCH = new JComboBox();
		textSCH.setEnabled(true);
		textSCH.setEditable(true);
		textSCH.setSelectedItem("");
		EditorStep MyEditorSch = new EditorStep();
		textSCH.setEditor(MyEditorSch);
		layoutResult.setConstraints(textSCH, gbcResult);
		panelResult.add(textSCH);

// Library
		buildConstraints(gbcResult, 1, 2, 1, 1, 1, 1);
		textLIB = new JComboBox();
		textLIB.setEnabled(true);
		textLIB.setEditable(true);
		textLIB.setSelectedItem("");
		EditorStep MyEditorLib = new EditorStep();
		textLIB.setEditor(MyEditorLib);
		layoutResult.setConstraints(textLIB, gbcResult);
		panelResult.add(textLIB);

// panelSheetResult ---------------------------------------------------------------------------------
// Gestion de l'ensemble des resultats L S L
		GridBagLayout layoutSheetResult = new GridBagLayout();
		panelSheetResult.setLayout(layoutSheetResult);

// La liste
		GridBagConstraints gbcSheetResult = new GridBagConstraints();

		gbcSheetResult.fill = GridBagConstraints.BOTH;
		gbcSheetResult.insets = insets_2;

		// Column headings for the sheet, in the same order as the triple elements: label, schema,
		// library.
		Vector vec = new Vector();
		vec.addElement(c_label);
		vec.addElement(c_schema);
		vec.addElement(c_library);

		sheet = new VPM1ExchangeBasicSheet(vec);

		buildConstraints(gbcSheetResult, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 1);
		layoutSheetResult.setConstraints(sheet, gbcSheetResult);
		panelSheetResult.add(sheet);

		textLAB.addActionListener(this);
		JTextField fieldLabel = (JTextField) textLAB.getEditor().getEditorComponent();

		// On every caret move in the label field, the three editors' current text, including text
		// not yet committed with Enter, is checked again for saving; the schema and library fields
		// do the same below.
		fieldLabel.addCaretListener(new CaretListener()
			{
				public void caretUpdate( CaretEvent e)
				{
					trace.println(" @@@ caretUpdate LABEL @@@");
					String currentLAB = (String)(textLAB.getEditor().getItem());
					String currentSCH = (String)(textSCH.getEditor().getItem());
					String currentLIB = (String)(textLIB.getEditor().getItem());
					setSaveStatus(null, currentLAB, currentSCH, currentLIB);
				}
			}
			);
		textSCH.addActionListener(this);
		JTextField fieldSchema = (JTextField) textSCH.getEditor().getEditorComponent();
		fieldSchema.addCaretListener(new CaretListener()
			{
				public void caretUpdate( CaretEvent e)
				{
					trace.println(" @@@ caretUpdate SCHEMA @@@");
					String currentLAB = (String)(textLAB.getEditor().getItem());
					String currentSCH = (String)(textSCH.getEditor().getItem());
					String currentLIB = (String)(textLIB.getEditor().getItem());
					setSaveStatus(null, currentLAB, currentSCH, currentLIB);
				}
			}
			);
		textLIB.addActionListener(this);
		JTextField fieldLibrary = (JTextField) textLIB.getEditor().getEditorComponent();
		fieldLibrary.addCaretListener(new CaretListener()
			{
				public void caretUpdate( CaretEvent e)
				{
					trace.println(" @@@ caretUpdate LIBRARY @@@");
					String currentLAB = (String)(textLAB.getEditor().getItem());
					String currentSCH = (String)(textSCH.getEditor().getItem());
					String currentLIB = (String)(textLIB.getEditor().getItem());
					setSaveStatus(null, currentLAB, currentSCH, currentLIB);
				}
			}
			);

// Enregistre les listeners sur les zones de saisie
		_caretLAB = fieldLabel.getCaretListeners(); 
		_caretSCH = fieldSchema.getCaretListeners(); 
		_caretLIB = fieldLibrary.getCaretListeners(); 

		sheet.addActionListener(this);

// Gestion des contraintes
		gbcSheet = gbcSheetResult;

// La sheet n'est pas affichee au demarrage de la view.
		sheet.setVisible(false);

		validate();
	}

	public void setAPxList(String[] apxlist)
	{
		trace.println("VPM1MappingView::setAPxList");

		// Detached while refilling, because adding the first item to an empty JComboBox selects it
		// and fires an action event, which would otherwise call setAPxMapping for a protocol the
		// user never chose.
		choiceAP.removeActionListener(this);
		choiceAP.removeAllItems();

		if ( apxlist != null)
		{
			for ( int i = 0; i < apxlist.length; i++)
			{
				choiceAP.addItem(apxlist[i]);
			}
		}

		// A remembered protocol is reselected; if the new list lacks it, the non-editable combo
		// ignores the request and keeps the first item. A null or empty list leaves the combo
		// empty.
		if ( _current_APx != null)
		{
			choiceAP.setSelectedItem(_current_APx);
		}

		choiceAP.addActionListener(this);
	}

	public void setCurrentAPx(String currentAPx)
	{
		trace.println("VPM1MappingView::setCurrentAPx");

		boolean changed = false;

		// Changes the combo only when the value really changes: null to "P" or "P" to "Q" selects
		// the new value, while the same value or a null argument only updates the field, so
		// _current_APx can become null while choiceAP still shows the old item.
		if (_current_APx == null)
		{
			if (currentAPx != null)
			{
				changed = true;
			}
		}
		else if (currentAPx != null && _current_APx.compareTo(currentAPx) != 0)
		{
			changed = true;
		}

		_current_APx = currentAPx;
		if (changed)
		{
			// choiceAP still has this view as listener here, so the selection goes through
			// actionPerformed as if the user had chosen it.
			choiceAP.setSelectedItem(_current_APx);
		}
	}

	public void setCurrentEnv(String env)
	{
		trace.println("VPM1MappingView::setCurrentEnv");

		_current_env = env;
		// The listener stays attached, so this selection fires actionPerformed, which reloads the
		// mapping when a protocol is known.
		choiceEnv.setSelectedItem( _current_env );
	}

	public void setEnvList(String[] envlist)
	{
		trace.println("VPM1MappingView::setEnvList");

		// Same refill pattern as setAPxList: the auto-selected first item must not trigger
		// setAPxMapping while the list is rebuilt.
		choiceEnv.removeActionListener(this);
		choiceEnv.removeAllItems();

		if ( envlist != null)
		{
			for ( int i = 0; i < envlist.length; i++)
			{
				choiceEnv.addItem(envlist[i]);
			}
		}

		if ( _current_env != null)
		{
			choiceEnv.setSelectedItem(_current_env);
		}

		choiceEnv.addActionListener(this);
	}

	public void setResult( java.util.Vector labels, boolean resetEditor)
	{
		trace.println("VPM1MappingView::setResult");

// Mise a jour des 3 comboBox
		resetJCBox(labels, resetEditor);

// Mise a jour de la sheet ( appel restreint a la view )
		resetSheet( labels);

		// Revalidating lets the scroll pane pick up the sheet's new size now that it is visible.
		scrollPanel.validate();
		validate();
	}

	public java.util.Vector getSelected()
	{
		trace.println("VPM1MappingView::getSelected");

		return _selected;
	}

	public boolean getSaveStatus()
	{
		trace.println("VPM1MappingView::getSaveStatus");

		return _saveStatus;
	}

	public Vector getDataForSave()
	{
		trace.println("VPM1MappingView::getDataForSave");

		trace.println("    data: "+_saveData);
		// Null whenever getSaveStatus is false.
		return _saveData;
	}

	public void resetSave(boolean resetEditor)
	{
		trace.println("VPM1MappingView::resetSave");

		// Clears the save state without firing any event, unlike setSaveStatus; with resetEditor
		// the editors are blanked with listeners detached, so the caret listeners do not recompute
		// the status.
		_saveStatus = false;
		_saveData = null;

		if (resetEditor)
		{
			clearJCBox();
		}
	}

	public void resetSelected()
	{
		trace.println("VPM1MappingView::resetSelected");

		if (sheet != null)
		{
			sheet.clearSelection();
		}
		_selected = null;
	}

	public synchronized void addActionListener(ActionListener l) {
		trace.println("VPM1MappingView::addActionListener");
		// Synchronized so the multicaster chain is rebuilt by one thread at a time;
		// removeActionListener follows the same rule.
		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		trace.println("VPM1MappingView::removeActionListener");
		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}

// Methodes privees
	private static void buildConstraints( GridBagConstraints gbc,
		int gx, int gy,
		int gw, int gh,
		double wx, double wy )
	{
		// Sets only position, span and weight and zeroes the internal padding; fill, anchor and
		// insets stay as the caller set them, so a shared constraint object carries them from one
		// component to the next. A position of -1 means RELATIVE and a span of 0 means REMAINDER.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	}

	private void setSaveStatus( ActionEvent e, String labelData, String schemaData, String libraryData)
	{
		trace.println("VPM1MappingView::setSaveStatus");

		// Reset first so that any missing value leaves status false and data null. Example: label
		// "L1", schema "S1", library "" gives false and null; with library "B1" and protocol "P"
		// it gives true and [P, L1, S1, B1]. Element 0 is whatever _current_APx holds.
		_saveStatus = false;
		_saveData = null;

		if ( labelData != null && labelData.length() != 0 &&
			schemaData != null && schemaData.length() != 0 && 
			libraryData != null && libraryData.length() != 0)
		{
			_saveStatus = true;
			_saveData = new Vector();
			_saveData.addElement(_current_APx);
			_saveData.addElement(labelData);
			_saveData.addElement(schemaData);
			_saveData.addElement(libraryData);
		}

		trace.println("  => Status for SAVE: <"+_saveStatus+">");

		// Listeners are notified on every call, whether or not the status changed; caret-driven
		// calls carry the command "SaveStatus", combo actions reuse the triggering event's
		// command.
		ActionEvent evt = null;
		if (actionListeners != null)
		{
			if ( e == null)
			{
				evt = new ActionEvent(this, 1, "SaveStatus");
			}
			else
			{
				evt = new ActionEvent(this, e.getModifiers(), e.getActionCommand());
			}
			actionListeners.actionPerformed(evt);
		}
	}

// Gestion des listeners
	public String getCurrentAPx()
	{
		return _current_APx;
	}

	public String getCurrentEnv()
	{
		return _current_env;
	}

	public void actionPerformed(ActionEvent e)
	{
		trace.println("VPM1MappingView::actionPerformed");

// Changement de protocole
		if (e.getSource() == choiceAP)
		{
			trace.println(" ---------------------");
			trace.println(" ----- AP CHOICE -----");
			trace.println(" ---------------------");

			// Both flags true ask the listener to rebuild the GUI and clear the editors; the
			// environment is passed as remembered, which is null in the export view.
			boolean resetGUI = true;
			boolean resetEditor = true;

			_current_APx = (String)choiceAP.getSelectedItem();
			_listener.setAPxMapping( _current_APx, _current_env, _ViewType, resetGUI, resetEditor );
			_listener.resetIcons();
		}
		else
		if (e.getSource() == sheet) 
		{
			trace.println(" -----------------");
			trace.println(" ----- SHEET -----");
			trace.println(" -----------------");

			// Cached before forwarding, so listeners reacting to the event can read the rows
			// through getSelected.
			_selected = sheet.getSelected();
			ActionEvent evt = null;
			if (actionListeners != null)
			{
				if (evt == null)
				{
					evt = new ActionEvent( this, e.getModifiers(), e.getActionCommand());
				}
				actionListeners.actionPerformed(evt);
			}
		}
		else
		if (e.getSource() == textLAB || e.getSource() == textSCH || e.getSource() == textLIB)
		{
			trace.println(" ---------------------");
			trace.println(" ----- COMBO BOX -----");
			trace.println(" ---------------------");

			// Unlike the caret listeners, this uses the committed selected items rather than the
			// editors' live text.
			setSaveStatus( e, (String)textLAB.getSelectedItem(), (String)textSCH.getSelectedItem(), (String)textLIB.getSelectedItem());
		}
		else 
		if ( choiceEnv != null && e.getSource() == choiceEnv )
		{
			trace.println(" ----------------------");
			trace.println(" ----- ENV CHOICE -----");
			trace.println(" ----------------------");

			boolean resetGUI = true;
			boolean resetEditor = true;

			_current_env = (String)choiceEnv.getSelectedItem();
			// Without a protocol there is nothing to map, so the environment is only remembered
			// until a protocol is chosen.
			if (_current_APx != null)
			{
				_listener.setAPxMapping( _current_APx, _current_env, _ViewType, resetGUI, resetEditor );
				_listener.resetIcons();
			}
		}
		else 
		{
			trace.println(" ---------------------");
			trace.println(" ------- OTHER -------");
			trace.println(" ---------------------");
		}

	}

	public synchronized void adjustmentValueChanged(AdjustmentEvent evt)
	{
		trace.println("VPM1MappingView::adjustmentValueChanged");

		// Detaches itself while handling the event and reattaches only while the sheet is visible;
		// resetSheet also reattaches it each time it fills the sheet.
		sheet.getScrollerBar().removeAdjustmentListener(this);
		if (evt.getSource() == sheet.getScrollerBar())
		{
			sheet.getScrollerBar().getValue();
		}
		if (sheet.isVisible())
		{
			sheet.getScrollerBar().addAdjustmentListener(this);
		}
	}

// Interventions sur les listes
	private void clearJCBox()
	{
// Desactivation des listeners
		removeCBListeners();

		// Blanked with listeners off, so neither caret nor action handlers call setSaveStatus
		// while clearing.
		textLAB.setSelectedItem("");
		textSCH.setSelectedItem("");
		textLIB.setSelectedItem("");

// Reactivation des listeners
		addCBListeners();
	}

	private void resetJCBox(java.util.Vector labels, boolean resetEditor)
	{
// Mise a jour des 3 comboBox
		int sizeMax = 0;
		if (labels != null)
		{
			sizeMax = labels.size();
		}

// Desactivation des listeners
		removeCBListeners();

// Memorisation des valeurs en cours
		String currentLAB = null;
		String currentSCH = null;
		String currentLIB = null;

		if (!resetEditor)
		{
			// Editor text is captured before the lists are emptied and refilled, since those steps
			// change the selection shown in the editor.
			currentLAB = (String)(textLAB.getEditor().getItem());
			currentSCH = (String)(textSCH.getEditor().getItem());
			currentLIB = (String)(textLIB.getEditor().getItem());
		}

// Supression du contenu
		textLAB.removeAllItems();
		textSCH.removeAllItems();
		textLIB.removeAllItems();

// Cas ou la liste est vide ==> Il faut quand meme reinitialiser les zones d'edition
		Vector labelValue;
		for (int j = 0; j < sizeMax; j++)
		{ 
			// Each row needs at least three String elements; element 0 goes to the label list, 1
			// to schema and 2 to library, so the lists stay aligned by index. Example: rows
			// [A,S,L] and [B,T,M] give label list A,B and library list L,M.
			labelValue = (java.util.Vector)labels.elementAt(j);
			textLAB.addItem(((String)labelValue.elementAt(0)));
			textSCH.addItem(((String)labelValue.elementAt(1)));
			textLIB.addItem(((String)labelValue.elementAt(2)));
		}
		if (resetEditor)
		{
			textLAB.setSelectedItem("");
			textSCH.setSelectedItem("");
			textLIB.setSelectedItem("");
		}
		else
		{
			// Puts the typed text back through the editor, so it need not match any list item.
			textLAB.getEditor().setItem(currentLAB);
			textSCH.getEditor().setItem(currentSCH);
			textLIB.getEditor().setItem(currentLIB);
		}

// Reactivation des listeners
		addCBListeners();
	}

	private void resetSheet(java.util.Vector lsl)
	{
// Desactivation des listeners
		sheet.getScrollerBar().removeAdjustmentListener(this);
		sheet.removeActionListener(this);

		sheet.clear();
		sheet.setResult( lsl, false);
		// The first fill makes the sheet visible; it was hidden at construction.
		sheet.setVisible(true);

// Reactivation des listeners
		sheet.getScrollerBar().addAdjustmentListener(this);
		sheet.addActionListener(this);

		// Column widths are packed only after the rows are in, then the sheet is repainted.
		sheet.packColumns();

		sheet.repaint();
	}

	private void removeCBListeners()
	{
		// Removes this view as action listener and every captured caret listener from each editor
		// field; each call must be paired with addCBListeners, which reattaches the same sets.
		textLAB.removeActionListener(this);
		JTextField fieldLabel = (JTextField) textLAB.getEditor().getEditorComponent();
		for ( int l=0 ; l<_caretLAB.length ; l++)
		{
			fieldLabel.removeCaretListener( _caretLAB[l]);
		}

		textSCH.removeActionListener(this);
		JTextField fieldSchema = (JTextField) textSCH.getEditor().getEditorComponent();
		for ( int l=0 ; l< _caretSCH.length ; l++)
		{
			fieldSchema.removeCaretListener( _caretSCH[l]);
		}

		textLIB.removeActionListener(this);
		JTextField fieldLibrary = (JTextField) textLIB.getEditor().getEditorComponent();
		for ( int l=0 ; l< _caretLIB.length ; l++)
		{
			fieldLibrary.removeCaretListener( _caretLIB[l]);
		}
	}

	private void addCBListeners()
	{
		// Reattaches in the order of removal; calling it without a prior removeCBListeners would
		// register each listener twice and double every event.
		textLAB.addActionListener(this);
		JTextField fieldLabel = (JTextField) textLAB.getEditor().getEditorComponent();
		for ( int l=0; l<_caretLAB.length; l++)
		{
			fieldLabel.addCaretListener( _caretLAB[l]);
		}

		textSCH.addActionListener(this);
		JTextField fieldSchema = (JTextField) textSCH.getEditor().getEditorComponent();
		for ( int l=0 ; l<_caretSCH.length; l++)
		{
			fieldSchema.addCaretListener( _caretSCH[l]);
		}

		textLIB.addActionListener(this);
		JTextField fieldLibrary = (JTextField) textLIB.getEditor().getEditorComponent();
		for ( int l=0 ; l<_caretLIB.length; l++)
		{
			fieldLibrary.addCaretListener( _caretLIB[l]);
		}
	}
}
