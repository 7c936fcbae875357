package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;

/**
 * view projection is attached to a named view. It holds model matrix,
 * projection matrix, viewport.. to transform 3d or 2d world coordinates to
 * window coordinats and vice-versa.
 * @see Matrix4
 * @see Point3
 */
public final class ViewProjection
{ 
	// Responsabilites
	// - Toutes les transformations 3D -> 2D
	// - Les transformations inverses : 2D -> 3D
	// - Se garder son vpm, pour le renvoyer si besoin.
	// Info de placement :
	// - La matrice modele reagit a des rotations. D'un autre cote, en WebView,
	// on n'a pas de camera.
	// - Apres la matrice modele, le monde l'EYE est mis en place par la
	// matrice
	// de projection.
	protected Matrix4 m = new Matrix4();
	/**
	 * inv_m is recomputed from m on every update_vpm, so it is only valid after a setter has run.
	 */
	protected Matrix4 inv_m = new Matrix4();
	protected Matrix4 p = new Matrix4();
	/**
	 * pm is p applied after m, and vpm is the viewport mapping applied after pm; both are kept in
	 * step by update_vpm.
	 */
	protected Matrix4 pm = new Matrix4();
	protected Matrix4 vpm = new Matrix4();

	private float viewport_x0 = 0;
	private float viewport_y0 = 0;
	private int viewport_width = 10;
	private int viewport_height = 10;
	private float viewport_half_width = 10;
	private float viewport_half_height = 10;
	private float viewport_add_speedup_x = 10;
	private float viewport_add_speedup_y = 10;

	/** tells if the if the images of 0XY coordinates needs the 4th coordinate */
	private boolean _xy0ProjectionCanOmitW;


	// Some utilities to avoid memory crunching.
	protected float[] wcIn = new float[9];
	protected float[] wcOut = new float[9];
	private Matrix4   update_vpm_tmp_matrix = new Matrix4();

	/**
	 * disposes this object resources.
	 */
	public void dispose()
	{
		Trace.println("ViewProjection.dispose()");
		if (m != null)
			m.dispose();															m = null;
		if (inv_m != null)
			inv_m.dispose();													inv_m = null;
		if (p != null)
			p.dispose();																	p = null;
		if (pm != null)
			pm.dispose();															 pm = null;
		if (vpm != null)
			vpm.dispose();														 vpm = null;
		wcIn = null;
		wcOut = null;
		if (update_vpm_tmp_matrix != null)
			update_vpm_tmp_matrix.dispose();
		update_vpm_tmp_matrix = null;
	}

	// *********************************************
	// Viewport's related attributes and methods.
	// *********************************************

	/**
	 * Sets the viewport parameters for this view, for this draw.
	 * <ul>
	 * <li>x is the x of the first pixel (such that pixel.x goes from x to x +
	 * width-1).
	 * <li>y is the y of the first pixel in Java mode : top to bottom
	 * (such that pixel.y goes from y to y + height-1).
	 * </ul>
	 */
	public void _setViewport(int x, int y, int width, int height)
	{
		viewport_x0 = x;
		// viewport_y0 is the bottom pixel row because window y grows downward; for y=0, height=100
		// it is 99.
		viewport_y0 = (height - 1) + y;
		viewport_width = width;
		viewport_height = height;
		viewport_half_width = (float) (width / 2.0);
		// Java window coordinates are downward
		viewport_half_height = (float) (-height / 2.0);

		// These sums fold the "+1" of the NDC-to-pixel mapping into one offset: x0 + (1+x)*hw
		// equals (x0+hw) + x*hw.
		viewport_add_speedup_x = viewport_x0 + viewport_half_width;
		viewport_add_speedup_y = viewport_y0 + viewport_half_height;
	}

	/**
	 * see _setViewport()
	 */
	public void setViewport(int x, int y, int width, int height)
	{
		_setViewport(x, y, width, height);
		update_vpm();
	}

