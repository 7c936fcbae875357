/*
 * Swing panel that edits a list of ON_PUBLISHER event filters. The user picks an attribute of the
 * entity chosen in the parent PubSubFilterEditor, an operator and a value, and Add turns them into
 * a condition string. The condition is wrapped with @ISA entity tests, a quantifier and
 * reference-object alternatives, checked against a 254-character limit, and stored as an
 * EventFilter. A short form is shown in the table. Table row i and element i of onPublisherFilters
 * describe the same filter, so renaming, Or-merging and removing update both. Loaded filters have
 * their wrapper parts stripped for display, and saveFilters pushes the list to the model only
 * after a change.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.awt.UnitConvertor;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Acts as its own listener for the buttons, the all-operator check box, the attribute combo box,
 * the table selection and the table model, and tells events apart by their source.
 */
public class OnPublisherFilterEditor extends JPanel
	implements ActionListener, ItemListener, ListSelectionListener, 
                   TableModelListener {

    /**
     * Longest condition string that may be stored.
     */
    private static final short MAX_CONDITION_STRING_LEN = 254;

	private static final String CONDITION_NAME = 
		EnoviaLanguage.VPMPubSubRB.getString("ConditionName");
	private static final String CONDITION_VALUE = 
		EnoviaLanguage.VPMPubSubRB.getString("ConditionValue");
	/**
	 * Header labels for the filter table; column 0 holds the user-visible filter name and column 1
	 * the displayed condition.
	 */
	private static final String[] columnNames = { 
		CONDITION_NAME, 
		CONDITION_VALUE 
	};

	private static final String ConditionNeedValue = EnoviaLanguage.VPMPubSubRB.getString( "ConditionNeedValue" );
	private static final String InvalidDate = EnoviaLanguage.VPMPubSubRB.getString( "InvalidDate" );
        /**
         * The limit is filled into the message text, so the error always quotes the same number
         * that doAdd and doOr test against.
         */
        private static final String ConditionTooLong = 
               	EnoviaLanguage.getMessage( 
			EnoviaLanguage.VPMPubSubRB,
                    	"ConditionTooLong", 
		    	new String[] { String.valueOf(MAX_CONDITION_STRING_LEN) } 
		);

	private static final String OR = "or";
        private static final String OPERATOR_OR = "|";
        private static final String OPERATOR_AND = "&";
        private static final String ISA_ENTITY = "@ISA";
        private static final String OPERATOR_EQUAL = "=";

	private FilterTableModel filterTableModel;
	private PubSubFilterEditor pubSubFilterEditor;
	private PubSubFilterModel model;

	private CATJOvalButton btnAdd;
	private CATJOvalButton btnRemove;
	private CATJOvalButton btnOr;

	private JComboBox cbxAttributes;
	private JComboBox cbxOperators;

	private JTable filterTable;

	private JTextField filterNameField;
	private JTextField valueTextField;
	private CATJCalendarTextField dateTextField = null;
	/**
	 * Element i is the EventFilter behind table row i; every add, remove, merge and rename changes
	 * both at the same index, and tableChanged depends on that alignment.
	 */
	private Vector onPublisherFilters = new Vector();
	/**
	 * Set by any edit; saveFilters writes nothing back to the model while this is false.
	 */
	private boolean isFilterDirty = false;
	private JCheckBox allOp;

	private boolean isSubobjectFilter = false;
        private String selectedEntity = null;
        /**
         * Quantifier placed in front of new conditions; actionPerformed switches it between
         * "oneof" and "any" from the allOp check box.
         */
        private String quantifier = "oneof";

        /**
         * Distinct entity names; addReferenceObjectCondition walks them to add a path condition
         * for every entity other than the selected one.
         */
        private String[] attrNoDupEntities = null;
	/**
	 * attrNames, attrAliases, attrTypes and attrFormats are parallel arrays. Once
	 * syncAttributeWithEntity has replaced them with the selected entity's attributes, they are
	 * indexed by the selected index of cbxAttributes.
	 */
	private String[] attrNames = null;
        private String[] attrAliases = null;
        private short[] attrTypes = null;
        private String[] attrFormats = null;

	private CATJUnitTextField unitTextField;
        /**
         * Parallel rows from model.getOperatorList: externalOperators fills the operator combo box
         * and internalOperators supplies the text written into the condition at the same index.
         */
        private String[] internalOperators = null;
        private String[] externalOperators = null;
          
        /**
         * Maps an entity name to a Vector of String[]{name, alias, type, format}, one entry per
         * attribute of that entity.
         */
        private Hashtable entityAttributes = new Hashtable();
        private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

	/**
	 * The model's attribute arrays must be at least as long as the non-distinct entity list, since
	 * they are read at the same index while grouping.
	 */
	public OnPublisherFilterEditor( PubSubFilterEditor inPubSubFilterEditor, PubSubFilterModel inModel ) {
		super();

		model = inModel;
		pubSubFilterEditor = inPubSubFilterEditor;

		pubSubTrace.println("OnPublisherFilterEditor()");
		isSubobjectFilter = model.isSubobjectFilter();
                attrNoDupEntities = model.getEntities(true);
		attrNames = model.getAttributeNames();
		attrAliases = model.getAttributeAliases();
		attrTypes = model.getAttributeTypes();
		attrFormats = model.getAttributeFormats();

                // One entry per attribute, repeats allowed; for example entities {"E","E","F"} put
                // two attribute rows under E and one under F.
                String[] attrEntities = model.getEntities(false);

                if(attrEntities != null)
                {
                    for(int i=0; i<attrEntities.length; i++)
                    {
                        Vector entityAttr = (Vector)entityAttributes.get(attrEntities[i]);

                        if(entityAttr == null)
                        {
                           entityAttr = new Vector();
                        }

                        // The type is stored as text so that all four fields fit in one String[];
                        // syncAttributeWithEntity parses it back.
                        entityAttr.addElement(new String[]{attrNames[i], attrAliases[i], Short.toString(attrTypes[i]), attrFormats[i]});
                        entityAttributes.put(attrEntities[i], entityAttr);
                    }

                }
                
		// The layout has four rows: name and all-operator box, attribute/operator/value pickers,
		// buttons, then the filter table.
		setLayout(new GridBagLayout());

		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;

		// The name panel must be built first because it creates allOp, which
		// syncOperatorAndValueWithAttribute uses without a null check while the next panel is
		// being built.
		JPanel namePanel = makeConditionNamePanel();
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets( 5, 5, 5, 5 );
		add1Component( namePanel, gbc1, 0, 0, 1, 1 );

		JPanel conditionPanel = makeConditionDefiningPanel();
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets( 0, 5, 5, 5 );
		add1Component( conditionPanel, gbc1, 0, 1, 1, 1 );

		JPanel buttonPanel = makeButtonsPanel();
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.CENTER;
		gbc1.insets = new Insets( 0, 0, 5, 0 );
		add1Component( buttonPanel, gbc1, 0, 2, 2, 1 );

		JScrollPane tablePanel = makeFilterTablePanel();
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.insets = new Insets( 0, 5, 5, 5 );
		add1Component( tablePanel, gbc1, 0, 3, 3, 1 );

		// Runs last because it fills filterTableModel, which exists only after
		// makeFilterTablePanel.
		setFilterList( model.getOnPublisherFilters() );
	}

	private JPanel makeConditionNamePanel() {
		JPanel namePanel = new JPanel();
		namePanel.setLayout( new GridBagLayout() );
		GridBagConstraints gbc2 = new GridBagConstraints();
	        gbc2.weightx = 1.0;
        	gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor = GridBagConstraints.WEST;

		JLabel nameLabel = new JLabel( CONDITION_NAME );
		gbc2.insets = new Insets( 5, 5, 5, 5 );
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		namePanel.add( nameLabel, gbc2 );

		filterNameField = new JTextField( 20 );
        	filterNameField.setName( "FilterName" );
		gbc2.insets = new Insets( 5, 0, 5, 0 );
		gbc2.gridx = 1;
		namePanel.add( filterNameField, gbc2 );

                String allOpStr = EnoviaLanguage.VPMPubSubRB.getString("CaptionOperatorAll");

		allOp = new JCheckBox( allOpStr );
                allOp.setName( "OperatorAll" );

		gbc2.insets = new Insets( 5, 5, 5, 0 );
		gbc2.gridx = 2;
                allOp.addActionListener( this );
		namePanel.add( allOp, gbc2 );

		return namePanel;
	}

	private JPanel makeConditionDefiningPanel() {

		cbxAttributes = new JComboBox();
        	cbxAttributes.setName( "FilterAttributeList" );
                // The listener is attached before the combo box is filled, so filling it in
                // syncAttributeWithEntity can call syncOperatorAndValueWithAttribute.
                cbxAttributes.addItemListener( this );

		JPanel attributePanel = makeOperPanel("CaptionAttribute", cbxAttributes, null, null, null );
		// At this point cbxOperators and the value fields are still null; setComboBoxItems and the
		// visibility code skip null components, so an early sync only refreshes the attribute
		// list.
		syncAttributeWithEntity();

		cbxOperators = new JComboBox();
		cbxOperators.setName( "FilterOperatorList" );

		JPanel operatorPanel = makeOperPanel("CaptionOperator", cbxOperators, null, null, null );

		try
		{
 		// If the unit field cannot be built, unitTextField stays null and makeOperPanel leaves it
 		// out of the value panel.
 		unitTextField = new CATJUnitTextField(0.0, "m", new UnitConvertor());
        	unitTextField.setName( "FilterUnitTextValue" );
		}
		catch(UnitException e) {
			e.printStackTrace();
		}

		valueTextField = new JTextField( 25 );
        	valueTextField.setName( "FilterTextValue" );

		dateTextField = new CATJCalendarTextField();
        	dateTextField.setName( "FilterDateValue" );
        	dateTextField.setDateContent(0); 
			dateTextField.setCalenderDialogBoxAsModal(true);   // make the calendar dialog modal.
		JPanel valuePanel = makeOperPanel("CaptionValue", null, unitTextField, valueTextField, dateTextField );

		// Runs again now that the operator combo box and all value fields exist, so the operators
		// and the visible value field match the first attribute.
		syncOperatorAndValueWithAttribute();

		JPanel panel = new JPanel();
		panel.setLayout( new GridBagLayout() );
		GridBagConstraints gbc2 = new GridBagConstraints();
	        gbc2.weightx = 1.0;
        	gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor = GridBagConstraints.WEST;

		gbc2.insets = new Insets( 0, 0, 0, 0 );
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		panel.add( attributePanel, gbc2 );

		gbc2.gridx = 1;
		panel.add( operatorPanel, gbc2 );

		gbc2.gridx = 2;
		panel.add( valuePanel, gbc2 );

		return panel;
	}

	/**
	 * Places the caption from the resource bundle on row 0 and each non-null component on row 1;
	 * the sync methods show only one value field at a time.
	 */
	private JPanel makeOperPanel(String labelStr, JComboBox cbx, 
		CATJUnitTextField uTField, JTextField tField, 
		CATJCalendarTextField dField) {
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.weightx = 1.0;
        	gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor = GridBagConstraints.WEST;

		JPanel panel = new JPanel();
		panel.setLayout( new GridBagLayout() );

		JLabel label = new JLabel( EnoviaLanguage.VPMPubSubRB.getString( labelStr ) );
		gbc2.insets = new Insets( 5, 5, 5, 5 );
		panel.add( label, gbc2 );

		gbc2.insets = new Insets( 0, 5, 5, 5 );
		gbc2.gridy = 1;
		if ( cbx != null ) {
			panel.add( cbx, gbc2 );
		}
		if( uTField != null ) {
			panel.add( uTField, gbc2 );
		}
		if( tField != null ) {
			panel.add( tField, gbc2 );
		}
		if( dField != null ) {
			panel.add( dField, gbc2 );
		}
		return panel;
	}

	private JPanel makeButtonsPanel() {
		JPanel buttonsPanel = new JPanel();

		btnAdd = new CATJOvalButton( EnoviaLanguage.VPMPubSubRB.getString( "CaptionAdd" ) );
        	btnAdd.setName( "AddFilterButton" );
		btnAdd.addActionListener( this );
		buttonsPanel.add( btnAdd );

		btnRemove = new CATJOvalButton( EnoviaLanguage.VPMPubSubRB.getString( "CaptionRemove" ) );
        	btnRemove.setName( "RemoveFilterButton" );
		btnRemove.addActionListener( this );
		// Remove and Or start disabled; valueChanged enables them once rows are selected.
		btnRemove.setEnabled( false );
		buttonsPanel.add( btnRemove );

		btnOr = new CATJOvalButton( EnoviaLanguage.VPMPubSubRB.getString( "CaptionOr" ) );
		btnOr.setName( "OrFilterButton" );
		btnOr.addActionListener( this );
		btnOr.setEnabled( false );
		buttonsPanel.add( btnOr );

		return buttonsPanel;
	}

	private JScrollPane makeFilterTablePanel() {
		filterTableModel = new FilterTableModel();
		filterTableModel.setColumnIdentifiers( columnNames );
		filterTableModel.addTableModelListener( this );
		filterTable = new JTable( filterTableModel );
		filterTable.setName( "SubscribeFilterTable" );
		// Selection changes drive the enabling of the Remove and Or buttons in valueChanged.
		filterTable.getSelectionModel().addListSelectionListener( this );
		JScrollPane jsp = new JScrollPane( filterTable );
		jsp.setBorder( new BevelBorder( BevelBorder.RAISED ) );
		jsp.setPreferredSize( new Dimension( 600, 200 ) );

		return jsp;
	}

	/**
	 * The same constraints object is reused, so each call sets all four grid fields; GridBagLayout
	 * keeps its own copy of the constraints when the component is added.
	 */
	private void add1Component( Component c, GridBagConstraints gb, 
				    int x, int y, int w, int h ) {
		gb.gridx = x;
		gb.gridy = y;
		gb.gridwidth = w;
		gb.gridheight = h;
		add( c, gb );
	}

	/**
	 * Hands the model the live filter Vector only when an add, remove, merge or rename has
	 * happened since construction.
	 */
	void saveFilters() {
		if ( isFilterDirty ) {
			model.setOnPublisherFilters( onPublisherFilters );
		}
	}

	/**
	 * Returns the working Vector itself, including unsaved edits.
	 */
	Vector getFilters() {
		return onPublisherFilters;
	}

	private void setFilterList( Vector vFilters ) {
		// Keeps the Vector object passed in, with no copy made here, so later edits change that
		// same Vector.
		onPublisherFilters = (vFilters != null) ? vFilters : new Vector();

		if (vFilters == null) {
			return;
		}

		String str;
		pubSubTrace.println("OnPublisherFilterEditor::setFilterList()");
                String entityName = null;

		int count = vFilters.size();
		for ( int i = 0; i < count; i++ ) {
			EventFilter ef = (EventFilter)vFilters.elementAt( i );
			String conditionName = ef.name;
			str = VpmUtilities.convertAnyToString( ef.value );
                        // Only the first non-null result is used. On the non-subobject path
                        // getEntityName returns at least an empty string, so the first filter
                        // decides the entity.
                        if(entityName==null) 
                          entityName = getEntityName(str);


			// Flag true also drops a "oneof" quantifier, so a stored "[@ISA = E] & [A = \"x\"]"
			// displays as A = "x".
			String conditionStr = removeEntityConditions( str, true );

			pubSubTrace.println("===Display value for " + conditionName + ": " + conditionStr);

			filterTableModel.addRow( new String[] { 
				conditionName, 
				conditionStr
			});
		}

                // Makes the parent editor select the entity that the loaded filters were written
                // for.
                if(entityName != null)
                {
                   pubSubFilterEditor.setSelectedEntity(entityName);
                }

	}

	/**
	 * Clears the box first, so a null array leaves it empty.
	 */
	private void setComboBoxItems( JComboBox cbx, String[] items) {
		if ( cbx == null ) {
			return;
		}
		
		cbx.removeAllItems();
		if (items != null) {
			for ( int i = 0; i < items.length; i++ ) {
				cbx.addItem( items[i] );
			}
		}
	}

	/**
	 * Picks the operator list and value widget for the selected attribute type. It returns without
	 * changes when there are no attributes or when the model gives fewer than two operator rows.
	 */
	private void syncOperatorAndValueWithAttribute() {
		if ( cbxAttributes.getItemCount() == 0 ) {
			return;
		}

		String sAttr = (String) cbxAttributes.getSelectedItem();
		// This index is valid for the attr arrays because cbxAttributes was filled from
		// attrAliases in the same order.
		int index = cbxAttributes.getSelectedIndex();
		pubSubTrace.println( "OnPublisherFilterEditor::syncOperatorAndValueWithAttribute(), " +
		"cbxAttributes now has: " + sAttr );
		pubSubTrace.println( " with index: " + index +
		", and VPM type: " + attrTypes[index]);

		String[][] operators = model.getOperatorList( attrTypes[index] );
		if(operators == null || operators.length < 2)
		{
			return;
		}
                internalOperators = operators[0];
		externalOperators = operators[1];
	
		setComboBoxItems( cbxOperators, externalOperators );

		allOp.setVisible( false );

		// Type 1 is handled as a date: only the calendar field is shown. Types that have a unit
		// use the unit field, and all others use the plain text field.
		if ( attrTypes[index] == 1 ) {
			pubSubTrace.println( " A date field" );
			if ( valueTextField != null )
				valueTextField.setVisible( false );
			if ( unitTextField != null ) 
				unitTextField.setVisible( false );
			if ( dateTextField != null ) {
				dateTextField.setVisible( true );
				dateTextField.requestFocus();
			}
		}
		else if ( attributeHasUofM( index ))
		{
			pubSubTrace.println( " A double field with unit" );
			if ( valueTextField != null )
				valueTextField.setVisible( false );
			if ( dateTextField != null )
				dateTextField.setVisible( false );
                        if(unitTextField != null)
                        {
                          unitTextField.setVisible( true );

			  try
			  {
				// The attribute's format string is used as the unit, and the value is reset to 0.0
				// for the new attribute.
				unitTextField.setUnit(attrFormats[index]);
                                unitTextField.setValue(0.0);
			  }
			  catch(UnitException e) {
				e.printStackTrace();
			  }
			  unitTextField.requestFocus();
                        }
		}
		else {
			pubSubTrace.println( " Other field" );
			if ( dateTextField != null )
				dateTextField.setVisible( false );
			if ( unitTextField != null )
				unitTextField.setVisible( false );
			if ( valueTextField != null ) {
				valueTextField.setVisible( true );
				// Clears the text left over from the previous attribute.
				valueTextField.setText(""); 
				valueTextField.requestFocus();
			}
		}
	}

        /**
         * True only for type 8 whose format is not "AAA" (compared ignoring case); these values
         * are entered with the unit field and have the format appended in doAdd.
         */
        private boolean attributeHasUofM(int currentIndex)
        {
          return (attrTypes[currentIndex]==8) && !"AAA".equalsIgnoreCase(attrFormats[currentIndex]);
        }

	/**
	 * Replaces the four attr arrays with the attributes of the entity now selected in the parent
	 * editor and refills cbxAttributes. If no entity is selected or it has no attribute entry, the
	 * arrays and combo box are left as they were.
	 */
	void syncAttributeWithEntity() {
		pubSubTrace.println( "OnPublisherFilterEditor.syncAttributeWithEntity" );

		selectedEntity = pubSubFilterEditor.getSelectedEntity();
		pubSubTrace.println( "\tEntity list selection changed to: " + selectedEntity);
		
		if(selectedEntity == null)
		{
		   return;	
                }

                Vector entityAttr = (Vector)entityAttributes.get(selectedEntity);

                if(entityAttr == null)
                {
                   return;
                }

                int attrNum = entityAttr.size();

                attrNames = new String[attrNum];
                attrAliases = new String[attrNum];
                attrTypes = new short[attrNum];
                attrFormats = new String[attrNum];

                for(int j=0; j<attrNum; j++)
                {
                   String[] attrInfo = (String[])entityAttr.elementAt(j);
                   attrNames[j] = attrInfo[0];
                   attrAliases[j] = attrInfo[1];
                   attrFormats[j] = attrInfo[3];

                   // A type that does not parse stays 0, the default for a new short array.
                   try {
                   attrTypes[j] = (Short.valueOf(attrInfo[2])).shortValue();
                   }
                   catch(NumberFormatException e)
                   {
                   }
                }
	
		setComboBoxItems( cbxAttributes, attrAliases );
	}

	/**
	 * Attribute changes resync the operator list and value field. Events from the parent's entity
	 * combo box rebuild the attribute list.
	 */
	public void itemStateChanged( ItemEvent e ) {
		pubSubTrace.println( "OnPublisherFilterEditor.itemStateChanged" );
		if ( e.getSource() == cbxAttributes ) {
			syncOperatorAndValueWithAttribute();
		}
		else
		if ( e.getSource() == pubSubFilterEditor.getEntitiesComboBox() ) {
			syncAttributeWithEntity();
		}
	}


	/**
	 * Ignores intermediate drag events. Remove is enabled on each settled selection change; Or
	 * only when two or more rows are selected, since a merge needs at least two.
	 */
	public void valueChanged( ListSelectionEvent e ) {
		if ( e.getValueIsAdjusting() ) {
			return;
		}
		if ( e.getSource() == filterTable.getSelectionModel() ) {
			btnRemove.setEnabled( true );
			if ( filterTable.getSelectedRowCount() < 2  ) {
				btnOr.setEnabled( false );
			}
			else {
				btnOr.setEnabled( true );
			}
		}
	} 

	/**
	 * Copies a renamed filter from the table into the matching EventFilter. Insert and delete
	 * events from addRow/removeRow only refresh the parent's entity combo box.
	 */
	public void tableChanged( TableModelEvent tm )
	{
		if ( tm.getSource() == filterTableModel ) {
			if ( tm.getType() == TableModelEvent.UPDATE ) {
				int column = tm.getColumn();
				int firstRow = tm.getFirstRow();
				int lastRow = tm.getLastRow();
	
				pubSubTrace.println( "OnPublisherFilterEditor::tableChanged" +
				" from row " + firstRow + " to row " + lastRow +
				", and column " + column );
				// Only a single-cell edit in column 0 is a rename; FilterTableModel makes that the
				// only editable column.
				if ( ( column != 0 ) || ( firstRow != lastRow )) {
					pubSubTrace.println( "OnPublisherFilterEditor::tableChanged: " +
					"Something is wrong!" );
					return;
				}
	
				String value = (String) filterTableModel.getValueAt( firstRow, column );
				pubSubTrace.println(
				"OnPublisherFilterEditor::tableChanged new conditionName: " + value );
				// Uses the same row index in onPublisherFilters, relying on table and Vector
				// staying aligned.
				EventFilter filter = (EventFilter) onPublisherFilters.elementAt( firstRow );
				pubSubTrace.println(
				"OnPublisherFilterEditor::tableChanged old conditionName: " + filter.name );
				if ( !value.equals( filter.name )) {
					filter.name = value;
					onPublisherFilters.setElementAt( filter, firstRow );

					filterNameField.setText( value );
					isFilterDirty = true;
					pubSubFilterEditor.enableOKButton(true);
				}
			}
			// Called for every event from this model, so the parent can update its entity combo
			// box as rows come and go.
			pubSubFilterEditor.setEntitiesComboBoxState();
		}
        }

        /**
         * The table and the filter Vector hold the same number of entries, so the row count
         * reflects the filter count.
         */
        boolean isEmpty() {
          return filterTableModel.getRowCount() == 0; 
        }

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == btnAdd ) {
			doAdd();
		}
		else if ( e.getSource() == btnRemove ) {
			doRemove();
		}
		else if ( e.getSource() == btnOr ) {
			doOr();
		}
		else if ( e.getSource() == allOp ) {
                        // Changes only the quantifier used for conditions built later; existing
                        // filters keep theirs.
                        if(allOp.isSelected()){
                           quantifier = "any";
                        } else {
                          quantifier = "oneof";
                        }
                }

	}

        /**
         * Builds one condition from the pickers, validates it and appends it to both table and
         * Vector. Each validation failure shows a message box and adds nothing.
         */
        private void doAdd()
        {
		String name = filterNameField.getText();
		int index = cbxAttributes.getSelectedIndex();
		if ( index < 0 ) {
			return;
		}
		String attrStr = (String) cbxAttributes.getSelectedItem();
		// A blank name falls back to the attribute's alias as shown in the combo box.
		if ( name == null || name.trim().length() == 0 ) {
			name = attrStr;
		}
		String attrName = attrNames[index];
		// The operator combo box was filled from externalOperators, so its index selects the
		// matching internal operator text.
		String operator = internalOperators[cbxOperators.getSelectedIndex()];
		String value = "";
		if ( attrTypes[index] == 1 ) {
			if(dateTextField.isDisplayedDateValid() && dateTextField.getDate() != null)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime( dateTextField.getDate() );
				// Calendar.MONTH counts from 0, hence the +1; month index 0, day 5, year 2000
				// gives "1/5/2000".
				value = new StringBuffer().append(calendar.get( Calendar.MONTH)+1 )
					        .append("/").append( calendar.get( Calendar.DAY_OF_MONTH) )
					        .append( "/" ).append( calendar.get(Calendar.YEAR)).toString();
				// The time of day is written only to the trace; it is not part of the condition
				// value.
				StringBuffer sb = new StringBuffer();
				sb.append(calendar.get( Calendar.HOUR_OF_DAY )).append(":").append( calendar.get( Calendar.MINUTE )).append(":")
					.append( calendar.get(Calendar.SECOND) );
				pubSubTrace.println( " date: " + value );
				pubSubTrace.println( " time: " + sb.toString() );
			}
			else
			{
				MessageBox msgBox = new MessageBox(0, BaseLanguage.getWidgetsString( "Messages_Error" ),
					InvalidDate, CommonSupport.getMainFrame());
				return;
			}
		}
		else if(attributeHasUofM(index))
		{
			// The format is appended with no space; a value of 2.5 with format "mm" becomes
			// "2.5mm".
			value = new StringBuffer().append(String.valueOf(unitTextField.getValue())).append(attrFormats[index]).toString();
		}
		else {
			value = valueTextField.getText();
		}

		// Only a blank text-field value can reach this branch; date and unit values are never
		// empty here.
		if ( value == null || value.trim().length() == 0) {
			MessageBox msgBox = new MessageBox(0, BaseLanguage.getWidgetsString( "Messages_Error" ),
				ConditionNeedValue, CommonSupport.getMainFrame());
			return;
		}


                pubSubTrace.println( "doAdd:::Subobject filter...Do not prefix V_name with | " );

                // Yields attribute, operator and the double-quoted value, e.g. "V_id", "=" and abc
                // give V_id = "abc"; existing outer quotes are replaced, not doubled.
                String conditionString = formatFilterCondition(attrName, addQuotation( value ), operator);
                // Type 5 attributes get the current quantifier in front when the filter is not a
                // subobject filter.
                boolean single = (attrTypes[index] == 5);
                String wholeString = formatFilterCondition(conditionString, isSubobjectFilter, single);

                final short ConditionStringLen = MAX_CONDITION_STRING_LEN;

                // The limit applies to the fully wrapped string that is stored, not to the shorter
                // text shown in the table.
                if ( wholeString.length() > ConditionStringLen ) {
                     MessageBox msgBox = new MessageBox(0, BaseLanguage.getWidgetsString( "Messages_Error" ),
                        ConditionTooLong, CommonSupport.getMainFrame());
                     return;
                }

                // The table shows the bare condition while the EventFilter stores the wrapped one;
                // setFilterList later recovers the bare form with removeEntityConditions.
                filterTableModel.addRow( new String[] {
                                name,
                                conditionString
                } );
                onPublisherFilters.addElement( new EventFilter( "ON_PUBLISHER", name,
                        VpmUtilities.convertStringToAny(wholeString) ) );

		filterNameField.setText( "" );
		valueTextField.setText( "" );
		isFilterDirty = true;
		pubSubFilterEditor.enableOKButton(true);
        }

	/**
	 * Merges the selected rows into one filter at the first selected row, joined with "|". Each
	 * row's displayed text is wrapped in brackets, so rows a, b and c show as [[a] | [b]] | [c].
	 */
	private void doOr()
	{
        	int selected[] = filterTable.getSelectedRows();

		String conditionName = (String) filterTableModel.getValueAt( selected[0], 0 );
		String conditionString = (String) filterTableModel.getValueAt( selected[0], 1 );
		String wholeString = "";
	        // For non-subobject filters the stored values, without their entity and
	        // reference-object wrapping, are merged too, because they keep any "oneof" quantifier
	        // that the displayed text lost.
	        if(!isSubobjectFilter)
		{
                    //select the first selected one as the sample condition
		    wholeString = removeEntityConditions( 
				VpmUtilities.convertAnyToString(
				   ((EventFilter)onPublisherFilters.elementAt( selected[0] )).value), 
				false);
		}

		for ( int i = 1; i < selected.length; i++ ) {
			conditionString = formatFilterCondition( conditionString, 
				(String) filterTableModel.getValueAt( selected[i], 1 ), OPERATOR_OR);
			if(!isSubobjectFilter)
		        {

				wholeString = formatFilterCondition( wholeString, 
				  removeEntityConditions(
				    VpmUtilities.convertAnyToString(
                                       ((EventFilter)onPublisherFilters.elementAt( selected[i] )).value),
					false), OPERATOR_OR);
		        }
		}

                // Uses the merged stored values only when they contain a quantifier; otherwise the
                // merged display text, which is the same condition, is rewrapped.
                String theStringToAttacth = wholeString;

		if(isSubobjectFilter){
                  theStringToAttacth = conditionString;           
                  }
                else
                {
                  //In the entity filter case, if there was a quantifier
                  //in wholeString above, then it is correct to attach wholeString; otherwise,
                  //conditionString would need to be attached.
                  if(!hasQuantifier(wholeString))
                    theStringToAttacth = conditionString;   
                }

                // Passing single=false keeps the quantifier from being added again, since any
                // quantifier is already inside the merged text.
                wholeString = formatFilterCondition( theStringToAttacth, isSubobjectFilter, false);

		pubSubTrace.println("===Complete value for " + conditionName + ": " + wholeString);
		
		final short ConditionStringLen = MAX_CONDITION_STRING_LEN;
		// On failure nothing has been changed yet, so the selected rows stay as they were.
		if ( wholeString.length() > ConditionStringLen ) {

                     MessageBox msgBox = new MessageBox(0, BaseLanguage.getWidgetsString( "Messages_Error" ),
                        ConditionTooLong, CommonSupport.getMainFrame());
			return;
		}
		else {
			// getSelectedRows returns ascending indices, so deleting from the highest down keeps
			// the lower indices, including selected[0], valid.
			for ( int i = selected.length - 1; i > 0; i-- ) {
				onPublisherFilters.removeElementAt( selected[i] );
				filterTableModel.removeRow( selected[i] );
			}
			// Replacing the row by delete and insert raises insert and delete events rather than a
			// column-0 update, so tableChanged does not treat it as a rename.
			filterTableModel.removeRow( selected[0] );
			filterTableModel.insertRow( selected[0], new String[] { conditionName, conditionString } );
			onPublisherFilters.setElementAt( new EventFilter( "ON_PUBLISHER", conditionName, 
				VpmUtilities.convertStringToAny(wholeString) ), selected[0] );
		}
		filterNameField.setText( "" );
		valueTextField.setText( "" );
		btnOr.setEnabled( false );
		isFilterDirty = true;
		pubSubFilterEditor.enableOKButton(true);

	}

	/**
	 * Deletes from the highest selected index down so earlier indices stay valid in both table and
	 * Vector. An empty selection still marks the list dirty.
	 */
	private void doRemove()
	{
        	int selected[] = filterTable.getSelectedRows();
		for ( int i = selected.length - 1; i >= 0; i-- ) {
			onPublisherFilters.removeElementAt( selected[i] );
			filterTableModel.removeRow( selected[i] );
		}

		btnRemove.setEnabled( false );
		isFilterDirty = true;
		pubSubFilterEditor.enableOKButton(true);
	}


        /**
         * For non-subobject filters with more than one distinct entity, adds for each other entity
         * a condition that reaches the selected entity through the model's reference path, and
         * joins the results to the plain condition as "[plain] or [alternatives]".
         */
        private String addReferenceObjectCondition(String oriCondition, String oldStyleCondition)
        {
           String moreCondition = null;
           if(!isSubobjectFilter && attrNoDupEntities != null && attrNoDupEntities.length > 1)
           {
              for(int i=0; i<attrNoDupEntities.length; i++)
              {
                 if(attrNoDupEntities[i].equals(selectedEntity))
                 {
                     continue;
                 }
                 String[] refObjInfo = model.getReferenceObjectInfo(attrNoDupEntities[i], selectedEntity);

                 if(refObjInfo != null && refObjInfo.length > 1)
                 {
                    // refObjInfo[0] is a dotted path; each segment opens one bracket level, closed
                    // by the same number of ']' after the condition.
                    StringTokenizer st = new StringTokenizer(refObjInfo[0], ".");
                    int levels = st.countTokens();

                    StringBuffer endLevelStrBuf = new StringBuffer(levels);

                    // close the correspondent levels with ']'
                    for(int j=0;j < levels; j++)
                    {
                       endLevelStrBuf.append(']');
                    }

                    //buffer for the link level info
                    StringBuffer sb = new StringBuffer((refObjInfo[0]).length()+1);

                    //per-level flags telling whether each link is 1to1
                    StringTokenizer st2 = new StringTokenizer(refObjInfo[1], ".");
                    int levels2 = st2.countTokens();

                    //only use a single flag or one flag per level of the reference path
                    if(levels2 <= 1 || levels2 == levels)
                    {
                       boolean is11 = "true".equalsIgnoreCase(refObjInfo[1]);

                       while(st.hasMoreTokens())
                       {
                          String levelIs11 = null;

                          // With path "A.B" and flags "true.false" this builds "oneof A[B[" and
                          // the result is oneof A[B[cond]]; a single flag "true" puts "oneof "
                          // before every segment.
                          if((levels2 == 1 && is11) || (levels2 > 1 && (levelIs11 = st2.nextToken())!= null && "true".equalsIgnoreCase(levelIs11))) 
                          {
                             sb.append("oneof "); 
                          }

                          sb.append(st.nextToken()).append('[');
                       }

                       //get the condition
                       String condOnMe = new StringBuffer().append(sb.toString())
                                             .append(oriCondition)
                                             .append(endLevelStrBuf.toString()).toString();

                       if(moreCondition == null)
                       {
                          moreCondition = condOnMe;
                       }
                       else
                       {
                          // Further entities join the earlier alternatives with "|", each side in
                          // brackets.
                          moreCondition = formatFilterCondition(moreCondition, condOnMe, OPERATOR_OR);
                       }
                    }
                 }
              }
           }

           String newStyeCondtion = null;

           if(moreCondition != null)
           {
              newStyeCondtion = formatFilterCondition(oldStyleCondition, moreCondition, OR);
           }
           else 
           {
              newStyeCondtion = oldStyleCondition;
           }

           return newStyeCondtion;
        }

        /**
         * Reverses addReferenceObjectCondition: for "[X] or [Y]" it returns X, taking everything
         * between the leading '[' and the first "] or [". Text without that separator is returned
         * unchanged.
         */
        private String removeReferenceObjectCondition(String oldCondition)
        {
           int posn = -1;
           String conditionNeeded = oldCondition;
           if((posn = conditionNeeded.indexOf("] or [")) > 0)
           {
              conditionNeeded = conditionNeeded.substring(1, posn);
           } 

           return conditionNeeded;
        }

        /**
         * Only for subobject filters on V_name whose entity's relationship attribute is
         * "C_products" does it put " | " before the condition; otherwise the condition is returned
         * as is.
         */
        private String specialTreatment(String inputVname, String limitingCondition)
        {
           String wholeCondition = limitingCondition;
            
           if(isSubobjectFilter)
           {
              if("V_name".equals(inputVname))
              {
                  if("C_products".equals(model.getRelationshipAttribute(selectedEntity)))
                  {
                     wholeCondition = new StringBuffer(" ").append(OPERATOR_OR).append(" ").append(limitingCondition).toString();
                  }
              }
           }

           return wholeCondition;
        }

        private boolean hasQuantifier(String cond)
        {
            // A plain substring search, so the words anywhere in the text count.
            return cond.indexOf("oneof") >= 0 || cond.indexOf("any") >= 0;
        }

        //This method is applied only on the subobject filter case.
        private String getConditionOrRelationshipAttributeOnSubobject(String input, boolean getParent)
        {
            
           // With getParent it returns the relationship name that follows the top-level
           // quantifier; otherwise the text after that name. For "oneof R [A = \"x\"]" that is R
           // or [A = "x"]. Input with no quantifier, or no blank after the name, comes back
           // unchanged.
           String result = input;

            // the top-level condition starts with either "any" or "oneof".
            // In case both of them exist, we will go with any.
            String operator = "any";
            int operatorPosn = input.indexOf(operator);
            if(operatorPosn == -1)
            {
               operator = "oneof";
               operatorPosn = input.indexOf(operator);
            }
              
		    if( operatorPosn > -1 ) 
            {
                String condBasePiece = input.substring(operatorPosn+operator.length()).trim();

                // the relationship name ends at the first blank after the quantifier
	            int wspaceIdx = condBasePiece.indexOf(" ");

		        if( wspaceIdx > -1) 
                {
                   if(getParent){
			          result = condBasePiece.substring(0, wspaceIdx);  //the top level relationship name
                       }
                       else
                       {
			          result = condBasePiece.substring(wspaceIdx+1);  //the condition from here to the end
                       }
                }
            }

            return result;
        }

	private String getEntityName( String value ) {
		String entityType = "";
                int posn;

                if(isSubobjectFilter){

                   String relName = getConditionOrRelationshipAttributeOnSubobject(value, true);
		   entityType = model.getRelationshipType(relName);
                   try {
                     // If translation throws, the exception is traced and the untranslated type is
                     // kept.
                     entityType = EnoviaLanguage.VPMPubSubRB.getString(entityType); 
                   }
                   catch(Exception e) {
                         pubSubTrace.println( "OnPublisherFilterEditor.getEntityName: " +
                            "Exception raised when translating <" + entityType + ">" );
                   }

                }
                else {
                        final String findMe = ISA_ENTITY+" "+OPERATOR_EQUAL+" ";
                	if(( posn = value.indexOf(findMe) ) > -1 ) {
                           String val = value.substring(posn+findMe.length());
                           entityType = val.substring(0, val.indexOf("]"));
			}
                }

		return entityType;
        }

        /**
         * Splits on every '|' character, strips entity wrapping from each piece and rejoins the
         * pieces with "|", so [a] | [b] comes back as [a] | [b] with only the inner conditions
         * cleaned.
         */
        private String formatFilterCondition(String condition, boolean excDel)
        {
           StringTokenizer st = new StringTokenizer(condition, OPERATOR_OR);
           int orOperators = st.countTokens();
           String resultStr = removeEntityConditions(st.nextToken(), excDel);
           for(int i=1; i<orOperators; i++){
              resultStr = formatFilterCondition(resultStr, removeEntityConditions(st.nextToken(), excDel), OPERATOR_OR);              
           }
           return resultStr;
        }

        private String formatFilterCondition(String entity, String entityValue)
        {
           String[] ents = null;
           if(model.needEntityCondition(false))
           {
               ents = new String[1];
               ents[0] = entityValue;
           }

           return formatFilterCondition(entity, ents);
        }

	private String formatFilterCondition( String conditionString, String[] entities ) 
	{
                String entitiesString = conditionString;

                if (entities != null) {
                    if (entities.length > 0) {
                        String entityCondition = formatFilterCondition(ISA_ENTITY, entities[0], OPERATOR_EQUAL);
                        for (int i = 1; i < entities.length; i++) {
                            String tempString = formatFilterCondition(ISA_ENTITY, entities[i], OPERATOR_EQUAL);
                            entityCondition = formatFilterCondition(entityCondition, tempString, OPERATOR_OR);
                        }
                        entitiesString = formatFilterCondition(entityCondition, conditionString, OPERATOR_AND);
                    }
                }

		return entitiesString;
	}

        private String formatFilterCondition( String conditionString, boolean isSuboobjectFilter, boolean single)
        {
            String wholeString = conditionString;
            String inputVname = conditionString;

            if(!isSuboobjectFilter)
            {
                  if(single) {
                      // A null second operand works here because the quantifier branch uses the
                      // first operand when it is not blank, giving e.g. oneof A = "x".
                      conditionString = formatFilterCondition(conditionString, null, quantifier);
                  }
                  inputVname = conditionString;
                  conditionString = formatFilterCondition(conditionString, selectedEntity);
                  // The reference alternatives are built from the condition before its @ISA
                  // wrapping, since each path step lands on the selected entity.
                  wholeString = addReferenceObjectCondition(inputVname, conditionString);
            }
            else {
		        wholeString = formatFilterCondition(
				formatFilterCondition( model.getRelationshipAttribute( selectedEntity ), wholeString, quantifier),
				model.getObjectType());
            }

            return wholeString;
        }

	/**
	 * Joins two operands with an operator. "&", "|" and "or" bracket both sides, a quantifier goes
	 * in front, and any other operator is written between the bare operands, e.g. A = "x".
	 */
	private String formatFilterCondition( String str1, String str2, String operator ) 
	{
                if(operator.equals(OPERATOR_AND) || operator.equals(OPERATOR_OR) || 
                   operator.equals(OR))
                {
                   str1 = new StringBuffer().append("[").append(str1).append("]").toString();
                   str2 = new StringBuffer().append("[").append(str2).append("]").toString();
                }

                // This branch checks the field isSubobjectFilter, not a parameter; subobject
                // results look like oneof R [cond].
                if(operator.equals("oneof") || operator.equals("any"))
                {
                     //where the operator is a quantifier
                     //need to move the quantifier to front
                     if(isSubobjectFilter) 
                     {
                         str2 = new StringBuffer().append("[").append(str2).append("]").toString();
                         return new StringBuffer().append(operator).append(" ").append(str1).append(" ").append(str2).toString();     
                     }
                     else {
                        if(str1 != null && str1.trim().length() > 0){
                           return new StringBuffer().append(operator).append(" ").append(str1).toString();
                        }
                        else {
                            return new StringBuffer().append(operator).append(" ").append(str2).toString();
                        }
                     }
                }

		return new StringBuffer().append(str1).append(" ").append( operator )
			.append(" ").append( str2 ).toString(); 
	}

	/**
	 * Strips any run of single or double quotes at either end, so 'abc" becomes abc; a value made
	 * only of quotes becomes empty.
	 */
	private String removeLeadingAndTrailingQuotation( String value ) {
		String condValue = value;
		while ( condValue.startsWith( "'" ) || condValue.startsWith( "\"" )) {
			condValue = condValue.substring( 1 );
		}

		while ( condValue.endsWith( "'" ) || condValue.endsWith( "\"" )) {
			condValue = condValue.substring( 0, condValue.length() - 1);
		}
		return condValue;
	}

	/**
	 * Wraps in double quotes after stripping, so a value typed as ''  ends up as "" in the
	 * condition.
	 */
	private String addQuotation( String value ) 
	{
		String condValue = removeLeadingAndTrailingQuotation( value );
		condValue = new StringBuffer().append("\"").append( condValue )
			.append("\"").toString();

                return condValue;
	}

        private String removeEntityConditions(String condition, boolean flag)
        {
           String conditionNeeded = condition;
           final String byeByeStr1 = "&";
           final String byeByeStr2 = "] | [";

           if(isSubobjectFilter)
           {
              conditionNeeded = getConditionOrRelationshipAttributeOnSubobject(condition, false);
           }
           else
           {
              conditionNeeded = removeReferenceObjectCondition(condition);
           }
        
           int posn = -1;
           if((posn = conditionNeeded.indexOf(byeByeStr1)) >= 0 ) {
              conditionNeeded = conditionNeeded.substring(posn+byeByeStr1.length());
           }

           conditionNeeded = conditionNeeded.trim();

           // A top-level "] | [" means a merged filter, so each alternative is cleaned separately.
           if(( posn = conditionNeeded.indexOf(byeByeStr2)) >= 0 ) {
                 conditionNeeded = formatFilterCondition(conditionNeeded, flag);
           }
           else {
                 // Strips every leading '[' and trailing ']', including nested ones.
                 while(conditionNeeded.startsWith("[")) {
                    conditionNeeded = conditionNeeded.substring(1);
                 }
                 while(conditionNeeded.endsWith("]")){
                    conditionNeeded = conditionNeeded.substring(0, conditionNeeded.length()-1);
                 }
                 if(flag)
                 {
                      // Only "oneof" is removed here; an "any" quantifier stays in the displayed
                      // text.
                      conditionNeeded = removeQuantifier(conditionNeeded, "oneof");                      
                 }
           }

           return conditionNeeded;
        }

        /**
         * Drops everything up to and including the first occurrence of the quantifier and trims,
         * so "oneof A = \"x\"" becomes A = "x"; text without it is returned unchanged.
         */
        private String removeQuantifier(String str, String quantifier)
        {
           String targetStr = str;
           int posn = -1;

           if((posn = targetStr.indexOf(quantifier)) >= 0)
           {
              targetStr = targetStr.substring(posn+quantifier.length()).trim();
           }
           return targetStr;
        }
	
    /**
     * Table model in which only the name column can be edited, so the only cell edits tableChanged
     * sees are renames in column 0.
     */
    static class FilterTableModel extends DefaultTableModel {

        private final int CONDITION_NAME_INDEX = 0;
        private final int CONDITION_INDEX = 1;

        public boolean isCellEditable( int row, int col ) {
            if ( col == CONDITION_NAME_INDEX ) {
                return true;
            }
            return false;
        }
    }
}
