package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.HighlightFactor;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A 3D model in a 3D scene. It is decomposed into elements which are
 * components of the assembly.
 *
 * @see Model3DElement
 */

public class Model3DGroup extends BoundedGroup3D {

	/** Assembly filename */
	protected String modelFilename = "";

	protected UUID uuid = new UUID(); // unique identifier
	protected boolean remote; // is this model stored on the server

	protected int inheritanceMode;
	protected Color inheritanceColor;
	protected int inheritanceLineType;
	protected int inheritanceLineWidth;

	protected boolean semiTransparenceMode = false;
	protected boolean filtered = false;

	/** Creates an empty model. */
	public Model3DGroup() {
		this.remote = false;
		inheritanceMode=0;
		inheritanceColor=null;
		inheritanceLineType=0;
		inheritanceLineWidth=0;
	}

	/** Sets the color overriding inheritance mode.
	@param mode color overriding inheritance mode for element traversal.*/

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

	/** Disposes all primitives */
	public void dispose() {
		Trace.println("Model3DGroup.dispose()");
		modelFilename=null;
		if (uuid!=null) {
			uuid.dispose();
			uuid = null;
		}
		super.dispose();
	}


	public void setSemiTransparenceMode(boolean mode) {
		this.semiTransparenceMode = mode;
	}
	/** Gets the node type.
	@return the node type*/

	public int getNodeType() {
		return 106;
	}

	/** Sets the model filename.
	@param modelFilename model filename*/
	public void setModelFilename(String modelFilename) {
		this.modelFilename=modelFilename;
	}

	/** Gets the model filename.
	@return model filename*/

	public String getModelFilename() {
		return modelFilename;
	}

	/** Sets model UUID */
	public void setUUID (UUID uuid) {
		this.uuid = uuid;
	}

	/** Returns model UUID (or null if not available) */
	public UUID getUUID () {
		return uuid;
	}

	/** Indicates if model is on server */
	public boolean isRemote() {
		return remote;
	}

	/**
	 * Walks up the parent chain, including nd itself; returns null when no ancestor is a
	 * Model3DGroup or nd is null.
	 */
	public static Model3DGroup getModel3DGroupOfNode(Node nd) {
		while (nd != null) {
			if (nd instanceof Model3DGroup) {
				return (Model3DGroup)nd;
			}
			nd = nd.getParent();
		}
		return null;
	}

	/** Sets the color inherited from entity color override. */
	public void setColor(Color c) {
		Node nd;

		for (int i=0; i<children.size(); i++) {
			nd = (Node)children.elementAt(i);
			if (nd instanceof Model3DElement)
				((Model3DElement)nd).setColor(c);
			else if (nd instanceof Model3DGroup)
				((Model3DGroup)nd).setColor(c);
		}
	}

	/** Returns the group color */

	public Color getColor() {
		// Returns the color shared by all descendant elements, or null if any is null or two
		// differ; an empty group also yields null.
		Color common_color = null;
		Model3DElement elem;
		Vector desc_list;
		int i;

		desc_list = new Vector();
		getDescendants(desc_list);

		for (i=0; i<desc_list.size(); i++) {
			// getDescendants only collects Model3DElement instances, so this cast holds.
			elem = (Model3DElement)desc_list.elementAt(i);

			if (elem.getColor() == null)
				return null;

			if (common_color == null)
				common_color = elem.getColor();
			else if (!common_color.equals(elem.getColor()))
				return null;
		}

		desc_list.removeAllElements();

		return common_color;
	}

	/**
	 * Appends depth-first; nested groups contribute their elements, other node types are skipped.
	 */
	protected void getDescendants(Vector elem_list) {

		Object obj;

		for (int i=0; i<children.size(); i++) {
			obj = children.elementAt(i);
			if (obj instanceof Model3DElement)
				elem_list.addElement(obj);
			else if (obj instanceof Model3DGroup)
				((Model3DGroup)obj).getDescendants(elem_list);
		}
	}

	/** Restores  orig color. */

	public void restoreOrigColor() {
		Node nd;

		for (int i=0; i<children.size(); i++) {
			nd = (Node)children.elementAt(i);
			if (nd instanceof Model3DElement)
				((Model3DElement)nd).restoreOrigColor();
			else if (nd instanceof Model3DGroup)
				((Model3DGroup)nd).restoreOrigColor();
		}
	}

	/** Sets the highlight factor inherited from highlight factor override. */

	public void setHighlightFactor(HighlightFactor hf) {
		// Unlike setColor, this reaches direct child elements only, not nested groups.
		Node nd;

		for (int i=0; i<children.size(); i++) {
			nd = (Node)children.elementAt(i);
			if (nd instanceof Model3DElement)
				((Model3DElement)nd).setHighlightFactor(hf);
		}
	}

	/** Undownloads the geometry described by the model but keeps the node.
	@return true if the geometry has been deleted, false otherwise*/
	protected boolean _undownloadGeometry() {
		// Local models keep their children; only remote geometry is removed.
		if (!remote)
			return false;

		removeAllChildren();

		return true;
	}


