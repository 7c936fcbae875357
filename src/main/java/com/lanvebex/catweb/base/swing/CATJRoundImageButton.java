package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.RoundButtonUI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;

/**
 * CATJRoundImageButton is just an extension of javax.swing.JButton
 */
public class CATJRoundImageButton extends JButton implements MouseListener
{
	/**
	 * Loaded once when the class loads and shared by all instances as the pressed background.
	 */
	static Image downImage = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/IconDown.gif");
	protected String acceleratorStr;
	protected String shortHelp;
	/**
	 * Cache for getDisabledIcon, built on the first call and then reused.
	 */
	private Icon disabledIcon;

	/**
	 * Create a round button without any label
	 */
	public CATJRoundImageButton()
	{
		super();
		// Reinstalls the RoundButtonUI. The button listens to its own mouse events to switch the
		// cursor.
		this.updateUI();
		this.addMouseListener(this);
	}

	/**
	 * Create a round button with the passed image icon
	 * @param icon The icon image to display on the button
	 */
	public CATJRoundImageButton(Image icon)
	{
		super();
		// The same icon is used for normal and rollover, so hovering does not change the image.
		CATBasicImageIcon imageIcon = new CATBasicImageIcon(icon);
		this.setIcon(imageIcon);
		this.setRolloverIcon(imageIcon);
		this.updateUI();
		this.addMouseListener(this);
	}

	/**
	 * Create a round button with the passed image icon
	 * and label.
	 * @param icon The icon image to display on the button
	 * @param label The tooltip label this button must display
	 */
	public CATJRoundImageButton(Image icon, String label) 
	{
		this(icon);
		this.setToolTipText(label);
		// The component name wraps the label, e.g. "Open" gives "Btn[Open]".
		this.setName("Btn["+label+"]");
	}

	/**
	 * Create a round button with the passed image icon,
	 * label and size.
	 * @param icon The icon image to display on the button
	 * @param label The tooltip label this button must display
	 * @param prefered_size The size this button must represent itself
	 */
	public CATJRoundImageButton(Image icon, String label, Dimension prefered_size)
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
		CATBasicImageIcon newImageIcon;
		// A null image falls back to the default tool image instead of clearing the icon.
		if(newIcon != null) 
			newImageIcon = new CATBasicImageIcon(newIcon);
		else
			newImageIcon = new CATBasicImageIcon(com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif"));
		this.setIcon(newImageIcon);
	}