	/**
	 * updates vpm, computes pm also.
	 */
	private void update_vpm()
	{
		// Order matters: m, then p, then the viewport; changing one means rebuilding every
		// product.
		pm.set(m);
		pm.pre_mult(p);

		float[] tmp_elems;
		
		// vpm = VIEWPORT_translate X VIEWPORT_scale X pm
		// Les coordonnees 3d de projection sont ramenees a
		// [-1,-1,-1] <-> [1,1,1]
		// Il faut les ramener a la fenetre (y vers le bas), z entre 0 et 1 :
		//
		//     width/2    0           0      x0 + width/2
		// M = 0          -height/2   0      y0 - height/2
		//     0          0           1/2    1/2
		tmp_elems = update_vpm_tmp_matrix.getValue();
		// The scratch matrix is rewritten each call and only these six elements change; the others
		// keep whatever the matrix held before.
		tmp_elems[0]	= viewport_half_width;
		tmp_elems[12] = viewport_add_speedup_x;

		tmp_elems[5]	= viewport_half_height;
		tmp_elems[13] = viewport_add_speedup_y;

		tmp_elems[10] = (float) 0.5;
		tmp_elems[14] = (float) 0.5;
		vpm.set(pm);
		vpm.pre_mult(update_vpm_tmp_matrix);

		tmp_elems = vpm.getValue();

		// When the w column of vpm is (0,0,0,1), points on z=0 project without a perspective
		// divide, letting callers skip w.
		_xy0ProjectionCanOmitW = (Math.abs(tmp_elems[3]) < 1e-6f &&
															Math.abs(tmp_elems[7]) < 1e-6f &&
															Math.abs(tmp_elems[11]) < 1e-6f  &&
															Math.abs(tmp_elems[15] - 1.0f) < 1e-6f);
		// precompute the inverse of the model
		inv_m = m.getInvert();
	}

	/**
	 * Returns the Viewport Matrix.
	 */
	public final Matrix4 getWorldToWindowMatrix()
	{
		return vpm;
	}

	public final boolean xy0ProjectionCanOmitW()
	{
		return _xy0ProjectionCanOmitW;
	}

	// *********************************************
	// Model's related attributes and methods.
	// *********************************************

	/**
	 * Changes the Model Matrix.
	 * Attention : le passage de parametres se fait par reference... Si tu
	 * souhaites que la matrice t'appartienne, il faut fournir une matrice
	 * a laquelle la vue n'a pas acces.
	 */
	public void setModelMatrix(Matrix4 m)
	{
		// The matrix is stored by reference, so later edits by the caller change this view without
		// updating vpm.
		this.m = m;
		update_vpm();
	}

	/**
	 * Gets the Model Matrix, if needed can be used with the projection matrix to
	 * go backward.
	 */
	public Matrix4 getModelMatrix()
	{
		return m;
	}

	/**
	 * Gets inv Model Matrix.
	 */
	public Matrix4 getInvModelMatrix()
	{
		return inv_m;
	}

	public void multModelMatrix(Matrix4 m)
	{
		// The argument is copied, so the caller keeps ownership of m; the result applies this.m
		// after m.
		Matrix4 newModel = new Matrix4(m);

		newModel.pre_mult(this.m);
		this.m = newModel;
		update_vpm();
	}

	// *****************************************************
	// Projection's related attributes and methods.
	// *****************************************************
	/**
	 * Sets Projection Matrix.
	 * Attention : le passage de parametres se fait par reference... Si tu
	 * souhaites que la matrice t'appartienne, il faut fournir une matrice
	 * a laquelle la vue n'a pas acces.
	 */
	public void _setProjectionMatrix(Matrix4 p)
	{
		// Does not refresh pm or vpm; callers must follow with setProjectionMatrix or another
		// update.
		this.p = p;
	}

	public void setProjectionMatrix(Matrix4 p)
	{
		_setProjectionMatrix(p);
		update_vpm();
	}

