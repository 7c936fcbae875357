/*
 * Edits a Font's style and size with two AWT Choices and shows the result on a sample label.
 * currentFont holds the name, style label and size text in slots 0, 1 and 2. When a Choice
 * changes, its slot is updated, setFont() rebuilds textFont from all three slots, and the label
 * and property listeners are updated. setFont(Font) works the other way, copying a given font into
 * the slots and Choices. getValue and paintValue both use textFont.
 */
package com.lanvebex.catweb.base.annot.beans;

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

public class TextEditorSizeStyle extends PropertyEditorPanel
                                 implements ItemListener {

   private Choice styleChoice = new Choice(),
                  sizeChoice = new Choice();

   private String testString = "Test";
   private String plainString = "Plain";
   private String boldString = "Bold";
   private String italicString = "Italic";
   private Label styleLabel = new Label ("Style:", Label.LEFT);
   private Label sizeLabel = new Label ("Size:", Label.LEFT);
   private Label test = new Label(testString, Label.LEFT);

   /**
    * Slot 0 is the family name, which no Choice changes; slot 1 is the style string as shown in
    * styleChoice; slot 2 is the size digits that getCurrentSize parses.
    */
   private
   String[] currentFont = new String[3];
   private
   Font textFont;
   private
   Toolkit tk = Toolkit.getDefaultToolkit();

   public
   TextEditorSizeStyle() {
   super();
   styleChoice.add(plainString);
   styleChoice.add(boldString);
   styleChoice.add(italicString);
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
   // layout
   Panel p1 = new Panel();
   p1.setLayout(new GridLayout(0, 2, 0, 0));
   p1.add(styleLabel);
   p1.add(styleChoice);
   p1.add(sizeLabel);
   p1.add(sizeChoice); 
   setLayout(new GridLayout(0, 1, 0, 0));
   add(p1);
   add(test);
   validate();
   // add item listeners
   styleChoice.addItemListener(this);
   sizeChoice.addItemListener(this);
   //Default font
   currentFont[0] = "Helvetica";
   // Index 0 is Plain and index 4 of the size list is "12", so the default is 12-point plain
   // Helvetica.
   styleChoice.select(0);
   currentFont[1] = styleChoice.getSelectedItem();
   sizeChoice.select(4);
   currentFont[2] = sizeChoice.getSelectedItem();
   setFont();
   test.setFont(textFont);
   }

   private static int hPad = 4,
                      vPad = 4;

   public
   void
   itemStateChanged(ItemEvent e) {
   if ( e.getSource() instanceof Choice ) {
      Choice tf = (Choice) e.getSource();
      // Copies the changed Choice's selected text into its slot, then rebuilds the font from all
      // three slots, so the other setting is kept.
      if (tf.equals(styleChoice)) {
         currentFont[1] = styleChoice.getSelectedItem();
       }
      else if (tf.equals(sizeChoice))
              currentFont[2] = sizeChoice.getSelectedItem();
      setFont();
      test.setFont(textFont);
      firePropertyChange();
    }
   }

   private
   void
   setFont() {
   // For example, the slots "Helvetica", "Bold" and "14" give new Font("Helvetica", Font.BOLD,
   // 14).
   String Name = currentFont[0];
   int Style = getCurrentStyle();
   int Size = getCurrentSize();
   textFont = new Font(Name, Style, Size);
   }

   public
   void
   setFont(Font f) {
   // Only exact BOLD or ITALIC styles map to those entries. Bold italic (BOLD|ITALIC, value 3)
   // shows as Plain and stores Plain in slot 1, while textFont keeps f as given until a Choice
   // change rebuilds it.
   String Name = f.getName();
   int Style = f.getStyle();
   int Size = f.getSize();
   currentFont[0] = Name;
   currentFont[2] = ""+Size;

   if (Style == Font.BOLD ) {
      styleChoice.select(boldString);
      currentFont[1] = boldString;
   }
   else if (Style == Font.ITALIC) {
      styleChoice.select(italicString);
      currentFont[1] = italicString;
   }
   else {
      styleChoice.select(plainString);
      currentFont[1] = plainString;
   }

   sizeChoice.select(""+Size);
   textFont = f;
   test.setFont(textFont);
   }

   public
   Font 
   getCurrentFont () {
   return textFont;
   }

   public
   String
   getFontName () {
   return currentFont[0];
   }

   public
   int
   getCurrentSize() {
   // Throws NumberFormatException if slot 2 is not an integer.
   return Integer.parseInt(currentFont[2]);
   }

   public
   int
   getCurrentStyle() {
   // Any value other than the plain or bold string maps to Font.ITALIC.
   String current = currentFont[1];
   int type;
   if (current == plainString)
      type = Font.PLAIN;
   else if (current == boldString)
      type = Font.BOLD;
   else type = Font.ITALIC;
   return type;
   }

   public
   void
   setValue (Object o) {
   // Values that are not a Font, including null, are ignored.
   if (!(o instanceof Font)) return;
   setFont ((Font) o);
   }

   public
   void
   paintValue (Graphics g, Rectangle r) {
   // Fills r with light gray and draws the sample word in the current font at a fixed offset of
   // (7, 20).
   g.setColor (new Color (230, 230, 230));
   g.fillRect (r.x, r.y, r.width, r.height);
   g.setColor (Color.black);
   g.setFont (getCurrentFont());
   g.drawString (testString, 7, 20);
   }

   public
   Object
   getValue () {
   return getCurrentFont();
   }

   public
   Component
   getCustomEditor () {
   return this;
   }

   public
   boolean
   supportsCustomEditor () {
   return true;
   }

   public
   boolean
   isPaintable () {
   return true;
   }

}
