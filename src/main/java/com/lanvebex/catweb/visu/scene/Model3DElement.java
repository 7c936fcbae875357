package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.HighlightFactor;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A 3D model component in a 3D scene. Is a group made of all the primitives needed to draw a component
 * of the assembly (a shape, or a LOD group).
 * @see Model3DGroup
 */

public class Model3DElement extends LODGroup {

	/** Original element color, restored by restoreOrigColor() */
	private Color origColor = null;
	private Color color = null;
	private Color highlightColor = null;
	private HighlightFactor highlightFactor = null;
	protected boolean remote; // is this model stored on the server
	protected UUID uuid = new UUID(); // unique identifier
	private boolean isElementHighlighted = false;

	protected int inheritanceMode;
	protected Color inheritanceColor;
	protected int inheritanceLineType;
	protected int inheritanceLineWidth;

	protected boolean semiTransparenceMode = false;
	protected boolean filtered = false;

	private boolean displayFaces;

	/** Constructs an empty Model3DElement. */
	public Model3DElement() {
		this.remote = false;
		inheritanceMode=0;
		inheritanceColor=null;
		inheritanceLineType=0;
		inheritanceLineWidth=0;
	}

	/** Model 3D element copy constructor.
	* @param elem an existing model element
	*/

	public Model3DElement(Model3DElement elem) {
		// Colors other than color, and highlight and semi-transparency state, are not copied; the
		// UUID is copied so the two elements do not share one.
		super(elem);
		this.color = elem.color;
		this.remote = elem.remote;
		this.uuid = new UUID(elem.uuid);
		this.inheritanceMode = elem.inheritanceMode;
		this.inheritanceColor = elem.inheritanceColor;
		this.inheritanceLineType = elem.inheritanceLineType;
		this.inheritanceLineWidth = elem.inheritanceLineWidth;
		this.layerNumber = elem.layerNumber;
	}

	public void dispose() {
		origColor = null;
		color = null;
		highlightColor = null;
		if (highlightFactor != null) {
			highlightFactor.dispose();
			highlightFactor = null;
		}
		if (uuid!=null) {
			uuid.dispose();
			uuid = null;
		}
		super.dispose();
	}

	/** Sets the color overriding inheritance mode.
	@param mode inheritance mode flags */

	public void setInheritanceMode(int mode) {
		this.inheritanceMode=mode;
	}

	/** Gets the color overriding flag for element traversal.
	@return the color overriding flag for element traversal*/

	public int getInheritanceMode() {
		return this.inheritanceMode;
	}

	/** Sets the inherited color */

	public void setColorInheritance(Color c) {
		this.inheritanceColor=c;
	}

	/** Gets the inherited color */

	public Color getColorInheritance() {
		return this.inheritanceColor;
	}

	/** Sets the inherited line width */

	public void setLineWidthInheritance(int lineW) {
		this.inheritanceLineWidth=lineW;
	}

	/** Gets the inherited line width */

	public int getLineWidthInheritance() {
		return this.inheritanceLineWidth;
	}

	/** Sets the inherited lined type */

	public void setLineTypeInheritance(int lineT) {
		this.inheritanceLineType=lineT;
	}

	/** Gets the inherited line type */

	public int getLineTypeInheritance() {
		return this.inheritanceLineType;
	}


	public void setSemiTransparenceMode(boolean mode) {
		this.semiTransparenceMode = mode;
	}

	/** Sets element UUID */
	public void setUUID (UUID uuid) {
		this.uuid = uuid;
	}

	/** Returns element UUID (or null if not available) */
	public UUID getUUID () {
		return uuid;
	}

	/** Gets the node type.
	@return the node type*/

	public int getNodeType() {
		return 107;
	}

	/** Sets the color inherited from highlight color override. */

	public void setHighlightColor(Color c) {
		highlightColor = c;
	}

	/** Sets the color inherited from element color override. */

	public void setOrigColor(Color c) {
		origColor = c;
	}

	/** Restores  orig color. */

	public void restoreOrigColor() {
		color = origColor;
	}

	/** Sets the color inherited from entity color override. */
	public void setColor(Color c) {
		color = c;
	}

	/** Returns element color */

	public Color getColor() {
		if (color != null)
			return color;

		// Falls back to the color of the full-resolution child when no color is set here; the cast
		// assumes that child is a Shape.
		Shape LOD0_child = (Shape)getFullLODChild();
		if (LOD0_child != null)
			return LOD0_child.getColor();

		return null;
	}

	/** Indicates if model is on server */
	public boolean isRemote() {
		return remote;
	}

	/** Sets the highlight factor inherited from highlight factor override. */

	public void setHighlightFactor(HighlightFactor hf) {
		highlightFactor = hf;
	}

	/** Draws the model element.
	@param vrd a virtual rendering device

	@param flags rendering flags */

