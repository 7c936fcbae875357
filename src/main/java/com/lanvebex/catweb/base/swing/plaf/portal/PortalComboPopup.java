package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup list of the combo boxes of the {@link PortalLookAndFeel}, framed
 * with a line in the control shadow color.
 */
public class PortalComboPopup extends BasicComboPopup {

    public PortalComboPopup(JComboBox combo) {
        super(combo);
    }

    protected void configurePopup() {
        super.configurePopup();
        Color c = UIManager.getColor("controlDkShadow");
        setBorder(BorderFactory.createLineBorder(c != null ? c : Color.gray));
    }
}
