package com.lanvebex.catweb.misc.panel;

import java.awt.image.RGBImageFilter;

class 
DisableImageFilter extends RGBImageFilter
{  
	public DisableImageFilter()
	{
		// L'image filtree n'est pas une image d'index, il faut appeler filterRGB
		//
		canFilterIndexColorModel = false; 
	}; 

	/**
	 * Clears alpha on every pixel where x and y differ in parity, making a checkerboard of
	 * transparent pixels, so the image looks dimmed.
	 */
	public int filterRGB(int x, int y, int rgb)
	{   
		if ((x % 2 ^ y % 2) == 1) return rgb & 0xFFFFFF;
		else return  rgb;
	};
};
