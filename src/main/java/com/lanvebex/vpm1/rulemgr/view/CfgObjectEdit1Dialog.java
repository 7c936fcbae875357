/*
 * Base modal editor for a named configuration object, with name and description fields and two
 * filtered tables. Categories move between the tables by selection: a row selected on the left
 * moves to the right, and one selected on the right moves back. editObject stores the checker,
 * dictionary and object, fills the fields through setObject, shows the dialog and returns whether
 * OK committed the edit. The caller then reads the values back with getObject. OK is enabled only
 * while a name is present and the right table has at least one row, and it closes the dialog only
 * if the checker accepts the name.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectEditor;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectEdit1Form;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class CfgObjectEdit1Dialog extends CfgObjectEdit1Form
	implements CfgObjectEditor, ActionListener, ListSelectionListener, DocumentListener, WindowListener {

	protected CfgObjectEdit1Dialog(Dialog owner, boolean modal) {
		super(owner, modal);
		
		// Both tables are resized before being wrapped in filtered lists, giving each a half-width
		// viewport five rows tall.
		redimensionScrollableView(_categoryList);
		redimensionScrollableView(_matrixCatList);
		
		// Default titles, used until a subclass such as the matrix editor replaces them during
		// localization.
		_newTitle = "New";
		_editTitle = "Edit";
		_categoryFList = new CfgObjectFilteredList(_categoryList, _categoryFilterText, _categoryFilterButton);
		_matrixCatFList = new CfgObjectFilteredList(_matrixCatList, _matrixCatFilterText,_matrixCatFilterButton );
		_nameTextDocument = _nameText.getDocument();
		_categorySM = _categoryList.getSelectionModel();
		_matrixCatSM = _matrixCatList.getSelectionModel();

		_categorySM.addListSelectionListener(this);
		_matrixCatSM.addListSelectionListener(this);

		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);

		_nameTextDocument.addDocumentListener(this);
		
		addWindowListener(this);
	}
	
	private void redimensionScrollableView(JTable table) {
		Dimension scrollableSize = table.getPreferredScrollableViewportSize();
		// Example: a preferred viewport of 450 by 400 with 16-pixel rows becomes 225 by 80, which
		// shows five rows.
		scrollableSize.width = scrollableSize.width/2;
		scrollableSize.height = 5 * table.getRowHeight();
		table.setPreferredScrollableViewportSize(
			scrollableSize);

	}

	public void setObject(VPM1CfgObject _object, VPM1CfgObject[] _objects) {
		String name;
		
		name = _object.getName();
		_nameText.setText(name);
		// An empty name marks a new object, so only then is the name editable; an existing object
		// keeps its name.
		_nameText.setEditable(name.length() == 0);
		_descriptionText.setText(_object.getDescription());
	}

	public void getObject(VPM1CfgObject _object) {
		// The name is written back only when the field was editable, meaning for a new object, so
		// this method leaves an existing object's name unchanged.
		if (_nameText.isEditable()) {
			_object.setName(_nameText.getText());
		}
		_object.setDescription(_descriptionText.getText());
	}

	public boolean editObject(CfgObjectChecker checker, VPM1CfgDictionary configDict, VPM1CfgObject _object,
							  VPM1CfgObject [] _objects, boolean isNewObject) {

		_checker = checker;
		_dictionary = configDict;
		// this._object is needed because the parameter hides the field.
		this._object = _object;

		setTitle(isNewObject ? _newTitle : _editTitle);
		setObject(_object, _objects);

		// Reset before the modal show blocks. The button and window handlers set the flag, and its
		// value after setVisible returns is the result.
		_editCommitted = false;
		// Sets the OK state for the data just loaded, before the dialog appears.
		enableButtons();
		setVisible(true);

		return _editCommitted;
	}

	protected void enableButtons() {
		boolean isNameEntered = _nameTextDocument.getLength() != 0;
		// Counts the rows of the right table, which holds the categories chosen for the object.
		boolean isCategorySelected = _matrixCatFList.getRowCount() != 0;

		_okButton.setEnabled(isNameEntered && isCategorySelected);
	}

	public void changedUpdate(javax.swing.event.DocumentEvent e) {
		enableButtons();
	}

	public void insertUpdate(javax.swing.event.DocumentEvent e) {
		enableButtons();
	}

	public void removeUpdate(javax.swing.event.DocumentEvent e) {
		enableButtons();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if(source == _okButton) {
			// A rejected name keeps the dialog open with _editCommitted false, so the user can
			// correct it; how the rejection is reported is up to the checker.
			if (_checker.checkObjectName(_dictionary, _object, _nameText.getText())) {
				_editCommitted = true;
				setVisible(false);
			}
		}
		else if(source == _cancelButton) {
			_editCommitted = false;
			setVisible(false);		
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Closing the window counts as a cancel.
		_editCommitted = false;
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();

		if (source == _categorySM) {
			// A null object means no row is selected, and such events are ignored.
			VPM1CfgObject object = _categoryFList.getSelectedObject();
				
			//Move the selected object into the matrix category list
			if (object != null) {
				_categoryFList.exclude(object);
				_matrixCatFList.add(object);
			
				// The move can take the right table's row count to or from zero, so OK is checked
				// again.
				enableButtons();
			}
		}
		else if (source == _matrixCatSM) { 
			VPM1CfgObject object = _matrixCatFList.getSelectedObject();

			//Move the selected object back into the category list
			if (object != null) {
				_categoryFList.include(object);
				_matrixCatFList.remove(object);
			
				enableButtons();
			}
		}
	}
	
	protected void setBorderTitle(JPanel panel, String title) {
		Border border = panel.getBorder();
		// Only titled borders are changed; a panel with any other border is left as it is.
		if (border instanceof TitledBorder) {
			((TitledBorder) border).setTitle(title);
		}
	}

	protected boolean _editCommitted;
	protected ListSelectionModel _categorySM;
	protected ListSelectionModel _matrixCatSM;
	protected CfgObjectFilteredList _categoryFList;
	protected CfgObjectFilteredList _matrixCatFList;
	protected Document _nameTextDocument;
	protected CfgObjectChecker _checker;
	protected VPM1CfgDictionary _dictionary;
	protected VPM1CfgObject _object;
	protected String _newTitle;
	protected String _editTitle;
}
