/*
 * Root node of a link tree, labelled with the Name of its object.
 */
package com.lanvebex.vpm.base.link;

/**
 * Root of a link tree: the object whose links are navigated (set with setFaher). Its
 * children, the link kinds of the object, are added by the view.
 */
public class linkRoot extends linkObject
{
	public linkRoot()
	{
	}

	/**
	 * The root shows the name of its object.
	 */
	public String toString()
	{
		// Gives an empty label rather than null before setFaher has been called.
		return objectFather == null ? "" : objectFather.Name;
	}
}
