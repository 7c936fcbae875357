/*
 * Clears the filter's 150 label when the mouse leaves the check box, undoing the help text shown
 * on mouse movement. Clicks and entries do nothing.
 */
package com.lanvebex.vpm.config.boxes.filter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

class ConfigFilterClosure3 extends MouseAdapter {
    private final JCheckBox checkBox150;
    private final ConfigFilter configFilter;

    ConfigFilterClosure3(ConfigFilter configFilter, JCheckBox checkBox150) {
        this.configFilter = configFilter;
        this.checkBox150 = checkBox150;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // Exits from other components leave the label untouched.
        if(e.getSource().equals(checkBox150))
        {
            configFilter.Filter_150_Label.setText("");
        }
    }
}
