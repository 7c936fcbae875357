package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A two-dimensional direction used mainly in 2D coordinates.
 *
 *@see Direction3
 *@see Vector2
 *@see Point2
 */
public class Direction2 extends Vector2
{
	/** Builds the default direction (1, 0). */
	public Direction2()
	{
		super(1.0f, 0.0f);
	}

	/**
	 * Builds a direction by giving the 2 coordinates.
	 *
	 *@param x is the X coordinate of the new 2D direction.
	 *@param y is the Y coordinate of the new 2D direction.
	 */
	public Direction2(float x, float y)
	{
		this.x = x;
		this.y = y;
		// Zero-length input becomes (1, 0) instead of dividing by zero.
		normalizeDirection();
	}

    /**
     * Copy constuctor.
     *@param direction to copy.
     */
    public Direction2(Direction2 direction)
    {
        super(direction.x, direction.y);
    }

	/**
	 * Constructs a direction using a vector.
	 *
	 *@param vector is the initial vector.
	 */
	public Direction2(Vector2 vector)
	{
		this(vector.x, vector.y);
	}

	/**
	 * Constructs a direction using a point.
	 *
	 *@param point is the end point.
	 */
	public Direction2(Point2 point)
	{
		this(point.x, point.y);
	}

	/** 
	 * Gets the current opposite direction.
	 *
	 *@return the opposite direction
	 */
	public Direction2 getOppositeDirection()
	{
		return new Direction2(-x, -y);
	}

	/** Normalizes the vector. */
	public void normalizeDirection()
	{
		float size = (float)Math.sqrt(x*x + y*y);
		// Threshold far below float precision, so only an exact or underflowed zero length takes
		// this branch.
		if (size <= 1.e-15)
		{
			x = 1.0f;
			y = 0.0f;
		}
		else
		{
			// E.g. (3, 4) has size 5 and becomes (0.6, 0.8).
			x /= size;
			y /= size;
		}
	}

	/**
	 * Returns a copy of the vector.
	 *@return the clone of the vector.
	 */
	public Object clone()
	{
		return new Direction2(x, y);
	}

	/**
	 * Returns a string that displays and identifies the value of this object.
	 */
	public String toString()
	{
		return new StringBuffer().append("Direction(").append(x).append(",").append(y).append(")").toString();
	}

	/**
	 * Writes the 'Direction2' object to an output stream.
	 *
	 *@param ostream is the output stream which receives the data.
	 *@exception IOException when the stream cannot be filled.
	 */
	public void write(DataOutputStream ostream) throws IOException
	{
		ostream.writeFloat(x);
		ostream.writeFloat(y);
	}

	/**
	 * Reads the 'Direction2' object from an input stream.
	 *
	 *@param istream is the stream which contains the data.
	 *@exception IOException when the stream cannot be read.
	 */
	public void read(DataInputStream istream) throws IOException
	{
		x = istream.readFloat();
		y = istream.readFloat();
	}
}
