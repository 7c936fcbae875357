/*
 * Lets the user pick a font name, style and size from three lists and applies the result to a
 * sample label. Each list change stores its selection as text in currentFont, rebuilds textFont
 * through initFont, restyles the sample and notifies PropertyChangeListeners with "Selected-Font"
 * and a null old value. setFont loads a font into the same state without notifying anyone.
 * Listener bookkeeping copies the list under the lock and dispatches outside it.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class VMFontEditor extends Panel implements ItemListener 
{
    // On conserve dans un Vector tous les objets se declarant interessï¿½s par la 
    // sï¿½lection de la fonte; de maniï¿½re rï¿½active.
    private Vector listeners;

    private String testString, plainString, boldString, italicString,bolditalicString;
    private Label fontLabel,styleLabel,sizeLabel,test;
    private Choice fontChoice,styleChoice,sizeChoice;
    /**
     * Name, style label and size as text at indexes 0, 1 and 2; initFont and the getters read the
     * font back from these slots.
     */
    private String[] currentFont;
    /**
     * Last font built by initFont or given to setFont; getCurrentFont returns it and the sample
     * label is restyled with it.
     */
    private Font textFont;
 
    // Implï¿½mentation d'une liste de Listeners.
    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        // The Vector is created on the first registration; duplicates are kept, so a listener
        // added twice is notified twice.
        if (listeners==null)
            listeners=new Vector();
        listeners.addElement(l);
    } 

    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (listeners==null)
            return;
        listeners.removeElement(l);
    } 

    public void firePropertyChange(String property,Object oldvalue,Object newvalue) 
    {
        Vector  targets;
        synchronized(this)
        {
            if (listeners==null)
                return;
            // The list is copied under the lock so listeners run outside it and may change the
            // list mid-dispatch.
            targets=(Vector)listeners.clone();
        }

        PropertyChangeEvent evt=new PropertyChangeEvent(this,property,oldvalue,newvalue);
        for (int i=0;i<targets.size();i+=1)
        {
            PropertyChangeListener target = (PropertyChangeListener)targets.elementAt(i);
            target.propertyChange(evt);
        }
    }
 
    public VMFontEditor() 
    {
        currentFont = new String[3];
        fontChoice = new Choice();
        fontChoice.setBackground(Color.white);
        fontChoice.setForeground(Color.black);
        styleChoice = new Choice();
        styleChoice.setBackground(Color.white);
        styleChoice.setForeground(Color.black);
        sizeChoice = new Choice();
        sizeChoice.setBackground(Color.white);
        sizeChoice.setForeground(Color.black);

        testString = BaseLanguage.getWidgetsString("Test");
        plainString = BaseLanguage.getWidgetsString("Plain");
        boldString = BaseLanguage.getWidgetsString("Bold");
        italicString = BaseLanguage.getWidgetsString("Italic");
        bolditalicString = boldString+" + "+italicString;
        fontLabel = new Label(BaseLanguage.getWidgetsString("Font")+" :",Label.LEFT);
        styleLabel = new Label(BaseLanguage.getWidgetsString("Style")+ " :",Label.LEFT);
        sizeLabel = new Label(BaseLanguage.getWidgetsString("Size")+" :",Label.LEFT);
        test = new Label(testString,Label.LEFT);
 
        // Names come from the toolkit, so the entries and their order depend on the platform.
        String[] fontlist = Toolkit.getDefaultToolkit().getFontList();
        for (int k=0; k<fontlist.length; k++)
        {
            fontChoice.add(fontlist[k]);
        }
        styleChoice.add(plainString);
        styleChoice.add(boldString);
        styleChoice.add(italicString);
        styleChoice.add(bolditalicString);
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
 
        Panel   CHOIXER = new Panel();
        CHOIXER.setLayout(new GridLayout(0,2,0,0));
        CHOIXER.add(fontLabel);
        CHOIXER.add(fontChoice);
        CHOIXER.add(styleLabel);
        CHOIXER.add(styleChoice);
        CHOIXER.add(sizeLabel);
        CHOIXER.add(sizeChoice);
        setLayout(new GridLayout(0,1,0,0));
        this.add(CHOIXER);
        this.validate();
        // Listeners are attached before the default selections, but Choice.select fires no item
        // events, so construction sends no notification.
        fontChoice.addItemListener(this);
        styleChoice.addItemListener(this);
        sizeChoice.addItemListener(this);

        fontChoice.select(0);
        // On conserve la fonte courante.
        currentFont[0] = fontChoice.getSelectedItem();
        styleChoice.select(0);
        currentFont[1] = styleChoice.getSelectedItem();
        // Index 4 is "12" in the size list, so the default is the first listed name, plain, 12
        // point.
        sizeChoice.select(4);
        currentFont[2] = sizeChoice.getSelectedItem();

        this.initFont();
        test.setFont(textFont);
    }


    public void itemStateChanged(ItemEvent e) 
    {
        if (e.getSource() instanceof Choice) {
            Choice cho = (Choice)e.getSource();
            // Only the slot of the list that changed is refreshed; the other slots keep their
            // stored text, which setFont may have filled with a size missing from the list.
            if (cho.equals(fontChoice) )
            {
                currentFont[0] = fontChoice.getSelectedItem();
            }
            else if (cho.equals(styleChoice) )
            {
                currentFont[1] = styleChoice.getSelectedItem();
            }
            else if (cho.equals(sizeChoice) ) 
            {
                currentFont[2] = sizeChoice.getSelectedItem();
            }
            this.initFont();
            test.setFont(textFont);
            this.firePropertyChange("Selected-Font", null, textFont);
        }
    }
 

    private void initFont() {
        String fontcode = this.getFontName();
        int fontStyle = this.getCurrentStyle();
        int fontSize = this.getCurrentSize();
        // Given the slots, a name, the bold label and "12" give a bold 12 point font of that name.
        textFont = new Font(fontcode,fontStyle,fontSize);
    }

    /**
     * This updates the choices, currentFont, textFont and the sample label, and fires no event.
     * A name or size that is not in the list leaves that choice as it was.
     */
    public void setFont(Font font) {
        String fontName = font.getName();
        int fontStyle = font.getStyle();
        int fontSize = font.getSize();

        // BOLD is 1, ITALIC 2 and both together 3; any other style value falls through to the
        // plain label.
        if (fontStyle == Font.BOLD) {
            styleChoice.select(boldString);
        }
        else if (fontStyle == Font.ITALIC){
            styleChoice.select(italicString);
        }
        else if (fontStyle == (Font.BOLD +Font.ITALIC)) {
            styleChoice.select(bolditalicString);
        }
        else {
            styleChoice.select(plainString);
        }
        fontChoice.select(fontName);
        sizeChoice.select(fontSize+"");
        // currentFont and textFont take the font's own name and size even when select could not
        // match them, so they can differ from what the lists show.
        currentFont[0] = fontName;
        currentFont[1] = styleChoice.getSelectedItem();
        currentFont[2] = fontSize+"";
        textFont = font;
        test.setFont(textFont);
    }	
	
    public Font getCurrentFont() {
        return textFont;
    }

    public String getFontName() {
        return currentFont[0];
    }
 
    public int getCurrentSize() {
        // Parses the stored text, so "12" gives 12.
        return Integer.parseInt(currentFont[2]);
    }

    public int getCurrentStyle() {
        String style = currentFont[1];
        int styleCode;
        // Compares by identity with the label strings added to styleChoice; anything else,
        // including the combined label, yields BOLD + ITALIC, which is 3.
        if (style == plainString) {
            styleCode = Font.PLAIN;
        }
        else if (style == boldString){
            styleCode = Font.BOLD;
        }
        else if (style == italicString) {
            styleCode = Font.ITALIC;
        }
        else {
            styleCode = Font.ITALIC + Font.BOLD;
        }
        return styleCode;
    }
}
