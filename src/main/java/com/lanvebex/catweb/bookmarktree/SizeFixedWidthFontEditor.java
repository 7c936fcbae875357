/*
 * A property editor panel that picks a tree font from two choice lists: proportional or fixed
 * width, and a size from 10 to 18 points. The three-slot currentFont array holds the family name,
 * the selected width text and the size text. When either list changes, the array is updated, a
 * plain font and a bold font are rebuilt from it, the plain one is shown on the sample label, and
 * a property change is fired. setValue and setFont(Font) work the other way, mapping an incoming
 * Font onto the lists, and getValue returns the plain font.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//======================================================
// Component used for selection Webtree Font
//
//======================================================

public class SizeFixedWidthFontEditor extends PropertyEditorPanel implements ItemListener
{

    private String testString;
    private String fixedString;
    private String propString;

    private Label widthLabel;
    private Label sizeLabel;
    private Label test;
    private Choice widthChoice = new Choice();
    private Choice sizeChoice = new Choice();
    /**
     * Slot 0 holds the family ("Dialog" or "Courier"), slot 1 holds the selected width text, and
     * slot 2 holds the size as text, which getCurrentSize parses.
     */
    private String[] currentFont = new String[3];
    private Font textFont;
    /**
     * Bold counterpart of textFont, built from the same family and size every time textFont is
     * rebuilt.
     */
    private Font selectedTextFont;
    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    public SizeFixedWidthFontEditor() 
    {
        
        testString = BaseLanguage.getWidgetsString("Test");
        fixedString = BookmarktreeLanguage.getWidgetsString("BEAN_USEFIXEDWIDTHFONT");
        propString = BookmarktreeLanguage.getWidgetsString("BEAN_USEPROPORTIONALWIDTHFONT");

        widthLabel = new Label(BookmarktreeLanguage.getWidgetsString("BEAN_ISUSEFIXEDWIDTHFONT") + ":",
                               Label.LEFT);
        sizeLabel = new Label(BookmarktreeLanguage.getWidgetsString("BEAN_FONTSIZE") + ":", Label.LEFT);
        test = new Label(testString, Label.LEFT);
        // Proportional is added first, so index 0 stands for it; the constructor's select(0)
        // depends on this order.
        widthChoice.add(propString);
        widthChoice.add(fixedString);
        sizeChoice.add("10");
        sizeChoice.add("11");
        sizeChoice.add("12");
        sizeChoice.add("14");
        sizeChoice.add("16");
        sizeChoice.add("18");
        Panel upPanel = new Panel();
        upPanel.setLayout(new GridLayout(0,2,0,0));
        upPanel.add(widthLabel);
        upPanel.add(widthChoice);
        upPanel.add(sizeLabel);
        upPanel.add(sizeChoice);
        setLayout(new GridLayout(0,1,0,0));
        add(upPanel);
        add(test);
        validate();
        widthChoice.addItemListener(this);
        sizeChoice.addItemListener(this);
        currentFont[0]="Dialog";
        widthChoice.select(0);
        currentFont[1]=widthChoice.getSelectedItem();
        // Index 2 of the size list is "12", so the default font is plain Dialog at 12 points.
        sizeChoice.select(2);
        currentFont[2]=sizeChoice.getSelectedItem();

        // we set the default font
        setFont();
        test.setFont(textFont);
    }



    private static int hPad = 4;
    private static int vPad = 4;

    /**
     * Handle item selection events for two choicelists
     * @param ie the selection event
     */
    public void itemStateChanged(ItemEvent ie) 
    {
        if (ie.getSource() instanceof Choice) 
            {
                Choice cs = (Choice)ie.getSource();
                if (cs.equals(widthChoice)) 
                    {
                        currentFont[1]=widthChoice.getSelectedItem();
                        // The width choice decides the family: the proportional entry gives Dialog
                        // and the fixed entry gives Courier.
                        if (widthChoice.getSelectedItem() == propString)
                            currentFont[0] =  "Dialog";
                        else if (widthChoice.getSelectedItem() == fixedString)
                            currentFont[0] =  "Courier";
                    }
                else if (cs.equals(sizeChoice)) 
                    {
                        currentFont[2]=sizeChoice.getSelectedItem();
                    }
                // we set the selected text font
                setFont();
                test.setFont(textFont);
                // Notifies listeners after the fonts are rebuilt, so a getValue call made in
                // response already returns the new font.
                firePropertyChange();
            }
    }

    /**
     * setFont
     */
    private void setFont() 
    {
        // Rebuilds both fonts from the currentFont slots; the style is always plain for textFont
        // and bold for selectedTextFont.
        String fontName = currentFont[0];
        int style = Font.PLAIN;
        int size = getCurrentSize();
        textFont = new Font(fontName, style, size);
        selectedTextFont = new Font(fontName, Font.BOLD, size);
    }

    /**
     * Allow the user to select a Font
     */
    public void setFont(Font font) 
    {
        String fontName = font.getName();
        // The incoming style is read but not used: both fonts below are rebuilt as plain and bold.
        int style = font.getStyle();
        int size = font.getSize();

        // we set the default font
        currentFont[0] = fontName;
        currentFont[2] = "" + size;

        // Any family other than Dialog or Courier falls back to proportional Dialog. For example,
        // Serif at 14 becomes Dialog, the proportional entry and size 14.
        if(fontName.equals("Dialog"))
            {
                widthChoice.select(propString);
                currentFont[1] = propString;
            }
        else if(fontName.equals("Courier"))
            {
                widthChoice.select(fixedString);
                currentFont[1] = fixedString;
            }
        else
            {
                widthChoice.select(propString);
                currentFont[1] = propString;
                currentFont[0] = "Dialog";
                fontName=currentFont[0];
            }
        // A size missing from the list, such as 13, leaves the size list's selection unchanged,
        // while currentFont[2] and the fonts still use 13.
        sizeChoice.select("" + size);
        textFont = new Font(fontName, Font.PLAIN, size);
        selectedTextFont = new Font(fontName, Font.BOLD, size);
        // The sample label gets the incoming font itself, not textFont, so for a fallback family
        // it shows that family while getValue returns Dialog.
        test.setFont(font);
    }

    /**
     * getCurrentFont
     * @return the currently selected Font
     */
    public Font getCurrentFont() 
    {
        return textFont;
    }
    /**
     * getFontName
     * @return the current font name
     */
    public String getFontName() 
    {
        return currentFont[0];
    }
    /**
     * getCurrentSize
     * @return the current font size
     */
    public int getCurrentSize() 
    {
        // Slot 2 always holds digits, taken either from the size list or from an int size in
        // setFont(Font).
        return Integer.parseInt(currentFont[2]);
    }


    /**
     * accept legal value
     * @param value the value to set
     */
    public void setValue(Object value) 
    {
        // Values that are not Fonts, including null, are ignored and leave the current selection
        // as it is.
        if (!(value instanceof Font)) return;

        Font font = (Font)value;
        setFont(font);
    }

    /**
     * Paint a Text string displaying the value
     * @param gfx the Graphics on which to paint
     * @param rect the area to use for display
     */
    public void paintValue(Graphics gfx, Rectangle rect) 
    {
        // Fills the given area in light grey, then draws the sample word in the current plain font
        // at a fixed offset from the graphics origin.
        gfx.setColor(new Color(230,230,230));
        gfx.fillRect(rect.x, rect.y, rect.width, rect.height);
        gfx.setColor(Color.black);
        gfx.setFont(getCurrentFont());
        gfx.drawString(testString, 7, 20);
    }

    /**
     * return the editing value
     * @return the Object value
     */
    public Object getValue() 
    {
        return getCurrentFont();
    }

    /**
     * getCustomEditor
     * @return this editor panel
     */
    public Component getCustomEditor() 
    {
        return this;
    }


    /**
     * supportsCustomEditor
     * @return true if it supports a custom editor
     */
    public boolean supportsCustomEditor() 
    {
        return true;
    }


    /**
     * isPaintable
     * @return true if it supports display using paint
     */
    public boolean isPaintable() 
    {
        return true;
    }
}
