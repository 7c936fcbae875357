package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.gp.CompilableGP;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.gp.GraphicPrimitive;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.util.VisuOptions;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDCompiled;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * The basic leaf node in the scene graph containing graphic primitives.
 */
public class Shape extends BoundedLeaf3D 
{
	
	// Global graphic attributes set for drawing the free edges
	protected static GraphicAttributeSet edgeGraphicAttributes = 
		new GraphicAttributeSet(Color.black, 
								1,
								2.0F,
                                0.6F);

	/** Graphic primitives which can be pre-compiled with the VRD. */
	protected List	compilableGPs = new List(10);

	/** Graphic primitives that cannot be pre-compiled with the VRD. */
	protected List	dynamicGPs = new List(10);

	/** Free edges. */
	protected List 	edgeGPs = new List(10);
						
	/** Color used to highlight a Graphic primitive. */
	protected static Color highlightColorForGP = new Color(255, 30, 50);

	/*
	 * Compiled VRD parts for the free edges.
	 */
	protected boolean 		  edgesCompiled = false;
	/**
	 * Stays null until the first edge compilation, and is passed back into
	 * beginCompileWithoutExecute so later compilations can reuse it.
	 */
	protected VRDCompiled     edgesDL = null;

	/**
	 * Current class version number.
	 */
	static final short currentVersion   = 1;

	/**
	 * Constructor for an empty shape.
	 */
	public Shape()
	{
		// Starts uncompiled so that the first draw does not use compiled data from before any
		// primitive was added.
		isCompiled = false;
	}

   /**
    * Copy constructor.
    * @param source the shape to clone
    */
	public Shape(Shape source)
	{
		isCompiled = false;

        Enumeration e;
        for (e = source.compilableGPs.elements(); e.hasMoreElements(); )
        {
			// Each primitive is cloned so the copy shares no primitive with the source. addGP
			// sorts the clones into the same three lists again by their type.
			addGP((GraphicPrimitive)(((GraphicPrimitive)e.nextElement())
													.clone()));
        }

        for (e = source.dynamicGPs.elements(); e.hasMoreElements(); )
        {
			addGP((GraphicPrimitive)(((GraphicPrimitive)e.nextElement())
													.clone()));
        }

        for (e = source.edgeGPs.elements(); e.hasMoreElements(); )
		{
			addGP((GraphicPrimitive)(((GraphicPrimitive)e.nextElement())
													.clone()));
		}

		// The bounds are taken from the source instead of being recomputed from the cloned
		// primitives.
		setBoundingSphere(source.getBoundingSphere());
		setBoundingBox(source.getBoundingBox());
	}

	public void dispose()
	{
		// The null checks let dispose run more than once. edgeGPs is neither disposed nor set to
		// null here.
		if (compilableGPs != null)
		{
			for (int i = 0; i<compilableGPs.size(); ++i)
			{
				GraphicPrimitive gp = (GraphicPrimitive)compilableGPs.elementAt(i);
				if (gp != null)
					gp.dispose();
			}

			compilableGPs.dispose();
			compilableGPs = null;
		}

		if (dynamicGPs != null)
		{
			for (int i = 0; i<dynamicGPs.size(); ++i)
			{
				GraphicPrimitive gp = (GraphicPrimitive)dynamicGPs.elementAt(i);
				if (gp != null)
					gp.dispose();
			}
			dynamicGPs.dispose();
			dynamicGPs = null;
		}

		super.dispose();
	}

	public int getNodeType()
	{
		return 103;
	}

	/**
	 * Add a new graphic primitive to this shape.
	 * @param gp the graphic primitive
	 */
	public synchronized void addGP(GraphicPrimitive gp)
	{
		// Edges are tested first, so an Edge3DGP always goes to edgeGPs even if it is also a
		// CompilableGP.
		if ( gp instanceof Edge3DGP)
		{
			edgeGPs.addElement(gp);
			edgesCompiled = false;
		}
		else 
		{
			if ( gp instanceof CompilableGP)
				compilableGPs.addElement(gp);
			else
				dynamicGPs.addElement(gp); 
		}
		// Any added primitive makes the compiled shape out of date.
		isCompiled = false;
	}

    /**
     * Invalidate the compiled version of the shape.
     */
	public void setBadlyCompiled()
	{
		invalidateCompilation();
	}



