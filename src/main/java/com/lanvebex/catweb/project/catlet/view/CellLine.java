/*
 * Draws one horizontal strip of cells stored in parallel Vectors (widths, fill and line colours,
 * labels, pick IDs, right-edge positions) that must stay the same length and index-aligned.
 * addCell appends on the right and accumulates the right edge in width. insertCellAtFirst prepends
 * on the left and moves the left edge held in insertWidth. replaceCellAtFirst swaps out the first
 * cell. draw binary-searches xPos for the cells on screen, then fills, outlines and labels them.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Node representing one Cell Line.
 */
public class CellLine extends Leaf
{
	// Tracing startup
	private static Trace projectTrace = Trace
			.getInstance("Project-Manager");

	public final static int X_LEFT_TEXT = 1;

	public final static int X_RIGHT_TEXT = 2;

	public final static int X_CENTER_TEXT = 3;

	public final static int Y_BASELINE_TEXT = 1;

	public final static int Y_CENTER_TEXT = 2;

	private int x_TextJustify, y_TextJustify;

	/**
	 * Drawing colour set before each cell; it is public and can also be changed through setColor.
	 */
	public Color color = Color.black;

	private Vector widths, fillColor, lineColor, labels, pickIDs, xPos;

	boolean first = true;

	private float height = 0.0f;

	/**
	 * X of the right edge of the last appended cell; starts at 0.
	 */
	private float width = 0.0f;

	/**
	 * X of the left edge of the leftmost prepended cell; starts at 0 and only grows more negative
	 * as cells are prepended.
	 */
	private float insertWidth = 0.0f;

	private Font font = new Font("Helvetica", Font.PLAIN, 12);

	/**
	 * Constructor.
	 */
	public CellLine(float h)
	{

		super();
		widths = new Vector();
		fillColor = new Vector();
		lineColor = new Vector();
		labels = new Vector();
		pickIDs = new Vector();
		xPos = new Vector();
		height = h;
		x_TextJustify = X_CENTER_TEXT;
		y_TextJustify = Y_CENTER_TEXT;
	}

	/**
	 * Adds a cell at the end
	 */
	public void addCell( String pickID, String label, float width,
			Color fillColor, Color lineColor )
	{

		// Each xPos entry is the cell's right edge after this cell's width is added. For example,
		// widths 1, 1, 12 give xPos 1, 2, 14.
		widths.addElement(new Float(width));
		this.fillColor.addElement(fillColor);

		this.lineColor.addElement(lineColor);
		this.labels.addElement(label);
		this.pickIDs.addElement(pickID);
		this.width += width;
		this.xPos.addElement(new Float(this.width));
	}

	/**
	 * Inserts a cell at the begining
	 */
	public void insertCellAtFirst( String pickID, String label,
			float width, Color fillColor, Color lineColor )
	{

		widths.insertElementAt(new Float(width), 0);
		this.fillColor.insertElementAt(fillColor, 0);
		this.lineColor.insertElementAt(lineColor, 0);
		this.labels.insertElementAt(label, 0);
		this.pickIDs.insertElementAt(pickID, 0);
		// A prepended cell's right edge is the current left edge; then the left edge moves left by
		// its width. The first insert of width 1 gets xPos 0 and leaves insertWidth at -1.
		this.xPos.insertElementAt(new Float(insertWidth), 0);
		insertWidth = insertWidth - width;
	}

	/**
	 * replace a cell at the begining
	 */
	public void replaceCellAtFirst( String pickID, String label,
			float width, Color fillColor, Color lineColor )
	{

		float tmp;
		// Needs at least one cell, since removeElementAt(0) on an empty Vector throws. The xPos
		// entry is kept, so the right edge stays put, and insertWidth shifts by the old width
		// minus the new one. Widening 266 to 267 moves the left edge 1 further left.
		this.fillColor.removeElementAt(0);
		this.lineColor.removeElementAt(0);
		this.labels.removeElementAt(0);
		this.pickIDs.removeElementAt(0);
		tmp = ((Float) widths.elementAt(0)).floatValue();
		widths.removeElementAt(0);
		insertWidth = insertWidth + tmp - width;
		widths.insertElementAt(new Float(width), 0);
		this.fillColor.insertElementAt(fillColor, 0);
		this.lineColor.insertElementAt(lineColor, 0);
		this.labels.insertElementAt(label, 0);

		this.pickIDs.insertElementAt(pickID, 0);
	}

