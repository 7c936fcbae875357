package com.lanvebex.vpm.Search.UserExit;

import java.awt.Color;
import java.awt.Font;

public class UESearchResultGA_ENOVIA_VPMClash implements UESearchResultGA
{
	/**
	 * Public fields, so callers can bypass the null checks in the setters; these initial values
	 * stay when a constructor is given null.
	 */
	public Color backgroundColor = new Color(0);
	public Color foregroundColor = new Color(255,255,255);
	public Font  fontFace        = new Font("Ariel", Font.BOLD | Font.ITALIC, 9);
	
	/**
	 * UESearchResultGA_ENOVIA_VPMClash. This constructor takes two colors. The first color defines the background, the second the foreground.
	 * If a color is null the default value will be used i.e. black for the background and white for the foreground.
	 */
	public UESearchResultGA_ENOVIA_VPMClash(
		Color backgroundColor,
		Color foregroundColor)
	{
		// The setters ignore null, so a null argument leaves the field initializer value in place
		// rather than storing null.
		setBackground(backgroundColor);
		setForeground(foregroundColor);
	}
	/**
	 * @see UESearchResultGA_ENOVIA_VPMClash#UESearchResultGA_ENOVIA_VPMClash(Color, Color) for an explanation of the Colors and default values.
	 * UESearchResultGA_ENOVIA_VPMClash. This constructor takes two colors and a font. The first color defines the background, the second the foreground.
	 * If a color is null the default value will be used i.e. black for the background and white for the foreground.
	 */
	public UESearchResultGA_ENOVIA_VPMClash(
		Color backgroundColor,
		Color foregroundColor,
		Font fontFace)
	{
		setBackground(backgroundColor);
		setForeground(foregroundColor);
		// The two-argument constructor never calls setFont, so it always keeps the default bold
		// italic size 9 font.
		setFont(fontFace);
	}
		
	/**
	 * This method defines the font of the XML product cell in the result table of the main search panel. 
	 * If no font is defined, a default is used i.e. bold italic type face with size 9
	 * @param fontFace The font of the result table. If this argument is null, the method fails and we fall back to the default font.
	 * @return true if setting the font succeeded, false otherwise
	 */
	public boolean setFont(Font fontFace)
	{
		// Returns false only for null; the field is left unchanged in that case.
		boolean goodJob=false;
			
		if(fontFace != null)
		{
			// A fresh Font is built from name, style and size only, so any other attributes of the
			// argument are not kept.
			this.fontFace = new Font(fontFace.getName(),fontFace.getStyle(),fontFace.getSize());
			goodJob=true;
		}

		return goodJob;
	} 
		
	/**
	 * This method defines the background color of the XML product cell in the result table of the main search panel. 
	 * If no background color is defined, a default is used i.e. black.
	 * @param backgroundColor the color of the background. If this argument is null, the method fails and we fall back to the default color
	 * @return true if setting the background color succeeded, false otherwise
	 */
	public boolean setBackground(Color backgroundColor)
	{
		boolean goodJob=false;
		
		if(backgroundColor!=null)
		{
			// Copying through getRGB keeps the alpha channel but detaches this object from the
			// caller's Color instance.
			this.backgroundColor = new Color(backgroundColor.getRGB());
			goodJob=true;
		}
		
		return goodJob;
	}
	
	/**
	 * This method defines the font color of the XML product cell in the result table of the main search panel. 
	 * If no font color is defined, a default is used i.e. white
	 * @param foregroundColor the color of the font. If this argument is null, the method fails and we fall back to the default color
	 * @return true if setting the font color succeeded, false otherwise.
	 */
	public boolean setForeground(Color foregroundColor)
	{
		boolean goodJob=false;
		
		if(foregroundColor!=null)
		{
			// Same null rule as setBackground: null keeps the current color, here white by
			// default.
			this.foregroundColor = new Color(foregroundColor.getRGB());
			goodJob=true;
		}
		
		return goodJob;
	} 

	/**
	 * Accessor for the background color.
	 */
	public Color getBackground()
	{
		// Returns the stored instance itself, so a caller changing it through the public field
		// affects later reads.
		return backgroundColor;
	}
	
	/**
	 * Accessor for the foreground color.
	 */
	public Color getForeground()
	{
		return foregroundColor;
	}
	
	/**
	 * Accessor for the font.
	 */
	public Font getFont()
	{
		return fontFace;
	}
}