	public boolean undownloadGeometry() {
		// only downloadable models are geometrical groups (PART, PRODUCT, ...)
		// They must implement AbstractGeometricNode
		return false;
	}

	public boolean downloadGeometry(DownloaderThread thread) {
		// only downloadable models are geometrical groups (PART, PRODUCT, ...)
		// They must implement AbstractGeometricNode
		return false;
	}

	/** Draws the model group.
	@param vrd a virtual rendering device

	@param flags rendering flags */

	public void draw(VRD vrd, int flags) {
		if (filtered)
			return;

		if (!visible)
			return;

		int buf_inheritanceMode = vrd.getInheritanceMode();
		int buf_colorInheritance = vrd.getColorInheritanceMode();
		// 4: color inheritance flag
		int elem_colorOverride = (inheritanceMode&4);
		Color buf_color = vrd.getColor();
		boolean buf_semiTransparenceMode = vrd.getSemiTransparenceMode();
		int buf_semiTransparenceInheritanceMode = vrd.getSemiTransparenceInheritanceMode();

		boolean semiTransparenceOverride = false;
		// 0x1000: semi transparence inheritance flag
		if ( buf_semiTransparenceInheritanceMode==0 && (inheritanceMode&0x1000)!=0) {
			vrd.setSemiTransparenceMode(semiTransparenceMode);
			semiTransparenceOverride = true;
		}

		// Applies the group's inherited color only when no ancestor has locked the color (mode 0)
		// and flag 4 is set; inheritanceColor may be null here.
		if ( buf_colorInheritance==0 && elem_colorOverride!=0 ) {
			vrd.setColor(inheritanceColor);
			vrd.setColorInheritanceMode();
		}

		super.draw(vrd, flags);

		// Color is restored whenever the incoming mode was 0, even if this group did not set it,
		// which clears any override a child left behind.
		if (buf_colorInheritance==0) {
			vrd.resetColorInheritanceMode();
			vrd.setColor(buf_color);
		}

		if (semiTransparenceOverride) {
			vrd.resetSemiTransparenceInheritanceMode();
			vrd.setSemiTransparenceMode(buf_semiTransparenceMode);
		}

		vrd.setInheritanceMode(buf_inheritanceMode);
	}

	public void highlight(boolean state) {
		// only downloadable models are geometrical groups
		// but PRODUCT nodes aren't highlightable
		// they must implement AbstractGeometricNode
	}

	// current Model3DGroup version
	static final short currentVersion = 1;

	public void write(DataOutputStream file) throws IOException {
		super.write(file);
		file.writeShort(currentVersion);
	}

	public void read(DataInputStream file) throws IOException, UnsupportedFormatException {
		super.read(file);
		short fileVersion = file.readShort();

		if (fileVersion != currentVersion)
			throw new UnsupportedFormatException(getClass());
	}

	/**
	 * Breadth-first per level: direct child groups are matched before any deeper search, so the
	 * shallowest match wins. Only groups are compared, never elements; uuid must not be null.
	 */
	public Node findDescendantFromUuid( UUID uuid ) {

		int child_size = children.size();
       	for (int i = 0; i < child_size; i++) {
       		Object child = children.elementAt(i);
			if (child instanceof Model3DGroup) {
				if (uuid.equals( ((Model3DGroup)child).getUUID() )) {
					return (Node)child;
				}
			}
       	}
		for (int i = 0; i < child_size; i++) {
			Object child = children.elementAt(i);
			if (child instanceof Model3DGroup) {
				Node downLevel = ((Model3DGroup)child).findDescendantFromUuid( uuid );
				if (downLevel!=null) {
					return downLevel;
				}
			}
       	}
		return null;
	}

	/**
	 * Toggles each leaf's own flag; nested groups are recursed into rather than toggled
	 * themselves.
	 */
	public void swapVisibleFlag() {
				int size = children.size();
				for (int i = 0; i < size; i++) {
						Node child = (Node) children.elementAt(i);
						if (child instanceof Model3DGroup) {
								((Model3DGroup) child).swapVisibleFlag();
						}
						else {
								child.setVisible( !child.isVisible() );
						}
				}
	}

	public void recursiveSetVisible(boolean visible) {
				int size = children.size();
				for (int i = 0; i < size; i++) {
						Node child = (Node) children.elementAt(i);
						if (child instanceof Model3DGroup) {
								((Model3DGroup) child).recursiveSetVisible(visible);
						}
						else {
								child.setVisible( visible );
						}
				}
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	/**
	 * Clears filtering on all descendants but not on this group.
	 */
	public void resetChildrenFiltering() {
		int size = children.size();
		for (int i=0;i<size;i++) {
			Node child = (Node) children.elementAt(i);
			child.setFiltered(false);
			if (child instanceof Model3DGroup) {
				((Model3DGroup)child).resetChildrenFiltering();
			}
		}
	}
}
