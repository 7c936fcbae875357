package com.lanvebex.vpm.product.catlet.view;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

/**
 * This class manages font and color renderer
 */
public class ModifRenderer
{
 private Font myFont;

 private Color myColor;

 private boolean myUnderline;

 /**
  * Constructor implements default font,color and underline
  */
 public ModifRenderer()
 {
  // These values match getDefaultFont, getDefaultColor and getDefaultUnderline, which the string
  // constructor falls back to.
  this(new Font("Dialog",Font.PLAIN,12),Color.black,false);

 }

 /**
  * Constructor from explicit settings
  * 
  * @param fontF
  * @param colorF
  * @param underlineF
  */
 public ModifRenderer(Font fontF, Color colorF, boolean underlineF)
 {
  this.setFont(fontF);
  this.setColor(colorF);
  this.setUnderline(underlineF);

 }

 /**
  * Builds the renderer from its string form.
  * This is a string :
  * aFont;StyleFont;sizeFont-aRRR;aGGG;aBBB "-" "boolean" See toString method
  */
 public ModifRenderer(String aStringMR)
 {

  // Form written by toString, e.g. "Dialog;0;12-0;0;0-false" gives Dialog, plain, size 12, black,
  // no underline. The text is split on "-" first, so the font name must contain neither "-" nor
  // ";".
  StringTokenizer tokenMR = new StringTokenizer(aStringMR,"-");
  StringTokenizer tokenFont = new StringTokenizer(tokenMR.nextToken(),";");
  // Font
  try
  {
   String nameF=tokenFont.nextToken();
   int styleF = Integer.parseInt(tokenFont.nextToken());
   int sizeF = Integer.parseInt(tokenFont.nextToken());
   this.setFont(new Font(nameF,styleF,sizeF));
  }
  catch (NumberFormatException e)
  {
   System.out.println("\t ModifRenderer /: bad Font format : "+aStringMR);
   this.setFont(this.getDefaultFont());
  }
  // Color
  StringTokenizer tokenColor= new StringTokenizer(tokenMR.nextToken(),";");
  // A component outside 0..255 makes new Color throw IllegalArgumentException, which is not caught
  // here.
  try
  {
   int red=Integer.parseInt(tokenColor.nextToken());
   int green=Integer.parseInt(tokenColor.nextToken());
   int blue=Integer.parseInt(tokenColor.nextToken());
   this.setColor(new Color(red,green,blue));
  }
  catch (NumberFormatException e)
  {
   System.out.println("\t ModifRenderer /: bad Color format : "+aStringMR);
   this.setColor(this.getDefaultColor());
  }
  // boolean
  Boolean b = Boolean.valueOf(tokenMR.nextToken());
  this.setUnderline(b.booleanValue());
 }

 public String toString()
 {
  String token = ";";
  // Write the font
  String font = "";
  // Written in the exact layout the string constructor parses, so name, style, size, RGB and
  // underline survive a round trip. Colour alpha is not kept.
  font = myFont.getName() + token + myFont.getStyle() 
	 + token + myFont.getSize();
  // Write the color
  String color = "";
  color =
   myColor.getRed() + token + myColor.getGreen() + token + myColor.getBlue();
  Boolean underline = new Boolean(isUnderline());
  return (font + "-" + color + "-" + underline.toString());
 }

 private Font getDefaultFont()
 {
  return new Font("Dialog",Font.PLAIN,12);
 }

 /**
  * @param fontF the font
  */
 public void setFont(Font fontF)
 {
  this.myFont = fontF;
 }

 /**
  * get the Font
  * 
  * @return
  */
 public Font getFont()
 {
  return this.myFont;
 }

 private Color getDefaultColor()
 {
  return Color.black;
 }

 /**
  * set the color
  * 
  * @param color
  */
 public void setColor(Color color)
 {
  this.myColor = color;
 }

 /**
  * return the color
  * 
  * @return
  */
 public Color getColor()
 {
  return this.myColor;
 }

 private boolean getDefaultUnderline()
 {
  return false;
 }


/**
 * To underline or not underline
 * @param underline
 */public void setUnderline(boolean underline)
 {
  this.myUnderline = underline;
 }

 /**
  * get if underline or not
  * @return
  */
 
 public boolean isUnderline()
 {
  return this.myUnderline;
 }

 /**
  * short equals implementation to check if font , color , and underline settings are
  * identical
  * input param is he other renderer to be compared with
  * returns true if the 3 settings are the same
  */
 public boolean equals(ModifRenderer renderer)
 {

  // This overloads rather than overrides equals(Object), so collections and Object-typed calls
  // still compare by identity.
  return((this.myFont.equals(renderer.getFont()))&&(this.myColor.equals(renderer.getColor()))
    &&(this.myUnderline == renderer.isUnderline()));
 }


}
