package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.FontIO;
import com.lanvebex.catweb.visu.util.StringIO;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
* Represents and displays a text string in 2D world.
*/
public class Text2 extends Node2D
{
	private String	_text = null;
	private float	_x = 0f, _y = 0f;
	private Font	_font = null;
	private Color	_color = null;
	/**
	 * Direction, restricted size and angles are never written, so they reset to defaults after
	 * read().
	 */
	private float   _xDirection = 1f;
	private float   _yDirection = 0f;
	/**
	 * A width or height of -1 means no restriction has been set.
	 */
	private float   _width = -1f, _height = -1f;
	private float	_directionAngle = 0f;
	private float 	_slantAngle = 0f;	
	
	static final 
	short currentVersion = 1;

	/**
	* Default constructor
	*/
	
	public Text2()
	{
	}
	
	/**
	* Constructor
	* @param text Text to display
	* @param x,y coordinates for the text
	* @param color the color of the text
	* @param font the font used for the text
	*/
	public Text2(String text, float x, float y, Color color, Font font)
	{
		_text = text;
		_x = x;
		_y = y;
		_color = color;
		_font = font;
		_xDirection = 1f;
		_yDirection = 0f;
	}
	
	public Text2(String text, float x, float y, Color color, Font font, float slant, float angle)
	{
		_directionAngle = angle;
		_slantAngle = slant;
		_text = text;
		_x = x;
		_y = y;
		_color = color;
		_font = font;
		_xDirection = 1f;
		_yDirection = 0f;
	}

	public void dispose()
	{
		super.dispose();
		_text = null; 
		_font = null;
		_color = null;
	}
	
	public int getNodeType() 
	{
		return 206;
	}

	/**
	* Gets the text to display
	*/
	public String getText()
	{
		return _text;
	}

	/**
	* Gets the font used for the text
	*/
	public Font getFont()
	{
		return _font;
	}

	/**
	* Gets the color of the text
	*/
	public Color getColor()
	{
		return _color;
	}

	/**
	* gets the x coordinate of the text
	*/
	public float getX()
	{
		return _x;
	}

	/**
	* gets the y coordinate of the text
	*/
	public float getY()
	{
		return _y;
	}

	/**
	* Sets the text to display
	*/
	public void setText(String text)
	{
		_text = text;
	}

	/**
	* Sets the font used for the text
	*/
	public void setFont(Font font)
	{
		_font = font;
	}

	/**
	* Sets the color used to display the text
	*/
	public void setColor(Color color)
	{
		_color = color;
	}

	/**
	* Sets the coordinates of the text
	*/
	public void setPosition(float x, float y)
	{
		_x = x;
		_y = y;
	}

	/**
	* Sets the direction of the text. The default direction is (1, 0).
	* @param xDirection x component of the text direction
	* @param yDirection y component of the text direction
	*/
	public void setTextDirection(float xDirection, float yDirection)
	{
		_xDirection = xDirection;
		_yDirection = yDirection;
	}
	 
	public void setRestrictedWidth(float width)
	{
		_width =  width;
	}
	
	public void setRestrictedHeight(float height)
	{
		_height = height;
	}
	
	/**
	* Draw the text string.
	* @hidden
	*/
	 public final void draw(VRD vrd, int passId)
	 {
		 vrd.pushName(this);
		 vrd.setColor(_color);
		 // The text is drawn at z 0 and rotated by _directionAngle; the slant and direction fields
		 // are not passed.
		 vrd.drawText(_text, _x, _y, 0f, _font, 1, 1, true, _directionAngle, _width, _height);
		 vrd.popName();
	 }

	public void write(DataOutputStream dos) throws IOException
	{
		super.write(dos);
		dos.writeShort(currentVersion);
		
		StringIO.write(_text, dos);
		dos.writeFloat(_x);
		dos.writeFloat(_y);
		// A zero z keeps the layout identical to Text so both can be read with the same field
		// order.
		dos.writeFloat(0);
		FontIO.write(_font, dos);
		ColorIO.write(_color, dos);
	}
	
	public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
	{
		super.read(dis);
		if (dis.readShort() == currentVersion)
		{
			_text	= StringIO.read(dis);
			_x 		= dis.readFloat();
			_y		= dis.readFloat();
			// The z value is read and discarded to stay aligned with the stream layout.
			dis.readFloat();
			_font	= FontIO.read(dis);
			_color	= ColorIO.read(dis);
		}
		else throw new UnsupportedFormatException(getClass());
	}
	
}