	/**
	 * Returns a list of the compilable GP in the shape that are instance of
	 * a particular class.
	 * @param classname String
	 * @return List list of compilable GP of classname type in the shape
	 */
	public List getCompilableGPs(String classname)
	{
		List l = new List(10);
		try
		{
			// If the class name is unknown, the stack trace is printed and an empty list is
			// returned; no exception reaches the caller.
			Class c = Class.forName(classname);
			for (int i = 0; i<compilableGPs.size(); i++)
			{
				GraphicPrimitive gp = (GraphicPrimitive)compilableGPs.elementAt(i);
				if ( c.isInstance(gp) )
					l.addElement(gp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return l;
	}


	/**
	 * Returns the color shared by the graphic primitives of the shape,
	 * or null if their colors differ.
	 */
	public Color getColor()
	{
		Color color = null;
		for (int i = 0; i<compilableGPs.size(); ++i)
		{
			GraphicPrimitive gp = (GraphicPrimitive)compilableGPs.elementAt(i);
			// Do not take into account the color of edges
			if (gp instanceof Edge3DGP)
				continue;

			// A null color from one primitive lets the next primitive's color restart the
			// comparison. Example: colors red, red, blue give null; red, red give red. An empty
			// shape gives null.
			if (color == null)
			{
				color = gp.getGraphicAttributes().color;
			}
			else
			{
				if ( ! color.equals(gp.getGraphicAttributes().color) )
				{
					return null;
				}
			}
		}

		// This loop runs only when the first loop found no mismatch.
		for (int i = 0; i<dynamicGPs.size(); ++i)
		{
			GraphicPrimitive gp = (GraphicPrimitive)dynamicGPs.elementAt(i);

			if (color == null)
			{
				color = gp.getGraphicAttributes().color;
			}
			else
			{
				if ( ! color.equals(gp.getGraphicAttributes().color) )
				{
					color = null;
					break;
				}
			}
		}

		return color;
	}

	public synchronized void draw(VRD vrd, int mode)
	{
		if  (!visible)
			return;
		xform_enter(vrd);

		// Called both on entry and after xform_leave, so the mirror state follows the current
		// model matrix each time.
		vrd.checkMirrorModelMatrix();

		if (vrd instanceof PickingVRD)
		{
			// specific code for picking
			PickingVRD pickvrd = (PickingVRD) vrd;
			// push the shape's name on the name stack so that 
			// it is the 1st element on the stack 
			pickvrd.pushName(this);
			// Compiled parts and edges are skipped when the bounding sphere is outside the pick
			// region. Dynamic primitives are always drawn.
			if (!vrd.isOutsideClipRegion(getBoundingSphere()))
			{
				drawWithoutDL(vrd, mode) ;
			}

			int nb = dynamicGPs.size();
			for (int i = 0; i<nb; ++i)
				((GraphicPrimitive)dynamicGPs.elementAt(i)).draw(vrd, mode);
			pickvrd.popName();
		}
		else
		{
			vrd.pushGraphicAttributeSet();
			
			boolean normalize = vrd.getNormalize();
			// A scaling transform can change the length of normals, so normalization is turned on
			// only for this shape and then restored.
			boolean doNormalize = hasScalingXForm();
			
			if (doNormalize)
			{
				vrd.setNormalize(true);
			}

			// Draw compilable parts and free edges
			drawWithoutDL(vrd, mode);

			// Draw dynamic Graphic Primitives
			int nb = dynamicGPs.size();
			for (int i = 0; i<nb; ++i)
				drawGP((GraphicPrimitive)dynamicGPs.elementAt(i), vrd, mode, true, false);

			vrd.popGraphicAttributeSet();
			if (doNormalize)
				vrd.setNormalize(normalize);
		}
		xform_leave(vrd);
		vrd.checkMirrorModelMatrix();
	}


	public synchronized void drawWithoutDL(VRD vrd, int mode)
	{
		// Draw compilable parts (3D elements)
		draw3DFaceGPs(vrd, mode);

		// Draw free edges
		if ( (VisuOptions.showEdges || (vrd instanceof PickingVRD)) && (edgeGPs.size() != 0) )
		{
			// The edge display list is built on first use. It is rebuilt after
			// invalidateCompilation clears edgesCompiled.
			if (vrd.canCompile() && isCompilable())
			{
				if (!edgesCompiled)
					compileEdgesDL(vrd, mode);
				drawEdges(vrd, mode, true);
			}
			else
				drawEdges(vrd, mode, false);
		}

	}

	public synchronized void draw3DFaceGPs (VRD vrd, int mode)
	{
		// Draw pre-compiled Graphic Primitives
		int nb = compilableGPs.size();

		for (int i = 0; i<nb; ++i)
		{
			GraphicPrimitive gp = (GraphicPrimitive)compilableGPs.elementAt(i);
			// Faces are skipped when hidden by the options
			if ( VisuOptions.showFaces || !(gp instanceof Face3DGP) )
				drawGP(gp, vrd, mode, true, false);
		}
	}

	/**
	 * storeGraphicAttributeSet pushes and pops the VRD attributes around the primitive. directDraw
	 * selects directDraw() instead of draw(), which is needed while compiling.
	 */
	protected final void drawGP(GraphicPrimitive gp, 
								VRD vrd, 
								int mode, 
								boolean storeGraphicAttributeSet, 
								boolean directDraw)
	{
		int oldInhe;
		Color oldColor;
		oldInhe = vrd.getInheritanceMode();
		oldColor = vrd.getColor();

		// Store the current VRD attributes
		if (storeGraphicAttributeSet)
		{
			vrd.pushGraphicAttributeSet();
			// Then apply the Graphic Pritimive attributes
			vrd.setGraphicAttributeSet(gp.getGraphicAttributes());
		}

		// Clearing the color inheritance lets the highlight color replace any inherited color.
		if (gp.isHighlighted() )
		{
			// All the values of the gp graphic attributes will be taken into
			// account
			vrd.resetColorInheritanceMode();
			vrd.setColor(highlightColorForGP);
		}

		if (directDraw)
			gp.directDraw(vrd, mode);
		else
			gp.draw(vrd, mode);

		// Color and inheritance mode are restored only when they were changed, so the next
		// primitive starts from the caller's state.
		if (gp.isHighlighted() )
		{
			// Revert to the old attributes for the next graphic primitive
			vrd.setColor(oldColor);
			vrd.setInheritanceMode(oldInhe);
		}

		if (storeGraphicAttributeSet)
			// Revert to the last attributeBlock values
			vrd.popGraphicAttributeSet();
	}

	/**
	 * write the Shape into the output stream.<br>
	 * @param dos the output stream.
	 * @exception IOException on i/o problem.
	 */
	public synchronized void write(DataOutputStream dos)
	throws IOException
	{
    	super.write(dos);

	    // Serialize the version on a short
		dos.writeShort(currentVersion);
	}



	/**
	 * Read the shape from the input stream.
	 * @param dis the input stream.
	 * @exception IOException on i/o problem.
	 * @exception UnsupportedFormatException if object is incompatible with this version
	 */
	public synchronized void read(DataInputStream dis)
	throws IOException, UnsupportedFormatException
	{
	    super.read(dis);

	    // Only exactly currentVersion is accepted. Any other value, older or newer, is rejected.
	    if (dis.readShort() != currentVersion)
	    	throw new com.lanvebex.catweb.visu.util.UnsupportedFormatException(getClass());
	}

	
    /**
     * Return a string representing the Shape for debug purpose.
     * @return the String (" XFormed" if there is a transformation).
     */
	public String debugToString()
	{
		return
			(getXForm() != null)? " XFormed" : "";
	}

	
	
	/**
	 * Draw the edges of the shape.
	 * This method is factored out, because the free edges are drawn with
	 * a specific color so that they are more visible.
	 * @param vrd the vrd
	 * @param mode the current drawing mode
	 * @param useCompiled whether to draw the compiled edges.
	 */
	private void drawEdges(VRD vrd, int mode, boolean useCompiled)
	{
		// Store the current VRD attributes
		int oldInhe = vrd.getInheritanceMode();
		vrd.getColor();

		// The edge attribute set is applied with inheritance mode 0. Color and line width are then
		// set so they follow the inherited values.
		vrd.setInheritanceMode(0);

		vrd.pushGraphicAttributeSet();
		vrd.setGraphicAttributeSet(edgeGraphicAttributes);
		vrd.setColorInheritanceMode(); // color exception
		vrd.setLineWidthInheritanceMode(); // linewidth exception

		// Falls back to drawing each edge when compiled drawing is not wanted or nothing has been
		// compiled yet.
		if (!useCompiled || edgesDL == null)
		{
			for (int i = 0; i<edgeGPs.size(); i++)
				drawGP((GraphicPrimitive)edgeGPs.elementAt(i), vrd, mode, false, false);
		}
		else
			vrd.drawCompiled(edgesDL);

		// Then apply the old attributes for the next graphic primitive
		vrd.setInheritanceMode(0);
		vrd.popGraphicAttributeSet();
		vrd.setInheritanceMode(oldInhe);
	}

	/**
	 * Compile the edges.
	 */
	private void compileEdgesDL(VRD vrd, int mode)
	{
		// Store the current VRD attributes
		int oldInhe = vrd.getInheritanceMode();

		vrd.setColorInheritanceMode(); // color exception

		// The edges are recorded into the list without being drawn now. They are then drawn
		// through drawCompiled.
		edgesDL = vrd.beginCompileWithoutExecute(edgesDL); // No Execution

		for (int i = 0; i<edgeGPs.size(); i++)
			drawGP((GraphicPrimitive)edgeGPs.elementAt(i), vrd, mode, false, true);

		vrd.endCompile();

		vrd.setInheritanceMode(oldInhe);

		edgesCompiled = true;
	}

	/**
	 * Invalidate the compiled VRD (eventually clear it).
	 */
	public synchronized void invalidateCompilation()
	{
		super.invalidateCompilation();
		// Clearing this flag makes the next draw recompile the edge list.
		edgesCompiled  = false;
	}
	
	/**
	 * Test if the shape contains free edges.
	 * @return true if the shape has free edges.
	 */
	public boolean hasEdges()
	{
		return (edgeGPs.size()>0);
	}

}
