package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJBitmapPanel;

import java.awt.Image;

/**
 * JBitmapPanel is a panel to render a Bitmap passed in the constructor, in such
 * a way that a button displaying this bitmap keeps the same size whatever the
 * state of the button is. JBitmapPanel enables to display a Bitmap of a button on a JComponent,
 * like a JPanel.<br>
 */
public class JBitmapPanel extends CATJBitmapPanel
{
	/**
	 * Constructs a JBitmapPanel without bitmap. By default, the panel is transparent.
	 */
	public JBitmapPanel()
	{
		// All sizing and transparency behaviour comes from CATJBitmapPanel; this constructor only
		// forwards.
		super();
	}

	/**
	 * Constructs a JBitmapPanel with a bitmap. By default, the panel is transparent.
	 * @param icone The constructed JBitmapPanel has this image as bitmap.
	 */
	public JBitmapPanel(Image icone)
	{
		super(icone);
	}

	/**
	 * Constructs a JBitmapPanel with a bitmap. This bitmapPanel is transparent if paramTransPanel is true or it is
	 * a simple component if paramTransPanel is false.
	 * @param icone The constructed JBitmapPanel has this image as bitmap.
   * @param paramTransPanel provide transparency.
	 */
	public JBitmapPanel(Image icone, boolean paramTransPanel)
	{
		// The transparency flag is passed through unchanged, so a false value gives the plain
		// component described above.
		super(icone, paramTransPanel);
	}

}//--- JBitmapPanel
