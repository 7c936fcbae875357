/*
 * Holds a 2D camera: an eye position, horizontal and vertical half-extents, a near/far depth range
 * and an aspect flag. getProjectionMatrix turns this state into an orthographic projection matrix
 * that also moves the eye point to the view center. The two reframe methods overwrite the eye and
 * both zooms so that a given region fills the view. getWorldVector uses the same zoom to turn
 * pixel distances into world distances. _encode and _decode carry every field except the aspect
 * flag through a versioned comma-separated string, and equals compares with a small float
 * tolerance.
 */
package com.lanvebex.catweb.visu.util;

import com.lanvebex.catweb.visu.Trace;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Viewpoint2D extends Viewpoint
{
    /**
     * World point that the projection maps to the center of the view. It is mutated in place by
     * reframe through set(), so a point passed to setEyePosition changes with it.
     */
    private Point2 eyePosition;
    private float verticalZoom; // y offset
    private float horizontalZoom; // x offset
    private float farPlaneDistance;
    /**
     * The default of -0.1 puts z = 0 just inside the depth range, which runs from -0.1 to 1000.
     */
    private float nearPlaneDistance;
    private boolean _useAspect;

    /**
     * Written as the first token by _encode; _decode reads the remaining fields only when this
     * token is 1.
     */
    private static final int string_format_version = 1;

    public Viewpoint2D()
    {
	eyePosition = new Point2(0.f, 0.f);
	verticalZoom = 1.f;
	horizontalZoom = 1.f;
	farPlaneDistance = 1000.f;
	nearPlaneDistance = -.1f;
	_useAspect = true;
    }

    public Viewpoint2D(Viewpoint2D copy)
    {
	// A new Point2 is built, so later reframe calls on this copy do not move the source's eye
	// point.
	eyePosition = new Point2(copy.getEyePosition());
	verticalZoom = copy.getVerticalZoom();
	horizontalZoom = copy.getHorizontalZoom();
	farPlaneDistance = copy.farPlaneDistance;
	nearPlaneDistance = copy.nearPlaneDistance;
	_useAspect = copy._useAspect;
    }

    public void dispose()
    {
	Trace.println("Viewpoint2D.dispose()");
	// After dispose, toString, getProjectionMatrix, reframe and equals would all dereference the
	// null eye point, so none of them may run.
	this.eyePosition = null;
	super.dispose();
    }

    public void useAspect(boolean useAspect)
    {
	_useAspect = useAspect;
    }

    public void setEyePosition(Point2 position)
    {
	eyePosition = position;
    }

    public Point2 getEyePosition()
    {
	return eyePosition;
    }

    public void setHorizontalZoom(float offset)
    {
	horizontalZoom = offset;
    }

    public float getHorizontalZoom()
    {
	return horizontalZoom;
    }

    public void setVerticalZoom(float offset)
    {
	verticalZoom = offset;
    }

    public float getVerticalZoom()
    {
	return verticalZoom;
    }

    public void setNearPlaneDistance(float distance)
    {
	nearPlaneDistance = distance;
    }

    public float getNearPlaneDistance()
    {
	return nearPlaneDistance;
    }

    public void setFarPlaneDistance(float distance)
    {
	farPlaneDistance = distance;
    }

    public float getFarPlaneDistance()
    {
	return farPlaneDistance;
    }

    public String toString()
    {
	return "Eye: " + eyePosition.x + " " + eyePosition.y  + "\n"
	       + "ZoomX: " + horizontalZoom + "\n"
	       + "ZoomY: " + verticalZoom;
    }

    /**
     * Fills a column-major 4x4 matrix the way glOrtho does, with the translation in indices 12 to
     * 14. For example, 800x400 pixels with aspect on and both zooms at 1 gives xCoeff 2, so x
     * spans -2..2 and val[0] = 0.5, while y spans -1..1 and val[5] = 1.
     */
    public Matrix4 getProjectionMatrix(int width, int height)
    {
	// Clamping keeps the aspect division and the resulting matrix finite when the view has zero or
	// negative size.
	if (width < 1)
	    width = 1;
	if (height < 1)
	    height = 1;

	float xCoeff = 1;

	if (_useAspect)
	    xCoeff = ((float) width) / ((float) height);

	float xOffset = horizontalZoom * xCoeff;
	float yOffset = verticalZoom;
	float left = -xOffset;
	float right = xOffset;
	float bottom = -yOffset;
	float top = yOffset;
	float nearVal = nearPlaneDistance;
	float farVal = farPlaneDistance;
	// Because left = -right and bottom = -top, tx and ty are always 0. The general glOrtho form is
	// kept here.
	float tx = -(right + left) / (right - left);
	float ty = -(top + bottom) / (top - bottom);
	float tz = -(farVal + nearVal) / (farVal - nearVal);
	float x = 2 / (right - left);
	float y = 2 / (top - bottom);
	float z = -2 / (farVal - nearVal);
	Matrix4 projectionMatrix = new Matrix4();
	float[] val = projectionMatrix.getValue();
	val[0] = x;
	val[1] = 0.f;
	val[2] = 0.f;
	val[3] = 0.f;
	val[4] = 0.f;
	val[5] = y;
	val[6] = 0.f;
	val[7] = 0.f;
	val[8] = 0.f;
	val[9] = 0.f;
	val[10] = z;
	val[11] = 0.f;
	val[12] = tx;
	val[13] = ty;
	val[14] = tz;
	val[15] = 1.f;
	val = projectionMatrix.getValue();
	float eye_x = eyePosition.x;
	float eye_y = eyePosition.y;
	// These lines post-multiply by a translation of (-eye_x, -eye_y), so the eye point lands on
	// the view center. For example, with val[0] = 0.5 and eye_x = 3, val[12] becomes -1.5, and
	// world x = 3 maps to 0.5*3 - 1.5 = 0.
	val[12] -= val[0] * eye_x + val[4] * eye_y;
	val[13] -= val[1] * eye_x + val[5] * eye_y;
	val[14] -= val[2] * eye_x + val[6] * eye_y;
	val[15] -= val[3] * eye_x + val[7] * eye_y;
	return projectionMatrix;
    }

    public void reframe(Bounds boundRegular)
    {
	// Any bounds that are not 2D are logged and ignored, leaving the viewpoint unchanged.
	if (!(boundRegular instanceof Bounds2D) )
	{
	    Trace.print("*** Viewpoint2D.reframe() on ");
	    Trace.println(boundRegular);
	    return;
	}

	Bounds2D bounds = ((Bounds2D) boundRegular);
	eyePosition.set(bounds.getCenter());
	// Both axes get the same half-extent. For example, a size of 10 gives a zoom of 4.
	horizontalZoom = bounds.getSize() / 2.5f;
	verticalZoom = horizontalZoom;
    }

    public void reframe(BoundingBox2D boundingBox, int width, int height)
    {
	eyePosition.set(boundingBox.getCenter());

	float proportion = 1.f;

	if (_useAspect)
	    proportion = (float) width / (float) height;

	// Compares the box's extent per pixel on each axis to pick the limiting one. For example, a
	// 200x50 box in an 800x400 view gives 0.25 > 0.125, so the vertical branch is taken.
	boolean vertical = (boundingBox.getWidth() / width) > (boundingBox.getHeight() / height);
	float coef = (float) 0.55;

	if (vertical)
	{
	    System.out.println("reframe vertical");
	    // Dividing by proportion cancels the aspect factor that getProjectionMatrix multiplies
	    // back in, so the x half-extent becomes 0.55*width, which is the half-width plus a 10%
	    // margin.
	    horizontalZoom = coef * boundingBox.getWidth() / proportion;
	    verticalZoom = horizontalZoom;
	}
	else
	{
	    System.out.println("reframe horizontal");
	    // Here the y half-extent is 0.55*height. For example, a height of 50 gives a zoom of 27.5.
	    horizontalZoom = coef * boundingBox.getHeight();
	    verticalZoom = horizontalZoom;
	}
    }

    /**
     * Converts a pixel displacement into a world displacement. 2*zoom world units span the full
     * scene height, so 100 px in a 400 px-high scene at zoom 1 gives 0.5. The z and scene_w
     * arguments are not used, the y sign is kept as given, and the returned z is 0.
     */
    public Vector3 getWorldVector(int x1, int y1, float z, int scene_w, int scene_h)
    {
	// Both axes are scaled by the scene height and the horizontal zoom
	float tX = (float) x1 / (float) scene_h * 2.f;
	float tY = (float) y1 / (float) scene_h * 2.f;
	tX *= horizontalZoom;
	tY *= horizontalZoom;
	return new Vector3(tX, tY, 0.0f);
    }

    public boolean equals(Object o)
    {
	if (o == null)
	    return false;

	if (!(o instanceof Viewpoint2D))
	    return false;

	Viewpoint2D i_o = (Viewpoint2D) o;

	if (this == i_o)
	    return true;

	// The eye points are compared by the sum of their absolute x and y differences. _useAspect
	// takes no part in equality.
	if (Math.abs(eyePosition.x - i_o.eyePosition.x) + Math.abs(eyePosition.y - i_o.eyePosition.y) > 1e-6)
	    return false;

	if (Math.abs(verticalZoom - i_o.verticalZoom) > 1e-6)
	    return false;

	if (Math.abs(horizontalZoom - i_o.horizontalZoom) > 1e-6)
	    return false;

	if (Math.abs(farPlaneDistance - i_o.farPlaneDistance) > 1e-6)
	    return false;

	if (Math.abs(nearPlaneDistance - i_o.nearPlaneDistance) > 1e-6)
	    return false;

	return true;
    }

    /**
     * The field order here is what _decode reads back. The defaults encode as
     * "1,0.0,0.0,1.0,1.0,1000.0,-0.1", and _useAspect is not written.
     */
    protected static String _encode(Viewpoint2D viewpoint)
    {
	StringBuffer stringBuffer = new StringBuffer();
	stringBuffer.append(Integer.toString(string_format_version)).append(",");
	stringBuffer.append(Float.toString(viewpoint.eyePosition.x)).append(",");
	stringBuffer.append(Float.toString(viewpoint.eyePosition.y)).append(",");
	stringBuffer.append(Float.toString(viewpoint.verticalZoom)).append(",");
	stringBuffer.append(Float.toString(viewpoint.horizontalZoom)).append(",");
	stringBuffer.append(Float.toString(viewpoint.farPlaneDistance)).append(",");
	stringBuffer.append(Float.toString(viewpoint.nearPlaneDistance));
	return stringBuffer.toString();
    }

    /**
     * Returns null when a token is missing or unparsable, since the exception is caught, and also
     * when the version is unknown. A decoded viewpoint keeps the default _useAspect of true, and
     * any tokens after the sixth field are ignored.
     */
    protected static Viewpoint2D _decode(String string)
    {
	StringTokenizer stringTokenizer = new StringTokenizer(string, ",", false);

	try
	{
	    int version = Integer.parseInt(stringTokenizer.nextToken());
	    Viewpoint2D viewpoint = new Viewpoint2D();

	    if (version == 1)
	    {
		viewpoint.eyePosition.x = nextFloat(stringTokenizer);
		viewpoint.eyePosition.y = nextFloat(stringTokenizer);
		viewpoint.verticalZoom = nextFloat(stringTokenizer);
		viewpoint.horizontalZoom = nextFloat(stringTokenizer);
		viewpoint.farPlaneDistance = nextFloat(stringTokenizer);
		viewpoint.nearPlaneDistance = nextFloat(stringTokenizer);
		return viewpoint;
	    }
	}
	catch (Exception e)
	{
	    Trace.printStackTrace(e);
	    return null;
	}

	Trace.dprintln("Unknown Viewpoint2D string format");
	return null;
    }

    private static final float nextFloat(StringTokenizer st) throws NoSuchElementException, NumberFormatException
    {
	return Float.valueOf(st.nextToken()).floatValue();
    }
}
