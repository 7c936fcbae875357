package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJRoundToggleButton;

import java.awt.Dimension;
import java.awt.Image;

/**
 * RoundToggleButton is a button to render a Bitmap passed in the constructor, in such
 * a way that the button to be all the same size whatever the state of the button is.<br>
 * RoundToggleButton enables to display a Bitmap on a button (Alternate comportment of the <BR>
 * JToggleButton(Icone I, String T). You can use a gif or a jpg or any other image addapted to
 * awt that you will put as parameter in the constructor. If no image is provide it is possible to put
 * a text. As in let say JToggleButton(String) button.
 */
public class RoundToggleButton extends CATJRoundToggleButton
{
	/**
	 * Constructs a RoundToggleButton with no image and no label.
	 */
	public RoundToggleButton()
	{
		// Every constructor forwards unchanged to CATJRoundToggleButton, which does all image,
		// label and sizing work.
		super();
	}

	/**
	 * Constructs a RoundToggleButton with a specified image and no label.
	 *
	 * @param icone  the image to display on the button
	 */
	public RoundToggleButton(Image icone)
	{
		super(icone);
	}

	/**
	 * Constructs a RoundToggleButton with a specified image and label.
	 *
	 * @param icone  the image to display on the button
	 * @param txt the string displayed on the button
	 */
	public RoundToggleButton(Image icone, String txt)
	{
		super(icone, txt);
	}

	/**
	 * Constructs a RoundToggleButton with a specified image and label.
	 *
	 * @param icone  the image to display on the button
	 * @param txt the string displayed on the button
	 * @param dim  the dimension of the button
	 */
	public RoundToggleButton(Image icone, String txt, Dimension dim)
	{
		// The dimension is passed through as given; any fixed-size behaviour belongs to the
		// superclass.
		super(icone, txt, dim);
	}

}//--- RoundToggleButton
