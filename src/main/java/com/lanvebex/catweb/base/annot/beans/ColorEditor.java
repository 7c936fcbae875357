/*
 * Edits a Color through three AWT text fields for red, green and blue, a Choice of thirteen
 * standard colors and a canvas whose background shows the result. The int array currentColors
 * holds the color. getColor builds a new Color from it, and the text handler fills it from the
 * fields through setTextField. setColor writes it and pushes it out to the fields and canvas.
 * checkList keeps the Choice in step with the current color. prevColorValues and prevColorChoice
 * hold the last accepted values so that repeated events are ignored, and each accepted user change
 * ends in firePropertyChange.
 */
package com.lanvebex.catweb.base.annot.beans;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ColorEditor extends PropertyEditorPanel
                         implements ItemListener, TextListener, 
                                    ComponentListener, FocusListener {

   private TextField redTextField, greenTextField, blueTextField;
   private Label redLabel, blueLabel, greenLabel, standardColorsLabel;
   private String otherString = "Others..."; 
   private MyCanvas colorDisplay; 

   private
   Choice standardColors; 
   /**
    * This array runs parallel to the Choice items: index i holds the color of the i-th name added
    * to standardColors, so both must stay in the same order.
    */
   private
   Color[] listColor;

   /* Default color */
   private int[] currentColors;

   public
   ColorEditor () {
   super();

   /* Labels created */
   redLabel = new Label("Red:", Label.LEFT);
   greenLabel = new Label("Green:", Label.LEFT);
   blueLabel = new Label("Blue:", Label.LEFT);
   standardColorsLabel = new Label("Standard:", Label.LEFT);

   /* Text fields created */
   redTextField = new TextField(3);
   // prevColorValues is already allocated here because field initializers run before the
   // constructor body, even though it is declared further down.
   prevColorValues[0] =  "0";
   redTextField.setBackground(Color.white);
   redTextField.setForeground(Color.black);
   greenTextField = new TextField(3);
   prevColorValues[1] =  "0";
   greenTextField.setBackground(Color.white);
   greenTextField.setForeground(Color.black);
   blueTextField = new TextField(3);
   prevColorValues[2] =  "0";
   blueTextField.setBackground(Color.white);
   blueTextField.setForeground(Color.black);

   /* Choice list */
   standardColors = new Choice();
   standardColors.setBackground(Color.white);
   standardColors.setForeground(Color.black);
   // Each add is paired with the listColor slot of the same index; adding a name without its color
   // would shift every later mapping.
   listColor = new Color[13];
   standardColors.add("Black");
   listColor[0] = Color.black;
   standardColors.add("Blue");
   listColor[1] = Color.blue;
   standardColors.add("Cyan");
   listColor[2] = Color.cyan;
   standardColors.add("DarkGray");
   listColor[3] = Color.darkGray;
   standardColors.add("Gray");
   listColor[4] = Color.gray;
   standardColors.add("LightGray");
   listColor[5] = Color.lightGray;
   standardColors.add("Green");
   listColor[6] = Color.green;
   standardColors.add("Magenta");
   listColor[7] = Color.magenta;
   standardColors.add("Orange");
   listColor[8] = Color.orange;
   standardColors.add("Pink");
   listColor[9] = Color.pink;
   standardColors.add("Red");
   listColor[10] = Color.red;
   standardColors.add("White");
   listColor[11] = Color.white;
   standardColors.add("Yellow");
   listColor[12] = Color.yellow;

   /* Custom component for color display */
   colorDisplay = new MyCanvas(this);

   /* Default color */
   currentColors = new int[3];
   // The Blue selection does not last. currentColors is still all zeros, so getColor is black, and
   // the setColor call below moves the Choice to Black (index 0) and resets prevColorChoice to 0
   // through checkList.
   standardColors.select(1);
   prevColorChoice = 1;
   colorDisplay.setBackground(getColor());

   /*  initialize labels, text fields, etc. */
   setColor(getColor());
   
   /* Layout Defined */
   setLayout (new GridLayout(0, 2, 0, 0));
   // The left column p1 holds the four labels. The right column p5 puts the fields west of the
   // color canvas with the Choice below, and both sit in this panel's two-column GridLayout.
   Panel p1 = new Panel();
   p1.setLayout (new GridLayout(0, 1, 0, 0 ));
   p1.add (redLabel);
   p1.add (greenLabel);
   p1.add (blueLabel);
   p1.add (standardColorsLabel);

   Panel p2 = new Panel();
   p2.setLayout (new GridLayout(0, 1, 0, 0 ));
   p2.add(redTextField);
   p2.add(greenTextField);
   p2.add(blueTextField);

   Panel p3 = new Panel();
   p3.setLayout (new GridLayout(0, 1, 0, 0));
   p3.add(standardColors);

   Panel p4 = new Panel();
   p4.setLayout (new GridLayout(0, 1, 0, 2));
   p4.add (colorDisplay);

   Panel p5 = new Panel();
   p5.setLayout (new BorderLayout(2, 2));
   p5.add (p2, "West");
   p5.add (p4, "Center");
   p5.add (p3, "South");

   add(p1);
   add(p5);
   validate();

   /* Adding listeners for each text field */
   redTextField.addTextListener (this);
   // Like the red field, these listeners are registered only after setColor has filled the fields,
   // so construction does not run textValueChanged or fire a change.
   greenTextField.addTextListener (this);
   blueTextField.addTextListener (this);
   standardColors.addItemListener (this);

   /* Adding focus listeners */
   redTextField.addFocusListener (this);
   greenTextField.addFocusListener (this);
   blueTextField.addFocusListener (this);
   }

   /**
    * Holds the last text accepted per field (0 red, 1 green, 2 blue); sameAsPrevColor compares
    * against it and resetPrevColors updates it.
    */
   private
   String[] prevColorValues = new String[3];
   /**
    * Holds the index of the Choice entry last picked or set by checkList; itemStateChanged returns
    * early when the selection equals it.
    */
   private
   int prevColorChoice;

   public 
   void
   textValueChanged (TextEvent e) {
   // Checks the last character of the changed field, then pushes all field values into
   // currentColors. For example, typing "300" turns the field into "255", a fourth digit as in
   // "1234" is cut back to "123", and "12a" becomes "12".
   if (e.getSource() instanceof TextField ) {
      TextField tf = (TextField) e.getSource();
      // Text equal to this field's last accepted value is not processed or fired again.
      if (sameAsPrevColor(tf)) return;
      try {
         String Stringtf1 = tf.getText();
         int length = Stringtf1.length();
         // An emptied field makes charAt(-1) throw, and the catch below swallows it, so clearing a
         // field changes nothing until focusLost writes "0".
         char c = Stringtf1.charAt(length - 1);
         if ( c < '0' || c > '9') {
            tf.setText(Stringtf1.substring(0, length - 1));
            displayMessageError("Message_color_0");
         }
         else if (Stringtf1.indexOf('-') >= 0) {
            tf.setText(Stringtf1.replace("-", ""));
            displayMessageError("Message_color_0");
         }
         else {
            // Values of three digits or fewer above 255 are clamped to 255, and exactly four
            // characters are cut to the first three.
            if ( length <= 3  &&  Integer.parseInt(Stringtf1) > 255) {
               tf.setText("255");
            }
            else 	if (length == 4) {    
               tf.setText(Stringtf1.substring(0, 3));
            }
            // setTextField rereads all three fields, so it sees the clamped or shortened text. The
            // new text is then recorded as accepted for this field.
            setTextField();
            firePropertyChange();
            resetPrevColors( tf );
         }

      }
      catch (Exception event) {}
   }
   }

   /**
    * Returns true only when tf is one of the three fields and its text matches that field's
    * recorded value; any other component gives false.
    */
   private boolean sameAsPrevColor(TextField tf){
      if ( tf.equals(redTextField)) {
         if ( tf.getText().equals(prevColorValues[0]))
            return true;
      }
      else if ( tf.equals(greenTextField)) {
               if ( tf.getText().equals(prevColorValues[1]))
            return true;
      }
      else if ( tf.equals( blueTextField)) {
         if ( tf.getText().equals(prevColorValues[2]))
            return true;
      }
   
      return false;
   }

   private
   void
   resetPrevColors(TextField tf) {
   if ( tf.equals(redTextField)) {
      prevColorValues[0] = redTextField.getText();
   }
   else if ( tf.equals(greenTextField)) {
      prevColorValues[1] = greenTextField.getText();
   }
   else if ( tf.equals(blueTextField)) {
      prevColorValues[2] = blueTextField.getText();
   }
   }

   private
   void
   setTextField() {
   // Parses each field, using 0 for text that is not a number, stores the triple in currentColors,
   // then syncs the Choice and repaints the canvas. For example, fields "255", "" and "0" give
   // (255,0,0), which checkList matches to Red at index 10.
   int Ir, Ig, Ib;
   try {
      Ir = Integer.parseInt(redTextField.getText());
   }
   catch (NumberFormatException e) {Ir = 0;}
   try {
      Ig = Integer.parseInt(greenTextField.getText());
   }
   catch (NumberFormatException e) {Ig = 0;}
   try {
      Ib = Integer.parseInt(blueTextField.getText());
   }
   catch (NumberFormatException e) {Ib = 0;}
   currentColors[0] = Ir; 
   currentColors[1] = Ig; 
   currentColors[2] = Ib;

   checkList(getColor());
   colorDisplay.setBackground(getColor());
   colorDisplay.repaint();

   }

   private
   void
   displayMessageError(String SS) {}

   Dialog parentDialog = null;

   // Choice
   public
   void
   itemStateChanged(ItemEvent e) {
   // Returning early when the index equals prevColorChoice ignores a re-pick of the entry already
   // in effect. Otherwise setColor rewrites the fields and canvas and syncs the Choice before the
   // change is fired.
   if ( e.getSource() instanceof Choice ) {
      Choice tf = (Choice) e.getSource();
      if (standardColors.equals(tf)){
         int selected = standardColors.getSelectedIndex();
         if ( selected == prevColorChoice) return;
         prevColorChoice = selected;
         Color select = listColor[selected];
         setColor(select);
         firePropertyChange();
      }
   }
   }

   // FocusListener
   public
   void
   focusGained (FocusEvent e ) {}

   public
   void
   focusLost (FocusEvent e) {
   // A field left empty when it loses focus is refilled with "0", after which the Choice is
   // resynced and a change is fired.
   if ( e.getSource() instanceof TextField) {
      TextField tmp = ((TextField) e.getSource());
      if ( "".equals( tmp.getText()) ) {
         tmp.setText("0");
         checkList(getColor());
         firePropertyChange();
      }
   }
   }

   // ComponentListener methods

   public
   void
   componentResized (ComponentEvent e) {}

   public
   void
   componentShown (ComponentEvent e) {}

   public
   void
   componentMoved (ComponentEvent e) {}

   public
   void
   componentHidden (ComponentEvent e) {}

   public
   void
   setColor(int r, int g, int b) {
   // Writes the triple and echoes it to the fields and canvas but leaves the Choice and
   // prevColorValues alone; setColor(Color) also syncs the Choice.
   currentColors[0] = r;
   currentColors[1] = g;
   currentColors[2] = b;
   redTextField.setText(""+r);
   greenTextField.setText(""+g);
   blueTextField.setText(""+b);
   colorDisplay.setBackground(getColor());
   colorDisplay.repaint();
   }

   public
   void 
   setColor (Color color) {
   // translate to ints
   setColor (color.getRed(), color.getGreen(), color.getBlue());
   // Runs after the fields are set and moves the Choice to the matching standard entry, if there
   // is one.
   checkList(color);
   }

   private
   void
   checkList(Color color) {
   // Compares the color with every standard entry via Color.equals, which compares packed RGB and
   // alpha; the thirteen entries are distinct, so at most one matches. prevColorChoice then takes
   // whatever the Choice shows, so itemStateChanged ignores a later pick of that same entry.
   boolean findInList = false;
   for (int i=0 ; i<listColor.length ; i++){
      if (color.equals(listColor[i])){
         standardColors.select(i);
         findInList = true;
      }
   }
   if(!findInList)
      standardColors.select(otherString);
   prevColorChoice = standardColors.getSelectedIndex();
}

   public
   Color 
   getColor () {
   // Builds a new opaque Color on each call; java.awt.Color throws IllegalArgumentException if any
   // slot is outside 0..255.
   return new Color ( currentColors[0], currentColors[1], 
                      currentColors[2]);
   }

  public
  void
  setValue (Object o) {
  // Values that are not a Color, including null, are ignored.
  if (!(o instanceof Color)) return;
  setColor ((Color) o);
  }

  public 
  void
  paintValue (Graphics g, Rectangle r) {
  // Fills r with the current color and outlines it in black.
  g.setColor (getColor());
  g.fillRect (r.x, r.y, r.width, r.height);
  g.setColor (Color.black);
  g.drawRect (r.x, r.y, r.width, r.height);
  }

  public
  Object
  getValue () {
  // Rereads the fields first, so the returned color matches what they show, with non-numeric text
  // counted as 0.
  setTextField();
  return getColor();
  }

  public
  boolean
  isPaintable () {
  return true;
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

  /**
   * Shows the color through its background, which ColorEditor sets. paint only adds a black
   * border, and the preferred size is 80 by 80.
   */
  public static class
  MyCanvas extends Canvas {
  private final ColorEditor owner;

  public
  MyCanvas (ColorEditor owner) {
  super();
  this.owner = owner;
  }

  public
  Dimension
  getPreferredSize () {
  return new Dimension( 80, 80);
  }
   
  public
  void
  paint(Graphics g) {
   Dimension d = getSize();
   g.setColor(Color.black);
   // Subtracting one from the width and height keeps the right and bottom edges inside the canvas.
   g.drawRect(0, 0, d.width - 1, d.height - 1);
  }
   
 }

}
