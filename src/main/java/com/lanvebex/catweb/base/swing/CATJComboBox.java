package com.lanvebex.catweb.base.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 *  Placeholder for the swing JComboBox.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 *
 *  @see javax.swing.JComboBox
 */
public class CATJComboBox extends JComboBox {

    /**
     * Each constructor passes its arguments unchanged to the matching JComboBox constructor.
     */
    public CATJComboBox() {
        super();
    }

    public CATJComboBox(ComboBoxModel model) {
        super(model);
    }

    public CATJComboBox(Object[] items) {
        super(items);
    }

    public CATJComboBox(Vector items) {
        super(items);
    }
}
