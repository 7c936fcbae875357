/*
 * A Catgy whose display text is empty, so its table cell shows nothing.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

/**
 * Category cell shown blank: used in the table for the specifications that follow the first one
 * of their category.
 */
public class blankCat extends Catgy
{
	public blankCat()
	{
	}

	public String toString()
	{
		return "";
	}
}
