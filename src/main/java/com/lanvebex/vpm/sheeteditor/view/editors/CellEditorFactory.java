package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * this class provides basic tools for cell editing 
 */
public class CellEditorFactory
{
	/**
	 * The integer and float editors are single shared instances, so every table and column asking
	 * for one gets the same component and edit state; two tables must not edit with them at once.
	 */
	private static JTextField integerTextField=
		    new JTextField(new DigitCaseDocument(), null, 10);
	
	private static TextFieldEditor integerEditor= new TextFieldEditor(integerTextField);
	
	private static JTextField floatTextField=
		    new JTextField(new FloatCaseDocument(), null, 10);
	
	private static TextFieldEditor floatEditor= new TextFieldEditor(floatTextField);
	
	
	/**
	 * build a text Cell Editor
	 * @param fieldLength int: length of the field
	 * @return DefaultCellEditor: the text cell editor
	 */
	public static DefaultCellEditor createTextEditor(int fieldLength)
	{
	    // The document caps input at fieldLength characters, and the same number sets the visible
	    // column width, so a length of 0 gives an empty-width field.
	    JTextField textField= new JTextField(new StringCaseDocument(fieldLength), null, fieldLength);
	    
	    return new TextFieldEditor(textField);
	}
	
	/**
	 * build an integer Cell Editor
	 * @return DefaultCellEditor: the integer cell editor
	 */
	public static DefaultCellEditor createIntegerEditor()
	{
	    // This is no new editor: it hands back the shared static instance created with the class.
	    return integerEditor;
	}
	
	/**
	 * build a float Cell Editor
	 * @return DefaultCellEditor: the float cell editor
	 */
	public static DefaultCellEditor createFloatEditor()
	{
	    // This is the same shared instance on every call, as with the integer editor.
	    return floatEditor;
	}
	
	/**
	 * build a non editable Combo Box Cell Editor
	 * @param datas String[]: the content of the Combo Box
	 * @return DefaultCellEditor: the combo box cell editor
	 */
	public static DefaultCellEditor createComboEditor(String[] datas)
	{
	    // A null array is not checked here, so whatever JComboBox does with null applies.
	    JComboBox comboBox = new JComboBox(datas);
		comboBox.setEditable(false);
	    
	    return new ComboBoxEditor(comboBox);
	}
	
	/**
	 * build an editable Combo Box Cell Editor
	 * @param datas String[]: the content of the Combo Box
	 * @return DefaultCellEditor: the combo box cell editor
	 */
	public static DefaultCellEditor createEditableComboEditor(String[] datas)
	{
	    JComboBox comboBox = new JComboBox(datas);
		comboBox.setEditable(true);
	    
	    return new ComboBoxEditor(comboBox);
	}
	
	/**
	 * build a date Cell Editor
	 * @return DefaultCellEditor: the date cell editor
	 */
	public static DefaultCellEditor createDateEditor(String date)
	{		
	    // Each call makes a fresh editor that builds its own modal calendar dialog at once.
	    return new DateEditor(date);
	}
	
	/**
	 * build a list of string Cell Editor
	 * @param currentValues String[]: the current values 
	 * @param authorizedValues String[]: the list of authorized values
	 * @param suggestedValues String[]: the list of suggested values
	 * @return DefaultCellEditor: the "list of string" Cell Editor
	 */
	public static DefaultCellEditor createListEditor(String[] currentValues, String[] authorizedValues, String[] suggestedValues)
	{
		return new ListEditor(currentValues,authorizedValues,suggestedValues);
	}
		
	
	/**
	 * build a Multi Value Editor cell editor
	 * @param column ColumnDescription: the description of the associated column
	 * @param currentValue String[]: the curent values of the cell (i.e the values of the associated attribute)
	 * @return DefaultCellEditor: the "Multi Value Editor" Cell Editor
	 */
	public static DefaultCellEditor createMVAListEditor(ColumnDescription column, String[] currentValue)
	{
		return new MVACellEditor(column, currentValue);		
	}	
	
}