	// ***********************************************
	// The methods to use for coordinates transform.
	// ***********************************************
	public void modelTransform(float[] S, float[] D, int nbpts)
	{
		m.transform(S, D, nbpts);
	}

	public void modelTransform(float[] S, int source, float[] D, int dest)
	{
		m.transform(S, source, D, dest);
	}

	public void modelTransform(float[] S, float[] D)
	{
		m.transform(S, D);
	}

	/**
	 * Transform evaluates the coordinates of the points from their 3D world
	 * coordinates to viewport coordinates. The WebView coordinates :
	 * <ul>
	 * <li>front lower left corner of the window : (-1, -1) ;
	 * <li>top right corner of the far face : (1, 1) ;
	 * </ul>
	 * @param S
	 *          source point array.
	 * @param D
	 *          destination point array.
	 * @param nbpts
	 *          number of points to transform.
	 * @see Matrix4.transform(float[], float[], int).
	 */
	public void transform(float[] S, int sourceOffset, float[] D, 
												int destOffset, int nbpts)
	{
	  int	dest=destOffset;

		pm.transform(S, sourceOffset, D, destOffset, nbpts);

		// The post-decrement test runs nbpts times, one pass per point, so D must hold room for
		// nbpts points.
		while (nbpts-- > 0)
		{
			D[dest]					= viewport_x0 + (1 + D[dest]) * viewport_half_width;
			D[dest + 1]			= viewport_y0 + (1 + D[dest + 1]) * viewport_half_height;
			// Depth maps from [-1,1] to [0,1]: z=-1 gives 0, z=1 gives 1.
			D[dest + 2] = (1 + D[dest + 2]) * (float) 0.5;
			dest			 += 3;
		}
	}

	/**
	 * Transform evaluates the coordinates of the points from their world
	 * coordinates to window coordinates.
	 * The WebView coordinates :
	 * <ul>
	 * <li>front lower left corner of the window : (-1, -1) ;
	 * <li>top right corner of the far face : (1, 1) ;
	 * </ul>
	 * Note that we generally offset from 0.5 in points rendering.
	 * @param S
	 *          source point array.
	 * @param D
	 *          destination point array.
	 * @param nbpts
	 *          number of points to transform.
	 * @see Matrix4.transform(float[], float[], int).
	 */
	public void transform(float[] S, float[] D, int nbpts)
	{
	  transform(S, 0, D, 0, nbpts);
	}

/**
	 * Transform evaluates the coordinates of the points from their 3D world
	 * coordinates to viewport coordinates. The WebView coordinates :
	 * <ul>
	 * <li>front lower left corner of the window : (-1, -1) ;
	 * <li>top right corner of the far face : (1, 1) ;
	 * </ul>
	 * @param S
	 *          source point.
	 * @param D
	 *          destination point.
	 * @see Matrix4.transform(float[], float[]).
	 */
	public void transform(float[] S, int source, float[] D, int dest)
	{
		pm.transform(S, source, D, dest);
		D[dest] = viewport_x0 + (1 + D[dest]) * viewport_half_width;
		D[dest + 1] = viewport_y0 + (1 + D[dest + 1]) * viewport_half_height;
		D[dest + 2] = (1 + D[dest + 2]) * (float) 0.5;
	}

	/**
	 * Transform evaluates the coordinates of a point from their 3D world
	 * coordinates to viewport coordinates. The WebView coordinates :
	 * <ul>
	 * <li>front lower left corner of the window : (-1, -1) ;
	 * <li>top right corner of the far face : (1, 1) ;
	 * </ul>
	 * @param S
	 *          source point.
	 * @param D
	 *          destination point.
	 * @see Matrix4.transform(float[], float[]).
	 */
	public void transform(float[] S, float[] D)
	{
		pm.transform(S, D);
		D[0] = viewport_x0 + (1 + D[0]) * viewport_half_width;
		D[1] = viewport_y0 + (1 + D[1]) * viewport_half_height;
		D[2] = (1 + D[2]) * (float) 0.5;
	}

