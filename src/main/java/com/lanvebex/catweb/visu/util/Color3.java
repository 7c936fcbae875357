package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 'Color3' class
 *
 */
public final class Color3
{
	/**
	 * The internal rgba storage.
	 */
	protected float rgba[] = new float[4];

	/** Empty constructor. */
	public Color3()					{ }

	/**
	 * Constructor with initial values.
	 *
	 *@param r is a red component.
	 *@param g is a green component.
	 *@param b is a blue component.
	 *@param a is an alpha component (opacity).
	 */
	public Color3(float r, float g, float b, float a)
	{
		rgba[0] = r;
		rgba[1] = g;
		rgba[2] = b;
		rgba[3] = a;
	}

	/**
	 * Constructor with initial values.
	 *
	 *@param r is a red component.
	 *@param g is a green component.
	 *@param b is a blue component.
	 */
	public Color3(float r, float g, float b)
	{
		this(r, g, b, 1.0f);
	}

	/**
	 * Constructor with initial values.
	 *
	 *@param l is a luminosity (or black and white) component.
	 */
	public Color3(float l)
	{
		this(l, l, l, 1.0f);
	}

	/**
	 * Copy constructor.
	 *
	 *@param color use to make a copy
	 */
	public Color3(Color3 color)
	{
		this(color.rgba[0], color.rgba[1], color.rgba[2], color.rgba[3]);
	}

	/**
	 * Gets the red component.
	 *
	 *@return the red component.
	 */
	public final float r()
	{
		return rgba[0];
	}

	/**
	 * Gets the green component.
	 *
	 *@return the green component.
	 */
	public final float g()
	{
		return rgba[1];
	}

	/**
	 * Gets the blue component.
	 *
	 *@return the blue component.
	 */
	public final float b()
	{
		return rgba[2];
	}

	/**
	 * Gets the alpha component.
	 *
	 *@return the alpha component.
	 */
	public final float a()
	{
		return rgba[3];
	}

	/**
	 * Gets the color values.
	 *
	 *@return the RGBA array.
	 */
	public final float[] get()
	{
		return rgba;
	}

	/**
	 * Assign RGB and alpha values from color to this color.
	 */
	public final void set(Color3 color)
	{
		rgba[0] = color.rgba[0];
		rgba[1] = color.rgba[1];
		rgba[2] = color.rgba[2];
		rgba[3] = color.rgba[3];
	}

	/**
	 * Set the initial values.
	 *
	 *@param r is a red component.
	 *@param g is a green component.
	 *@param b is a blue component.
	 *@param a is an alpha component (opacity).
	 */
	public final void set(float r, float g, float b, float a)
	{
		rgba[0] = r;
		rgba[1] = g;
		rgba[2] = b;
		rgba[3] = a;
	}

	/**
	 * Set the initial values.
	 *
	 *@param r is a red component.
	 *@param g is a green component.
	 *@param b is a blue component.
	 */
	public final void set(float r, float g, float b)
	{
		rgba[0] = r;
		rgba[1] = g;
		rgba[2] = b;
		rgba[3] = 1.0f;
	}

	/** Add color to this one. */
	public final void add(Color3 color)
	{
		rgba[0] += color.rgba[0];
		rgba[1] += color.rgba[1];
		rgba[2] += color.rgba[2];
		rgba[3] += color.rgba[3];
	}

	/** Substract color to this one. */
	public final void sub(Color3 color)
	{
		rgba[0] -= color.rgba[0];
		rgba[1] -= color.rgba[1];
		rgba[2] -= color.rgba[2];
		rgba[3] -= color.rgba[3];
	}

	/** mul color to this one. */
	public final void mul(Color3 color)
	{
		rgba[0]	*= color.rgba[0];
		rgba[1]	*= color.rgba[1];
		rgba[2]	*= color.rgba[2];
		rgba[3]	*= color.rgba[3];
	}

	/** mul by coef. */
	public final void mul(float coef)
	{
		rgba[0]	*= coef;
		rgba[1]	*= coef;
		rgba[2]	*= coef;
		rgba[3]	*= coef;
	}

	/** div by coef. */
	public final void div(float coef)
	{
		rgba[0]	/= coef;
		rgba[1]	/= coef;
		rgba[2]	/= coef;
		rgba[3]	/= coef;
	}

