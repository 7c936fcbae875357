/*
 * Groups a named context with a Vector of AnnotationProperties. The list can be supplied whole, as
 * a clone, or built up one entry at a time through addElement.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.Vector;

public class ContextProperties 
{
    private String nameOfContext = null;
	private Vector listOfAnnotations = null;
    
    /**
     * The Vector is cloned, so the caller's Vector can change afterwards without affecting this
     * context; v must not be null.
     */
    public ContextProperties(String name, Vector v)
    { listOfAnnotations = (Vector)v.clone(); nameOfContext = name;    }
	public ContextProperties()
	{		
	}
    public String getNameOfContext() { return nameOfContext; }
	public Vector getListOfAnnotations() { return listOfAnnotations; }	
    public void setName(String name) { nameOfContext = name; }	
	public void setAnnotations(Vector v) { listOfAnnotations = (Vector)v.clone(); }
	public void addElement( AnnotationProperties ap)
	{
		// Creates the list lazily, so a context made with the no-argument constructor can still
		// collect annotations.
		if (listOfAnnotations == null) listOfAnnotations = new Vector(0);
		listOfAnnotations.addElement(ap);
	}
	public String toString()
	{
		String s = new StringBuffer().append("ContextProperties : ").append(nameOfContext).toString();
		// listOfAnnotations must be non-null here, so call setAnnotations or addElement first on
		// an instance built empty.
		return new StringBuffer().append(s).append(" ").append(listOfAnnotations.toString()).toString();
	}

}
