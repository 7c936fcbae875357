/*
 * A non-modal dialog that holds a PropertyEditor's custom editor component. Its title comes from a
 * localized message keyed by the editor's class name. It is placed at the given coordinates, shown
 * as soon as it is constructed, and disposed by any action event delivered to it.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.beans.PropertyEditor;

/*
* The PropertyDialog is the dialog that is displayed when
* a property is edited
*/

class PropertyDialog extends DialogBox implements ActionListener {

    private PropertyEditor _pe = null;

    public PropertyDialog(Frame parent, PropertyEditor pe, int x, int y) {
        this(parent, pe, x, y, null);
    }

    public PropertyDialog(Frame parent, PropertyEditor pe, int x, int y, WindowListener listener) {

        super(parent, pe.getClass().getName(), false); // non modal
        // The title key is built from the class name; an editor a.b.FooEditor looks up
        // "PETitle_a.b.FooEditor", replacing the raw class name passed to super.
        String title = "PETitle_" + pe.getClass().getName();

        setTitle(BaseLanguage.getMessagesString(title));

        // The listener is attached before show so that the close handling covers the whole life of
        // the dialog.
        if (listener != null) {
            addWindowListener(listener);
        }

        setLocation(x, y);

        _pe = pe;

        initialize();

        // Layout is finished by initialize before this call, so the dialog appears at its packed
        // size as soon as the constructor returns.
        show();
    }

    public void actionPerformed(ActionEvent anEvent) {
        dispose();
    }

    private void initialize() {
        setButtonsCombination(3);

        Component component = _pe.getCustomEditor();

        getContentPane().setLayout(new FlowLayout());

        getContentPane().add(component);

        pack();
        validate();
    }

}
