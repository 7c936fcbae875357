/*
 * Tree node holding a name, a uid, a father link, an optional position matrix and a Hashtable of
 * children; getChildren copies the table's values into an array.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import java.util.Enumeration;
import java.util.Hashtable;

public class PELeaf
{
	String	name=null;
	String	uid=null;
	
	Hashtable	children=null;
	PELeaf		father=null;
	
	double	matrix[]=null;
	
	public PELeaf( String i_name, String i_uid, PELeaf iid )
	{
		name=i_name;
		uid=i_uid;
		father=iid;
		children = new Hashtable();
	}
	
	/**
	 * Returns null when there is no child table and an empty array when the table is empty;
	 * otherwise it returns the children in the Hashtable's unspecified enumeration order.
	 */
	public PELeaf[] getChildren()
	{
		if (children==null)
			return null;
		if (children.size()==0)
			return new PELeaf[0];
		PELeaf	l[] = new PELeaf[children.size()];
		int i=0;
		Enumeration counter = children.elements();
		while (counter.hasMoreElements())
		{
			PELeaf c = (PELeaf)counter.nextElement();
			l[i++]=c;	
		}
		return l;
	}
	
	public boolean hasChildren() {
		if (children==null)
			return false;
		if (children.size()==0)
			return false;
		return true;
	}
	
	public PELeaf getFather() { return father; }
	public String getName() {return name;}
	public String getUuid() {return uid;}
	
	public double[] getMatrix() {return matrix;}
	
	public void setMatrix( double i_matrix[] ) { matrix=i_matrix; }
}
