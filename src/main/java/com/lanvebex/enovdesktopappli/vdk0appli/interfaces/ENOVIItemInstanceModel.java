package com.lanvebex.enovdesktopappli.vdk0appli.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

/**
	This interface is for accessing PEC Model services from vdk.<p>
*/

public interface ENOVIItemInstanceModel
{
	/**
	 * <code>getPRC</code> is for accessing PRCFrame
	 * @return ENOVIObject
	 */
	ENOVIObject getPRC();
	/**
	 * <code>getSelection</code> is for accessing selected PEC Object
	 * @return ENOVIObject
	 */
	ENOVIObject getSelection();
	/**
	 * Returns the objects found below proot down to depth levels; flat selects a flat list over a
	 * nested result.
	 */
	public ENOVIObject[] expand(ENOVIObject proot,int depth,boolean flat);

    
}
