package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A three-dimensional direction used mainly in 3D coordinates.
 *
 *@see Direction2
 *@see Vector3
 *@see Point3
 */
public class Direction3 extends Vector3
{
	/** Builds the default direction (1, 0, 0). */
	public Direction3()
	{
		super(1.0f, 0.0f, 0.0f);
	}

	/**
	 * Builds a direction by giving the 3 coordinates.
	 *
	 *@param x is the X coordinate of the new 3D direction.
	 *@param y is the Y coordinate of the new 3D direction.
	 *@param z is the Z coordinate of the new 3D direction.
	 */
	public Direction3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		// Zero-length input becomes (1, 0, 0) instead of dividing by zero.
		normalizeDirection();
	}

    /**
     * Copy constuctor.
     *@param direction to copy.
     */
    public Direction3(Direction3 direction)
    {
        super(direction.x, direction.y, direction.z);
    }

	/**
	 * Constructs a direction from two points.
	 *
	 *@param start is the start point.
	 *@param end is the end point.
	 */
	public Direction3(Point3 start, Point3 end)
	{
		super(start, end);
		// The vector from start to end is built first, then scaled to unit length; equal points
		// give (1, 0, 0).
		normalizeDirection();
	}

	/**
	 * Constructs a direction using a vector.
	 *
	 *@param vector is the initial vector.
	 */
	public Direction3(Vector3 vector)
	{
		this(vector.x, vector.y, vector.z);
	}

	/**
	 * Constructs a direction using a point.
	 *
	 *@param point is the end point.
	 */
	public Direction3(Point3 point)
	{
		this(point.x, point.y, point.z);
	}

	/** 
	 * Gets the current opposite direction.
	 *
	 *@return the opposite direction
	 */
	public Direction3 getOppositeDirection()
	{
		return new Direction3(-x, -y, -z);
	}

	/** 
	 * Returns the cross product of the two direction.
	 *
	 *@param direction1 the first direction
	 *@param direction2 the second direction
	 *@return the cross product
	 */
	public static Vector3 cross(Direction3 direction1, Direction3 direction2)
	{
		return new Vector3(
			direction1.y * direction2.z - direction1.z * direction2.y,
			direction1.z * direction2.x - direction1.x * direction2.z,
			direction1.x * direction2.y - direction1.y * direction2.x);
	}

	/** Normalizes the vector. */
	public void normalizeDirection()
	{
		float size = (float)Math.sqrt(x*x + y*y + z*z);
		// E.g. (2, 0, 0) has size 2 and becomes (1, 0, 0).
		if (size <= 1.e-15)
		{
			x = 1.0f;
			y = 0.0f;
			z = 0.0f;
		}
		else
		{
			x /= size;
			y /= size;
			z /= size;
		}
	}

	/**
	 * Returns a copy of the vector.
	 *@return the clone of the vector.
	 */
	public Object clone()
	{
		return new Direction3(x, y, z);
	}

	/**
	 * Returns a string that displays and identifies the value of this object.
	 */
	public String toString()
	{
		return new StringBuffer().append("Direction(").append(x).append(",").append(y).append(",").append(z).append(")").toString();
	}

	/**
	 * Writes the 'Direction3' object to an output stream.
	 *
	 *@param ostream is the output stream which receives the data.
	 *@exception IOException when the stream cannot be filled.
	 */
	public void write(DataOutputStream ostream) throws IOException
	{
		ostream.writeFloat(x);
		ostream.writeFloat(y);
		ostream.writeFloat(z);
	}

	/**
	 * Reads the 'Direction3' object from an input stream.
	 *
	 *@param istream is the stream which contains the data.
	 *@exception IOException when the stream cannot be read.
	 */
	public void read(DataInputStream istream) throws IOException
	{
		x = istream.readFloat();
		y = istream.readFloat();
		z = istream.readFloat();
	}
}
