/*
 * Holds one node of a comparison tree: the constructor turns a numeric difference code into a
 * display colour, sets the label and that colour on the inherited node, and loads the icon from
 * the class root. The two link strings and the colour are stored once here and only read back
 * through the getters.
 */
package com.lanvebex.catweb.tree.vpmcomparegraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;

import java.awt.Color;
import java.awt.Image;

public class VPMCompareTreeNode extends VPMTreeNode
{
  private static Trace treeTrace = Trace.getInstance("VPMCompareTreeNode");
  /**
   * These colours are the values that findColor maps difference codes 1 to 7 onto; because they
   * are public and non-final, changing one affects nodes created afterwards.
   */
  public static Color SAME_COLOR = new Color( .8f, .8f, 1f);          //Blue pale
  public static Color ADDED_COLOR = Color.yellow;                     //Yellow
  public static Color DELETED_COLOR = Color.red;                      //Red
  public static Color MOVED_COLOR = Color.magenta;                    //Red purple
  public static Color REPLACED_COLOR = Color.cyan;                    //Cyan
  public static Color VERSIONED_COLOR = Color.green;                  //Green
  public static Color ATTRIBUTE_COLOR = Color.white;                  //white
  	

  private String _clinkarray1;
  private String _clinkarray2;
  private Color _color;

  /**
   *	Constructor 
   */

  public VPMCompareTreeNode(String p_label,
		    					String p_colorarray,
  								String p_clinkarray1,
  		    					String p_clinkarray2,
		    					String p_iconURL)
  {
  		super();
  	  treeTrace.println("VPMCompareTreeNode::VPMCompareTreeNode " + p_label);

  	  _clinkarray1 = p_clinkarray1;
  	  _clinkarray2 = p_clinkarray2;
  	  // The colour must be resolved before setColor below. A code outside 1 to 7 leaves it null.
  	  _color = findColor(p_colorarray);
  	  updateLabel(p_label);
  	  setColor(_color);

  	  // The icon path is resolved against the class root, and the image is waited on before it is
  	  // handed to setIcon.
  	  Image image = ImageLoader.loadImagefromClassRoot(p_iconURL);
	  ImageLoader.waitForImage(image);
	  setIcon(image);
  }

  /**
	 * Set the node label
	 */
  public void updateLabel(String p_label)
  {
		treeTrace.println("VPMCompareTreeNode::updateLabel "+p_label);
		super.setLabel(p_label);
  }

  private Color findColor(String p_colorarray)
  {
	  Color lcode = null;
	  
	  // The code arrives as text, so a non-numeric string throws NumberFormatException from this
	  // constructor. For example, "4" gives MOVED_COLOR and "9" reaches the default case and
	  // returns null.
	  switch (new Integer(p_colorarray).intValue())
      {
            case 1:
            	lcode = ADDED_COLOR;
            	break;

            case 2:
            	lcode = DELETED_COLOR;
            	break;

            case 3:
            	lcode = SAME_COLOR;
            	break;

            case 4:
            	lcode = MOVED_COLOR;
            	break;

            case 5:
            	lcode = REPLACED_COLOR;
            	break;

            case 6:
            	lcode = VERSIONED_COLOR;
            	break;
            	
            case 7:
            	lcode = ATTRIBUTE_COLOR;
            	break;

            default:
            	break;
        }
	  	return lcode;
  }

  public String getCLinkArray1()
  {
  	return _clinkarray1;
  }

  public String getCLinkArray2()
   {
   	return _clinkarray2;
   }
  
  public Color getColorNode()
  {
	  return _color;
  }

}
