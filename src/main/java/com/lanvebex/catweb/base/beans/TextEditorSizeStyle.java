package com.lanvebex.catweb.base.beans;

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

/**
 * This class is a TextEditor Box to select associations of text font size and style.
 * It implements the PropertyEditor Interface so
 * that it can be registered as a PropertyEditor for a given property type.
 **/

public class TextEditorSizeStyle extends PropertyEditorPanel implements ItemListener
{
    /**
     * Localized labels looked up once in the constructor; getCurrentStyle compares against these
     * exact objects.
     */
    private String testString;
    private String plainString;
    private String boldString;
    private String italicString;


    private Label styleLabel;
    private Label sizeLabel;
    private Label test;                             // test label

    private Choice styleChoice = new Choice();      // style Choice
    private Choice sizeChoice = new Choice();       // size Choice

    /**
     * Holds name, style label and size text; setFont() rebuilds textFont from these three entries.
     */
    private String[] currentFont = new String[3];
    // currentFont[0] = font Name
    // currentFont[1] = font Style
    // currentFont[2] = font Size

    private Font textFont;                          // current font

    /**
     * Shared by all instances, so each editor named for OdtParam gets a distinct suffix, e.g.
     * sizeChoice0, sizeChoice1.
     */
    private static int counter = 0;

    private Toolkit toolkit = Toolkit.getDefaultToolkit();


    /* Constructor */
    public TextEditorSizeStyle()
    {
        // Name the components when the OdtParam system property is set
        String odtParam = System.getProperty("OdtParam");
        // Component names are set only when OdtParam is "true" in any case; otherwise the choices
        // stay unnamed.
        if (odtParam!=null && odtParam.equalsIgnoreCase("true"))
        {
                sizeChoice.setName("sizeChoice"+counter);
                styleChoice.setName("styleChoice"+counter);
                counter++;
        }


        testString = BaseLanguage.getWidgetsString("Test");
        plainString = BaseLanguage.getWidgetsString("Plain");
        boldString = BaseLanguage.getWidgetsString("Bold");
        italicString = BaseLanguage.getWidgetsString("Italic");

        styleLabel = new Label (BaseLanguage.getWidgetsString("Style") + ":", Label.LEFT);
        sizeLabel = new Label (BaseLanguage.getWidgetsString("Size") + ":", Label.LEFT);
        test = new Label (testString, Label.LEFT);

        styleChoice.add(plainString);
        styleChoice.add(boldString);
        styleChoice.add(italicString);

        // Size entries are kept as text; getCurrentSize parses them with Integer.parseInt, so each
        // must be a plain integer.
        sizeChoice.add("3");
        sizeChoice.add("5");
        sizeChoice.add("8");
        sizeChoice.add("10");
        sizeChoice.add("12");
        sizeChoice.add("14");
        sizeChoice.add("18");
        sizeChoice.add("24");
        sizeChoice.add("36");
        sizeChoice.add("48");


        /*
         * Arrange style and size Choice
         */
        Panel p = new Panel();
        // Zero rows with two columns puts each label beside its choice, and rows grow as pairs are
        // added.
        p.setLayout(new GridLayout(0,2,0,0));
        p.add(styleLabel);
        p.add(styleChoice);
        p.add(sizeLabel);
        p.add(sizeChoice);
        // One column stacks the choice panel above the sample label.
        setLayout(new GridLayout(0,1,0,0));
        add(p);
        add(test);
        validate();

        // Listeners are added before the defaults are selected below; select() called from code
        // does not raise item events, so no property change fires during construction.
        styleChoice.addItemListener(this);
        sizeChoice.addItemListener(this);

        /*
         * Initialized default font
         */
        currentFont[0] = "Helvetica";
        // Index 0 is the plain style and index 4 is "12", so the default font is Helvetica, plain,
        // 12.
        styleChoice.select(0);
        currentFont[1] = styleChoice.getSelectedItem();
        sizeChoice.select(4);
        currentFont[2] = sizeChoice.getSelectedItem();
        // Builds textFont from currentFont; it must run before the sample label gets the font, or
        // textFont would still be null.
        setFont();
        test.setFont(textFont);
    }

    private static int hPad=4;
    private static int vPad=4;


