package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.RoundButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.plaf.ButtonUI;

/**
 * CATJRoundToggleButton is just an extension of javax.swing.JToggleButton
 */
public class CATJRoundToggleButton extends JToggleButton 
{
	/**
	 * Shared images loaded once when the class loads, used as the flat, rollover and pressed
	 * backgrounds in setUI.
	 */
	static Image flatImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Flat.gif");
	static Image upImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Selected.gif");
	static Image downImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Pressed.gif");

    /**
     * Create a round button without any attribut
     */
   public CATJRoundToggleButton() 
	{
      super();
	  // Reinstalls the RoundButtonUI with its background images.
	  this.updateUI();
    }

    /**
     * Create a round button with the passed image icon
     * @param icon The icon image to display on the button
     */
   public CATJRoundToggleButton(Image icon) 
   {
      super();
      ImageIcon imageIcon = new ImageIcon(icon);
      this.setIcon(imageIcon);
      this.setRolloverIcon(imageIcon);
	  // Normal, rollover and selected-rollover use the same icon, so only the background reflects
	  // hover and selection.
	  this.setRolloverSelectedIcon(imageIcon);
      this.updateUI();
   }

   /**
    * Create a round button with the passed image icon
    * and label.
    * @param icon The icon image to display on the button
    * @param label The tooltip label this button must display
    */
   public CATJRoundToggleButton(Image icon, String label) 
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
   public CATJRoundToggleButton(Image icon, String label, Dimension prefered_size)
   {
      this(icon, label);
      // Sets the current size only; a layout manager can still resize the button.
      this.setSize(prefered_size);
   }

    /**
     * Set this button's icon to the passed one.
     * @param newIcon The new icon this button must represent 
     */
   public void setIcon(Image newIcon) 
   {
		ImageIcon newImageIcon;
		// A null image falls back to the default tool image.
		if (newIcon != null) 
			newImageIcon = new ImageIcon(newIcon);
		else
			newImageIcon = new ImageIcon(com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif"));
		this.setIcon(newImageIcon);
		// Rollover keeps the same image, so hovering changes only the background.
		this.setRolloverIcon(newImageIcon);
   }


    /**
     * Set this tool's label to the one passed parameter
     */
   public void setText(String labelStr)
   {
      this.createToolTip().setBorder(new javax.swing.border.LineBorder(Color.black));
      // The text is stored only as the tooltip, so no label is drawn on the button.
      this.setToolTipText(labelStr);
   }

    /**
     * Return this tool's associated name
     * @return Return this tool's associated name
     */
   public String getText() 
   {
      // Returns the tooltip, which is where setText stores the text.
      return this.getToolTipText();
   }

	public JToolTip createToolTip() 
	{
		JToolTip tip = super.createToolTip();
		tip.setBorder(new javax.swing.border.LineBorder(Color.black));
		return tip;
	}

    public void setEnabled(boolean enabled) 
	{
        // Rollover is cleared when the button goes from enabled to disabled, so it is not drawn in
        // its hover state.
        if(!enabled &&  isEnabled() && isRolloverEnabled()) 
			getModel().setRollover(false);
        super.setEnabled(enabled);
    }

	public void setUI(ButtonUI ui) 
	{
      // Background images for flat, rollover and pressed states. New ImageIcons are made on every
      // UI install.
      RoundButtonUI rui = new RoundButtonUI();
      rui.setBackIcon(new ImageIcon(flatImage));
      rui.setBackRolloverIcon(new ImageIcon(upImage));
      rui.setBackPressedIcon(new ImageIcon(downImage));
      super.setUI(rui);
    }
}
