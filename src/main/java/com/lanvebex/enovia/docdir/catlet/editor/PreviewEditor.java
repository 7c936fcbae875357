/*
 * Edits a show-preview flag held as a string through one checkbox, and the panel itself is the
 * custom editor. setValue writes the string into displayStr and sets the checkbox from it, while a
 * user click writes the checkbox state back into displayStr and fires a property change. getValue
 * and paintValue both read displayStr.
 */
package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** 
* Property editor panel for the show preview choice.
*
 */
public class PreviewEditor extends PropertyEditorPanel implements ItemListener {

    private String displayStr;
    private Label lblView;
    private Checkbox cbPreview;

    public PreviewEditor() {
        cbPreview = new Checkbox(EnoviaLanguage.DocumentDirectorRB.getString("showPreviewTag"));

        Panel panel = new Panel();
        panel.setLayout(new GridLayout(0, 2, 0, 0));
        panel.add(cbPreview);

        setLayout(new GridLayout(0, 1, 0, 0));
        add(panel);
        validate();

        cbPreview.addItemListener(this);

        // getValue returns displayStr, which is still null here, so the value stays null until
        // setValue runs.
        displayStr = (String) getValue();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() instanceof Checkbox) {
            String str = displayStr;
            // Writes "true" or "false", the same form setViewStr reads back.
            displayStr = String.valueOf(cbPreview.getState());
            firePropertyChange();
        }
    }

    /**
     * Changes the stored string and sets the checkbox to match it.
     */
    public void setViewStr(String str) {
        displayStr = str;
        // Boolean.valueOf gives true only for "true" in any letter case. Any other text, null
        // included, unchecks the box while displayStr keeps it as given; for example, "yes" stays
        // "yes" with the box unchecked.
        cbPreview.setState(Boolean.valueOf(str).booleanValue());
    }

    public String getCurrentView() {
        return displayStr;
    }

    /**
     * Supports the PropertyEditorSupport.setValue() method (custom PropertyEditor)
     */
    public void setValue(Object object) {
        if (!(object instanceof String))
            return;
        // This path fires no property change itself; only a checkbox click does.
        this.setViewStr((String) object);
    }

    public void paintValue(Graphics g, Rectangle rect) {
        g.setColor(new Color(230, 230, 230));
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(Color.black);
        // Fills the cell light grey and draws the text at the fixed point (7, 20).
        g.drawString(displayStr, 7, 20);
    }

    public Object getValue() {
        return getCurrentView();
    }

    public Component getCustomEditor() {
        return this;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public boolean isPaintable() {
        return true;
    }

}