	/**
	 * draw method.
	 */
	public final void draw( VRD vrd, int displayMode )
	{

		if (!isVisible())
			return;
		xform_enter(vrd);

		float width;

		String label;

		Color color;

		float xPos1;

		int i, maxVisibleCell, minVisibleCell;

		// On an empty line both limits fall back without searching (high -1, low 0), so the loop
		// draws no cells.
		maxVisibleCell = findHighLimit(vrd, this.xPos);
		minVisibleCell = findLowLimit(vrd, this.xPos);
		for (i = minVisibleCell; i <= maxVisibleCell; i++)
		{
			width = ((Float) widths.elementAt(i)).floatValue();

			vrd.setColor(this.color);

			xPos1 = ((Float) xPos.elementAt(i)).floatValue();
			label = (String) labels.elementAt(i);
			color = (Color) fillColor.elementAt(i);
			if (color != null)
			{
				vrd.enableTransparency(true,(byte)64);
				vrd.setColor(color);
				// Fills from xPos − width to xPos, the full cell, with transparency turned on
				// (value 64) and turned off again before the outline.
				vrd.fillPolygon2(compute_vertices(xPos1 - width, 0.f, width,height));
			}
			vrd.enableTransparency(false);
			vrd.setColor((Color) lineColor.elementAt(i));
			// Only the right edge of each cell is drawn; the left edge is the right edge of the
			// cell before it.
			vrd.drawLine2(xPos1, 0.0f, xPos1, height);
			if (label != null)
				vrd.drawText(label, xPos1 - (width / 2.0f), height / 2.0f, 0.0f, font,
						x_TextJustify, y_TextJustify, false);
		}
		// Bottom and top borders
		vrd.drawLine2(insertWidth - .5f, 0.0f, this.width, 0.0f);
		vrd.drawLine2(insertWidth - .5f, height, this.width, height);
		xform_leave(vrd);
	}

	/**
	 * return the polygon points
	 */
	private float[] compute_vertices(float node_X,float node_Y,float dimW,float dimH)
	{
		// Five points: the four corners plus a repeat of the first point, which closes the
		// outline.
		float[] vertices = new float[10];
		vertices[0] = node_X;
		vertices[1] = node_Y;
		vertices[2] = node_X + dimW;
		vertices[3] = node_Y;
		vertices[4] = node_X + dimW;
		vertices[5] = node_Y + dimH;
		vertices[6] = node_X;
		vertices[7] = node_Y + dimH;
		vertices[8] = node_X;
		vertices[9] = node_Y;
		return vertices;
	}

	/**
	 * Sets the height of this node
	 */
	public void setHeight( float h )
	{
		height = h;
	}

	/**
	 * Gets the height of this node
	 */
	public float getHeight()
	{
		return height;
	}

	/**
	 * Sets the font of this node
	 */
	public void setFont( Font font )
	{
		this.font = font;
	}

	/**
	 * Sets the x and y text jutification
	 */
	public void setJustify( int x, int y )
	{
		x_TextJustify = x;
		y_TextJustify = y;
	}

	/**
	 * Sets the text color
	 */
	public void setColor( Color texColor )
	{
		this.color = texColor;
	}

	/**
	 * A dichotomic search of the High limit bound.
	 */
	private int findHighLimit( VRD vrd, Vector zPos )
	{

		int low, high, mid_pos;
		float width, mid_zPos, max_size;
		float[] mid_pt;

		// Binary search that relies on xPos increasing with index; each probe maps a right edge to
		// window x and compares it with the canvas width.
		max_size = vrd.getCanvasSize().width;
		mid_pt = new float[3];

		low = mid_pos = 0;
		high = zPos.size() - 1;

		while ((low < (high - 1)))
		{
			mid_pos = (low + high) / 2;
			mid_zPos = ((Float) zPos.elementAt(mid_pos)).floatValue();
			vrd.worldToWindow(mid_zPos, 0, 0, mid_pt);
			width = mid_pt[0];
			if (width == max_size)
				return mid_pos;
			else if (width > max_size)
				high = mid_pos;
			else
				low = mid_pos;
		}
		// Once low and high are adjacent, high is returned, so the cell crossing the right side of
		// the canvas is still drawn.
		return high;
	}

	/**
	 * A dichotomic search of the LimitDown bound.
	 */
	private int findLowLimit( VRD vrd, Vector zPos )
	{

		int low, high, mid_pos;
		float width, mid_zPos;
		float[] mid_pt;

		mid_pt = new float[3];
		low = mid_pos = 0;
		high = zPos.size() - 1;
		
		while ((low < (high - 1)))
		{
			mid_pos = (low + high) / 2;
			mid_zPos = ((Float) zPos.elementAt(mid_pos)).floatValue();
			vrd.worldToWindow(mid_zPos, 0, 0, mid_pt);
			width = mid_pt[0];
			// Probes at or left of window x = 0 move low up, so the result is the last probed cell
			// whose right edge is off the left side. Drawing therefore starts at most one cell
			// early, never late.
			if (width <= 0.0f)
				low = mid_pos;
			else
				high = mid_pos;
		}
		return low;
	}

	/**
	 * 
	 * @see com.lanvebex.catweb.visu.nodes.Node#getNodeType()
	 */
	public int getNodeType()
	{
		return 1;
	}
}
