package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.RoundButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.JToolTip;
import javax.swing.plaf.ButtonUI;

/**
 * CATJRoundRadioButton is just an extension of javax.swing.JRadioButton
 */
public class CATJRoundRadioButton extends JRadioButton 
{
	/**
	 * Shared images loaded once when the class loads, used as the flat, rollover and pressed
	 * backgrounds in setUI.
	 */
	static Image flatImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Flat.gif");
	static Image upImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Selected.gif");
	static Image downImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Pressed.gif");

     /**
      * Create a round button with the passed image icon
      * @param icon The icon image to display on the button
      */
   public CATJRoundRadioButton(Image icon) 
   {
      super();
      ImageIcon imageIcon = new ImageIcon(icon);
      this.setIcon(imageIcon);
      // The same icon is used for rollover, so hovering changes only the background.
      this.setRolloverIcon(imageIcon);
      // Reinstalls the RoundButtonUI with its background images.
      this.updateUI();
   }

   /**
    * Create a round button with the passed image icon
    * and label.
    * @param icon The icon image to display on the button
    * @param label The tooltip label this button must display
    */
   public CATJRoundRadioButton(Image icon, String label) 
   {
      this(icon);
      this.createToolTip().setBorder(new javax.swing.border.LineBorder(Color.black));
      this.setToolTipText(label);
   }

   /**
    * Create a round button with the passed image icon,
    * label and size.
    * @param icon The icon image to display on the button
    * @param label The tooltip label this button must display
    * @param prefered_size The size this button must represent itself
    */
   public CATJRoundRadioButton(Image icon, String label, Dimension prefered_size)
   {
      this(icon, label);
      // Sets the current size only; a layout manager can still resize the button.
      this.setSize(prefered_size);
   }

   public  JToolTip createToolTip() 
   {
	   JToolTip tip = super.createToolTip();
      // Every tooltip of this button gets a black line border.
      tip.setBorder(new javax.swing.border.LineBorder(Color.black));
      return tip;
   }

   public void setUI(ButtonUI ui) 
   {
      // New ImageIcons wrap the shared images on every UI install.
      RoundButtonUI rui = new RoundButtonUI();
      rui.setBackIcon(new ImageIcon(flatImage));
      rui.setBackRolloverIcon(new ImageIcon(upImage));
      rui.setBackPressedIcon(new ImageIcon(downImage));
      super.setUI(rui);
   }
}
