package com.lanvebex.catweb.portalDesktop.beans;

import com.lanvebex.catweb.base.awt.CATTextArea;
import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The properties editor for a "infoContext" project property
 */
public class InfoContextEditor extends PropertyEditorPanel {

    /** The string hashtable that holds the context information */
    private Hashtable contextInfo;

    /** The text area that displays the infos */
    private TextArea textArea;

    /** The line separator used by the system (platform dependant) */
    private String lineSeparator;


    /**
     * Initialize the infoContextEditor panel.
     * It is used to display additional information about the current context.
     */
    public InfoContextEditor() {
        // One column with any number of rows, so the text area fills the whole panel.
        setLayout(new GridLayout(0,1,0,0));
        textArea = new CATTextArea(5, 20);
        // The text area is read-only; this editor only displays the context information.
        textArea.setEditable(false);
        add(textArea);
        validate();
        // Read once here so every entry in setValue ends with the platform line separator.
        lineSeparator = BrowserServices.get().getSystemProperty("line.separator");
    }


    /**
     * Redefinition of the paintValue() method. Used to display the "InfoCtx_More" label
     */
    public void paintValue(Graphics gfx, Rectangle box) {
        gfx.setColor(new java.awt.Color(230, 230, 230));
        gfx.fillRect(box.x, box.y, box.width, box.height);
        gfx.setColor(Color.black);
        gfx.drawString(DSWebtopLanguage.getWidgetsString("InfoCtx_More"), 7, 18);
    }


    /**
     * Set the property value.<BR>
     * Lists every "key = value" entry; the "InfoCtx_MsgFromUE" entry, if not empty, is listed last.
     * @param value the new value (a Hashtable)
     */
    public void setValue(Object value) {
        // A null or non-Hashtable value is ignored, leaving the previous text and the value from
        // getValue unchanged.
        if (!(value instanceof Hashtable))
            return;
        contextInfo = (Hashtable) value;
        String keyValue = null;
        String ueMessages = null;
        String key = null;

        // Cleared first so a second call does not add to the previous listing.
        textArea.setText("");
        // Hashtable enumeration order is not defined, so entries other than the message entry
        // appear in no fixed order.
        for (Enumeration e = contextInfo.keys(); e.hasMoreElements();) {
            key = (String) e.nextElement();
            keyValue = (String) contextInfo.get(key);

            // The key is matched against the localized "InfoCtx_MsgFromUE" string, so the caller
            // must use the same localized text as the key.
            if ( (DSWebtopLanguage.getWidgetsString("InfoCtx_MsgFromUE")).equals(key)) {
                ueMessages = keyValue;
                continue;
            }
            textArea.append(key + " = " + keyValue + lineSeparator);
        }
        // An empty message is left out. It is appended last, with no trailing separator.
        if ((ueMessages != null) && (ueMessages.length() > 0)) {
            textArea.append(DSWebtopLanguage.getWidgetsString("InfoCtx_MsgFromUE")+" = "+ueMessages);
        }
    }


    /**
     * Return the property value.
     */
    public Object getValue() {return contextInfo;}


    /**
     * Return the java component used to edit the property value.
     * @return the editor java panel
     */
    public Component getCustomEditor() {return this;}


    /**
     * Return true if this editor use a custom editor.
     */
    public boolean supportsCustomEditor() {return true;}


    /**
     * Return true if this editor use paint() method to display the
     * property value.
     * @return true
     */
    public boolean isPaintable() {return true;}

}