	public synchronized void draw(VRD vrd, int flags) {
		if (filtered)
			return;
		// The VRD is shared state for the whole traversal, so every mode and color changed below
		// is saved first and restored after the child draws; skipping a restore leaks this
		// element's color or transparency into its siblings.
		boolean must_restore_color = false; // if true restore color at the end
		int LOD_child_idx;

		/* No child => nothing to draw. */

		if (children.size() == 0)
			return;
		if (!visible)
			return;

		xform_enter(vrd);

		boolean restoreNormalize = vrd.getNormalize();
		boolean forceNormalize = this.hasScalingXForm();
		if (forceNormalize)
			vrd.setNormalize(true);

		vrd.pushName(this);

		int buf_inheritanceMode = vrd.getInheritanceMode();
		Color buf_color = vrd.getColor();
		int buf_colorInheritance = vrd.getColorInheritanceMode();
		boolean buf_semiTransparenceMode = vrd.getSemiTransparenceMode();
		int buf_semiTransparenceInheritanceMode = vrd.getSemiTransparenceInheritanceMode();

		boolean semiTransparenceOverride = false;

		// 0x1000: semi transparence inheritance flag
		if (buf_semiTransparenceInheritanceMode==0 && (inheritanceMode&0x1000)!=0) {
			vrd.setSemiTransparenceMode(semiTransparenceMode);
			semiTransparenceOverride = true;
		}

		/* Color inheritance */
		if (highlighted) {
			vrd.resetColorInheritanceMode();
			if (highlightColor != null)
				vrd.setColor(highlightColor);
			else
				vrd.setColor(Scene.modelSelectionColor);
			must_restore_color = true;
			vrd.setColorInheritanceMode();
		}
		else if (color != null) {
			vrd.resetColorInheritanceMode();
			vrd.setColor(color);
			vrd.setColorInheritanceMode();
			must_restore_color = true;
		}
		else {
			// 4: color inheritance flag
			if (buf_colorInheritance==0 && (inheritanceMode&4)!=0 && inheritanceColor!=null) {
				vrd.setColor(inheritanceColor);
				must_restore_color = true;
				vrd.setColorInheritanceMode();
			}
		}

		LOD_child_idx = 0;
		// A highlighted element always draws child 0, so the highlight shows on the
		// full-resolution geometry even when flag 8 asks for the shaded one.
		if (!highlighted && children.size()==2) {
			// if this Model3DElement has two children (0: full resolution, 1: shaded)
			// and if display flag 8 indicates that shaded needs to be displayed
			// then LOD child index is set to 1
			if ((flags & 8) != 0)
				LOD_child_idx = 1;
		}

		Node nd = (Node)children.elementAt(LOD_child_idx);
		nd.draw(vrd, flags);

		// Restores the color saved at entry; must_restore_color is set only when this element
		// changed the color.
		if (must_restore_color) {
			vrd.resetColorInheritanceMode();
			vrd.setColor(buf_color);
		}

		if (semiTransparenceOverride) {
			vrd.resetSemiTransparenceInheritanceMode();
			vrd.setSemiTransparenceMode(buf_semiTransparenceMode);
		}

		// Restored unconditionally, since a child draw may have changed it even when this element
		// did not.
		vrd.setInheritanceMode(buf_inheritanceMode);
		vrd.popName();

		// Normalization is restored only if it was forced, leaving an unscaled element's setting
		// untouched.
		if (forceNormalize)
			vrd.setNormalize(restoreNormalize);

		xform_leave(vrd);
	}

	public String debugToString() {
		return getXForm()!=null ? "XFormed" : "";
	}

	// current Model3DElement version
	static final short currentVersion = 1;

	/** Writes the node in a data output stream.
	@param file a data output stream
	@exception IOException an exception has occurred when writing*/
	public synchronized void write(DataOutputStream file) throws IOException {
		super.write(file);
		// Version is written after the superclass data; read() expects exactly this layout and
		// rejects any other version.
		file.writeShort(currentVersion);

		// A boolean flag precedes the color so a null color can be written and read back as null.
		if (color == null) {
			file.writeBoolean(false);
		}
		else {
			file.writeBoolean(true);
			ColorIO.write(color, file);
		}
}

	public synchronized void read(DataInputStream file) throws IOException, UnsupportedFormatException {
		super.read(file);
		short fileVersion = file.readShort();

		// Only version 1 is accepted; anything else raises UnsupportedFormatException after the
		// superclass data has already been consumed.
		if (fileVersion== currentVersion) {
			boolean hasColor = file.readBoolean();
			if (hasColor) {
				color = ColorIO.read(file);
			}
			else {
				color = null;
			}
		}
		else throw new UnsupportedFormatException(getClass());
	}

	public void setHighlighted(boolean state_) {

		// Repeated calls with the same state are ignored so compiled shapes are not invalidated
		// needlessly.
		if (isElementHighlighted == state_)
			return;
		int child_size = children.size();
		for (int i = 0; i < child_size; i++) {
			Object child = children.elementAt(i);
			// Shapes must recompile because their drawing depends on the highlight state.
			if (child instanceof Shape) {
				((Shape) child).invalidateCompilation();
			}

		}
		isElementHighlighted = state_;
		super.setHighlighted(state_);
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}
}
