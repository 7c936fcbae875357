package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * Reference Base class for Data Management.
 * Reference implementation for DataIF. The Data Management part of the CDP driver extends this Base class.
 * <H2>Implementation of the Data Management</H2><br>
 * <p>
 * This class does nothing, but can be used as a basis to start a full implementation.
 **
 */
public abstract class CdpDataIFImplRef implements DataIF, CdpDataIF
{
  /**
  * Null Implemented.
  * <p>
   * If you know that there is no implementation for this method in your driver, implement this method so that it returns a
   * new PELeaf[0].
   * @parameter root
   *          Array of objects to filter.
   @parameter type
   *          The kind type of the object to filter.
   @parameter queryString
   *          The query Keyword
   @return An empty array of PELeaf objects.
   */
  public PELeaf[] QueryRoot(Object root, PEType type, String queryString)
  {
    // Query is not supported by default; returns an empty array, never null.
    return new PELeaf[0];
  }
  /**
  * Return the leaves under a given node.
  * @parameter perequestion
  *         the node being open.
  @return
  *         An empty array of nodes.
  */

  public PELeaf[] openNode(PENode perequestion)
  {
    return new PELeaf[0];
  }
  /**
  * Called when a node is closed; delegates to closeTree.
  * @parameter perequestion
  *          The node being closed.
  * @return
  *          An empty array of nodes.
  */
  public final PELeaf[] closePSN(PENode perequestion)
  {
    // Subclasses clean up in closeTree; the caller always receives an empty array.
    closeTree(perequestion);
    return new PELeaf[0];
  }

  /**
  * Called by closePSN for the node being closed.
  * @parameter perequestion
  *          The node being closed.
  */
  abstract public void closeTree(PENode perequestion);

  /**
  * Returns the locations given by setIconAndBackground.
  * @parameter el
  *          The leaf that deals with a dynamic object.
  * @return An array of 2 Strings.
  */
  public final String[] getIconLoc(PELeaf el)
  {

    String[] iconAndParent = setIconAndBackground(el);
	// Index 0 is the icon and index 1 the background; any other length is rejected, and a null
	// result throws NullPointerException.
	if (iconAndParent.length != 2)
	  throw new IllegalArgumentException("setIconAndBackground() must return a String[2]");
    return iconAndParent;
  }
	
		/**
	 * Sets the icon location and the background icon location of the selected resource.
	 @parameter  el
	   *          The leaf that deals with a dynamic object.
	 @return An array of 2 Strings.
  	 *             <ul>
  	 *              <li>1st String <code>iconAndBackgroundIconLocations[0]</code> :
  	 *               contains the icon location relative.</li>
	 *              <li> 2nd String <code>iconAndBackgroundIconLocations[1]</code> :
  	 *               contains the Background Icon location relative.
	 * </ul>
  	* 
  	*/
  abstract public String[] setIconAndBackground(PELeaf el);

  /**
  * Null implemented.
  * Returns an empty array of PELeaf.
  @parameter  tree
  *             Tree node.
  @return An empty array.
  */
    public final PELeaf[] getPELeaffromRootPart(PENode tree)
  {
    return new PELeaf[0];
  }
	
		/**
	 * Returns the leaves below the selected node.
	 * This method delegates to expandNode(PENode, int). <p>
	 @parameter  el
	 *            The node (Part, Document, ....)
	 @parameter count
	 *            The number of the last object to display, i.e. offset + listMax.
	 @parameter scrolldown
	 *             Ignored.
	  @return An array of leaves which are filtered and the post filter result set.
	 */
	  public final PELeaf[] expandNode(PENode el, int count, boolean scrolldown)
	{
		// scrolldown is dropped; only count reaches the subclass.
		return expandNode(el, count);
	}
	
		/**
	 * Returns the tree below the selected node.
	 @parameter el
	 *             The node (Part, Document, ....)
	 @parameter count
	 *             The number of the last object to display, i.e. offset + listMax.
	 @return An array of leaves which are filtered and the post filter result set.
	 */
abstract public PELeaf[] expandNode(PENode el, int count);
}
