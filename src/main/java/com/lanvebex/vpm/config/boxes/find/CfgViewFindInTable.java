/*
 * Runs a search dialog over a table model. The user fills rows of a small criteria table (Or/And,
 * attribute, operator, value). findRowsToSelect evaluates those rows against a per-row attribute
 * snapshot taken from the data model and leaves the matching data-row indices in _finalResult.
 * Find walks that list forward or backward with wrap-around and marks one row through setRowFound;
 * Highlight marks every matching row, plus the leaves whose level names match the per-level text
 * fields. tableChanged keeps the cell editors in step with the chosen attribute's type and raises
 * _tableHasChanged, so the next Find re-runs the search from its first hit; each evaluated query
 * is kept by its text in a history combo that can refill the criteria table.
 */
package com.lanvebex.vpm.config.boxes.find;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.editor.CfgDateEditor;
import com.lanvebex.vpm.config.editor.CfgDoubleEditor;
import com.lanvebex.vpm.config.editor.CfgRangeEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDate;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDouble;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableInteger;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableListString;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.ItfComparable;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.RowAttributeNotFoundException;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class CfgViewFindInTable extends OKCancelCommandDialog
		implements ActionListener, TableModelListener
{  private static final  String OR_OPERATOR=  new String("Or");
  /**
   * Column 0 values are matched with equals in findRowsToSelect, and any value other than
   * AND_OPERATOR is treated as Or.
   */
  private static final  String AND_OPERATOR =  new String("And");

  /**
   * compare picks its branch by equals on these strings, so the combo items must be exactly these
   * values.
   */
  private static final  String EQUAL    =  new String("=");
  private static final  String LOWER_EQUAL    =  new String("<=");
  private static final  String HIGHER_EQUAL    =  new String(">=");
  private static final  String LOWER    =  new String("<");
  private static final  String HIGHER   =  new String(">");

	/**
	 * The ignoring-case operators cast both sides to ComparableString. They are offered only by
	 * the string operator combo, which tableChanged installs for ComparableString attributes.
	 */
	private static final  String EQUAL_IC = new String("= Ignoring Case");
	private static final  String LOWER_EQUAL_IC = new String("<= Ignoring Case");
  private static final  String HIGHER_EQUAL_IC = new String(">= Ignoring Case");
  private static final  String LOWER_IC  = new String("< Ignoring Case");
  private static final  String HIGHER_IC = new String("> Ignoring Case");
	private static final  String LIKE  = new String("LIKE");

  /**
   * Localized headers for the four criteria-table columns, looked up once when the class is
   * loaded.
   */
  private static final  String _OrAndString = CfgNLS.getNLS("find.orAnd");
  private static final  String _AttributeString = CfgNLS.getNLS("find.attribute");
    private static final  String _OperatorString = CfgNLS.getNLS("find.operator");
    private static final  String _ValueString = CfgNLS.getNLS("find.value");
    
  private static final  String _highlightString = CfgNLS.getNLS("find.highlight");
  private static final  String _findFromTopString = CfgNLS.getNLS("find.find");
  private static final  String _findNextString = CfgNLS.getNLS("find.forward");
  private static final  String _findPreviousString = CfgNLS.getNLS("find.backward");
  private static final  String _findOrderString = CfgNLS.getNLS("find.nextPrevious");
  private static final  String sFindFrameTitle = CfgNLS.getNLS("FindFrameTitle");

  private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewFindInTable");
	/**
	 * Set by every event of the criteria table, including those fired while a cell is edited.
	 * getNextHighlight and getPreviousHighlight clear it and re-run the search instead of
	 * stepping.
	 */
	private boolean _tableHasChanged=false;
	private AbstractTableModelTRC _model=null;

  private JTableMultiEditor _table=null;
  private JRadioButton _forwardRadioButton     = new JRadioButton(_findNextString);
  private JRadioButton _backwardRadioButton    = new JRadioButton(_findPreviousString);
  private CATJOvalButton _highlightButton	 = new CATJOvalButton(_highlightString);
  private CATJOvalButton _findFromTop		 = new CATJOvalButton(_findFromTopString);

  private JComboBox _orAndCombo            = null;
  private JComboBox   _attributesCombo     = null;
	private JComboBox   _operatorCombo	  = null;
	private JComboBox   _operatorStringCombo	  = null;

  private DefaultCellEditor _orAndEditor      = null;
  private DefaultCellEditor _attributesEditor = null;
  private CfgRangeEditor    _integerEditor    = null;
  private CfgDoubleEditor   _doubleEditor     = null;
  private CfgDateEditor     _dateEditor	      = null;
  private DefaultCellEditor _defaultEditor    = null;
  private DefaultCellEditor _operatorEditor   = null;
  private DefaultCellEditor _operatorEditorString   = null;

  private PortalDefaultTableCellRenderer _renderer     = null;

	/**
	 * Data-row indices from the last search, in the order findRowsToSelect built them.
	 * _currentPosition indexes into this vector and is reset to 0 after each full search.
	 */
	private Vector _finalResult = new Vector();
    private int _currentPosition = 0;

  private JScrollPane textfieldScrollPane = null;
  /**
   * Maps a query's display text to a flat vector holding four cell values per complete criteria
   * row, in column order. The text is built from '(' attribute operator value ')' pieces joined by
   * " And " or " Or ", and the history combo handler replays the vector.
   */
  private Hashtable _history = new Hashtable();	
  private JComboBox _historyComboBox = new JComboBox();
  /**
   * One RowAttributesRC per data row, so a position in this vector is the data-model row index
   * that getSelectedRows reports.
   */
  private Vector _vAttributesAndValues=null;
 	private AbstractTableModelFSTRC _tableModel = null;

  private JScrollPane _scroll;
  /**
   * One field per level of the deepest leaf; getSelectedColumns reads field j for level j.
   */
  private JTextField[] _textFields=null;

	/**
	 * Only its first character is used, as the optional leading and trailing wildcard in LIKE.
	 */
	private static String WILD_CHAR="*";

  /**
   * Snapshots the data model's row attributes, then builds the one-row criteria table, one labeled
   * text field per level, the buttons and the history combo. It finishes by wiring the cell
   * editors of row 0 and the listeners. The scroll pane is only revalidated and repainted after a
   * row is found or highlighted.
   */
  public CfgViewFindInTable( AbstractTableModelFSTRC model, JScrollPane scroll) {
	super((Component)null,sFindFrameTitle);
	cfgTraces.trace_in("CfgViewFindInTable -- Welcome --");
    _scroll = scroll;
	_tableModel=model;
	_vAttributesAndValues=new Vector();

	RowAttributesRC attr=null;
	// The snapshot is not refreshed by later changes to the data model; setTableModel and clear
	// are the only other writers.
	for(int i=0;i<model.getRowCount();i++)
	{
		attr=model.getRowAttributes(i);
		if (cfgTraces.getActive())
			cfgTraces.trace("Attributes for row " +i +" : "+attr.toString());
		_vAttributesAndValues.addElement(attr);
	}

	// The listener is attached before any value is set, so every later setValueAt on the criteria
	// model reaches tableChanged.
	_model=new MyTableModel();
	_model.addTableModelListener(this);
	_table=new JTableMultiEditor(_model);
	_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

	//rajout pour le menu de recherche

	ItfArboable line=null;
	int nb=0;
	int nbContent=0;
	// Keeps the level identifiers of the leaf with the most levels as labels; a later leaf
	// replaces them only when it is strictly deeper. Example: leaves with 2, 3 and 3 levels give
	// nbContent 3 and labels from the second leaf.
	Vector vContent=_tableModel.model.getVectorLeaves();
	Hashtable hashContent=new Hashtable();

	for (int i=0;i<vContent.size();i++)
	{
		line=(ItfArboable)vContent.elementAt(i);
		if(line!=null){
			nb=line.getLevelCount();
			if (nb>nbContent){
				nbContent=nb;
		
				for(int j=0;j<nbContent;j++)
					hashContent.put(new Integer(j),line.getLevelIdentifier(j));
			}
		}
	}

	int k=0;
	JScrollPane jsp = new JScrollPane(_table);
	jsp.setPreferredSize(new Dimension(400,100));
	getContentPane().add(jsp,"Center");

	// One text field per level. getSelectedColumns indexes these fields by level, and levels of a
	// leaf beyond nbContent have no field and are not matched.
	_textFields=new JTextField[nbContent];

	for(int j=0;j<nbContent;j++)
	{

			JLabel jlabl=null;

			String jlablcorps;
				try{
				// A null identifier makes toString throw, and the catch then labels the field with
				// its level number, for example "Level 2".
				jlablcorps=hashContent.get(new Integer(j)).toString();
				}       
				catch(Exception e){
				  jlablcorps=new String("Level "+j);
				} 

				jlabl=new JLabel(jlablcorps); 
				k++;
				getContentPane().add(jlabl,"West");
			
				JTextField newSearchTextField = new JTextField();
				getContentPane().add(newSearchTextField,"West");
				_textFields[j]=   newSearchTextField;

	}
	
	//Ajout des boutons
	addToSouthPanelAfterComponent(_highlightButton, OKButton);
	addToSouthPanelAfterComponent(_findFromTop, OKButton);
	JPanel jpanel = new JPanel();
	JPanel jpanel_up = new JPanel();
	jpanel_up.setBorder(new TitledBorder(_findOrderString));
	// Forward is the default direction; actionPerformed keeps exactly one of the two buttons
	// selected.
	_forwardRadioButton.setSelected(true); //On cherche dans le sens chronologique
	jpanel_up.add(_forwardRadioButton,"East");
	jpanel_up.add(_backwardRadioButton,"West");

	jpanel.add(jpanel_up,"North");
	jpanel.add(_historyComboBox,"Center");
	getContentPane().add(jpanel,"North");

	_attributesCombo = new JComboBox();
	// Attribute names come from the first data row only. Attributes present only on other rows
	// cannot be chosen, and an empty data model leaves the combo empty.
	if (_tableModel.getRowCount() > 0) { 
		Enumeration en = _tableModel.getRowAttributes(0).getAttributes();
		while (en.hasMoreElements()) {
			_attributesCombo.addItem((String)en.nextElement());
	 }
	}
	_attributesEditor = new DefaultCellEditor(_attributesCombo);

	_orAndCombo=new JComboBox();
	_orAndCombo.addItem(OR_OPERATOR);
	_orAndCombo.addItem(AND_OPERATOR);
	_orAndEditor = new DefaultCellEditor(_orAndCombo);
	// Operators for non-string values; LIKE is included and falls back to matching text forms in
	// compare.
	_operatorCombo=new JComboBox();
	_operatorCombo.addItem(EQUAL);
	_operatorCombo.addItem(LOWER_EQUAL);
	_operatorCombo.addItem(LOWER);
	_operatorCombo.addItem(HIGHER_EQUAL);
	_operatorCombo.addItem(HIGHER);
	_operatorCombo.addItem(LIKE);
	_operatorEditor = new DefaultCellEditor(_operatorCombo);


	// Operators for ComparableString values, adding the ignoring-case variants.
	_operatorStringCombo=new JComboBox();
	_operatorStringCombo.addItem(EQUAL);
	_operatorStringCombo.addItem(LOWER_EQUAL);
	_operatorStringCombo.addItem(LOWER);
	_operatorStringCombo.addItem(HIGHER_EQUAL);
	_operatorStringCombo.addItem(HIGHER);
	_operatorStringCombo.addItem(EQUAL_IC);
	_operatorStringCombo.addItem(LOWER_EQUAL_IC);
	_operatorStringCombo.addItem(LOWER_IC);
	_operatorStringCombo.addItem(HIGHER_EQUAL_IC);
	_operatorStringCombo.addItem(HIGHER_IC);
	_operatorStringCombo.addItem(LIKE);
	_operatorEditorString = new DefaultCellEditor(_operatorStringCombo);

	// These value editors are shared by all criteria rows; tableChanged picks one per row from the
	// type of the chosen attribute.
	_integerEditor = new CfgRangeEditor(new JTextField());
	_doubleEditor = new CfgDoubleEditor(new JTextField());    
	_dateEditor = new CfgDateEditor();
	_defaultEditor = new DefaultCellEditor(new JTextField());
	_renderer   = new MyTableCellRenderer();

	// Row 0 is wired here because the INSERT branch of tableChanged only covers rows added later.
	_table.setRendererAt(_renderer,0,0);
	_table.setEditorAt(_orAndEditor,0,0);
	_table.setRendererAt(_renderer,0,1);
	_table.setEditorAt(_attributesEditor,0,1);
	_table.setRendererAt(_renderer,0,2);
	_table.setEditorAt(_operatorEditor,0,2);
	_table.setRendererAt(_renderer,0,3);
	_table.setEditorAt(_defaultEditor,0,3);



	_findFromTop.addActionListener(this);
	_highlightButton.addActionListener(this);
	_forwardRadioButton.addActionListener(this); 
	_backwardRadioButton.addActionListener(this); 

	// findRowsToSelect detaches this listener while it adds an entry, so a selection change caused
	// by adding does not start a replay.
	_historyComboBox.addActionListener(this);
	pack();
  	cfgTraces.trace_out();

  }
  /**
   * Precondition: _finalResult must be non-empty; getFirstSelection checks its size before
   * calling.
   */
  public int getCurrentSelection() {
	cfgTraces.trace_in("getCurrentSelection -- Welcome --");
	cfgTraces.trace_out();
	return ((Integer)_finalResult.elementAt(_currentPosition)).intValue();
  }
  

  public int getNextPosition() {
	cfgTraces.trace_in("getNextPosition -- Welcome --");
   		// Wraps around: with three results and _currentPosition 2, the next position is 0.
   		if(_currentPosition==_finalResult.size()-1) 
   			_currentPosition=0;
		else 
			_currentPosition++;
		cfgTraces.trace_out();
		return ((Integer)_finalResult.elementAt((_currentPosition))).intValue();
  }




  public int getPreviousPosition() {
	cfgTraces.trace_in("getPreviousPosition -- Welcome --");
   		// Wraps the other way: from position 0 with three results it moves to 2. Callers check
   		// that _finalResult is not empty first.
   		if(_currentPosition==0)
			_currentPosition=_finalResult.size()-1;
		else
			_currentPosition--;
		cfgTraces.trace_out();
   		return((Integer)_finalResult.elementAt((_currentPosition))).intValue();
  }

  /* Obtention du bouton "Find" */
  public JButton getFindButton() {
   return _findFromTop;
  }
  /*Obtention du bouton Highlight*/
  public JButton getHighlightButton() {
   return _highlightButton;
  }

	//Recuperation des lignes correspondant aux criteres de recherche
	public Vector findRowsToSelect()
	{
		// Evaluates the criteria table and returns _finalResult itself. Row 0 seeds the result and
		// later rows are combined left to right; once an Or has appeared, And binds tighter than
		// Or. Example: rows A, Or B, And C give A ∪ (B ∩ C). The query text is recorded in the
		// history.
		cfgTraces.trace_in("findRowsToSelect -- Welcome --");
		//Vector for Obtention of the final rows selected
		Vector rowsToHighlightValuesAndAttributes=new Vector();
		Vector rowsToHighlight,currentRow;
		String currentHistory=new String();

		// Commits a value still being typed, so the model holds it before the criteria are read.
		TableCellEditor cellEditor=_table.getCellEditor();

		if(cellEditor!=null)
			cellEditor.stopCellEditing();

		validate();
		repaint();
		//nb de lignes d'attributs et de valeurs
		int nb=_model.getRowCount();

		//Si pas de ligne, alors toutes les lignes doivent etre designees!
		if(nb==0)
		{
			// With no criteria rows every data row matches. This branch returns a new vector and
			// leaves _finalResult and _currentPosition as they were.
			rowsToHighlight=new Vector();
			int nb2=_tableModel.getRowCount();   
			for(int j=0;j<nb2;j++)
				rowsToHighlight.addElement(new Integer(j));    

			validate();
			repaint();
			return(rowsToHighlight);
		}
		// The first row needs an attribute, an operator and a value. If any is missing, the search
		// yields an empty vector and neither _finalResult nor the history changes.
		Object value0=_model.getValueAt(0,1);
		Object value=_model.getValueAt(0,2);
		Object value2=_model.getValueAt(0,3);

		//Read Attributes dans le sous Panel des contraintes
		if((value0!=null) &&(value!=null) && (value2!=null)) {
			  // Row 0's Or/And cell is always null, because setValueAt refuses column 0 of row 0.
			  // The replay writes that null back into the same refused cell, so it has no effect.
			  rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(0,0));
			  rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(0,1));
			  rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(0,2));
			  rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(0,3));

			_finalResult= getSelectedRows(0,_vAttributesAndValues);
			currentHistory=currentHistory+"("+_model.getValueAt(0,1) +_model.getValueAt(0,2) 
							  +_model.getValueAt(0,3) +")";
			validate();
			repaint();

		}

		else
		{
				Vector results=new Vector();
				validate();
				repaint();
	  			return(results); //Vector vide
		}

		rowsToHighlight=null;
		boolean isElt=false;
		boolean isOrAnd=false;
		// Later rows missing any of attribute, operator or value are skipped and leave no trace in
		// the history.
		for(int i=1;i<nb;i++)
	    {
			Object value3=_model.getValueAt(i,1);
			Object value4=_model.getValueAt(i,2);
			Object value5=_model.getValueAt(i,3);

			if((value3!=null) &&(value4!=null) && (value5!=null))

		    {
				//Read Attributes
				rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(i,0));
				rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(i,1));
				rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(i,2));
				rowsToHighlightValuesAndAttributes.addElement(_model.getValueAt(i,3));

				// And intersects the current group with this row's matches. Before any Or, the
				// group is also intersected into _finalResult, so A And B And C leaves A ∩ B ∩ C.
				// After an Or, the narrowed group waits for the next Or, or the end, to be merged.
				if(((String)_model.getValueAt(i,0)).equals(AND_OPERATOR)) //AND
				{
					currentHistory+=" "+AND_OPERATOR +" ("+_model.getValueAt(i,1) +_model.getValueAt(i,2) 
							  +_model.getValueAt(i,3) +")";
					validate();
					repaint();
					if(rowsToHighlight!=null)
						rowsToHighlight=intersect(rowsToHighlight,getSelectedRows(i,_vAttributesAndValues));
					else
						rowsToHighlight=getSelectedRows(i,_vAttributesAndValues);
					if(!isOrAnd)
						_finalResult=intersect( rowsToHighlight,_finalResult);

				}
				else //OR
				{    currentHistory+=" "+OR_OPERATOR +" ("+_model.getValueAt(i,1) +_model.getValueAt(i,2) 
							  +_model.getValueAt(i,3) +")";
					validate();
					repaint();

					isOrAnd=true;
					// The first "Or" row parks its matches in rowsToHighlight. Each later one
					// merges that group into _finalResult and parks its own matches as the new
					// group, so a following "And" narrows it.
					if(isElt)
					{
						currentRow=getSelectedRows(i,_vAttributesAndValues);
						_finalResult=union(_finalResult,rowsToHighlight);
				 		rowsToHighlight=currentRow;
					}

					else
					{
						rowsToHighlight=getSelectedRows(i,_vAttributesAndValues);
						isElt=true;
					}
				}
		    }
		}

		// Merges the last pending group; with no Or at all, _finalResult already holds the answer.
		// Example: A Or B And C ends with _finalResult A and group B ∩ C, giving A ∪ (B ∩ C).
		if(isOrAnd && rowsToHighlight!=null)
			_finalResult=union(_finalResult,rowsToHighlight);
		// A new search always restarts the Find cursor at the first hit.
		_currentPosition=0;

		// Identical query text is stored only once, keeping the first cell values recorded for it.
		// The listener is removed around addItem because adding an item can change the combo's
		// selection and fire an action event.
		if(_history.get(currentHistory)==null)
		{
			_historyComboBox.removeActionListener(this);
			_historyComboBox.addItem(currentHistory);
			_historyComboBox.addActionListener(this);
			_history.put(currentHistory,rowsToHighlightValuesAndAttributes);
		}
		validate();
		repaint();

		if (cfgTraces.getActive())
		{
			cfgTraces.trace("Lignes trouv\u00e9es : ");
			for (int i=0;i<_finalResult.size();i++)
				cfgTraces.trace("Ligne "+_finalResult.elementAt(i));
		}

		return _finalResult;

  }
 


  /**
   * Handles the direction radio buttons, the history combo, Find and Highlight, each block
   * checking its own event source. Any pending cell edit is committed first, so the criteria read
   * later are current.
   */
  public void actionPerformed(ActionEvent evt) {
	super.actionPerformed(evt);
	TableCellEditor cellEditor=_table.getCellEditor();
	if(cellEditor!=null)
		cellEditor.stopCellEditing();

	//FORWARD Radio Button Action
	if(evt.getSource().equals(_forwardRadioButton)) {
		// The two radio buttons are kept mutually exclusive by hand. The other button's listener
		// is detached while its state is set and reattached afterward.
		_backwardRadioButton.removeActionListener(this);
	      if(_forwardRadioButton.isSelected())
		    _backwardRadioButton.setSelected(false);
		else
		    _backwardRadioButton.setSelected(true);
		_backwardRadioButton.addActionListener(this);
    }
    
	//BACKWARD Radio Button Action
	if(evt.getSource().equals(_backwardRadioButton)) {
		_forwardRadioButton.removeActionListener(this);
  	  if(_backwardRadioButton.isSelected())
			_forwardRadioButton.setSelected(false);
	  else
			_forwardRadioButton.setSelected(true);
		_forwardRadioButton.addActionListener(this);

    }
    //History
	if(evt.getSource().equals(_historyComboBox)) {

		// Replays the chosen history entry into the criteria table. Cells are written in column
		// order, so the attribute in column 1 is set before the value in column 3. tableChanged
		// clears column 3 when the attribute changes, and the value written next then survives.
		_table.emptyTable();
		String selectedItem = (String)_historyComboBox.getSelectedItem();
		Vector vector = (Vector)_history.get(selectedItem);
		int k=0;
		try{
				// Replays the flat history vector row by row, 4 cells at a time, with no upper
				// bound on i. Rows are added to the model as needed. The loop only ends when
				// elementAt runs past the vector, which throws
				// ArrayIndexOutOfBoundsException. The empty catch below is therefore the normal
				// exit.
				for(int i=0;;i++)
					for(int j=0;j<_model.getColumnCount();j++)
					{
						Object value=vector.elementAt(k++);
						// addRow fires an insert event whose handler wires the new row's editors
						// and defaults its column 0 to Or. The replay then overwrites that default
						// with the stored operator.
						if(i>=_model.getRowCount())
							((MyTableModel)_model).addRow(new Vector());
						
						_model.setValueAt(value,i,j);
						
					}

		}
		catch(ArrayIndexOutOfBoundsException e)
		{}

	}
	//FIRST SELECTION
	if (evt.getSource().equals(_findFromTop))
	{
		// Find steps in the selected direction, but after any edit of the criteria it re-runs the
		// search and shows the first hit instead.
		if(_forwardRadioButton.isSelected())
		{
			getNextHighlight();
		}
		else
			getPreviousHighlight();	
    }
	if (evt.getSource().equals(_highlightButton))
	{
		// Highlight always re-runs the search but does not itself clear _tableHasChanged, so a
		// following Find restarts at the first hit.
		getHighlights();
    }



  }

  /**
   * Reacts to every criteria-table event by marking the criteria as changed. Depending on the
   * column, it then fills a default Or/And, rewires the operator and value editors for a new
   * attribute, or wires newly inserted rows.
   */
  public void tableChanged(TableModelEvent e)
	{
	_tableHasChanged=true;
	int startrow=e.getFirstRow(); 
	int endrow  =e.getLastRow();
	int column  =e.getColumn();

	// A null Or/And is replaced by Or. That write fires a second event whose value is no longer
	// null, which ends the recursion. For row 0, setValueAt ignores the write and fires nothing.
	if(column==0)//Combo "Or And"
	{
	String orNand = (String)_model.getValueAt(startrow,column);
		
	if(orNand==null)
		_model.setValueAt(OR_OPERATOR,startrow,column);
    
	}
		
	if(column==1)//Attribute Table changed
	{
		String attribute=  (String)_model.getValueAt(startrow,column);
    
		//Modification de l'Editor de l'objet du combo
		if(attribute!=null)
		{
			try
			{     Object unuseful=null;
				// The attribute's value type is read from the data-model row whose index equals
				// the criteria row index startrow. Any exception, such as a missing attribute,
				// skips the rewiring and leaves column 3 as it was.
				Object comp = _tableModel.getRowAttributes(startrow).getValueForAttribute(attribute);
				DefaultCellEditor editor=null;
				// String and list-string attributes get the plain text editor, integers the range
				// editor, and doubles and dates their own editors. Any other type leaves editor
				// null.
				if((comp instanceof ComparableString) || (comp instanceof CfgImplComparableListString))
					editor=_defaultEditor;
				else
				{
					if(comp instanceof CfgImplComparableInteger)
						editor=_integerEditor;
					else
					{
						if(comp instanceof CfgImplComparableDouble)
							editor=_doubleEditor;
						else
						{
							if(comp instanceof CfgImplComparableDate)
								editor=_dateEditor;
						}
					}
				}
                
				// Only ComparableString attributes get the ignoring-case operators, because
				// compare casts both sides to ComparableString for them. List strings get the
				// general operator list.
				if(comp instanceof ComparableString)
					_table.setEditorAt(_operatorEditorString,startrow,2);
				else
					_table.setEditorAt(_operatorEditor,startrow,2);
	    	      	  

				// Clears the old value, so a value typed for the previous attribute's type is not
				// compared against the new attribute.
				_model.setValueAt(unuseful,startrow,3);

				_table.setEditorAt(editor,startrow,3);
			}
			catch(Exception ex)
			{}
		}

	}
    
    
    
    
	// Editor Changed
	if(e.getType()==TableModelEvent.INSERT)
	{

		// Insert events carry no single column, so the column branches above are skipped for them.
		// Each inserted row receives the same renderers and editors as row 0.
		_table.rowAdded();
		for(int i=startrow;i<=endrow;i++)
		{
			_table.setRendererAt(_renderer,i,0);
			_table.setEditorAt(_orAndEditor,i,0);
			_table.setRendererAt(_renderer,i,1);
			_table.setEditorAt(_attributesEditor,i,1);
			_table.setRendererAt(_renderer,i,2);
			_table.setEditorAt(_operatorEditor,i,2);
			_table.setRendererAt(_renderer,i,3);
			_table.setEditorAt(_defaultEditor,i,3);
			// Each new row defaults to Or; this write fires a column-0 event that is handled
			// above.
			_model.setValueAt(new String(OR_OPERATOR),i,0);
		}


	}
  }

	/**
	 * Selectionne la premiere ligne trouvee
	 */
    private void getFirstSelection() {
		// Runs a full search and, when it finds rows, marks the first hit. With no hits nothing is
		// selected and the previous mark stays.
		cfgTraces.trace_in("getFirstSelection -- Welcome --");
	   findRowsToSelect();
	   if(_finalResult.size()>0) 
	   {
			selectRow(_tableModel.getInverseRowMapping(getCurrentSelection()));
	   }
	 cfgTraces.trace_out();
  }

	/**
	 * Suggere le resultat suivant
	 */
  private void getNextHighlight() {
	cfgTraces.trace_in("getNextHighlight -- Welcome --");

	// Si modification dynamique de la table j apparait le premier
	if(_tableHasChanged){
	    // The flag is cleared before the search, so edits made afterward trigger another fresh
	    // search on the next Find.
	    _tableHasChanged=false;
	    getFirstSelection();
	}
    else {
		// Without a fresh search the cursor simply advances; an empty result does nothing.
		if(_finalResult.size()>0) 
		{
			int row = getNextPosition();
			if (cfgTraces.getActive())
				cfgTraces.trace("Inverse row mapping de "+row+" = "+_tableModel.getInverseRowMapping(row));
			selectRow(_tableModel.getInverseRowMapping(row));
		}
	}
	cfgTraces.trace_out();
   
  }

	/**
	 * Suggere le resultat precedent
	 */
  private void getPreviousHighlight() {
	cfgTraces.trace_in("getPreviousHighlight -- Welcome --");
    // Same rule as getNextHighlight, stepping backward through _finalResult.
    if(_tableHasChanged){
		_tableHasChanged=false;
		getFirstSelection();
    }
    else {
		if(_finalResult.size()>0)
			selectRow(_tableModel.getInverseRowMapping(getPreviousPosition()));
    }
	cfgTraces.trace_out();
  }

  /**
   * Gets Highlights.
   */
  private void getHighlights() {
	// Rows and level columns are highlighted independently: the rows from the criteria table, the
	// columns from the level text fields.
	cfgTraces.trace_in("getHighlights -- Welcome --");
	highlightRows(findRowsToSelect());
	highlightColumns(getSelectedColumns());
	cfgTraces.trace_out();
  }

	  /**
	   * Returns the indices of the leaves of _tableModel.model whose name at some level j matches
	   * the pattern in text field j, tested with ConfigurationServices.patternMatch. A leaf is
	   * added once per matching level, so a leaf matching on two levels appears twice.
	   */
	  private Vector getSelectedColumns()
	  {
		ItfArboable line=null;

		Vector columns=new Vector();
		Vector vContent=_tableModel.model.getVectorLeaves();

		int i;
		for (i=0;i<vContent.size();i++)
		{
			line=(ItfArboable)vContent.elementAt(i);
			if(line!=null){
				int nb=line.getLevelCount();
				int j;
				for(j=0;j<nb && j<_textFields.length;j++){
					String colname=line.getLevelElement(j).toString();
					if(ConfigurationServices.patternMatch(_textFields[j].getText(),colname))
						columns.addElement(new Integer(i));
				}
			}
		}
		return columns;
  }

  /**
   * Obtention des lignes qui correspont au criteres selectionnes dans la table
   * @param row ligne de critere de la table de recherche
   * @param vec attributs des lignes dans lesquelles chercher
   * @return Vector
   */
  private Vector getSelectedRows(int row,Vector vec)
  {
	// Tests one criteria row against every data row in vec and returns the matching positions in
	// vec, which are data-model row indices. The criteria cells are re-read for each data row, and
	// a null value in column 3 matches nothing.
	Vector res=new Vector();
	  
	for(int j=0;j<vec.size();j++)
	{
		RowAttributesRC rowAttributes=(RowAttributesRC)vec.elementAt(j);
		String attribut=(String)_model.getValueAt(row,1);
		String operator=(String)_model.getValueAt(row,2);
		ItfComparable query =(ItfComparable)_model.getValueAt(row,3);
		ItfComparable objectQuery=null;

		try {
			// A data row without the attribute does not match. The other rows are still checked.
			objectQuery = (ItfComparable) rowAttributes.getValueForAttribute(attribut);
		}
		catch (RowAttributeNotFoundException ex) {
			System.out.println("ERROR : Attribute "+attribut+" not found!!!");
			continue;
		}
	
		if (query!=null)
		{
			if(compare(objectQuery,query,operator))
				res.addElement(new Integer(j));
		}
	}
	return res;
  }

  /**
   * L'utilisateur voit la premiere ligne qui correspond aux criteres
   * @param row rows selected
   */
  private void selectRow(int row) {
	// Callers pass a row already converted by getInverseRowMapping. It is handed to setRowFound,
	// and the scroll pane is revalidated and repainted so the mark shows.
	cfgTraces.trace_in("selectRow -- Welcome --");
	cfgTraces.trace("Row to select : "+row);
	_tableModel.setRowFound(row);

	_scroll.validate();
	_scroll.repaint();
	cfgTraces.trace_out();

  }

	//Surlignage (couleur de fond differente) des lignes pertinentes
	private void highlightRows(Vector result)
	{
		// The indices are passed to setRowsHighlighted as findRowsToSelect returned them.
		cfgTraces.trace_in("highlightRows -- Welcome --");
		_tableModel.setRowsHighlighted(result);

		// A NullPointerException from the refresh, such as one from a null _scroll, is ignored, so
		// the highlight already set on the model stays in place.
		try
		{
			_scroll.validate();
			_scroll.repaint();
		}
		catch(NullPointerException ex)
		{   
		}
		cfgTraces.trace_out();

	}

  //Surlignage (couleur de fond differente) des colonnes pertinentes
 private void highlightColumns(Vector result)
	{
		// Same pattern as highlightRows, using the leaf indices from getSelectedColumns,
		// duplicates included.
		cfgTraces.trace_in("highlightColumns -- Welcome --");
		_tableModel.setColumnsHighlighted(result);

		try
		{
			_scroll.validate();
			_scroll.repaint();
		}
		catch(NullPointerException ex)
		{   
		}
		cfgTraces.trace_out();

	}



  /**
   * Compare ou match attribut avec query
   * @param myObject valeur de l'attribut de la ligne
   * @param query valeur recherchee
   * @param operator operateur de comparaison (EQUAL, LOWER, LIKE, ...)
   */

  private boolean compare(ItfComparable myObject,ItfComparable query,String operator) {
	// Decides whether the data value myObject satisfies "myObject operator query". An operator
	// string that matches none of the branches yields false.
	cfgTraces.trace_in("compare -- Welcome --");
	cfgTraces.trace("Comparing "+myObject+" to "+query+" with operator "+operator);
	boolean res=false;
	if(operator.equals(EQUAL)) {

		try{
				// compareToComparableString is tried first. When myObject is not a
				// ComparableString, the cast throws ClassCastException and the general compareTo
				// decides instead.
				res=(((ComparableString)myObject).compareToComparableString(query)==0);
		}

		catch(ClassCastException cce) //si c' est un comparable autre qu'un ComparableString
		{
		  if(myObject.compareTo(query)==0)
			res=true;
		 

		}
	}

	else {
		// The ordering operators rely on compareTo of the data value: a negative result means the
		// data value sorts before the query.
		if(operator.equals(LOWER)) {
		  if(myObject.compareTo(query)<0)
			res=true;
		}
		else 
		if(operator.equals(HIGHER)) {
			if(myObject.compareTo(query)>0)
				res=true;
				}
		else if(operator.equals(LOWER_EQUAL)) 
				{
					if(myObject.compareTo(query)<=0)
						res=true;
				}    
		else if(operator.equals(HIGHER_EQUAL)) {
					if(myObject.compareTo(query)>=0)
						res=true;
				}     
		else if(operator.equals(EQUAL_IC))   {
    
					if((((ComparableString)myObject).compareToIgnoreCase((ComparableString)query))==0)
						res=true;
				}     
		else if(operator.equals(LOWER_IC))   {
					if((((ComparableString)myObject).compareToIgnoreCase((ComparableString)query))<0)
						res=true;
				}     
		else if(operator.equals(HIGHER_IC))   {
					if((((ComparableString)myObject).compareToIgnoreCase((ComparableString)query))>0)
						res=true;
				}     
					 
		else if(operator.equals(LOWER_EQUAL_IC))   {
					if((((ComparableString)myObject).compareToIgnoreCase((ComparableString)query))<=0)
						res=true;
				}     
		else if(operator.equals(HIGHER_EQUAL_IC))   {
					if((((ComparableString)myObject).compareToIgnoreCase((ComparableString)query))>=0)
						res=true;
				}     

		else if(operator.equals(LIKE))   {
					// LIKE compares both sides as ComparableString when both are strings. It is
					// also offered in the non-string operator combo, where only the text forms
					// are matched below.
					res=(myObject instanceof ComparableString) && (query instanceof ComparableString)
						&& (((ComparableString)myObject).compareToIgnoreCase((ComparableString)query)==0);
					if(!res)
					{
						String resultQuery=query.toString();

						// Strips at most one wildcard from each end, then looks for the rest
						// anywhere in the data text, ignoring case, by trying regionMatches at
						// each offset. Example: query "*ab*" becomes "ab" and matches "xAbc" at
						// offset 1. A '*' inside the query is compared literally, and an empty
						// data text never matches.
						if (resultQuery.charAt(0)==WILD_CHAR.charAt(0)) resultQuery=resultQuery.substring(1);
						if (resultQuery.length()>0 && resultQuery.charAt(resultQuery.length()-1)==WILD_CHAR.charAt(0)) resultQuery=resultQuery.substring(0,resultQuery.length()-WILD_CHAR.length());
		
						for(int j=0;j<myObject.toString().length();j++)
						{
					
			 			res=(myObject.toString().regionMatches(true,j,resultQuery,0,resultQuery.length()));
							if(res) break;
				
						}
					}
				}
		}
	cfgTraces.trace("Result "+res);
	cfgTraces.trace_out();
	return res;
  }

  /**
   * Keeps the elements of vec1 that vec2 also contains, in vec1's order; Integer equality is by
   * value. Example: intersect([4,1,7],[7,4]) gives [4,7].
   */
  private Vector intersect(Vector vec1,Vector vec2)
  {
	Vector res=new Vector();
	for(int i=0;i<vec1.size();i++)
	{
		if(vec2.contains(vec1.elementAt(i)))
			res.addElement(vec1.elementAt(i));
	}
	return(res);
  }
  /**
   * Returns vec2's elements first, then those of vec1 not already present. Example:
   * union([1,3],[3,5]) gives [3,5,1]. Duplicates inside vec2 are kept.
   */
  private Vector union(Vector vec1,Vector vec2)
  {
	Vector res=new Vector();
	for(int i=0;i<vec2.size();i++)
		res.addElement(vec2.elementAt(i));
	for(int i=0;i<vec1.size();i++)
		if(!res.contains(vec1.elementAt(i)))
			res.addElement(vec1.elementAt(i));
			
	return(res);
  }
    


	// ---------------------------------------------------------------------
	private static class MyTableCellRenderer extends PortalDefaultTableCellRenderer {	

	private MyTableCellRenderer() {
	}

	/**
	 * Builds a new centered JTextField on every call, copying the colors the superclass chose for
	 * this cell's selection and focus state. A null value shows as an empty field.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
											   int row, int column) {
		JTextField textfield= new JTextField();
	Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	Color selectionBackground=tableCellRendererComponent.getBackground();
	Color selectionForeground=tableCellRendererComponent.getForeground();
	if (value!=null)
		textfield.setText(value.toString());
	textfield.setBackground(selectionBackground);
	textfield.setForeground(selectionForeground);
	textfield.setHorizontalAlignment(SwingConstants.CENTER);
	return textfield;	
	}

  
}
  /**
   * Criteria table model: four columns from the column-tree headers, with one Object array per row
   * in _data. It starts with one empty row.
   */
  private class MyTableModel extends AbstractTableModelTRC
    {  
    
	/**
	 * Must stay equal to _data.size(); addRow and removeRow change both together.
	 */
	private int    _nbRows = 1;
	private Vector _data=null;
	
	public MyTableModel()
	{
	  super();
	  ArboMutableTreeNodeHeader root=getColumnTree();
	  root.add(new ArboMutableTreeNodeHeader(_OrAndString));
	  root.add(new ArboMutableTreeNodeHeader(_AttributeString));
	  root.add(new ArboMutableTreeNodeHeader(_OperatorString));
	  root.add(new ArboMutableTreeNodeHeader(_ValueString));
	  
	  _data=new Vector(_nbRows);
	  for (int i=0;i<_nbRows;i++) _data.addElement(new Object[getColumnCount()]);
	  
	}

	/**
	 * Stores a cell and fires a one-cell change event, which reaches tableChanged. Column 0 of row
	 * 0 is refused because the first criterion has no Or/And, and no event is fired for it.
	 */
	public void setValueAt(Object value,int rowIndex,int columnIndex) {
	  if (columnIndex==0)
		if (rowIndex==0)return;
	  // Raw values from the value editors are wrapped in the comparable types that getSelectedRows
	  // casts to ItfComparable. Values of any other type, including already-wrapped ones and null,
	  // are stored as they are.
	  if (columnIndex==3) {
			if (value instanceof java.util.Date) {
				value=new CfgImplComparableDate((java.util.Date)value);
			}
			else if (value instanceof String) {
				value=new ComparableString((String)value);
			}
			else if (value instanceof Integer) {
				value=new CfgImplComparableInteger((Integer)value);
			}
			else if (value instanceof Double) {
				value=new CfgImplComparableDouble((Double)value);
			}
	  }

		((Object[])_data.elementAt(rowIndex))[columnIndex]=value;
	   fireTableChanged(new TableModelEvent(this,rowIndex,rowIndex,columnIndex));
    }
  
	public int getRowCount() {
      return ( _nbRows );
    }

    
    //-----------------------------------------------
	public Object getValueAt(int rowIndex,int columnIndex) {
      return ( (((Object[])_data.elementAt(rowIndex))[columnIndex]));
    }

    //-----------------------------------------------
    /**
     * Si le champ de choix de l'attribut est vide
     * attributesCombo(la seconde colonne:1)
     * alors les autres sont "non editables".
     */

	public boolean isCellEditable(int rowIndex,int columnIndex)
    {
	  // Operator and value cells stay locked until an attribute is chosen, so a value never exists
	  // without the attribute that picks its editor.
	  if (columnIndex >1) {
		if (getValueAt(rowIndex,1)==null)
		  return false;
	  }
      return true;
    }



    /**
     * The argument is ignored. A blank row is appended, and the insert event lets tableChanged
     * wire its editors and set its default Or.
     */
    public void addRow(Vector v) {
	  _nbRows++;
	  _data.addElement(new Object[getColumnCount()]);
      fireTableRowsInserted((_nbRows-1),(_nbRows-1));

    }
    
    /**
     * This method removes a row from the table.
     *
     * @param row index of the row to remove
     */
    public void removeRow(int row) {
	  // Removes one criteria row and shifts later rows up; the delete event only sets
	  // _tableHasChanged in tableChanged.
	  _nbRows--;
	  _data.removeElementAt(row);
      fireTableRowsDeleted(row,row);
    }

  }

	/**
	 * CfgViewFindInTable : cette fonction permet de changer le modele
	 * actif de recherche.
	 */

  public void setTableModel(AbstractTableModelFSTRC model)
  {
  // Switches the searched data model and appends its row attributes to _vAttributesAndValues
  // without removing the old ones, so callers wanting only the new rows call clear first. The
  // attribute combo and the level text fields built in the constructor are not rebuilt.
  _tableModel=model;
  RowAttributesRC attr=null;
  for(int i=0;i<model.getRowCount();i++)
  {
	  attr=model.getRowAttributes(i);
	  System.out.println("EXC Attributes for row "+i +" : "+attr.toString());
	  _vAttributesAndValues.addElement(attr);
  }
  System.out.println("Re-Adding");

  }


    /**
     * This method is in charge of cleaning the Vector
	 * of attributes and values _vAttributesAndValues
     */
  public void clear()
  {
  	// Empties the attribute snapshot. Afterward, a search with at least one criteria row matches
  	// nothing until setTableModel refills it.
  	if(_vAttributesAndValues.size()>0)
	{
		_vAttributesAndValues.removeAllElements();
		System.out.println("Cleared");
	}
  }



    
}
