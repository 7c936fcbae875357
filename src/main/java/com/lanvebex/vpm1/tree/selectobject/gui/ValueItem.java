/*
 * A widget that holds an editable string value and exposes its Swing component.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;

public interface ValueItem {
    public void setVisible(boolean state);
    public boolean setValue(String val);
    public String getValue();
    public Component toComponent();
}
