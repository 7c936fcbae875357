/*
 * Lists the configuration objects of one class from the dictionary chosen in a combo box and
 * drives their creation, editing, renaming, deletion and import. Button clicks and double-clicks
 * reach actionPerformed or mouseClicked, which pass the selected dictionary and table row to one
 * operation method. Each operation first asks the operation manager for permission, then opens a
 * dialog that is created once and reused, then hands the old and new objects to the manager to
 * apply. setData must run before any operation because the manager is null until then. The name of
 * the last edited object is kept so dictionaryUpdated can select that row again after reloading.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectEditor;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectListModel;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgManager;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * CfgObjectManager is the abstract parent class of the managers
 * that list, create, edit, rename, delete and import the
 * configuration objects of one class.
 */
public abstract class CfgObjectManager
                        implements ActionListener,
                                   ListSelectionListener,
                                   MouseListener {

    protected JComboBox _dictionaryCombo;
    protected JTable _objectList;

    protected OButton _importButton, _newButton, _deleteButton;
    protected OButton _renameButton, _editButton;
    /**
     * Only these buttons depend on a row being selected; import and new stay usable with an empty
     * selection.
     */
    protected OButton _contextualButtons[];

    protected CfgObjectListModel _objectListModel;
    /**
     * Categories passed to the editor; setDictionary and setAllCategories both replace this array.
     */
    protected VPM1CfgObject[] _allCategories;
    /**
     * _objectClass needs a public no-argument constructor for createObject; _editorClass must be a
     * CfgObjectEditor with a public constructor taking a Dialog.
     */
    protected Class _objectClass, _editorClass, _renamerClass;

    /**
     * Null until setData runs, and every operation calls it first.
     */
    protected CfgOperationMgr _opMgr = null;


    protected JDialog _mainDialog;
    protected CfgObjectEditor _editor;
    protected CfgObjectImportDialog _importer;
    protected CfgObjectRenameDialog _renamer;
    protected CfgObjectDeleteDialog _remover;
    protected String _importTitleKey;
    protected String _renameTitleKey;
    protected String _deleteTitleKey;


    /** This _checker allows the detection of potential contradictions
      * during the edition of abstract types.
      */
    protected CfgObjectChecker _checker;

    protected DefaultComboBoxModel _dictionaryComboModel;
    /**
     * Set by create, edit and rename, and cleared by delete and import, so dictionaryUpdated knows
     * which row to select again.
     */
    protected String _selectedObjectName;

    public CfgObjectManager(Class objectClass, Class editorClass,
                            String importTitleKey,
                            String renameTitleKey,
                            String deleteTitleKey,
                            JDialog mainDialog,
                            JComboBox dictionaryCombo,
                            JTable objectList,
                            OButton importButton,
                            OButton newButton,
                            OButton deleteButton,
                            OButton renameButton,
                            OButton editButton) {
        _objectClass = objectClass;
        _editorClass = editorClass;
        _importTitleKey = importTitleKey;
        _renameTitleKey = renameTitleKey;
        _deleteTitleKey = deleteTitleKey;
        _mainDialog = mainDialog;
        _dictionaryCombo = dictionaryCombo;
        _objectList = objectList;
        // The table's model must be a CfgObjectListModel or this cast throws.
        _objectListModel = 
            (CfgObjectListModel)_objectList.getModel();

        // object list sorting is done by first column
        // ascending.
        Vector v = new Vector();
        v.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        // The table must already have a row sorter, because getRowSorter returns null otherwise;
        // the sort key is column 0, ascending.
        _objectList.getRowSorter().setSortKeys(v);


        _importButton = importButton;
        _newButton = newButton;
        _deleteButton = deleteButton;
        _renameButton = renameButton;
        _editButton = editButton;

        _contextualButtons =
            new OButton[] { _deleteButton,
                            _renameButton,
                            _editButton };

    
        // The cast gives setData access to removeAllElements and addElement.
        _dictionaryComboModel =
            (DefaultComboBoxModel)_dictionaryCombo.getModel();

        _selectedObjectName = null;

        // The combo's own action events let actionPerformed load whichever dictionary becomes
        // selected, including selections made by setData.
        _dictionaryCombo.addActionListener(this);
        _importButton.addActionListener(this);
        _newButton.addActionListener(this);
        _deleteButton.addActionListener(this);
        _renameButton.addActionListener(this);
        _editButton.addActionListener(this);

        _objectList.setShowHorizontalLines(true);
        _objectList.getSelectionModel().
            addListSelectionListener(this);
        _objectList.addMouseListener(this);
        // Nothing is selected yet, so delete, rename and edit start disabled.
        enableButtons(false);
    }

    public void dictionaryUpdated(VPM1CfgDictionary dictionary) {
        // The dictionary is compared by identity with the one displayed, and the list is reloaded
        // only when this object class changed in it.
        if (dictionary == _dictionaryCombo.getSelectedItem() &&
            dictionary.hasUpdatedClass(_objectClass)) {
            setDictionary(dictionary);
            if (_selectedObjectName != null) {
                selectObjectWithName(_selectedObjectName);
            }
        }
    }

    /**
     * With one dictionary, the combo is locked and import is hidden. With two, the second becomes
     * the selected one, and import is shown.
     */
    public void setData(CfgOperationMgr opMgr,
                        CfgObjectChecker checker,
                        VPM1CfgDictionary firstDict,
                        VPM1CfgDictionary secondDict) {
        _opMgr = opMgr;
        _checker = checker;

        _dictionaryComboModel.removeAllElements();
        _dictionaryComboModel.addElement(firstDict);
        if (secondDict == null) {
            _dictionaryCombo.setEnabled(false);
            _importButton.setVisible(false);
        } else {
            _dictionaryComboModel.addElement(secondDict);
            _dictionaryComboModel.setSelectedItem(secondDict);
            _dictionaryCombo.setEnabled(true);
            _importButton.setVisible(true);
        }
    }
    protected void setDictionary(VPM1CfgDictionary dict) {
        VPM1CfgObject[] objects =
            dict.getClassObjects(_objectClass);
        _objectListModel.setListData(objects);

        // Categories are always taken from the same dictionary as the listed objects.
        _allCategories = dict.getClassObjects(VPM1CfgCategory.class);
    }
    protected void createObject(VPM1CfgDictionary dict) {
        try {
            // The new object comes from the no-argument constructor. Any failure is printed and
            // nothing is created.
            VPM1CfgObject newObject =
                (VPM1CfgObject)_objectClass.newInstance();
            _editObject(dict, newObject, true);
        } catch (Exception e) { e.printStackTrace(); }
    }
    protected void editObject(VPM1CfgDictionary dict, VPM1CfgObject object) {
        if (object != null) _editObject(dict, object, false);
    }
    /**
     * Returns true only if applyOperation succeeds. It returns false when the check is refused,
     * the editor cannot be built or the user cancels. Editing works on a copy, so the listed
     * object stays unchanged unless the manager applies the old/new pair.
     */
    private boolean _editObject(VPM1CfgDictionary dict,
                                VPM1CfgObject object, boolean creation) {
        // Creation and modification use different operation codes, and the same code is given to
        // both checkOperation and applyOperation.
        int op = creation ? 1 : 196608;

        if (!_opMgr.checkOperation(dict,op,new VPM1CfgObject[]{object})) {
            return false;
        }
        // Built by reflection on first use and reused for later edits.
        if (_editor == null) {
            try {
                _editor = (CfgObjectEditor)newDialogInstance(_editorClass);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        if (!_editor.editObject(_checker,dict,
                                object,_allCategories,creation))
            return false;

        if (creation) {
            // The editor writes its field values into the blank instance. That instance is then
            // applied with no old object.
            _editor.getObject(object);
            // The name is taken after the editor writes its values, so the row is found under any
            // new name.
            _selectedObjectName = object.getName();
            return _opMgr.applyOperation(dict,op,false,
                                         null,
                                         new VPM1CfgObject[]{object});
        } else {
            VPM1CfgObject newObject = object.copy();
            _editor.getObject(newObject);
            _selectedObjectName = newObject.getName();
            return _opMgr.applyOperation(dict,op,false,
                                         new VPM1CfgObject[]{object},
                                         new VPM1CfgObject[]{newObject});
        }
    }

    protected void renameObject(VPM1CfgDictionary dict, VPM1CfgObject object) {
        if (object != null) _renameObject(dict, object);
    }
    private boolean _renameObject(VPM1CfgDictionary dict, VPM1CfgObject object) {
        int op = 65536;

        if (!_opMgr.checkOperation(dict,op,new VPM1CfgObject[]{object})) {
            return false;
        }
        if (_renamer == null) {
            _renamer = new CfgObjectRenameDialog(_mainDialog, 
                                                 _renameTitleKey);
        }
        // The dialog returns a modified copy, or null when the user cancels.
        VPM1CfgObject newObject = _renamer.renameObject(_checker,dict,object);

        if (newObject != null) {
            _selectedObjectName = newObject.getName();
            return _opMgr.applyOperation(dict,op,false,
                                         new VPM1CfgObject[]{object},
                                         new VPM1CfgObject[]{newObject});
        }
        else return false;
    }

    protected void deleteObject(VPM1CfgDictionary dict, VPM1CfgObject object) {
        if (object != null) _deleteObject(dict, object);
    }
    /**
     * Deletion goes ahead only if the user confirms in the dialog. It is then applied with the
     * object as old and no new object.
     */
    private boolean _deleteObject(VPM1CfgDictionary dict, VPM1CfgObject object) {
        int op = 131072;

        if (!_opMgr.checkOperation(dict,op,new VPM1CfgObject[]{object}))
            return false;

        if (_remover == null) {
            _remover = new CfgObjectDeleteDialog(_mainDialog, 
                                                 _deleteTitleKey);
        }
        if (_remover.deleteObject(object)) {
            // The deleted row cannot be selected again.
            _selectedObjectName = null;
            return _opMgr.applyOperation(dict, op,false,
                                         new VPM1CfgObject[]{object},null);
        } else return false;
    }

    protected void importObjects(VPM1CfgDictionary dict) {
        // The import source is always the corporate dictionary, and the target is the currently
        // selected one.
        VPM1CfgDictionary importDict =
            VPM1CfgManager.getCorpDictionary();
        VPM1CfgObject[] objects =
            importDict.getClassObjects(_objectClass);

        if (_importObjects(importDict,objects,dict))
            _selectedObjectName = null;
    }
    private boolean _importObjects(VPM1CfgDictionary importDict,
                                   VPM1CfgObject[] objects,
                                   VPM1CfgDictionary dict) {
        int op = 2;

        if (!_opMgr.checkOperation(dict,op,objects)) {
            return false;
        }
        if (_importer == null) {
            CfgObjectListModel mainModel =
                new CfgObjectListModel(_objectListModel);
            _importer = new CfgObjectImportDialog(_mainDialog, 
                                                  _importTitleKey);
        }
        // The overwrite choice is reset before each dialog so a previous choice does not carry
        // over. It is read back afterwards as the replace flag.
        _importer.setOverwriteOption(false);
        objects = _importer.selectObjects(importDict, objects, dict);

        // A null or empty selection applies nothing and returns false.
        if (objects != null && objects.length > 0) {
            _selectedObjectName = null;
            boolean replace = _importer.getOverwriteOption();
            return _opMgr.applyOperation(dict,op,replace, objects, null);
        }
        else return false;
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // The selected dictionary is read once and shared by every branch below; each source is
        // matched by identity.
        VPM1CfgDictionary dict =
            (VPM1CfgDictionary)_dictionaryCombo.getSelectedItem();

        if (source == _dictionaryCombo)  {
            if (dict != null) {
                // Importing into the corporate dictionary is disabled because that dictionary is
                // itself the import source.
                _importButton.setEnabled(!dict.isCorporate());
                setDictionary(dict);
            }
        } else if (source == _newButton) {
            createObject(dict);
        } else if (source == _deleteButton) {
            deleteObject(dict, getSelectedObject());
        } else if (source == _renameButton) {
            renameObject(dict, getSelectedObject());
        } else if (source == _editButton) {
            editObject(dict, getSelectedObject());
        } else if (source == _importButton) {
            importObjects(dict);
        }
    }

    public void valueChanged(ListSelectionEvent event) {
        // Intermediate events sent during a drag are skipped, so buttons update once per final
        // selection.
        if (event.getValueIsAdjusting()) return;
        enableButtons(_objectList.getSelectedRow() != -1);
    }

    public void mouseClicked(MouseEvent event) {
        // A double-click edits the clicked row, just like the edit button.
        if (event.getClickCount() == 2) {
            event.consume();
            VPM1CfgObject object = getSelectedObject();
            if (object != null) {
                editObject((VPM1CfgDictionary)_dictionaryCombo.getSelectedItem(),
                           object);
            }
        }
    }
    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}
    public void mousePressed(MouseEvent event) {}
    public void mouseReleased(MouseEvent event) {}

    protected void enableButtons(boolean enabled) {
        for (int i=0; i<_contextualButtons.length; i++) {
            _contextualButtons[i].setEnabled(enabled);
        }
    }
    protected VPM1CfgObject getSelectedObject() {
        int row = _objectList.getSelectedRow();
        if (row == -1) return null;
        else {
            // The sorter makes view and model order differ; for example, view row 0 may be model
            // row 3, so the row is converted before the lookup.
            int index = _objectList.convertRowIndexToModel(row);
            return _objectListModel.get(index);
        }
    }
    /**
     * Scans the model linearly and selects only the first object with that name, converting its
     * index to the sorted view. Without a match, the selection is left unchanged.
     */
    protected void selectObjectWithName(String name) {
        int size = _objectListModel.getRowCount();

        for (int i=0; i<size; i++) {
            VPM1CfgObject object = _objectListModel.get(i);
            if (name.equals(object.getName())) {
                int row = _objectList.convertRowIndexToView(i);
                _objectList.setRowSelectionInterval(row, row);
                break;
            }
        }
    }

    /**
     * Replaces the editor's categories until the next setDictionary call reads them again.
     */
    public void setAllCategories(VPM1CfgObject[] all) {
        _allCategories = all;
    }

    protected Object newDialogInstance(Class dialogClass)
        throws NoSuchMethodException,
               InstantiationException,
               IllegalAccessException,
               InvocationTargetException {
        // getConstructor needs an exact public constructor taking java.awt.Dialog; the JDialog
        // owner is passed as that argument.
        Constructor construc =
            dialogClass.getConstructor(new Class[] {Dialog.class});
        return construc.newInstance(new Object[] { _mainDialog });
    }
}
