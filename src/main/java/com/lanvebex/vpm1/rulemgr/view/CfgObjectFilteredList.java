package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectFilteredListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * <code>CfgObjectFilteredList</code> class implements a filterable
 * list of database objects, just as its name describes.  This class
 * uses the <code>CfgObjectFilteredListModel</code> and applies
 * pattern matching capabilities.
 */

public class CfgObjectFilteredList implements ActionListener
{
    protected JTable                        _objectList;
    protected OButton                       _filterButton;
    protected JTextField                    _filterText;
    protected CfgObjectFilteredListModel      _objectListModel;

    public final String DEFAULT_PATTERN = "*";

    /**
     * Initialize <code>CfgObjectFilteredList</code>.
     * @param list       The table showing the objects.
     * @param filter     The filter text field.
     * @param button     The apply filter button.
     */
    public CfgObjectFilteredList(JTable list, JTextField filter, 
                                 OButton button)
    {
        // create objects
        _objectList      = list;
        _filterText      = filter;
        _filterButton    = button;
        // The table's model must already be a CfgObjectFilteredListModel, or this cast throws.
        _objectListModel = (CfgObjectFilteredListModel) _objectList.getModel();

        // configure components
        _filterText.addActionListener(this);
        _filterButton.addActionListener(this);
    }

    /**
     * Apply filter changes.
     * @param e The ActionListener event.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == _filterButton || source == _filterText)
        {
            String filter = _filterText.getText();

            // set filter to default pattern if empty
            if (filter.length() == 0)
            {
                filter = DEFAULT_PATTERN;
                _filterText.setText(filter);
            }

            // change filter based on event
            _objectListModel.setFilter(filter);
        }
    }

    public int getRowCount()
    {
        return _objectListModel.getRowCount();
    }

    /** 
     * Get the selected object.
     * @return Selected object (null if nothing selected).
     */
    public VPM1CfgObject getSelectedObject()
    {
        int row = _objectList.getSelectedRow();
        // The row index from the table is used directly as a model index, so this holds only while
        // the table has no sorting or view-side row reordering.
        return (row == -1) ? null : _objectListModel.get(row);
    }

    public void clearSelection()
    {
        _objectList.clearSelection();
    }

    /** 
     * Set the list data contents.
     * @param data   Array of objects to be put into the model.
     * @param filter New filter value.
     */
    public void setListData(VPM1CfgObject[] data, VPM1CfgObject[] filtered, String filter)
    {
        // The filter field is updated before the model, so the text shown matches the filter
        // applied to the new data.
        _filterText.setText(filter);
        _objectListModel.setListData(data, filtered, filter);
    }

    public void setListData(VPM1CfgObject[] data, VPM1CfgObject[] filtered)
    {
        setListData(data, filtered, DEFAULT_PATTERN);
    }

    public void setListData(VPM1CfgObject[] data)
    {
        // With no filtered subset given, the model receives null and the filter is reset to "*".
        setListData(data, null, DEFAULT_PATTERN);
    }

    /**
     * Get the list data.
     * @return The list data (array of objects contained in the list).
     */
    public VPM1CfgObject[] getListData()
    {
        return _objectListModel.getListData();
    }

    /**
     * Add an object to the list.
     * @param object The object to be added.
     */
    public void add(VPM1CfgObject object)
    {
        _objectListModel.add(object);
    }

    /**
     * Remove an object from the list.
     * @param object The object to be removed.
     */
    public void remove(VPM1CfgObject object)
    {
        _objectListModel.remove(object);
    }

    /**
     * Include an object in the list.
     * @param object The object to be included.
     */
    public void include(VPM1CfgObject object)
    {
        _objectListModel.include(object);
    }

    /**
     * Exclude an object from the list.
     * @param object The object to be excluded.
     */
    public void exclude(VPM1CfgObject object)
    {
        _objectListModel.exclude(object);
    }
}
