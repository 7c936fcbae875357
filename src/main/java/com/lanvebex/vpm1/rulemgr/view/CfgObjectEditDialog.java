package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgKeyword;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectEditor;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgRule;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectEditForm;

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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * <code>CfgObjectEditDialog</code> class implements the rule editing
 * dialog box of the configuration rule manager.
 */

public class CfgObjectEditDialog extends CfgObjectEditForm 
    implements CfgObjectEditor, ActionListener, ListSelectionListener, 
               DocumentListener, WindowListener
{
    protected boolean          _editCommitted;
    protected ListSelectionModel _keywordSM,
                 _categorySM, _optionSM;
    protected CfgObjectFilteredList _categoryFList, _optionFList;
    protected VPM1CfgCategory _currentCategory;
    protected Document         _ruleTextDocument, _nameTextDocument;
    protected String           _newTitle, _editTitle;

    protected CfgObjectChecker      _checker;
    protected VPM1CfgDictionary _dictionary;
    protected VPM1CfgObject     _object;

    // methods
    /**
     * Initialize <code>CfgObjectEditDialog</code>.
     * @param parent  The parent dialog.
     * @param modal   Whether the dialog is modal or not.
     */
    protected CfgObjectEditDialog(Dialog parent, boolean modal)
    {
        super(parent, modal);

        redimensionScrollableView(_categoryList);
        redimensionScrollableView(_optionList);

        // create objects
        _checker    = null;
        _dictionary = null;
        // _newTitle is never set here, so a new rule's title is null unless it is assigned
        // elsewhere.
        _editTitle  = "dit";
        _categoryFList = new CfgObjectFilteredList(
                         _categoryList, _categoryFilterText, _categoryFilterButton);
        _optionFList   = new CfgObjectFilteredList(
                         _optionList, _optionFilterText, _optionFilterButton);
        _keywordSM   = _keywordList.getSelectionModel();
        _categorySM  = _categoryList.getSelectionModel();
        _optionSM    = _optionList.getSelectionModel();
        _nameTextDocument = _nameText.getDocument();
        _ruleTextDocument = _ruleText.getDocument();

        // configure components
        _clearButton.addActionListener(this);
        _pasteButton.addActionListener(this);
        _checkButton.addActionListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        _keywordSM.addListSelectionListener(this);
        _categorySM.addListSelectionListener(this);
        _optionSM.addListSelectionListener(this);
        _nameTextDocument.addDocumentListener(this);
        _ruleTextDocument.addDocumentListener(this);

        addWindowListener(this);
    }

    private void redimensionScrollableView(JTable table)
    {
        // adjust preferred size of scroll pane:
        // a quarter of the default width and 5 rows deep
        Dimension dim = table.getPreferredScrollableViewportSize();
        // For example, a 400x400 default viewport with 16-pixel rows becomes 100 wide and 80 high.
        dim.width  /= 4;
        dim.height  = 5 * table.getRowHeight();
        table.setPreferredScrollableViewportSize(dim);
    }

    /**
     * Set the rule object for editing.
     * @param object     The rule to edit.
     * @param categories The categories shown in the category list.
     */
    protected void setObject(VPM1CfgObject object, 
                             VPM1CfgObject[] categories)
    {
        // The cast requires a VPM1CfgRule; any other VPM1CfgObject fails here with a
        // ClassCastException.
        VPM1CfgRule rule = (VPM1CfgRule) object;

        // set default values for text editing fields
        String name = rule.getName();
        _nameText.setText(name);
        // Only a new rule may be renamed; getObject() uses this same editable flag to decide
        // whether to write the name back.
        _nameText.setEditable(object.isNew());

        String desc = rule.getDescription();
        _descriptionText.setText(desc);

        String def  = rule.getDefinition();
        _ruleText.setText(def);

        // update category list
        _categoryFList.setListData(categories);
    }

    /**
     * Get back information from dialog operations.
     * @param object The rule to receive data.
     */
    public void getObject(VPM1CfgObject object)
    {
        // The name is written back only when the name field was editable, that is, only for a new
        // rule.
        VPM1CfgRule rule = (VPM1CfgRule) object;

        if (_nameText.isEditable())
            rule.setName(_nameText.getText());

        rule.setDescription(_descriptionText.getText());

        rule.setDefinition(_ruleText.getText());
    }

    /**
     * Open the dialog for editing a rule object.
     * @param checker    Error checker.
     * @param dictionary The dictionary of all valid objects.
     * @param object     The rule object to edit (must be non-null).
     * @param categories Array of category objects shown in the
     *                   category list.
     * @param isNew      Whether this is a new object being created or
     *                   an existing object being changed.
     */
    public boolean editObject(CfgObjectChecker checker,
                              VPM1CfgDictionary dictionary,
                              VPM1CfgObject object, 
                              VPM1CfgObject[] categories, boolean isNew)
    {
        // remember the checker
        _checker    = checker;
        _dictionary = dictionary;
        _object     = object;

        // initialize title
        setTitle(isNew ? _newTitle : _editTitle);

        // initialize object
        setObject(object, categories);

        // The flag is cleared before the dialog is shown so that only a successful OK press can
        // set it; ruleChanged() sets the OK and Check buttons to match the fields just filled in.
        _editCommitted = false;
        ruleChanged();
        // When the dialog is modal, this call blocks until it is hidden, so _editCommitted holds
        // the outcome by the time it is returned below.
        setVisible(true);

        return _editCommitted;
    }

    // implementing DocumentListener
    public void changedUpdate(DocumentEvent de)
    {
        ruleChanged();
    }

    public void insertUpdate(DocumentEvent de)
    {
        ruleChanged();
    }

    public void removeUpdate(DocumentEvent de)
    {
        ruleChanged();
    }

    protected void ruleChanged()
    {
        // OK needs both a name and a definition, while Check needs only a definition; any text
        // change also clears the previous check status.
        boolean empty = (_nameTextDocument.getLength() == 0);
        boolean hasDefinition = (_ruleTextDocument.getLength() != 0);
        _checkButton.setEnabled(hasDefinition);
        _okButton.setEnabled(!empty && hasDefinition);
        _statusText.setText("");
    }

    // implementing ActionListener
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // OK button or Cancel button
        if (source == _okButton && _checker.checkObjectName(_dictionary, _object, _nameText.getText())
                && _checker.checkObjectDefinition(_dictionary, _object, _ruleText.getText()))
        {
            // release references to objects
            _checker    = null;
            _dictionary = null;
            _object     = null;
            _editCommitted = true;
            setVisible(false);
        }
        else if (source == _cancelButton)
        {
            _editCommitted = false;
            setVisible(false);
        }
        else if (source == _clearButton)
        {
            _ruleText.setText("");
        }
        else if (source == _pasteButton)
        {
            _ruleText.paste();
        }
        else if (source == _checkButton)
        {
            checkDefinition();
        }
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
        // Closing the window counts as a cancel, even if the flag was set by an earlier OK.
        _editCommitted = false;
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

    // implementing ListSelectionListener
    public void valueChanged(ListSelectionEvent le)
    {
        // Only the final event of a selection gesture is handled, so one click inserts text once.
        if (le.getValueIsAdjusting())
            return;

        Object source = le.getSource();

        if (source == _categorySM)
        {
            _currentCategory = 
                (VPM1CfgCategory) _categoryFList.getSelectedObject();
            VPM1CfgOption[] options = null;
            if (_currentCategory != null)
            {
                options = _currentCategory.getOptions();
            }
            // When no category is selected, null is passed, which clears or empties the option
            // list.
            _optionFList.setListData(options);
        }
        else if (source == _optionSM)
        {
            VPM1CfgObject option = _optionFList.getSelectedObject();
            if (option != null)
                insert(option.getDefinition());
            // The selection is cleared after inserting, so clicking the same option again raises a
            // new event and inserts the text again.
            _optionFList.clearSelection();
        }
        else if (source == _keywordSM)
        {
            CfgKeyword keyword = 
                (CfgKeyword) _keywordList.getSelectedValue();
            if (keyword != null)
                insert(keyword.getDefinition());
            // The keyword selection is cleared after inserting, so the same keyword can be picked
            // repeatedly.
            _keywordList.clearSelection();
        }
    }

    protected void checkDefinition()
    {
        String status = _checker.getObjectDefStatus(_dictionary, _object, _ruleText.getText());
        _statusText.setText(status);
    }

    protected void insert(String text)
    {
        // find current point in document for insertion
        int position = _ruleText.getCaret().getDot();
        _ruleText.insert(text, position);
    }

    // NLS helper functions
    /**
     * Helper function to set the title of a <code>JPanel</code> whose
     *   border is of type <code>TitledBorder</code>.
     * @param panel The panel whose title is being set.
     * @param text  The desired title.
     */
    protected void setBorderTitle(JPanel panel, String text)
    { 
        Border border = panel.getBorder();
        // only a TitledBorder carries a title
        if (border instanceof TitledBorder)
            ((TitledBorder) border).setTitle(text);
    }
}