    /**
     * Updates only the entry belonging to the Choice that changed, then rebuilds the font and
     * notifies listeners.
     */
    public void itemStateChanged (ItemEvent e)
    {
        if (e.getSource() instanceof Choice)
        {
            Choice c = (Choice)e.getSource();
            if (c.equals(styleChoice))
                currentFont[1] = styleChoice.getSelectedItem();
            else if (c.equals(sizeChoice))
                    currentFont[2] = sizeChoice.getSelectedItem();
            // Runs for either choice, so the sample label always shows both the current style and
            // size.
            setFont();
            test.setFont(textFont);
            // Send event
            firePropertyChange();
        }
    }


    /**
     * Rebuilds textFont from currentFont; entries 1 and 2 must already hold a style label and a
     * numeric size.
     */
    private void setFont()
    {
        String fontName = currentFont[0];
        int fontStyle = getCurrentStyle();
        int fontSize = getCurrentSize();
        textFont = new Font(fontName, fontStyle ,fontSize);
    }

    /**
     * Loads an external font into the editor without firing a property change. Only plain, bold
     * and italic are distinguished: any other style, such as bold with italic, shows as plain,
     * while textFont keeps the font exactly as given.
     */
    public void setFont(Font f)
    {
        // A null font throws NullPointerException here, before any field is changed.
        String fontName = f.getName();
        int fontStyle = f.getStyle();
        int fontSize = f.getSize();

        currentFont[0] = fontName;

        // The size is stored even if it is not one of the listed sizes, so getCurrentSize reports
        // the font's real size.
        currentFont[2] = ""+fontSize;

        if (fontStyle == Font.BOLD){
            styleChoice.select(boldString);
            currentFont[1] = boldString;
        }
        else if (fontStyle == Font.ITALIC){
            styleChoice.select(italicString);
            currentFont[1] = italicString;
        }
        else{
            styleChoice.select(plainString);
            currentFont[1] = plainString;
        }
        sizeChoice.select(""+fontSize);
        // Keeps the given font rather than rebuilding it, so its name and full style survive
        // unchanged.
        textFont = f;
        test.setFont(textFont);
    }


    /************************** METHODS *************************************/

    /*
     * Return the current font
     */
    public Font getCurrentFont()
    {
        return textFont;
    }

    /*
         * Return the font Name
         */
    public String getFontName()
    {
        return currentFont[0];
    }

    /*
     * Return the select Size
     */
    public int getCurrentSize()
    {
        // Throws NumberFormatException if entry 2 is not an integer; every value set here comes
        // from the size list or from Font.getSize.
        String s = currentFont[2];
        return Integer.parseInt(s);
    }

    /*
     * Return the select Style
     */
    public int getCurrentStyle()
    {
        // Compares references, so entry 1 must be the very plainString or boldString object; any
        // other value, including equal text, maps to italic.
        String s = currentFont[1];
        int fontStyle;
        if (s == plainString)
            fontStyle = Font.PLAIN;
        else if (s == boldString)
            fontStyle = Font.BOLD;
        else
            fontStyle = Font.ITALIC;
        return fontStyle;
    }

    /**
     * Set (or change) the object that is to be edited.
     */
    public void setValue(Object value)
    {
        // Values that are not fonts, including null, are ignored and the current font is kept.
        if (!(value instanceof Font))
            return;
        setFont((Font)value);
    }

    /**
     * Paint a representation of the value into a given area of screen
     * real estate.  Note that the propertyEditor is responsible for doing
     * its own clipping so that it fits into the given rectangle.
     * <p>
     * If the PropertyEditor doesn't honor paint requests (see isPaintable)
     * this method should be a silent noop.
     *
     * @param gfx  Graphics object to paint into.
     * @param box  Rectangle within graphics object into which we should paint.
     */
    public void paintValue(Graphics gfx, Rectangle box)
    {
        // Fills the whole box in light grey, then draws the sample text at fixed offsets 7,20
        // relative to the graphics origin, not to box.
        gfx.setColor(new Color(230,230,230));
        gfx.fillRect(box.x,box.y,box.width,box.height);
        gfx.setColor(Color.black);
        // Uses the edited font, so the sample shows the chosen size and style.
        gfx.setFont(this.getCurrentFont());
        gfx.drawString(testString, 7, 20) ;

    }

    /**
     * Return the property object.
     */
    public Object getValue()
    {
        return getCurrentFont();
    }

    public Component getCustomEditor()
    {
        return this;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }


    public boolean isPaintable()
    {
        return true;
    }

}