	/** 
	 * Tests for 'color' and 'this' equality.
	 * @param color
	 * @return 'true' if both objects are equal.
	 */
	public boolean equals(Object color)
	{
		if (color instanceof Color3)
		{
			Color3 c = (Color3)color;
			if (c.r() == r() && c.g() == g() && c.b() == b() && c.a() == a())
				return true;
		}
		return false;
	}

	/**
	 *Returns a copy of the color.
	 *@return a clone of the color.
	 */
	public Object clone()
	{
		return new Color3(this);
	}

	/**
	 * Writes the 'Color3' object to an output stream.
	 *
	 *@param ostream is the output stream which receives the data.
	 *@exception IOException when the stream cannot be filled.
	 */
	public void write(DataOutputStream ostream) throws IOException
	{
		ostream.writeFloat(rgba[0]);
		ostream.writeFloat(rgba[1]);
		ostream.writeFloat(rgba[2]);
		ostream.writeFloat(rgba[3]);
	}

	/**
	 * Reads the 'Color3' object from an input stream.
	 *
	 *@param istream is the input stream which contains the data.
	 *@exception IOException when the stream cannot be read.
	 */
	public void read(DataInputStream istream) throws IOException
	{
		rgba[0] = istream.readFloat();
		rgba[1] = istream.readFloat();
		rgba[2] = istream.readFloat();
		rgba[3] = istream.readFloat();	}

	/**
	 * HSV color space.
	 */

	public final float h()
	{
		return rgba[0];
	}

	public final float s()
	{
		return rgba[1];
	}

	public final float v()
	{
		return rgba[2];
	}

	/**
	 * Converts in place; afterwards slots 0..2 hold h, s, v with h in [0,1], and alpha is
	 * untouched.
	 */
	public void rgb_to_hsv()
	{
		float r = rgba[0];
		float g = rgba[1];
		float b = rgba[2];
		float	h = 0, s = 0, v = 0;
		float	max = 0, min = 0;

		if (r > g)
		{
			max = (r > b ? r : b);
			min = (g < b ? g : b);
		}
		else
		{
			max = (g > b ? g : b);
			min = (r < b ? r : b);
		}
		// Black (max 0) keeps saturation 0, avoiding a division by zero.
		if (max != 0)
			s = (max - min) / max;
		v = max;
		if (s == 0)
			h = 0.0f;
		else
			{
			float delta = max - min;
			if (r == max)
				h = (g - b) / delta;
			else if (g == max)
				h = 2.0f + (b - r) / delta;
			else if (b == max)
				h = 4.0f + (r - g) / delta;

			// Scales the hue sector range of six to [0,1]; e.g. pure green gives 2/6 = 0.333.
			h *= 0.16666667f;
			if (h < 0)
				h += 1.0f;
			if (h > 1)
				h -= 1.0f;
			}
		rgba[0] = h;
		rgba[1] = s;
		rgba[2] = v;
	}

	/**
	 * Expects h in slot 0 within [0,1]; h = 1 gives sector 6, which falls outside the switch.
	 */
	public void hsv_to_rgb()
	{
		// an out-of-range hue sector leaves the stored values unchanged
		float	r = rgba[0], g = rgba[1], b = rgba[2];
		float	h = rgba[0];
		float	s = rgba[1];
		float	v = rgba[2];

		if (s == 0)
		{
				r = v;
				g = v;
				b = v;
		}
		else
		{
			// Sector index is the integer part of h*6 and f the fraction within it; e.g. h = 0.5
			// gives sector 3, f = 0.
			h *= 6;
			float f = h - (int)h;
			float p = v * (1 - s);
			float q = v * (1 - s * f);
			float t = v * (1 - s * (1 - f));
			switch ((int)h)
			{
				case 0:
					r = v;
					g = t;
					b = p;
					break;
				case 1:
					r = q;
					g = v;
					b = p;
					break;
				case 2:
					r = p;
					g = v;
					b = t;
					break;
				case 3:
					r = p;
					g = q;
					b = v;
					break;
				case 4:
					r = t;
					g = p;
					b = v;
					break;
				case 5:
					r = v;
					g = p;
					b = q;
					break;
			}
		}
		rgba[0] = r;
		rgba[1] = g;
		rgba[2] = b;
	}
};
