package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import javax.swing.JTextField;

/** 
*
* Property editor panel for Full text search editor.
*
 */
public class FTSEditor extends PropertyEditorPanel {

    private String displayStr;
    private Label lblView = new Label(EnoviaLanguage.DocumentDirectorRB.getString("FullTextServerHost"));
    private JTextField ftsHost;

    public FTSEditor() {
        ftsHost = new JTextField();

        ftsHost.setText("");
        ftsHost.setEditable(true);

        Panel panel = new Panel();
        panel.setLayout(new GridLayout(0, 2, 0, 0));
        panel.add(lblView);
        panel.add(ftsHost);

        setLayout(new GridLayout(0, 1, 0, 0));
        add(panel);
        validate();
        // getValue reads the text field, so this starts as the field's empty text.
        displayStr = (String) getValue();
    }


    /**
     * Stores the text and shows it in ftsHost, which getValue reads back.
     */
    public void setViewStr(String str) {
        displayStr = str;
        ftsHost.setText(str);
    }

    public String getCurrentView() {
        return displayStr;
    }

    /**
     * Supports the PropertyEditorSupport.setValue() method (custom PropertyEditor)
     */
    public void setValue(Object object) {
        // Non-String input, null included, leaves the current text unchanged.
        if (!(object instanceof String))
            return;
        this.setViewStr((String) object);
    }

    public void paintValue(Graphics g, Rectangle rect) {
        // A null displayStr is drawn as empty text, as drawString throws on null.
        g.setColor(new Color(230, 230, 230));
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(Color.black);
        g.drawString(displayStr == null ? "" : displayStr, 7, 20);
    }

    public Object getValue() {
        displayStr = ftsHost.getText();
        return getCurrentView();
    }

    public Component getCustomEditor() {
        // The panel itself serves as the custom editor.
        return this;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public boolean isPaintable() {
        return true;
    }

}
