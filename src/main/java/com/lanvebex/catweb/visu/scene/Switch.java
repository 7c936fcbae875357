package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Group node that draws only the child chosen with switchToChild(); until one is chosen,
 * getAllChildren() yields nothing.
 */
public class Switch extends Group
{    
	// protected, so that it is available for derived classes
	protected List selectedChildList = new List();
	
	static final
	short currentVersion = 1;
	
	// ---------- Public Methods ----------

	public int getNodeType()
	{
		return 101;
	}

	/**
	* Forces redraw to consider only a given child.
	* @param selectedChildIndex index of the selected child. An out-of-range index leaves the selection unchanged
	*/
	public void switchToChild(int selectedChildIndex)
	{
		if ((selectedChildIndex < 0) || (selectedChildIndex >= children.size()))  return;
		Node selectedChild = (Node)children.elementAt(selectedChildIndex);
		
		// The selection list never holds more than one element; a new choice replaces the previous
		// one.
		if (selectedChildList.size() == 0)
			selectedChildList.addElement(selectedChild);
		else
			selectedChildList.setElementAt(selectedChild, 0);
	}

	/**
	* @hidden
	*/
	public final Enumeration getAllChildren()
	{
		return selectedChildList.elements();
	}
	
	public void write(DataOutputStream dos) throws IOException
	{
		super.write(dos);
		// The version is written after the group data, and read() rejects any other version.
		dos.writeShort(currentVersion);
	}
	
	public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
	{
		super.read(dis);
		if (dis.readShort() != currentVersion)
			throw new UnsupportedFormatException(getClass());
	}
}
