/*
 * Base for the temporary models used while a viewpoint command runs. It holds the viewpoint being
 * changed, the tool's shapes in rep, the current transform and the TreeRep last announced, which
 * subclasses fill and replace as the user drags.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.math.Matrix;
import com.lanvebex.catweb.base.scene.Rep;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Direction3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint;

/** 
 * Base model for the viewpoint commands.
 */
public class ViewpointCommandTemporaryModel extends Model
{
	//axes of the absolute coordinate system
	public static final Direction3D up = new Direction3D(0.0F, 1.0F, 0.0F);
	public static final Direction3D right = new Direction3D(1.0F, 0.0F, 0.0F);
	/**
	 * sight points along -z, with right along +x and up along +y.
	 */
	public static final Direction3D sight = new Direction3D(0.0F, 0.0F, -1.0F);

	/**
	 * The type is kept general so 3D models store a Matrix4x4 and 2D ones a Matrix3x3, casting it
	 * back on use.
	 */
	protected Matrix transfoMatrix;
	protected Rep[] rep;
	/**
	 * Kept so each new representation event can pass the previous TreeRep as its old value.
	 */
	protected TreeRep treeRep;
	protected Viewpoint viewpoint;

	public void setViewpoint(Viewpoint viewpoint) 
	{
		this.viewpoint = viewpoint;
	}

	public Viewpoint getViewpoint() 
	{
		return viewpoint;
	}

	public void setRep(Rep[] rep) 
	{
		this.rep = rep;
	}

	public Rep[] getRep() 
	{
		return rep;
	}
	
	public Matrix getTransfoMatrix() 
	{
		return transfoMatrix;
	}
	
	public void setTransfoMatrix(Matrix matrix) 
	{
		transfoMatrix = matrix;
	}
}
