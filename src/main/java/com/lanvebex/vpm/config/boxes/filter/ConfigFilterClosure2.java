/*
 * Hover help for one check box. When the mouse moves over the check box given at construction,
 * this listener fills the owning filter's 150 label with five text lines and sizes the label to
 * fit. Drags do nothing.
 */
package com.lanvebex.vpm.config.boxes.filter;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

class ConfigFilterClosure2 extends MouseMotionAdapter {
    private final JCheckBox checkBox150;
    private final ConfigFilter configFilter;

    ConfigFilterClosure2(ConfigFilter configFilter, JCheckBox checkBox150) {
        this.configFilter = configFilter;
        this.checkBox150 = checkBox150;
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        // Events from any other source are ignored.
        if(e.getSource().equals(checkBox150))
        {
            configFilter.Filter_150_Label.setText(configFilter.FILTER_150_Text1 + "\n" +
                    configFilter.FILTER_150_Text2 + "\n" +
                    configFilter.FILTER_150_Text3 + "\n" +
                    configFilter.FILTER_150_Text4 + "\n" +
                    configFilter.FILTER_150_Text5);
            // Only the second text line is measured. The label width is that width plus 5 pixels,
            // and its height is fixed at 90 regardless of the five lines.
            int sizeX = SwingUtilities.computeStringWidth(Toolkit.getDefaultToolkit().getFontMetrics(configFilter.Filter_150_Label.getFont()),
                    configFilter.FILTER_150_Text2);
            configFilter.Filter_150_Label.setPreferredSize(new Dimension(sizeX+5, 90));

        }

    }
}
