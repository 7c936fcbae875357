/*
 * Edits date cells of a JTable through a calendar text field. A delegate loads the cell value into
 * the field and reads it back as a Date, or as raw text when the shown date is invalid.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDate;

import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class CfgDateEditor extends DefaultCellEditor
{

	CATJCalendarTextField _dateField;
  CfgTraces cfgTraces = CfgTraces.getInstance("CfgDateEditor");

	public CfgDateEditor() {
		super(new JTextField());
		_dateField = new CATJCalendarTextField();
    _dateField.setDateStyle(0);
		// getTableCellEditorComponent returns editorComponent, so the calendar field replaces the
		// JTextField given to super.
		editorComponent = _dateField;
		delegate = new EditorDelegate() {
			public void setValue(Object value) {
				if (value != null) 
        {
          // Wrapped dates are unwrapped first. Any other non-Date value, like null below, shows
          // the current date instead.
          if (value instanceof CfgImplComparableDate)
            value = ((CfgImplComparableDate)value).getDateValue();

          Date date =null;
          if (value instanceof Date)
					  date = (Date)value;
          else
            date = new Date();
          _dateField.setDate(date);
				} else {
          Date date = new Date();
          _dateField.setDate(date);
        }
			}
			public Object getCellEditorValue() {
        // Returns a Date when the shown date is valid, otherwise the typed String, or null for
        // empty text or a read failure.
        if (_dateField.isDisplayedDateValid()){
				  return _dateField.getDate();
        }else{
          try{
            Document doc = _dateField.getDocument();
            String str   = doc.getText(0, doc.getLength());  
            cfgTraces.trace("CfgDateEditor::getCellEditorValue() Cell Value = " + str);
            if( (str != null) && !str.equals("") ){
              cfgTraces.trace("CfgDateEditor::getCellEditorValue() returning: " + str);
              return new String(str); 
            }else{
              cfgTraces.trace("CfgDateEditor::getCellEditorValue() str == null or str == '', so returning null");
              return null;
            }
          }catch(NullPointerException e){
            System.out.println("ERROR"+e);
            return null;
          }catch(Exception e){
            System.out.println("ERROR"+e);
            return null;
          }
        }
      }
		};
		// The delegate's actionPerformed stops editing, so an action event from the field commits
		// the edit.
		_dateField.addActionListener(delegate);
	}

}
