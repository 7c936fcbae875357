package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Leaf;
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
* Represents and displays a text string in the 3D world space.
*/
public class Text extends Leaf
{
	private String	_text = null;
	private float	_x = 0f, _y = 0f, _z = 0f;
	private Font	_font = null;
	private Color	_color = null;
	/**
	 * Zoomable is never written, so a text read back from a stream is always non-zoomable.
	 */
	private boolean _zoomable = false;
	
	static final 
	short currentVersion = 1;

	/**
	* Default constructor
	*/
	public Text()
	{
	}
	
	/**
	* Constructor
	* @param text Text to display
	* @param x,y,z Coordinates for the text
	* @param color color of the text
	* @param font the Java font used for the text
	* @param isZoomable flag indicating if the text is zoomable
	*/
	public Text(String text, float x, float y, float z, Color color, Font font, boolean isZoomable)
	{
		_text = text;
		_x = x;
		_y = y;
		_z = z;
		_color = color;
		_font = font;
		_zoomable = isZoomable;
	}
		
	/**
	*  Constructor
	* @param text Text to display
	* @param x,y,z coordinates for the text
	* @param color color of the text
	* @param font the font used for the text
	*/
	public Text(String text, float x, float y, float z, Color color, Font font)
	{
		_text = text;
		_x = x;
		_y = y;
		_z = z;
		_color = color;
		_font = font;
		_zoomable = false;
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
	public void setPosition(float x, float y, float z)
	{
		_x = x;
		_y = y;
		_z = z;
	}

	/**
	* Draw the text string.
	* @hidden
	*/
	public final void draw(VRD vrd, int passId)
	{
		vrd.pushName(this);
		vrd.setColor(_color);
		vrd.drawText(_text, _x, _y, _z, _font, _zoomable);
		vrd.popName();
	}

	public void write(DataOutputStream dos) throws IOException
	{
		super.write(dos);
		dos.writeShort(currentVersion);
		
		// Field order here must match read(): text, x, y, z, font, color.
		StringIO.write(_text, dos);
		dos.writeFloat(_x);
		dos.writeFloat(_y);
		dos.writeFloat(_z);
		FontIO.write(_font, dos);
		ColorIO.write(_color, dos);
		// the zoomable field is not part of the file format
	}
	
	public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
	{
		super.read(dis);
		// Any version other than currentVersion is refused rather than read partially.
		if (dis.readShort() == currentVersion)
		{
			_text	= StringIO.read(dis);
			_x 		= dis.readFloat();
			_y		= dis.readFloat();
			_z		= dis.readFloat();
			_font	= FontIO.read(dis);
			_color	= ColorIO.read(dis);
			// the zoomable field is not part of the file format
		}
		else throw new UnsupportedFormatException(getClass());
	}
}
