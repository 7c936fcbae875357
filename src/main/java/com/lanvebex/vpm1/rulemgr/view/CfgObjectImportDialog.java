/*
 * Shows a modal checklist of candidate objects for import and returns the ones the user ticks once
 * OK is pressed. selectObjects wraps each object with the effects its import would have on the
 * current dictionary, loads the wrappers into the list model, applies the overwrite checkbox, then
 * blocks in setVisible until OK, Cancel or window close. An object whose import would overwrite a
 * name or definition, or modify categories, is drawn bold with an explanatory tooltip and can be
 * ticked only while overwrite is checked. The list model keeps a running count of ticked cells,
 * and every list-data event it fires refreshes the button states.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectImportForm;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <code>CfgObjectImportDialog</code> class implements the object
 * import dialog box of the configuration rule manager.
 */
public class CfgObjectImportDialog extends CfgObjectImportForm
    implements ActionListener, WindowListener, MouseListener, 
               ListDataListener
{
    /**
     * One list row: a candidate object, its import effects and its tick state. It is an inner
     * class, so the constructor can read the dialog's overwrite checkbox.
     */
    private class ObjectCell
    {
        public        VPM1CfgObject               object;
        public        VPM1CfgDictionary.ImportEffects effects;
        public        boolean                     isEnabled;
        public        boolean                     isSelected;
        public        boolean                     willImpact;

        public ObjectCell(VPM1CfgObject object,
                          VPM1CfgDictionary.ImportEffects effects)
        {
            this.object  = object;
            this.effects = effects;

            // A new cell always starts unticked, which ObjectListModel.setListData relies on when
            // it resets its count to zero.
            this.isSelected  = false;

            // see whether there will be an impact
            willImpact = this.effects.nameOverwritten ||
                         this.effects.definitionOverwritten ||
                         this.effects.modCategories.length() > 0;

            // if there will be an impact and overwrite is set then
            // enable this object, or if no impact just enable the object
            isEnabled = (!willImpact || 
                         CfgObjectImportDialog.this.getOverwriteOption());
        }

        /**
         * Flips the tick only for enabled cells and reports whether it flipped, so callers adjust
         * the selected count only on true.
         */
        public boolean toggleSelection()
        { 
            if (isEnabled)
            {
                isSelected = !isSelected;
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * One checkbox instance is reconfigured and returned for every row, and the builder is reused
     * to avoid a new allocation per paint.
     */
    private static class ObjectRenderer extends JCheckBox 
        implements ListCellRenderer
    {
        private StringBuilder sb;

        private final CfgObjectImportDialog owner;

        public Component getListCellRendererComponent(JList theList,
                       Object theObject, int theIndex, boolean isSelected,
                       boolean isFocusable)
        {
            ObjectCell oCell = (ObjectCell) theObject;

            // set label style for an object that will cause impact
            Font font = getFont();
            Font newFont;
            // Cells without impact get no tooltip and a plain font; new categories alone do not
            // count as impact, so they never produce a tooltip.
            if (!oCell.willImpact) {
                setToolTipText(null);
                newFont = font.deriveFont(Font.PLAIN);
            } else {
                // The builder is shared across rows, so it must be emptied before each tooltip.
                sb.setLength(0);
                sb.append("<html>");
                if (oCell.effects.nameOverwritten)
                    sb.append(_nameExistsText);
                if (oCell.effects.definitionOverwritten)
                    sb.append(_definitionExistsText);
                // New categories are listed only for a cell that already has impact from an
                // overwrite or modified categories.
                if (oCell.effects.newCategories.length() > 0) {
                    sb.append(_categoriesImportedText);
                    sb.append(oCell.effects.newCategories);
                    sb.append("<br>");
                }
                if (oCell.effects.modCategories.length() > 0) {
                    sb.append(_categoriesModifiedText);
                    sb.append(oCell.effects.modCategories);
                    sb.append("<br>");
                }
                sb.append("</html>");
                setToolTipText(sb.toString());
                newFont = font.deriveFont(Font.BOLD);
            }
            setFont(newFont);

            // The tick shown comes from the cell's own isSelected flag, not from the list's
            // selection argument, so clicks act through toggleSelectionAt instead of list
            // selection.
            setText(oCell.object.getName());
            setEnabled(oCell.isEnabled);
            setSelected(oCell.isSelected);

            return this;
        }

        public ObjectRenderer(CfgObjectImportDialog owner)
        {
            this.owner = owner;
            sb = new StringBuilder();
        }
            
    }

    /**
     * Holds ObjectCells and keeps selectedCount equal to the number of ticked cells; every method
     * that changes ticks updates it.
     */
    private static class ObjectListModel extends DefaultListModel 
    {
        private int selectedCount;

        private final CfgObjectImportDialog owner;

        private ObjectListModel(CfgObjectImportDialog owner)
        {
            this.owner = owner;
        }

        /**
         * Replaces all cells and resets the count to zero, which is correct only because incoming
         * cells are unticked; objects must be non-null.
         */
        public void setListData(Object[] objects)
        {
            int size = size();
            clear();
            if (size > 0)
                fireIntervalRemoved(this, 0, size-1);

            if (objects.length > 0)
            {
                for (int i = 0; i < objects.length; i++)
                    addElement(objects[i]);

                fireIntervalAdded(this, 0, objects.length-1);
            }
            selectedCount = 0;
        }

        /**
         * Returns null when nothing is ticked, otherwise an array sized by selectedCount filled
         * with ticked objects in list order.
         */
        public VPM1CfgObject[] getSelectedObjects()
        {
            if (selectedCount <= 0)
                return null;

            VPM1CfgObject[] objects = new VPM1CfgObject[selectedCount];
            int n = 0;

            for (int i = 0; i < size(); i++)
            {
                ObjectCell oCell = (ObjectCell) get(i);
                if (oCell.isSelected)
                {
                    objects[n++] = oCell.object;
                }

            }

            return objects;
        }

        /**
         * An index of -1 from locationToIndex on an empty list is ignored.
         */
        public void toggleSelectionAt(int index)
        {
            if (index < 0 || index >= size()) return;

            ObjectCell oCell = (ObjectCell) get(index);

            // For example, ticking a row raises the count by one and unticking lowers it; a
            // disabled row changes nothing and fires no event.
            if (oCell.toggleSelection())
            {
                // update selected cell count
                selectedCount += (oCell.isSelected) ? 1 : -1;
                // fire update event
                fireContentsChanged(this, index, index);
            }
        }

        /**
         * Rebuilds the count from scratch: all ticks are cleared, then when selecting,
         * toggleSelection ticks only enabled cells, so with three cells and one disabled the count
         * ends at 2.
         */
        public void setSelected(boolean selected)
        {
            selectedCount = 0;

            for (int i = 0; i < size(); i++)
            {
                ObjectCell oCell = (ObjectCell) get(i);

                oCell.isSelected = false;

                if (selected && oCell.toggleSelection())
                {
                    selectedCount++;
                }
            }

            fireContentsChanged(this, 0, size()-1);
        }

        /**
         * Only cells with impact change here; cells without impact stay enabled whatever the
         * overwrite setting.
         */
        public void setOverwrite(boolean val)
        {
            for (int i = 0; i < size(); i++)
            {
                ObjectCell oCell = (ObjectCell) get(i);

                if (!oCell.willImpact)
                    continue;

                if (val)
                {
                    oCell.isEnabled = true;
                }
                else
                {
                    // The tick is removed while the cell is still enabled, because toggleSelection
                    // refuses disabled cells; doing this after disabling would leave a ticked
                    // disabled cell and a wrong count.
                    if (oCell.isSelected && oCell.toggleSelection())
                        selectedCount--;

                    oCell.isEnabled = false;
                }
            }

            fireContentsChanged(this, 0, size()-1);
        }

        int getSelectedCount()
        {
            return selectedCount;
        }

        /**
         * Counted on each call by scanning every cell, so it reflects the latest enable changes.
         */
        int getEnabledCount()
        {
            int count = 0;
            for (int i = 0; i < size(); i++)
            {
                if (((ObjectCell) get(i)).isEnabled)
                    count++;
            }
            return count;
        }
    }

    // static localized strings
    protected static String _nameExistsText;
    /**
     * These captions are static, so every dialog instance shares them and each constructor call
     * overwrites them through localize; the renderer reads them while painting tooltips.
     */
    protected static String _definitionExistsText;
    protected static String _categoriesImportedText;
    protected static String _categoriesModifiedText;

    // dialog data
    protected boolean                  _importOK;

    // private locals
    private ObjectListModel  _objectListModel;
    private ObjectCell[]     _objectCells;

    // methods
    /**
     * Initialize <code>CfgObjectImportDialog</code>.
     * @param parent The parent window.
     * @param key    Localization key.
     */
    public CfgObjectImportDialog(Dialog parent, String key)
    {
        // Modal, so setVisible(true) in selectObjects blocks until the dialog is hidden.
        super(parent, true);
        if (parent != null)
            setLocationRelativeTo(parent);
        // Localization runs before pack so the layout is sized for the translated texts.
        localize(key);
        pack();

        _objectListModel = new ObjectListModel(this);

        _objectList.setModel(_objectListModel);
        _objectList.setCellRenderer(new ObjectRenderer(this));

        _objectList.addMouseListener(this);

        // Every add, remove or change event from the model ends in updateButtons.
        _objectListModel.addListDataListener(this);

        _overwriteCheckBox.addActionListener(this);
        _unselectButton.addActionListener(this);
        _selectButton.addActionListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);

        addWindowListener(this);
    }

    // implementing ActionListener
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == _unselectButton)
        {
            _objectListModel.setSelected(false);
        }
        else if (source == _selectButton)
        {
            _objectListModel.setSelected(true);
        }
        else if (source == _okButton)
        {
            // Hiding the modal dialog returns control to selectObjects, which then reads
            // _importOK.
            _importOK = true;
            setVisible(false);
        }
        else if (source == _cancelButton)
        {
            _importOK = false;
            setVisible(false);
        }
        else if (source == _overwriteCheckBox)
        {
            // Enables or disables impacting cells and unticks those just disabled.
            _objectListModel.setOverwrite(_overwriteCheckBox.isSelected());
        }
    }

    // implementing MouseListener
    public void mouseClicked(MouseEvent e)
    {
        Point p = e.getPoint();
        // The clicked point is turned into a row index, and the tick toggles on that row.
        int index = _objectList.locationToIndex(p);

        _objectListModel.toggleSelectionAt(index);
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    // implementing WindowListener
    public void windowActivated(WindowEvent we)
    {
    }

    public void windowClosed(WindowEvent we)
    {
    }

    public void windowClosing(WindowEvent we)
    {
        // Closing the window from its frame counts as cancel, so selectObjects returns null.
        _importOK = false;
    }

    public void windowDeactivated(WindowEvent we)
    {
    }

    public void windowDeiconified(WindowEvent we)
    {
    }

    public void windowIconified(WindowEvent we)
    {
    }

    public void windowOpened(WindowEvent we)
    {
    }

    // implementing ListDataListener
    public void contentsChanged(ListDataEvent e)
    {
        updateButtons();
    }

    public void intervalAdded(ListDataEvent e)
    {
        updateButtons();
    }

    public void intervalRemoved(ListDataEvent e)
    {
        updateButtons();
    }

    /**
     * Select and unselect need at least one enabled cell; OK needs at least one ticked cell.
     */
    private void updateButtons()
    {
        boolean enable = _objectListModel.getEnabledCount() > 0;
        boolean ok = _objectListModel.getSelectedCount() > 0;

        _selectButton.setEnabled(enable);
        _unselectButton.setEnabled(enable);
        _okButton.setEnabled(ok);
    }

    /**
     * Open the dialog for selecting objects.
     * @param curr The current dictionary.
     * @param objs The array of objects to select.
     * @param imp  The dictionary the objects are imported from.
     * @return The selected objects, or null if nothing was imported.
     */
    public VPM1CfgObject[] 
    selectObjects(VPM1CfgDictionary curr, VPM1CfgObject[] objs,
                  VPM1CfgDictionary imp)
    {
        // don't open anything if there aren't any objects!
        if (objs == null || objs.length == 0)
            return null;

        // take array of objects and convert to ObjectCells
        VPM1CfgDictionary.ImportEffects effect;
        // Each object's effects are computed by the source dictionary against the current one.
        ObjectCell[]   cells = new ObjectCell[objs.length];
        for (int i = 0; i < objs.length; i++)
        {
            effect   = imp.getImportEffects(curr, objs[i]);
            cells[i] = new ObjectCell(objs[i], effect);
        }

        // Loading resets the count to zero; the list-data events refresh the buttons.
        _objectListModel.setListData(cells);
        // Reapplies the current checkbox to every cell's enabled state and fires a change event
        // that updates the buttons.
        _objectListModel.setOverwrite(_overwriteCheckBox.isSelected());

        // reset return value
        _importOK = false;

        // now resize dialog to show all objects before displaying
        pack();
        // open up dialog (synchronous)
        setVisible(true);

        // only allow selected objects if import is OK
        return _importOK ? _objectListModel.getSelectedObjects() : null;
    }

    /**
     * Sets the checkbox without firing its action, so cells already loaded keep their enabled
     * state; cells built afterwards read the new value.
     */
    public void setOverwriteOption(boolean value)
    {
        _overwriteCheckBox.setSelected(value);
    }

    /**
     * Read by each ObjectCell constructor to decide whether an impacting cell starts enabled.
     */
    public boolean getOverwriteOption()
    {
        return _overwriteCheckBox.isSelected();
    }

    // NLS helper functions
    /**
     * Localize all widget and text strings of dialog box.
     * @param key Widget key for the localized title.
     */
    private void localize(String key)
    { 
        // The key passed in selects only the title; every other caption uses a fixed widget key.
        RuleMgrLang lang = RuleMgrLang.getInstance();

        setTitle(lang._getWidgetsString(key));
        _importLabel.setText(lang._getWidgetsString("l_importSelect"));
        _selectButton.setText(lang._getWidgetsString("b_importSelect"));
        _unselectButton.setText(lang._getWidgetsString("b_importUnselect"));
        _overwriteCheckBox.setText(lang._getWidgetsString("c_importOverwrite"));
        _okButton.setText(lang._getWidgetsString("b_importOK"));
        _cancelButton.setText(lang._getWidgetsString("b_importCancel"));

        // captions for the ToolTip information
        _nameExistsText  = lang._getWidgetsString("t_importNameExists");
        _definitionExistsText = lang._getWidgetsString("t_importDefinitionExists");
        _categoriesImportedText = lang._getWidgetsString("t_importCategoriesImported");
        _categoriesModifiedText = lang._getWidgetsString("t_importCategoriesModified");
    }
}
