/*
 * Holds one annotation's name together with two sorted tables of properties, system and custom,
 * plus an optional table of URLs. The three-argument constructor fills the name and both tables.
 * The no-argument constructor leaves every field null. The URL table is set separately through
 * setURL.
 */
package com.lanvebex.catweb.catlet.annot;

import com.lanvebex.catweb.tools.SortedHashtable;

import java.util.Hashtable;


public class AnnotationProperties
{
	private String nameOfAnnotation = null;
	private SortedHashtable systems = null;
	private SortedHashtable customs = null;

	private Hashtable listURL = null;

	public AnnotationProperties(String name, SortedHashtable systemProps, SortedHashtable customProps)
	{
		systems = systemProps;
		customs = customProps;
        nameOfAnnotation = name;
	}
	public AnnotationProperties()
	{
	}
	public String getNameOfAnnotation() { return nameOfAnnotation; }
	public SortedHashtable getSystem() { return systems; }
	public SortedHashtable getCustom() { return customs; }
	public Hashtable getListOfURL() { return listURL; }
	/**
	 * Stores a shallow clone, so later puts or removes on h are not seen here; h must not be null.
	 */
	public void setURL(Hashtable h) { listURL = (Hashtable)h.clone(); }  
	public String toString()
	{
		   // systems is dereferenced without a check, so toString needs an instance built by the
		   // three-argument constructor with non-null system properties; customs is appended only
		   // when present.
		   String s = new StringBuffer().append("\n AnnotationProperties ").append(nameOfAnnotation).toString();
		   s = new StringBuffer().append(s).append(" ").append(systems.toString()).append(" ").toString();
        if (customs!=null)
            s = new StringBuffer().append(s).append(customs.toString()).toString();
		return s;
	}
}
