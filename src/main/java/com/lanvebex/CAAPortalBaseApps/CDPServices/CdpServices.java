package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

/**
* Regroups miscelleaneous services.
*/
public class CdpServices
{
	private static final String CDP_SERVICES = "CDPServices";
	private static final String CDP_DRIVER = "CDPDriver";
	private static final String CDP_APP_DRIVER = "CDPAppDriver"; 
	public static Trace trace = Trace.getInstance(CDP_SERVICES);

	/**
	 * Protected so the static services are used without instances, though subclasses remain
	 * possible.
	 */
	protected CdpServices() {}

	/**
 * Returns the name of the CDP driver.
 */
	public final static String getCDPDriverName()
	{
		return CDP_DRIVER;
	}
	
	/**
 * Returns the name of the CDPApplicationDriver.
 */
	public final static String getCDPAppDriverName()
	{
		// These names tie the two drivers together: CdpApplicationDriver compares leaf origins
		// against the CDP data driver name.
		return CDP_APP_DRIVER;
	}

  /**
   * Sets the children types of a PEType.
  @parameter  parentType
  *             The parent PEType.
  @parameter  ChildPEType
  *             An array of PEType.
  */
 public final static void setChildrenPEType(PEType parentType, PEType[] ChildPEType) {
		if (parentType==null)
		  throw new NullPointerException("type must not be null");
    // A null child array clears the children with an empty list instead of failing.
    if (ChildPEType==null) {
			parentType.setTypesofChildren (new String[0]);
			return;
		}
		trace.println("setChildrenPEType type="+parentType.getName());
		String[] children = new String[ChildPEType.length];
		for (int i = 0; i < ChildPEType.length; i++) {
			// Only type names are stored; a null element throws NullPointerException.
			children[i] = ChildPEType[i].getName();
			trace.println("\tchildren type="+children[i]);
		}
		parentType.setTypesofChildren(children);
	}


	/**
 	* Sets the emplacement number to display attribute in query and variable options dialogs.
 	* @param attribute
 	*            A dynamic object attribute.
 	* @param indexedemplacement
 	*            Indicates the placement number at which the attribute is to be displayed in the queryTable List.
   */
 	public final static void setQueryPosition(PEAttribute attribute, int indexedemplacement)
	{
		if (attribute==null)
	  		throw new NullPointerException("attribute must not be null");
  		// Negative positions are rejected; 0 is accepted.
  		if (indexedemplacement<0)
  			throw new IllegalArgumentException("position must be >= 0");
 		// Query position is stored as the attribute's query visibility value.
 		attribute.setQueryVisibility(indexedemplacement);
	}

	/**
 	* Gets the emplacement number to display attribute in query and variable options dialogs.
 	* @param attribute
 	*            A dynamic object attribute.
 	* @return Indicates the placement number at which the attribute is displayed in the queryTable List.
   */
 	public final static int getQueryPosition(PEAttribute attribute)
	{
		if (attribute==null)
	  		throw new NullPointerException("attribute must not be null");
 		return attribute.getQueryVisibility();
	}



	/**
 	* Sets the emplacement number to display attribute in the result table.
 	* @param attribute
 	*            A dynamic object attribute.
 	* @param indexedposition
 	*            Indicates the placement number at which the attribute is to be displayed in the cell Table List.
   */
 	public final static void setResultPosition(PEAttribute attribute, int indexedposition)
	{
		if (attribute==null)
	  		throw new NullPointerException("attribute must not be null");
  		if (indexedposition<0)
  			throw new IllegalArgumentException("position must be >= 0");
 		// Result position is stored as the attribute's sheet visibility value.
 		attribute.setSheetVisibility(indexedposition);
	}

	/**
 	* Gets the emplacement number to display attribute in the result table.
 	* @param attribute
 	*            A dynamic object attribute.
 	* @return Indicates the placement number at which the attribute is displayed in the cell Table List.
   */
 	public static int getResultPosition(PEAttribute attribute)
	{
		if (attribute==null)
	  		throw new NullPointerException("attribute must not be null");
			return attribute.getSheetVisibility();
	}


	/**
	 * Returns the name of this class.
	 */
	public static String getCDP_SERVICES()
	{
		return CDP_SERVICES;
	}


  /**
   * Displays a message in the BookMark Tree message line.
 	* @param STLMessage
 	*          Requests Status Line Message.
   */
 	 public static void displayMsgInMessagesArea(String STLMessage) {
		if (STLMessage==null)
	  		throw new NullPointerException("message must not be null");
 		BookmarkTreeManager.getInstance().displayMessage(STLMessage);
	}

	/**
 	* Establishes the 'world' matrix for the graphical representation of the specified leaf.
 	* @param newNode
 	*          An elementPath.
 	* @param matrixD
 	*          The matrix.
   */
 	 public static void setNodeAbsoluteMatrixD(PELeaf newNode, double[] matrixD) {
		if (newNode==null) throw new NullPointerException("node must not be null");
		if (matrixD==null) throw new NullPointerException("matrixD must not be null");
		// The matrix must hold exactly 12 doubles; other lengths are rejected before reaching the
		// leaf.
		if (matrixD.length!=12) throw new IllegalArgumentException("matrixD must be double[12]");
		newNode.setTransformation(matrixD);
	}

	/**
 	* Establishes the 'father' matrix for the graphical representation of the specified leaf.
 	* @param newNode
 	*          An elementPath.
 	* @param matrixD
 	*          The matrix.
   */
 	 public static void setNodeRelativeMatrixD(PELeaf newNode, double[] matrixD) {
		if (newNode==null) throw new NullPointerException("node must not be null");
		if (matrixD==null) throw new NullPointerException("matrixD must not be null");
		// Same 12-value rule as the absolute matrix.
		if (matrixD.length!=12) throw new IllegalArgumentException("matrixD must be double[12]");
		newNode.setRelativeTransformation(matrixD);
	}

	/**
 	* Returns the matrice of the leaf, modified by the father principle. (tranform * father = anyTransform).
 	* @param node
 	*          An elementPath.
 	 @return The matrix.
   */
 	public static double[] getNodeAbsoluteMatrixD(PELeaf node) {
		if (node==null) throw new NullPointerException("node must not be null");
		return node.getTransformation();
	}

	/**
 	* Returns the matrice of the leaf. This matrix can be modified if transform = father * anyTransform.
 	* @param node
 	*          An elementPath.
 	* @return The matrix.
   */
 	public static double[] getNodeRelativeMatrixD(PELeaf node) {
		if (node==null) throw new NullPointerException("node must not be null");
		return node.getRelativeTransformation();
	}


  /**
   * Returns the father of a leaf.
 * @param leafkid
 * 			The node to find the father of.
 * @return The node's father, null if none.
 */
 	 public static PENode getFather(PELeaf leafkid) {
	if (leafkid==null) {
  		throw new NullPointerException("leaf must not be null");
	}
	// Cast fails with ClassCastException if the father is not a PENode.
	return  (PENode) leafkid.getFather();
   }
}
