/*
 * Font property editor shown as a panel, with Choice lists for font name, style and point size
 * above a sample label drawn in the chosen font. The selections are held as strings in
 * currentFont, and setFont() turns them into textFont, which getValue returns and paintValue draws
 * with. A list change updates its slot, rebuilds the font and fires a property change. setValue
 * copies a given Font into the lists and currentFont without firing. The panel serves as its own
 * custom editor.
 */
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

public class TextEditor extends PropertyEditorPanel 
			implements	ItemListener {
	
	private String testString;
	private String plainString;
	private String boldString;
	private String italicString;
	
	private Label fontLabel;
	private Label styleLabel;
	private Label sizeLabel;
	private Label test;
	
	private Choice fontChoice;
	private Choice styleChoice;
	private Choice sizeChoice;

	/**
	 * Slots 0, 1 and 2 hold the font name, the localized style label and the size as text;
	 * getCurrentStyle and getCurrentSize decode slots 1 and 2.
	 */
	private String[] currentFont = new String[3]; 
	private Font textFont;
	
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	
	public TextEditor() {
		
		super();
		
		fontChoice = new Choice();
		fontChoice.setBackground(Color.white);
		fontChoice.setForeground(Color.black);
		styleChoice = new Choice();
		styleChoice.setBackground(Color.white);
		styleChoice.setForeground(Color.black);
		sizeChoice = new Choice();
		sizeChoice.setBackground(Color.white);
		sizeChoice.setForeground(Color.black);
		
		// Kept as fields because getCurrentStyle compares the selected label with them by
		// reference.
		testString = BaseLanguage.getWidgetsString("Test");
		plainString = BaseLanguage.getWidgetsString("Plain");
		boldString = BaseLanguage.getWidgetsString("Bold");
		italicString = BaseLanguage.getWidgetsString("Italic");
		
		fontLabel = new Label(BaseLanguage.getWidgetsString("Font") + ":", Label.LEFT);
		styleLabel = new Label(BaseLanguage.getWidgetsString("Style") + ":", Label.LEFT);
		sizeLabel = new Label(BaseLanguage.getWidgetsString("Size") + ":", Label.LEFT);
		test = new Label(testString, Label.LEFT);
		
		String[] fontNames = toolkit.getFontList();
		int i;
		for (i=0; i<fontNames.length; i++){
			fontChoice.add(fontNames[i]);
		}
		styleChoice.add(plainString);
		styleChoice.add(boldString);
		styleChoice.add(italicString);
		
		/** Fixed list of selectable point sizes **/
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
		
		Panel p = new Panel();
		p.setLayout(new GridLayout(0, 2, 0, 0));
		p.add(fontLabel);
		p.add(fontChoice);
		p.add(styleLabel);
		p.add(styleChoice);
		p.add(sizeLabel);
		p.add(sizeChoice);
		
		setLayout(new GridLayout(0, 1, 0, 0));
		add(p);
		add(test);
		validate();
		
		fontChoice.addItemListener(this);
		styleChoice.addItemListener(this);
		sizeChoice.addItemListener(this);
		
		// Initial state: the first font name, Plain, and item 4 of the size list, which is 12
		// points.
		fontChoice.select(0);
		currentFont[0] = fontChoice.getSelectedItem();
		styleChoice.select(0);
		currentFont[1] = styleChoice.getSelectedItem();
		sizeChoice.select(4);
		currentFont[2] = sizeChoice.getSelectedItem();
		
		setFont();
		test.setFont(textFont);
		
	}
	
	public void itemStateChanged(ItemEvent e){
		if(e.getSource() instanceof Choice) {
			Choice choice = (Choice) e.getSource();
			if(choice.equals(fontChoice)) {
				currentFont[0] = fontChoice.getSelectedItem();
			} else if(choice.equals(styleChoice)) {
				currentFont[1] = styleChoice.getSelectedItem();
			} else if(choice.equals(sizeChoice)) {
				currentFont[2] = sizeChoice.getSelectedItem();
			}
			setFont();
			test.setFont(textFont);
			firePropertyChange();
		} 
	}
	
	private void setFont(){
		String name = currentFont[0];
		int style = getCurrentStyle();
		// Parsed from slot 2, so a size text that is not a number throws NumberFormatException.
		int size = getCurrentSize();
		textFont = new Font(name, style, size);
	}
	
	/**
	 * Bold-italic falls to plain because only exact BOLD and ITALIC are matched. currentFont is
	 * updated too, so a later list change rebuilds the font from these values.
	 */
	public void setFont(Font font){
		
		String name = font.getName();
		int style = font.getStyle();
		int size = font.getSize();
		
		if (style == Font.BOLD) {
			styleChoice.select(boldString);
		} else if (style == Font.ITALIC){
			styleChoice.select(italicString);
		} else {
			styleChoice.select(plainString);
		}
		
		fontChoice.select(name);
		sizeChoice.select(""+size);
		// Slots 0 and 2 come from the font itself, not from the lists, while slot 1 is read back
		// from styleChoice.
		currentFont[0] = name;
		currentFont[1] = styleChoice.getSelectedItem();
		currentFont[2] = ""+size;
		
		// The given Font is kept as is, so a bold-italic font stays bold-italic in textFont and in
		// the sample even though the style list shows Plain.
		textFont = font;
		test.setFont(textFont);
	}
	
	public Font getCurrentFont(){
		return textFont;
	}
	
	public String getFontName(){
		return currentFont[0];
	}

	public int getCurrentSize(){
		return Integer.parseInt(currentFont[2]);
	}
	
	public int getCurrentStyle(){
		int style;
		String n = currentFont[1];
		// Any value that is neither the plain nor the bold label, including null, gives ITALIC.
		if (n == plainString){
			style = Font.PLAIN;
		} else if (n == boldString) {
			style = Font.BOLD;
		} else {
			style = Font.ITALIC;
		}
		return style;
	}
	
	public void setValue(Object value) {
		// Non-Font values, including null, are ignored.
		if (!(value instanceof Font)) return;
		Font newFont = (Font) value;
		setFont(newFont);
	}
	
	public void paintValue(Graphics gfx, Rectangle box) {
		gfx.setColor(new Color(230,230,230));
		gfx.fillRect(box.x, box.y, box.width, box.height);
		gfx.setColor(Color.black);
		gfx.setFont(getCurrentFont());
		gfx.drawString(testString,7,20);
	}
	
	public Object getValue(){
		return getCurrentFont();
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