	/**
	 * Set this button's icon on mouse over method.
	 * The button's icon is changed to the passed one.
	 * @param newRolloverIcon The new icon this button must represent 
	 */
	public void setRolloverIcon(Image newRolloverIcon)
	{
		CATBasicImageIcon newRolloverImageIcon;
		if(newRolloverIcon != null) 
			newRolloverImageIcon = new CATBasicImageIcon(newRolloverIcon);
		else
			newRolloverImageIcon = new CATBasicImageIcon(com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif"));
		this.setRolloverIcon(newRolloverImageIcon);
		// The rollover image also serves as the selected icon.
		this.setSelectedIcon(newRolloverImageIcon);
	}

	/**
	 * Change this tool's label.
	 * This tools must display the passed label in the tooltip
	 * and change the name submitted to reflect this change.
	 * @param labelStr The label this tool must represent
	 */
	public void setText(String labelStr)
	{
		String LabelStr = labelStr;
		// Appends the accelerator after four spaces unless the label already ends with it, e.g.
		// "Save" with "Ctrl-S" becomes "Save    Ctrl-S". The check stops a second copy when
		// setAccelerator re-applies the current text.
		if ((this.acceleratorStr != null) && (labelStr != null) && (!labelStr.endsWith(this.acceleratorStr)))
			LabelStr += "    "+this.acceleratorStr;
		this.setToolTipText(LabelStr);
		// The name uses the passed label, without the accelerator appended above.
		this.setName("Btn["+labelStr+"]");
	}
	/**
	 * Set this button's tooltip.
	 * The tooltip is stored as a client property. If it is not null,
	 * this button is registered to the tooltip manager matching the
	 * browser; otherwise it is unregistered from it.
	 * @param labelStrTooltip The label this button must displayed
	 */
	public void setToolTipText(String labelStrTooltip) 
	{
        // "ToolTipText" is the key JComponent's getToolTipText reads, so getText() returns this
        // value.
        this.putClientProperty("ToolTipText", labelStrTooltip);
		int BrowserType = com.lanvebex.catweb.tools.browser.BrowserServices.get().getBrowserID();
		// Browser IDs 1 and 3 register with MyToolTipManager; every other ID uses the standard
		// Swing manager.
		if ((BrowserType == 3) || 
			(BrowserType == 1))
		{
			MyToolTipManager lManager = MyToolTipManager.sharedInstance();
			if (labelStrTooltip != null) 
				lManager.registerComponent(this);
			else 
				lManager.unregisterComponent(this);
		}
		else
		{
			javax.swing.ToolTipManager lManager = javax.swing.ToolTipManager.sharedInstance();
			if (labelStrTooltip != null) 
				lManager.registerComponent(this);
			else 
				lManager.unregisterComponent(this);
		}
	}

	/**
	 * Return associated label to this tool.
	 * @return Return this button's label
	 */
	public String getText()
	{
		// The text is the tooltip, so it includes any appended accelerator.
		return this.getToolTipText();
	}

	/**
	 * Return the short help message associated
	 * @return the associated short help message
	 */
	public String getShortHelp() 
	{
		return this.shortHelp;
	}

	/**
	 * Associate the passed short help message to
	 * this tool.
	 * @param helpStr the short help message
	 */
	public void setShortHelp(String helpStr) 
	{
		this.shortHelp = helpStr;
	}

	/**
	 * Set an accelerator string for this tool
	 * @param keyStroke accelerator
	 */
	public void setAccelerator(KeyStroke keyStroke)
	{
		if (keyStroke != null)
		{
			int modifiers = keyStroke.getModifiers();
			if (modifiers > 0) 
			{
				// For example Ctrl+S gives "Ctrl-S"; a key with no modifiers gives just its key
				// text.
				this.acceleratorStr = KeyEvent.getKeyModifiersText(modifiers); 
				this.acceleratorStr += "-"; 
			}
			else
				this.acceleratorStr = "";
			this.acceleratorStr += KeyEvent.getKeyText(keyStroke.getKeyCode());
		}
		// Re-applies the current label so the new accelerator is appended. With a null keystroke
		// the previous accelerator string is kept.
		this.setText(this.getText());
	}

	public JToolTip createToolTip() 
	{
		JToolTip tip = super.createToolTip();
		// Every tooltip of this button gets a black line border.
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

    public void setUI(javax.swing.plaf.ButtonUI ui) 
	{
      // Only the pressed state gets a background image. getDownImage reads a static field, so it
      // works even when setUI runs from the JButton constructor.
      RoundButtonUI rui = new RoundButtonUI();
      rui.setBackIcon(null);
      rui.setBackRolloverIcon(null);
      rui.setBackPressedIcon(new CATBasicImageIcon(this.getDownImage()));
      super.setUI(rui);
    }

  /**
   * Return the flat image of this button; none here.
   */
    public Image getFlatImage() 
	{
      // No flat image for this button; callers must handle null.
      return null;
    }

  /**
   * Return the up image of this button; none here.
   */
   public Image getUpImage() 
   {
      return null;
   }

   /**
   * Return the down image of the CATJRoundImageButton
   */
   public Image getDownImage() {
      return CATJRoundImageButton.downImage;
   }

   /** MouseListener interface implemented */
   public void mousePressed(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {} 
   public void mouseClicked(MouseEvent e) {} 
   public void mouseEntered(MouseEvent e) 
   {
	   // The hand cursor is shown only while the button is enabled. Leaving the button always
	   // restores the default cursor.
	   if (this.isEnabled()) this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   } 
   public void mouseExited(MouseEvent e)
   {
	   this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   } 

   /**
    * Image filter used to draw the disabled icon
    */
   public static final java.awt.image.ImageFilter DEFAULT_FILTER = new com.lanvebex.catweb.base.awt.image.MaskedImageFilter();
   
     /**
    * Return the disabled icon, built once from the current icon through DEFAULT_FILTER
    */
    public javax.swing.Icon getDisabledIcon() 
	{
	    // Built only from a CATBasicImageIcon; for other icon types it stays null. Once built, it
	    // is not rebuilt when the icon changes.
	    if (this.disabledIcon == null && this.getIcon() instanceof CATBasicImageIcon) 
		{
		    CATBasicImageIcon iconi = (CATBasicImageIcon)this.getIcon();
		    // Runs the current icon's image through DEFAULT_FILTER to produce the disabled look.
		    Image img = createImage(new java.awt.image.FilteredImageSource(iconi.getImage().getSource(), 
				com.lanvebex.catweb.base.swing.CATJRoundImageButton.DEFAULT_FILTER));
		    this.disabledIcon = new ImageIcon(img);
	    }
	    return this.disabledIcon;
    }
}
