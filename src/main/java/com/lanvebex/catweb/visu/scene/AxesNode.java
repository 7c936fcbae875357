/*
 * Leaf node that draws an axis handle under its own pick name. It persists the parent's data
 * followed by a version short, and reading rejects any other version.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.HighlightFactor;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AxesNode extends Leaf
{
	private float pixelSize;
	/**
	 * The handle is built with fixed arguments; getSelectedHandle reads its selectedHandle.
	 */
	private AxisHandle handle = new AxisHandle(-1, -1, 50, true);

	static final short currentVersion = 1;
	private float pixelOrigin_x;
	private float pixelOrigin_y;

   //////////////////
	//    Builder    //
	//////////////////

	public AxesNode(float pixelSize, float pixel_x, float pixel_y)
	{
	}

	public AxesNode()
	{
	}

	public void dispose() {
		super.dispose();
	}

	public int getNodeType() { return 401; }

	public void initialize(float pixelSize, float pixel_x, float pixel_y)
	{

	}

   //////////////////////
	//    Operations    //
	//////////////////////

	public int getSelectedHandle()
	{
		return handle.selectedHandle;
	}

	public void setHighlightFactor(HighlightFactor hf)
	{
		handle.setHighlightFactor(hf);
	}

	public void draw(VRD v, int hint)
	{
		// Drawing the handle between pushName and popName records any pick on it against this
		// node; the two calls must stay paired.
		v.pushName(this);
		handle.draw(v);
		v.getProjectionMatrix();		// [screen] = v.getProjectionMatrix()*[NEC]
		v.popName();
	}


	void setColor(Color color)
	{
	}

   //////////////////////////////////
	//    Persistance Management    //
	//////////////////////////////////

	public void write(DataOutputStream write) throws IOException {

		super.write(write);

		// The version short comes after the parent's data, so read must call super.read first to
		// stay aligned with the stream.
		write.writeShort(currentVersion);

	}

	public void read(DataInputStream read) throws IOException, UnsupportedFormatException {
		short version;

		super.read(read);

		version = read.readShort();
		// Only version 1 is accepted; a stream holding version 2, for example, throws here.
		if (version != currentVersion) {
			throw new UnsupportedFormatException(this.getClass());
		}
	}
}