	/**
	 * Transform evaluates the coordinates of the points of a 2D polygon in their
	 * 3D world coordinates presumed to have the same Z or depth.
	 * The WebView coordinates :
	 * <ul>
	 * <li>front lower left corner of the window : (-1, -1) ;
	 * <li>top right corner of the far face : (1, 1) ;
	 * </ul>
	 * @param S
	 *          source point array.
	 * @param D
	 *          destination point array.
	 * @param nbpts
	 *          number of points to transform.
	 * @see Matrix4.transform(float[], float[], int).
	 */
	public void transform2D(float[] S, float[] D, int nbpts)
	{ 
		// Uses vpm directly, so the viewport mapping is already included, unlike the pm-based
		// overload below.
		vpm.transform2D(S, D, nbpts);
	}

	/**
	 * Transform evaluates the coordinates of a 3D point in their 2D world
	 * coordinates presumed to have the same Z.
	 * The WebView coordinates :
	 * <ul>
	 * <li>front lower left corner of the window : (-1, -1) ;
	 * <li>top right corner of the far face : (1, 1) ;
	 * </ul>
	 * @param S
	 *          source point.
	 * @param D
	 *          destination point with the same depth as the source point.
	 * @see Matrix4.transform(float[], float[]).
	 */
	public void transform2D(float[] S, float[] D)
	{
		pm.transform2D(S, D);
		D[0] = viewport_x0 + (1 + D[0]) * viewport_half_width;
		D[1] = viewport_y0 + (1 + D[1]) * viewport_half_height;
	}

	// ***********************************************
	// Back to the roots:-))
	// ***********************************************
	public void worldToWindow(float[] S, float[] D)
	{
	  transform(S, D);
	}

	public void windowToWorld(float[] S, float[] D)
	{
		// This converts S in place back to NDC, so the caller's window coordinates are
		// overwritten.
		S[0] = (S[0] - viewport_x0) / viewport_half_width - 1;
		S[1] = (S[1] - viewport_y0) / viewport_half_height - 1;
		S[2] = 2 * S[2] - 1;
		// The inverse is computed on every call; a singular pm gives whatever getInvert returns.
		pm.getInvert().transform(S, D);
	}

	public void windowToWorld(float xWindow, float yWindow,
														Point3 pFront, Point3 pBack)
	{
		Matrix4 pm_inv = pm.getInvert();
		float tx = ((xWindow - viewport_x0) / viewport_half_width) - 1;
		float ty = ((yWindow - viewport_y0) / viewport_half_height) - 1;

		// Unprojecting at NDC depth -1 and 1 yields the near and far ends of the pick ray.
		pFront.set(pm_inv.mult4(new Point3(tx, ty, -1)));
		pBack.set(pm_inv.mult4(new Point3(tx, ty, 1)));
	}

	// ***********************************************
	// Clips a 2D rectangle with the viewport
	// ***********************************************
	public boolean intersectViewport(int posX, int posY, int width, int height)
	{
		int xMin1 = posX;
		int yMin1 = posY;
		int xMax1 = posX + width - 1;
		int yMax1 = posY + height - 1;
		int xMin2 = (int)viewport_x0;
		// This recovers the top row from viewport_y0 using the stored height; both sides of the
		// test are inclusive pixel ranges.
		int yMin2 = (int)(viewport_y0 - (viewport_height - 1));
		int xMax2 = xMin2 + viewport_width - 1;
		int yMax2 = yMin2 + viewport_height - 1;

		if ((xMax1 < xMin2) || (xMin1 > xMax2))
			return false;
		else if ((yMax1 < yMin2) || (yMin1 > yMax2))
			return false;

		return true;
	}

	// ***********************************************
	// Accessors
	// ***********************************************
	public int GetViewportHeight()
	{
		return viewport_height;
	}
}
