package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.model.CfgOptionSetListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * wires the option set table and its new, edit and delete buttons to the current compatibility
 * matrix. setData must be called before any button is used, because every action goes through
 * _opMgr.
 */
public class CfgOptionSetManager
		implements ActionListener, ListSelectionListener, MouseListener {
    protected JDialog                    _mainDialog;
    
    protected TitledBorder               _border;
    protected JComponent                 _pane;
    protected JTable                     _objectList;
    protected OButton                    _newButton;
    protected OButton                    _deleteButton;
    protected OButton                    _editButton;

    protected OButton[]                  _contextualButtons;

    protected VPM1CfgCompatMatrix        _matrix;
    protected CfgOptionSetListModel      _objectListModel;

    protected CfgOptionSetEditDialog     _editor;
    protected CfgObjectDeleteDialog      _remover;

    protected CfgOperationMgr            _opMgr;
    protected CfgObjectChecker           _checker;

	protected VPM1CfgDictionary          _dictionary;
    
    public CfgOptionSetManager(
            JDialog mainDialog,
            JComponent objectPane,
            JTable objectList,
            OButton newButton,
            OButton deleteButton,
            OButton editButton) {
		_mainDialog = mainDialog;
        
        _pane = objectPane;
        _border = (TitledBorder)_pane.getBorder();

        _objectList = objectList;
        _objectListModel = (CfgOptionSetListModel)_objectList.getModel();

        _newButton = newButton;
        _deleteButton = deleteButton;
        _editButton = editButton;

        // only delete and edit depend on a selected row; the new button is never disabled here.
        _contextualButtons = new OButton[] {
        	_deleteButton, _editButton
        };

        _newButton.addActionListener(this);
        _deleteButton.addActionListener(this);
        _editButton.addActionListener(this);

        _objectList.getSelectionModel().addListSelectionListener(this);
        _objectList.addMouseListener(this);

        // nothing is selected yet, so the contextual buttons start disabled.
        enableButtons(false);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == _newButton)
            createOptionSets();
        else if (source == _editButton)
            editOptionSet(getSelectedObject());
        else if (source == _deleteButton)
            deleteOptionSet(getSelectedObject());
    }

    public void valueChanged(ListSelectionEvent event) {
        // events fired while a selection is still being dragged are skipped, so the buttons are
        // toggled once for the final selection.
        if (event.getValueIsAdjusting())
            return;

    	enableButtons(_objectList.getSelectedRow() != -1);
    }

    public void mouseClicked(MouseEvent event) {
        // the double click edits the row the first click selected. with no selection
        // getSelectedObject returns null and editOptionSet does nothing.
        if (event.getClickCount() == 2) {
        	event.consume();
            editOptionSet(getSelectedObject());
        }
    }

    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}
    public void mousePressed(MouseEvent event) {}
    public void mouseReleased(MouseEvent event) {}

    protected void enableButtons(boolean enable) {
		for (int i = 0; i < _contextualButtons.length; i++)
			_contextualButtons[i].setEnabled(enable);
	}

    /*
	 * initialize the manager with the operation manager and object checker.
	 */
    public void setData(CfgOperationMgr opMgr, CfgObjectChecker checker) {
    	_opMgr = opMgr;
        _checker = checker;
    }

    /*
     * set the compatibilty matrix object to be used by the object manager
     */
    public void setMatrix(
    		VPM1CfgDictionary dictionary,
    		VPM1CfgCompatMatrix matrix) {
        // a null matrix clears the view: the border gets an empty title and the list model
        // receives null categories and option sets.
        String matrixName = "";
        VPM1CfgCategory[] categories = null;
        VPM1CfgOptionSet[] optionSets = null;

        if (matrix != null) {
            matrixName = matrix.getName();
            categories = matrix.getCategories();
            optionSets = matrix.getOptionSets();
        }

        _dictionary = dictionary;
        _matrix = matrix;
        _border.setTitle(matrixName);
        _objectListModel.setListData(categories, optionSets);

        if (categories != null) {
            // one ascending key for each of columns 0 to n-1, where n is the category count. rows
            // sort by column 0 first, then column 1, and so on.
            Vector sortKeys = new Vector();

            for (int i = 0; i < categories.length; i++)
                sortKeys.add(new RowSorter.SortKey(i, SortOrder.ASCENDING));

			// the table must have a row sorter installed, since JTable.getRowSorter returns null
			// otherwise.
			_objectList.getRowSorter().setSortKeys(sortKeys);
        }
    }

	protected VPM1CfgOptionSet getSelectedObject() {
		int row = _objectList.getSelectedRow();
        int model;

        if (row == -1)
        	return null;

		// once the table is sorted, view rows and model rows differ, so the index is converted
		// before the model is read.
		model = _objectList.convertRowIndexToModel(row);

        return _objectListModel.get(model);
	}

    /*
     * creates one or more option sets in the compatibility matrix using a
     * editor dialog. this method takes care of opening the dialog with a
     * new option set, and analyzing the returned option set. it will add
     * all required option sets to the compatibility matrix.
     */
    protected void createOptionSets() {
        if (!_createOptionSets())
            return;
    }

    /*
     * edits an option set in the compatibility matrix using a editor dialog.
     */
    protected void editOptionSet(VPM1CfgOptionSet optionSet) {
        if (optionSet != null)
            _editOptionSet(optionSet);
    }

    /*
     * creates one or more option sets in the compatibility matrix using a
     * editor dialog. this method takes care of opening the dialog with a
     * new option set, and analyzing the returned option set. it will add
     * all required option sets to the compatibility matrix.
     */
    protected boolean _createOptionSets() {
		// the operation is checked before the editor is created or shown, so a refused operation
		// never opens the dialog.
		if (!_opMgr.checkOperation(_dictionary,
        		327680, new VPM1CfgObject[] {_matrix}))
            return false;

        if (_editor == null)
            _editor = new CfgOptionSetEditDialog(_mainDialog);

        VPM1CfgOptionSet opSet = new VPM1CfgOptionSet();

        // true opens the editor for a new set. when it returns false, nothing is read back and
        // nothing is applied.
        if (!_editor.editOptionSet(_checker, _matrix, opSet, true))
            return false;

        _editor.getObject(opSet);

        int kind = 327680;

        // one option per category means the edited set is already complete and is applied alone.
        if (opSet.getOptionCount() == _matrix.getCategoryCount()) {
        	/*
             * remember that the user selected only one option for each
             * category in the compatibility matrix; he wants to add only
             * this one option set to the compatibility matrix.
        	 */
            return _opMgr.applyOperation(_dictionary, kind,
            		_matrix, null, new VPM1CfgObject []{opSet});
        }

        /*
         * remember that the user selected less options than the number
         * of categories in the compatibility matrix; the execution of the
         * option set editor will yield a set of option sets where for each
         * category, the user selected a option from the edited option set.
         * for all other categories, we will need to make new copies of the
         * option set and cover each remaining category in full.
         */

        List sets = new Vector();

        sets.add(opSet);

        List requiredCategories = Arrays.asList(opSet.getCategories());

        VPM1CfgCategory[] allCategories = _matrix.getCategories();

        // each missing category multiplies the list. each existing entry is replaced by one copy
        // per option of that category. example: the user picks one option of A, B has 2 options
        // and C has 3. the list grows from 1 to 2 entries for B, then 2*3=6 for C.
        for (int i = 0; i < allCategories.length; i++) {
            if (!requiredCategories.contains(allCategories[i].getName())) {
                VPM1CfgOption [] allOptions = allCategories[i].getOptions();
                // the size is taken before the loop, so sets appended for this category are not
                // extended again with another option of the same category.
                int limit = sets.size();

                for (int k = 0; k < limit; k++) {
                    VPM1CfgOptionSet refSet = (VPM1CfgOptionSet)sets.get(k);

                    for (int l = 0; l < allOptions.length; l++) {
                        opSet = (VPM1CfgOptionSet)refSet.copy();
                        opSet.addOption(allOptions[l]);
                        sets.add(opSet);
                    }
                }

                sets.subList(0, limit).clear();
            }
        }

        /*
         * the sets list we just created contains all the option sets which
         * need to be added to the compatibility matrix. we must iterate over
         * the list in reverse and separate those which actually are part of
         * the compatibility matrix and are therefore redundant.
         */
        for (int i = sets.size() - 1; i >= 0; i--) {
            opSet = (VPM1CfgOptionSet)sets.get(i);

            if (_matrix.containsOptionSet(opSet))
                sets.remove(i);
        }
        // if every generated set is already in the matrix, an empty array is still passed to
        // applyOperation.
        VPM1CfgObject[] objectArray = new VPM1CfgObject[sets.size()];

        sets.toArray(objectArray);
        
        return _opMgr.applyOperation(_dictionary, kind,
        		_matrix, null, objectArray);
    }

    /*
     * edits an option set in the compatibility matrix using a editor dialog.
     */
    protected boolean _editOptionSet(VPM1CfgOptionSet optionSet) {
		int opCode = 458752;

        if (!_opMgr.checkOperation(_dictionary, opCode, new VPM1CfgObject[] {_matrix}))
            return false;

        if (_editor == null)
        	_editor = new CfgOptionSetEditDialog(_mainDialog);

		boolean ok = _editor.editOptionSet(_checker, _matrix, optionSet, false);

        if (!ok)
        	return false;

        // the edited values are read into a copy. applyOperation receives the original as the old
        // object and the copy as the new one.
        VPM1CfgOptionSet modOptionSet = (VPM1CfgOptionSet)optionSet.copy();

		_editor.getObject(modOptionSet);

        ok = _opMgr.applyOperation(_dictionary, opCode,
        		_matrix, new VPM1CfgObject []{optionSet},
                new VPM1CfgObject []{modOptionSet});
        
		return ok;
    }

    /*
     * deletes an option set from the compatibility matrix using a remover
     * dialog.
     */
    protected void deleteOptionSet(VPM1CfgOptionSet optionSet) {
        if (optionSet != null)
        	_deleteOptionSet(optionSet);
    }

    /*
     * deletes an option set from the compatibility matrix using a remover
     * dialog.
     */
    protected boolean _deleteOptionSet(VPM1CfgOptionSet optionSet) {
    	int opCode = 393216;
    	
        if (!_opMgr.checkOperation(_dictionary, opCode, new VPM1CfgObject[] {_matrix}))
            return false;

        // the remover dialog is created on first use and reused, like the editor.
        if (_remover == null)
            _remover = new CfgObjectDeleteDialog(_mainDialog,
                    "t_deleteOptionSet", "l_optionSet");

        boolean ok = _remover.deleteObject(optionSet);

        if (!ok)
        	return false;

		// a deletion passes the set as the old object and null as the new objects.
		ok = _opMgr.applyOperation(_dictionary, opCode, _matrix,
                new VPM1CfgObject[] {optionSet}, null);

		return ok;
    }
}
