package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectRenameForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** Dialog to rename an existing configuration object.
    Displays the object's name and description, allowing the user to
    change them.
    */
    public class CfgObjectRenameDialog
        extends CfgObjectRenameForm
        implements ActionListener, WindowListener {

    /** Constructs a new rename dialog instance, using the given title for the
        dialog window.
        */
    public CfgObjectRenameDialog(Dialog owner, String titleKey) {
        // The dialog is modal, so setVisible(true) in renameObject blocks until it is hidden.
        super(owner,true);

        if (owner != null) {
            this.setLocationRelativeTo(owner);
        }
        // The title comes from a key that the caller supplies, so each object class can use its
        // own title.
        localize(titleKey);

        _dictionary = null;
        _object = null;
        _checker = null;

        _nameText.addActionListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        addWindowListener(this);
    }
    /** Display the given object, and allow the user to change its
        name and description.
        */
    public VPM1CfgObject renameObject(CfgObjectChecker checker,VPM1CfgDictionary dictionary,VPM1CfgObject object) {
        _dictionary = dictionary;
        _object = object;
        _checker = checker;

        _nameText.setText(object.getName());
        // OK starts enabled only if the current name is non-empty; typing updates it only when
        // Enter fires an action.
        _okButton.setEnabled(_nameText.getText().length() > 0);
        _descriptionText.setText(object.getDescription());
        // The flag is reset before every display, so a result from an earlier run cannot leak into
        // this one.
        _editCommitted = false;
                
        this.setVisible(true);
        if (_editCommitted) {
            // The original object is left untouched; the caller receives a modified copy, or null
            // on cancel.
            VPM1CfgObject newObject = object.copy();
            newObject.setName(_nameText.getText());
            newObject.setDescription(_descriptionText.getText());
            return newObject;
        } else {
            return null;
        }
    }
    /** ActionListener implementation.
        */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == _nameText) {
            _okButton.setEnabled(_nameText.getText().length() > 0);
        } else if (source == _okButton) {
            // The user made changes and let us know he is happy
            // with the outcome (by clicking the "OK" button).
            // However, a last check must be made to avoid conflicting
            // names.
            if (_checker.checkObjectName(_dictionary, _object, _nameText.getText())) {
                _editCommitted = true;
                // The references are released only on success; on cancel they remain until the
                // next renameObject call overwrites them.
                _checker = null;
                _dictionary = null;
                _object = null;
                this.setVisible(false);
            }
        } else if (source == _cancelButton) {
            _editCommitted = false;
            this.setVisible(false);
        }
    }

    /** WindowListener implementation.
        */
    public void windowActivated(WindowEvent event) { }
    public void windowClosed(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowOpened(WindowEvent event) {}
    public void windowClosing(WindowEvent event) {
        // Closing the window counts as cancel.
        _editCommitted = false;
    }

    /** Localize the user interface components.
        */
    private void localize(String titleKey) {
        RuleMgrLang lang = RuleMgrLang.getInstance();
    
        setTitle(lang._getWidgetsString(titleKey));
        _nameLabel.setText(lang._getWidgetsString("l_renameName"));
        _descriptionLabel.setText(lang._getWidgetsString("l_renameDesc"));
        _okButton.setText(lang._getWidgetsString("b_renameOK"));
        _cancelButton.setText(lang._getWidgetsString("b_renameCancel"));
    }

    /** Signals whether the current dialog has been ended correctly, i.e.
        whether user chose OK.
        */
    protected boolean _editCommitted;

    /** Checker who controls the user input.
        */
    protected CfgObjectChecker _checker;
    protected VPM1CfgDictionary _dictionary;
    protected VPM1CfgObject _object;
}
