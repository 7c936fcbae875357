/*
 * Toggle button that shows an XNode as a thumbnail tile, with the text centered under a default
 * icon loaded from the class root. It then passes itself to a ThumbnailImage through
 * setThumbNailPreviewImage. getTitle and getFilename build display strings from attributes read at
 * fixed positions in the node's Nodes array. Each read goes through getAttribute, which scans one
 * node's attribute list by name. numberInList is only stored and returned for callers.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ThumbnailButton   extends JToggleButton 
{    
    private XNode xnode=null;
    /**
     * Index into xnode.Nodes where getFilename reads the file name attribute.
     */
    private final int FileNode=4;
    private int numberInList;

     public ThumbnailButton(XNode xnode)
    {
     this.xnode=xnode;
     setContentAreaFilled(false);
	 setPreferredSize(new Dimension(130,140)); 		
	 setHorizontalTextPosition(SwingConstants.CENTER);
	 setVerticalTextPosition(SwingConstants.BOTTOM);
	 Image image = ImageLoader.loadImagefromClassRoot("Resources/enovialogo.gif");	 
	 // If the image fails to load, the button is left without an icon.
	 if (image != null) 
	 {
	    setIcon(new ImageIcon(image));
	 }
	 ThumbnailImage currentthumnailImage=new ThumbnailImage();
	 currentthumnailImage.setThumbNailPreviewImage(this);
   }

   
   public void setNumberInList(int position)
   {
      numberInList=position;
   }
    
   public int getNumberInList()
   {
     return numberInList;
   }
   
    public  XNode getXNode()
   {
     return xnode;
   }


  /**
    * For document nodes the title is the document id followed by its version.
    * 
    * @return The Title should display  in the thumbnail Image 
    */
    public String getTitle()
    {
        if(xnode==null)
         return "";
        String title = "";
        String docid = "";
        String version = "";
        // Only these three types get id plus version from Nodes[0] and Nodes[1], so V_ID D1 and
        // V_version A give D1 A; other types show Nodes[0]'s name.
        if(xnode.Type.equals("ENOVIA_VPMDocumentRevision")||xnode.Type.equals("ENOVIA_VPMDocFile")||xnode.Type.equals("ENOVIA_VPMDocSecuredFile"))
        {
           docid = getAttribute(xnode.Nodes[0], "V_ID");
           version = getAttribute(xnode.Nodes[1], "V_version");
           title = docid + " " + version;    
        }
        else
        {
         System.out.println("Not a valid xnode type to get thumbnail image"+xnode.Type);
         return xnode.Nodes[0].Name;
        }
        return title;
    }
    /**
     * For ENOVIA_VPMDocFile or ENOVIA_VPMDocSecuredFile nodes, reads the V_last_ci_name attribute of the file node.
     * 
     * @return The file Name
    */
    
    public String getFilename()
    {
      if(xnode==null)
        return "";
      String filename="";
      if(xnode.Type.equals("ENOVIA_VPMDocFile")||xnode.Type.equals("ENOVIA_VPMDocSecuredFile"))
      {        
        // The file node is index 4, so at least 5 nodes are needed; with 4 the method returns an
        // empty string.
        if(xnode.Nodes.length <= FileNode)
        {
            System.out.println("No File Node found. Can not get thumbnail");
            return "";
        }
        filename=getAttribute(xnode.Nodes[FileNode], "V_last_ci_name");
        return filename;
      }
      else
      {        
        System.out.println("Not a valid xnode type to get thumbnail image"+xnode.Type);
        return "";
      }
        
    }
    
    private String getAttribute(Node node, String AttrName)
    {
        String AttrValue = "";
        String convertAnyStringValue=null;
        // The first attribute with a matching name wins; an exception on one attribute is printed
        // and the scan moves on, and no match leaves the empty string.
        for (int z = 0; z < node.AttributeList.length; z++)
        {
                try
                {
                    if (new String(node.AttributeList[z].Name).equals(AttrName))
                    {
                        convertAnyStringValue=VpmUtilities.convertAnyToString(node.AttributeList[z].Value);
                        AttrValue =convertAnyStringValue;                       
                        break;
                    }
                } catch(Exception e)
                 {
                     e.printStackTrace();
                 }
        }
        return AttrValue;
    }

  }
