package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOptionSetSelnModel;
import com.lanvebex.vpm1.rulemgr.model.CfgOptionSetTreeModel;
import com.lanvebex.vpm1.rulemgr.model.tree.CfgOptionNode;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;
import com.lanvebex.vpm1.rulemgr.view.form.CfgOptionSetEditForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog to edit or create an option set of a compatibility matrix.
 * Displays a tree with the categories and options of the matrix.
 */
public class CfgOptionSetEditDialog 
                        extends CfgOptionSetEditForm
                        implements ActionListener,
                                   TreeSelectionListener,
                                   WindowListener {

    /** Constructs a new option set edit dialog.
      */
    public CfgOptionSetEditDialog(Dialog owner) {
        // The dialog is modal, so editOptionSet blocks until it is hidden.
        super(owner,true);

        if (owner != null) {
            this.setLocationRelativeTo(owner);
        }

        localize();
        _isNewOptionSet= false;

        _okButton.addActionListener(this);
        _clearButton.addActionListener(this);
        _cancelButton.addActionListener(this);

        _treeModel = new CfgOptionSetTreeModel();
        _optionSetTree.setModel(_treeModel);
        _selectionModel =
            new CfgOptionSetSelnModel(_treeModel);
        _optionSetTree.setSelectionModel(_selectionModel);
        _optionSetTree.setCellRenderer(
                new CfgOptionSetRenderer());

        _selvec = new Vector();
        // Discontiguous selection lets the user pick options from several categories at once.
        _selectionModel.setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        _selectionModel.addTreeSelectionListener(this);
        addWindowListener(this);
    }

    

    /** Show the dialog to allow the user to edit the given option set
        within the given matrix.
      */
    public boolean editOptionSet(CfgObjectChecker checker, VPM1CfgCompatMatrix matrix,
                              VPM1CfgOptionSet optionSet, boolean isNewOptionSet) {
        _checker = checker;
        _matrix = matrix;
        _isNewOptionSet = isNewOptionSet;

        // Callers read the result by calling getObject after this method returns true; the passed
        // option set itself is not modified here.
        setTitle(_isNewOptionSet ? _newTitle : _editTitle);
        setObject(optionSet, _matrix.getCategories());
        expandAll();
        pack();
        // The flag is reset before every display, so a result from an earlier run cannot leak into
        // this one.
        _editCommitted = false;
        enableButtons();

        setVisible(true);
        return _editCommitted;
    }
    /** Expands all rows of the tree.
      */

    protected void expandAll() {
        int row = 0;
        // The row count is read again on each pass, because expanding a row adds its children as
        // new rows. This way nested nodes get expanded too.
        while (row<_optionSetTree.getRowCount()) {
            _optionSetTree.expandRow(row);
            row = row + 1;
        }
    }

    /** Sets the data to be displayed and edited by this dialog.
      */
    public void setObject(VPM1CfgOptionSet optionSet, VPM1CfgCategory[] categories) {
        // An edited option set is expected to select exactly one option per category, so the
        // required selection size equals the number of categories.
        _optionSetSize = categories.length;
        _treeModel.setObject(optionSet, categories);
        TreePath[] paths = _treeModel.getOptionSetPaths();
        
        // The tree shows the set's current options as preselected.
        _selectionModel.setSelectionPaths(paths);
    }

    /** Fetches the object edited in this dialog.
      */
    public void getObject(VPM1CfgOptionSet optionSet) {
        optionSet.setOptions(getSelectedOptions());
    }

    /** Fetches the selected options in the tree model.
      */
    protected VPM1CfgOption[] getSelectedOptions() {
        TreePath[] selectedPaths = _selectionModel.getSelectionPaths();
        // Every selected path must end in a CfgOptionNode; an empty selection yields an empty
        // array.
        VPM1CfgOption[] options = new VPM1CfgOption[selectedPaths.length];
        for (int i = 0; i < selectedPaths.length; ++i) {
            options[i] = ((CfgOptionNode)selectedPaths[i].
                              getLastPathComponent()).getOption();
        }
        return options;
    }

    /** Handles ActionListener for the OK, Clear and Cancel buttons.
      */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == _okButton) {
            VPM1CfgOption[] selectedOptions =
                getSelectedOptions();
            // The dialog stays open if the checker rejects the selection against the matrix.
            if (_checker.
                checkMatrixDefinition(_matrix, selectedOptions)) {
                _editCommitted = true;
                setVisible(false);
            } 
        } else if (source == _cancelButton) {
            _editCommitted = false;
            setVisible(false);
        } else if (source == _clearButton) {
            // Clearing fires a selection event, which disables OK when editing an existing set.
            _selectionModel.clearSelection();
        }
    }

    /** Handles WindowListener for the case when the user closes the window.
      */
    public void windowActivated(WindowEvent event) {}
    public void windowClosed(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowOpened(WindowEvent event) {}
    /**
     * Closing the window counts as cancel.
     */
    public void windowClosing(WindowEvent event) {
        _editCommitted = false;
    }

    /** TreeSelectionListener that enables/disables the buttons when
        the user's selection changes.
      */
    public void valueChanged(TreeSelectionEvent event) {
        enableButtons();
    }

    /** Enables/disables the ok, clear button depending on the number
        of currently selected nodes the selection model contains.
      */
    protected void enableButtons() {
        int selectionSize = _selectionModel.getSelectionCount();
        // A new set can be confirmed with any selection. An existing set needs the count to equal
        // the category count; for example, 3 categories require 3 selected options.
        _okButton.setEnabled(_isNewOptionSet
                                 || (selectionSize == _optionSetSize));
        _clearButton.setEnabled(selectionSize > 0);
    }

    private void localize() {
        RuleMgrLang lang = RuleMgrLang.getInstance();

        _newTitle = lang._getWidgetsString("t_optSetNew");
        _editTitle = lang._getWidgetsString("t_optSetEdit");
        
        _okButton.setText(lang._getWidgetsString("b_optSetEditOK"));
        _clearButton.setText(lang._getWidgetsString("b_optSetEditClear"));
        _cancelButton.setText(lang._getWidgetsString("b_optSetEditCancel"));
    }

    /** Signals whether the current dialog has been ended correctly,
        i.e. whether user chose OK.
      */
    protected boolean _editCommitted;
    protected CfgOptionSetTreeModel _treeModel;
    protected TreeSelectionModel _selectionModel;
    protected int _optionSetSize;
    /**
     * Unused in this class.
     */
    protected Vector _selvec;

    protected String _newTitle, _editTitle;

    /** Controls the user input.
      */
    protected CfgObjectChecker _checker;
    protected VPM1CfgCompatMatrix _matrix;
    protected boolean _isNewOptionSet;
}
