/*
 * Builds tree icons and edits a data tree of PELeaf and PENode elements, keeping each element's
 * display counterpart in step. A PELeaf reaches that counterpart through getsiblingTreeLeaf and a
 * PENode through getsiblingTreeLeaf2. Icons are loaded from the class root, using the first
 * location the DataDriverManager gives for a leaf or else the leaf type's image; mergeImages
 * overlays a 17x17 sign and concatImages lays images side by side. addLink, replaceLink and
 * removeLink copy branches through duplicateBranch and duplicatePEElement, and createOElement adds
 * a display element where none exists. They change children lists mainly through
 * addPELeafToChildren and removePELeafFromChildren, which also add or remove the matching display
 * child. The no-committed variants differ only in marking the affected element with the merged
 * noCommittedSign icon.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/**
 * All members are static, so the methods share only the trace and expandSelectionKey.
 */
public final class TreeServices
{
private static Trace trace = Trace.getInstance("TreeServices");

    /**
     * Key under which the last expand published its nodes to select in the dataObjectStore; the
     * tree that shows them removes the entry and sets this back to null.
     */
    public static String expandSelectionKey = null;


    public TreeServices()
    {
    }
        
    public static Image getIcon(PELeaf leaf)
    {
        DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        // The driver manager is fetched from the global directory on each call; the first icon
        // location it returns for the leaf takes precedence over the type's default image.
        String[] transactionIcons = dataDriverManager.getIconLoc(leaf);
        String imagePath=null;	
		
        if(transactionIcons != null && transactionIcons.length > 0) {
            imagePath = transactionIcons[0];
        }
    		
        // Falls back to the type's image both when no locations come back and when the first
        // location is null.
        if(imagePath == null) {
            imagePath = leaf.getType().getLocationImage();
		}

        Image image = ImageLoader.loadImagefromClassRoot(imagePath);
        ImageLoader.waitForImage(image);
		trace.println( " TreeServices getIcon : imagePath "+imagePath );
        return image;
    }
	
	/**
	 * Resolves the icon path the same way as getIcon, then hands it to mergeImages. The result is
	 * a 17x17 image of the leaf icon with the sign's nearly opaque pixels drawn over it, or null
	 * if either image could not be grabbed.
	 */
	public static Image getNoCommittedIcon( PELeaf leaf ) {
        DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        String[] transactionIcons = dataDriverManager.getIconLoc(leaf);
		String imagePath=null;	
		
	    if(transactionIcons != null && transactionIcons.length > 0) {
            imagePath = transactionIcons[0];
        }	
	               
        if(imagePath == null)
            imagePath = leaf.getType().getLocationImage();			
		trace.println( " TreeServices setNoCommittedIcon : imagePath "+imagePath );
	
	/* Merge icons   */
	
		return mergeImages( imagePath , "Resources/noCommittedSign.gif" ); 
	}
	
	
	/**
	 * Same overlay approach with the filtered sign, but the type's image is used only when the
	 * driver returns no locations; a non-empty array is taken as is, even when its first entry is
	 * null.
	 */
	public static Image getFilteredIcon( PELeaf leaf ) {
        DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        String[] transactionIcons = dataDriverManager.getIconLoc(leaf);
		String imagePath=null;	
		
	    if( transactionIcons != null && transactionIcons.length > 0 ) {
            imagePath = transactionIcons[0];
        }else
            imagePath = leaf.getType().getLocationImage();			
		trace.println( " TreeServices setNoCommittedIcon : imagePath "+imagePath );
	
		return mergeImages( imagePath , "Resources/I_Body_Filtered.gif" );
	}
	
	
	/**
	 * Loads each path and lays the images out in one row. The result's width is the sum of the
	 * widths read and its height is the tallest one; the last path ends up leftmost and images[0]
	 * rightmost.
	 */
	public static Image concatImages( String[] images ) {
        int totalWidth=0;
        int maxHeight=0;
		int[] old = null;

        for( int ii=0; ii<images.length;ii++ ) {
		    Image image = ImageLoader.loadImagefromClassRoot(images[ii]);
            ImageLoader.waitForImage(image);
	        // Each image is read as a fixed 17x17 block, except the fourth one (index 3), which is
	        // read as 33x33; PixelGrabber reads exactly this rectangle whatever the image's own
	        // size.
	        int width=17;
		    int height=17;
			if( ii==3 ) {
			   width=33;
		       height=33;
			}
		trace.println( " TreeServices setNoCommittedIcon : image "+image );
		    int[] pixels = new int[width * height];
		    PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		    try {
			    pg.grabPixels();
		    } catch (InterruptedException e) {
			    // An image that cannot be grabbed is left out entirely: it adds no width and the
			    // previous combined buffer is kept.
			    continue;
		    }
		    if ((pg.status() & ImageObserver.ABORT) != 0) {
			    continue;
		    }
			int idx1=0;
			int idx2=0;
			// the new image is placed on the left, the previous result on the right
			int[] neo = new int[(totalWidth+width) * Math.max(maxHeight,height)];
			if( ii!=0 ) {
			   for( int y=0;y<height;y++ ) {
			       idx1=y*width;
				   // Row y of the new image starts at y*(width+totalWidth); for example, with a
				   // 17-pixel image added to a 17-pixel result, row 2 starts at index 68.
				   idx2=idx1+y*totalWidth;
  				   for( int x=0;x<width;x++ ) {
					   neo[idx2+x]=pixels[idx1+x];
				   }
			   }
			   for( int y=0;y<maxHeight;y++ ) {
			       idx1=y*totalWidth;
				   // Row y of the previous result starts right after the new image's row, at
				   // y*(totalWidth+width)+width; with the same 17 and 17, row 2 of it starts at
				   // 85.
				   idx2=idx1+(y+1)*width;
  				   for( int x=0;x<totalWidth;x++ ) {
					   neo[idx2+x]=old[idx1+x];
				   }
			   }
			} else {
				// The first image is copied unchanged, since there is nothing yet to place on its
				// right.
				System.arraycopy( pixels , 0 , neo , 0 , pixels.length );	
			}
		    totalWidth+=width;
		    maxHeight=Math.max(maxHeight,height);
					// old carries the combined buffer into the next round; after the update its
					// row width equals totalWidth.
					old=new int[neo.length];
					System.arraycopy( neo , 0 , old , 0 , neo.length );	
		}
		// Uses the default RGB color model with scan size totalWidth; three 17-pixel images give a
		// 51x17 icon, and a 33-pixel fourth image would make it 84x33.
		MemoryImageSource src = new MemoryImageSource( totalWidth , maxHeight , old , 0 , totalWidth );		
 	    return Toolkit.getDefaultToolkit().createImage(src);

	}
	
	/**
	 * Overlays path2 on path1 within a fixed 17x17 area, taking an overlay pixel only when its
	 * alpha exceeds 250. Other overlay pixels, including half-transparent edges, leave the base
	 * pixel unchanged. Returns null if either grab is interrupted or aborted.
	 */
	public static Image mergeImages( String path1, String path2 ) {
	    int width=17;
		int height=17;
trace.println( " TreeServices setNoCommittedIcon : imagePath1 "+path1 );
trace.println( " TreeServices setNoCommittedIcon : imagePath2 "+path2 );

		Image image1 = ImageLoader.loadImagefromClassRoot(path1);
        ImageLoader.waitForImage(image1);		
	    Image image2 = ImageLoader.loadImagefromClassRoot(path2);
        ImageLoader.waitForImage(image2);
trace.println( " TreeServices setNoCommittedIcon : image2 "+image2 );
trace.println( " TreeServices setNoCommittedIcon : image1 "+image1 );
		// This buffer holds the base image and becomes the merged result.
		int[] pixels = new int[width * height];

		PixelGrabber pg = new PixelGrabber(image1, 0, 0, width, height, pixels, 0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			pg = null;
			return null;
		}
		
		// Un ImageObserver.ABORT s'est produit
		if ((pg.status() & ImageObserver.ABORT) != 0) {
			pg = null;
			return null;
		}

		int[] pixelsDrawImage = new int[width * height];
		pg = new PixelGrabber(image2, 0, 0, width, height, pixelsDrawImage, 0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			pg = null;
			return null;
		}
		
		// Un ImageObserver.ABORT s'est produit
		if ((pg.status() & ImageObserver.ABORT) != 0) {
			pg = null;
			return null;
		}
		pg = null;
		
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Get transparency level of second image
				int transparency =
					(pixelsDrawImage[y * width + x] >> 24) & 0xff;
				// If image 2 isn't transparent then put onto image 1
				if (transparency > 250) {
					pixels[y * width + x] = pixelsDrawImage[y * width + x];
				}
			}
		}
		MemoryImageSource src = new MemoryImageSource( width , height , pixels , 0 , width );		
 	    return Toolkit.getDefaultToolkit().createImage(src);		
	}

    /**
     * Same as addLink, but the root of the copy gets the no-committed icon.
     */
    public static PELeaf addNoCommittedLink(PELeaf father, PELeaf newLeaf) {
		return addLink( father , newLeaf , true );
	}
	
    public static PELeaf addLink(PELeaf father, PELeaf newLeaf) {
        return addLink(father, newLeaf,false);
    }
	
    /**
     * Links a copy of newLeaf under father and returns that copy. Returns null when either
     * argument is null or father cannot be turned into a PENode; newLeaf itself is never attached.
     */
    public static PELeaf addLink(PELeaf father, PELeaf newLeaf , boolean noCommitted) {
        trace.println("--> addNonCommittedLink( " + father + " , " + newLeaf  + " )");
		
        if(father == null || newLeaf == null) {
			return null;
        }
		
        PELeaf outLeaf = null;
		
        //This mode add an object to a father node that is not a node yet
        // The Father node must be converted to a node.
        PENode father2 = null;
        // A plain leaf cannot hold children, so it is swapped for an equivalent PENode in its own
        // father's list. The node is appended, so it moves to the end of that list. When father
        // has no father, both calls return without doing anything.
        if(!(father instanceof PENode)) {
            trace.println("  Convert a PELeaf to PENode");
            father2 = PENodeFromPELeaf(father);
            if(father2 == null) {
                return null;
            }
			
            trace.println("  Remove old PELeaf : " + father.getName());
            removePELeafFromChildren((PENode)father.getFather(), father);
			
            trace.println("  Add new PENode : " + father2.getName());
            addPELeafToChildren((PENode)father.getFather(),  father2);
			
            trace.println("  addLink from a PELeaf converted to a PELeaf");
        } else {
            father2 = ((PENode)father);
        }
		
        father2.getChildren();
        trace.println("  Duplicate target " + newLeaf);
				
        // we duplicate the new leaf to add
		Image link = null;
		// Only the root of the copy gets the overlay: duplicateBranch passes null for the
		// children, so they keep the icon names cloned from their sources.
		if( noCommitted ) {
           link = getNoCommittedIcon(newLeaf);
        }

		outLeaf = duplicateBranch(newLeaf,link);

        trace.println("  Make sure that we have an OElement attached to the target to link");
       // duplicateBranch clones only display elements that already exist; this builds one when the
       // source had none, so addPELeafToChildren finds something to add to the display tree.
       createOElement(outLeaf,link);
		
        // We add it to the end of the 'father' Vector.
        addPELeafToChildren(father2, outLeaf);
		
        trace.println("<-- addNonCommittedLink()");
        return outLeaf;
		}

	private static void createOElement( PELeaf newLeaf ) {
		createOElement(newLeaf,null);
	}

	/**
	 * Gives newLeaf a display element if it has none: an ONode for a PENode, an OLeaf otherwise,
	 * each pointing back at newLeaf, with link or else getIcon as its icon. An element that
	 * already has a counterpart is left alone, and link is then not applied.
	 */
	private static void createOElement( PELeaf newLeaf , Image link ) {
        trace.println("--> createOElement( " + newLeaf + " )");

		if( link == null ) {
			link=getIcon(newLeaf);
		}
	    Leaf oLeaf;
		
		if(newLeaf instanceof PENode) {
			trace.println("  The input is a PENode");
			if(((PENode)newLeaf).getsiblingTreeLeaf2() == null) {
				ONode oNode = new ONode(null, newLeaf.getName(), 
                    newLeaf.getType().getLocationImage(), 0, null, newLeaf);
				// A supplied image replaces the type's icon name, which is cleared.
				if( link!=null ) {
 					oNode.setIconImage( link );
  					oNode.setIconName( null );
                }	
				// link the node to the Tree
				((PENode)newLeaf).setsiblingTreeLeaf(oNode);
				oNode.setVisible(true);
				trace.println("  Create ONode " + oNode + " for the PENode with icon "+link);
			}
		} else {
			trace.println("  The input is a PELeaf");
			if( newLeaf.getsiblingTreeLeaf() == null ) {
				oLeaf = new OLeaf(null, newLeaf.getName(), 
						newLeaf.getType().getLocationImage(), 0, newLeaf);
				if( link != null ) {
 					oLeaf.setIconImage( link );
  					oLeaf.setIconName( null );
				}
                
				// link the leaf to the Tree
				newLeaf.setsiblingTreeLeaf(oLeaf);
				oLeaf.setVisible(true);
		        trace.println("  Create OLeaf " + oLeaf + " for the PELeaf with icon "+link);
			}
		}
        trace.println("<-- createOElement()");
	}
	
    /**
     * This method duplicates an input object.
     * In case it is a PENode it also creates a new ONode for it.
     * In case it is a PELeaf, it also creates a new OLeaf for it.
     * The purpose is to enable sharing in the tree, 
     * @param <code>inLeaf</code> type <code>PELeaf</code>.
     * @return <code>PELeaf</code> the duplicated object.
     */
   public static PELeaf duplicatePEElement(PELeaf inLeaf , Image link ) {
    	trace.println("--> duplicatePEElement( " + inLeaf + " )");

		ONode oClone2=null;
        PELeaf newNode = null;
        if(inLeaf == null) {
			return null;
        }

        // For a PENode only an existing ONode is cloned; a node without one yields a copy with no
        // display element, which createOElement can add later.
        if(inLeaf instanceof PENode) {
            newNode = ((PENode)inLeaf).PENodeClone();
			// clone the payload
            trace.println("  PENode cloned : " + inLeaf + " --> " + newNode );
            newNode.setExtension(inLeaf.getExtension());
            Leaf oTarget2 = ((PENode)inLeaf).getsiblingTreeLeaf2();
            if(oTarget2 != null) {
                // The clone keeps the original's display father, label, icon name and mode but is
                // not added to that father's children here; addPELeafToChildren does that when the
                // copy is attached.
                oClone2 = new ONode(oTarget2.getFather(), oTarget2.getValue(), 
                    oTarget2.getIconName(), oTarget2.getMode(),null, newNode);
				oClone2.setVisible(oTarget2.isVisible());
				((PENode)newNode).setsiblingTreeLeaf(oClone2);	
				if( link!=null ) {
 					oClone2.setIconImage( link );
  					oClone2.setIconName( null );
                }	
				trace.println("  ONode cloned : " + oTarget2 + " --> " + oClone2 + " with icon "+link );
            }
        } else {
            newNode = inLeaf.PELeafClone();
            trace.println("  PELeaf cloned : " + inLeaf + " --> " + newNode );
            newNode.setExtension(inLeaf.getExtension());
			// copy the payload
            Leaf oLeaf = inLeaf.getsiblingTreeLeaf();
            if(oLeaf != null) {
                // An OLeaf clone points back at the copy, while a plain Leaf clone has no such
                // link and gets its visibility through the constructor.
                if(oLeaf instanceof OLeaf) {
                    trace.println("  Clone a OLeaf");
                    OLeaf oClone = new OLeaf(oLeaf.getFather(), oLeaf.getValue(), 
                       oLeaf.getIconName(), oLeaf.getMode(),newNode);
				    oClone.setVisible(oLeaf.isVisible());
                    // link from the tuple to OLeaf for 'Object Driver'
                    newNode.setsiblingTreeLeaf(oClone);			
				    if( link != null ) {
 					   oClone.setIconImage( link );
  					   oClone.setIconName( null );
                    }	
    			    trace.println("  OLeaf cloned : " + oLeaf + " --> " 
                        + oClone + " with icon "+link );
                } else if(oLeaf instanceof Leaf) {
                    trace.println("  Clone a Leaf");
                    // link from the tuple to OLeaf
                    Leaf oClone = new Leaf(oLeaf.getFather(), oLeaf.getValue(), 
                       oLeaf.getIconName(), oLeaf.getMode(),oLeaf.isVisible());						

				    newNode.setsiblingTreeLeaf(oClone);			
				    if( link!=null ) {
 					   oClone.setIconImage( link );
  					   oClone.setIconName( null );
                    }	
    			    trace.println("  Leaf cloned : " + oLeaf + " --> " 
                        + oClone + " with icon "+link );
                }
            }
        }

        trace.println("<-- duplicatePEElement() : " +newNode );	
        return newNode;
    }
	
	public static PELeaf duplicateBranch( PELeaf node ) {
		return duplicateBranch( node , null );
	}
 
 /**
  * Deep-copies node and, for a PENode, each child recursively. Each copied child is appended under
  * the new parent through addPELeafToChildren, so display copies are nested where both sides have
  * one. link applies to the root only. The walk keeps no visited set, so a branch must not contain
  * itself.
  */
 public static PELeaf duplicateBranch( PELeaf node , Image link ) {
        if(node == null) {
			return null;
        }
        trace.println("--> duplicateBranch( " + node.getName() + " ) "
            + "first step (no check on loops)");
        PELeaf newNode = duplicatePEElement(node,link);
        if(node instanceof PENode) {
            trace.println("  Need to duplicate the children");
            PELeaf[] children = ((PENode)node).getChildren();
            if(children != null) {
                for(int i = 0; i < children.length; i++) {
                    trace.println("  Recursively duplicate " + children[i].getName() + "...");
                    PELeaf newOne = duplicateBranch(children[i],null);
                    if(newOne != null) {
                        trace.println("  ... and add it to the children of the new object");
                        addPELeafToChildren((PENode)newNode, newOne);	
                    }
                }
            }
        }
        trace.println("<-- duplicateBranch() : " + newNode );	
        return newNode;
    }

    /**
     * Appends aLeaf to father's children unless an equal child is already there. It then sets
     * aLeaf's father and adds aLeaf's display element under father's ONode. A duplicate leaves
     * both trees untouched; a null children array is handled as empty, giving a one-element array.
     */
    public static void addPELeafToChildren(PENode father, PELeaf aLeaf) {
        if(father == null || aLeaf == null)
            return;
        trace.println("--> addPELeafToChildren( " + father.getName() + " , " + aLeaf.getName() + " )");

		boolean added = false;
		PELeaf[] children = father.getChildren();
        PELeaf[] newChildren = null;
        if(children != null) {
            trace.println("  Found some children. Nbr = " + children.length );
            Vector cv = new Vector(children.length);
            for(int i = 0; i < children.length; i++) {
                trace.println("  Child Nbr " + i + " : " + children[i].getName());
				cv.addElement(children[i]);
            }
            // contains compares with equals, so an equal but distinct object also counts as
            // present and is not added.
            if(!cv.contains(aLeaf)) {
            cv.addElement(aLeaf);
            trace.println("  Add " + aLeaf.getName() );
			newChildren = new PELeaf[cv.size()];
            cv.copyInto(newChildren);	
			aLeaf.setFather(father);
			father.setChildren(newChildren);	
			added=true;
            }
        } else {
   			newChildren = new PELeaf[1];
			newChildren[0]=aLeaf;
            trace.println("  Add " + aLeaf.getName() );	
			aLeaf.setFather(father);
			father.setChildren(newChildren);	
			added=true;
        }
		if( added ) {
	        // get the Leaf node to which the father node is linked.

	        Node oTFather = father.getsiblingTreeLeaf2();  
            if( oTFather != null ) {	
		        Leaf obj = null;
	            // only PENode is linked through ONode
	            if(aLeaf instanceof PENode) {
			        obj = ((PENode)aLeaf).getsiblingTreeLeaf2();
		        } else {
                    obj = aLeaf.getsiblingTreeLeaf();
                }
				if( obj != null ) {
					oTFather.addChild( obj );
				    // Both sides of the display link are set: the ONode's child list and the
				    // child's father node.
				    obj.setFatherNode(oTFather);
					trace.println("  Add the corresponding OLeaf : " + obj.getValue());
				}
	        }
        }

        trace.println("<-- addPELeafToChildren()");
    }

    /**
     * Returns in itself when it is already a PENode. Otherwise it builds a PENode with the same
     * father, type, attribute values, uuid, document and transformation; callers such as addLink
     * swap it into the father's list themselves.
     */
    public static PENode PENodeFromPELeaf(PELeaf in) {
        trace.println("--> PENodeFromPELeaf( " + in + " )");
		PENode out = null;
        if(in instanceof PENode) {
            return (PENode)in;
        } else {
            trace.println("  Create PENode from PELeaf");
            out = new PENode((PENode)in.getFather(), in.getType(), 
                in.getAttributeValues(), null);
            out.setUuid(in.getUuid());
            out.setDocument(in.getDocument());
			out.setTransformation(in.getTransformation());
            Leaf oLeaf = in.getsiblingTreeLeaf();
            // The display ONode copies father, label, icon name, mode and icon image from the
            // leaf's display element. It points back at the new node unless the source was a plain
            // Leaf.
            if(oLeaf != null) {
                // link the node to the OLeaf tree for this leaf
                ONode oNode = null;
                if(oLeaf instanceof OLeaf) {
                    trace.println("  Create ONode from OLeaf");
                    oNode = new ONode(oLeaf.getFather(), oLeaf.getValue(), 
                        oLeaf.getIconName(), oLeaf.getMode(), null, out);
                } else if(oLeaf instanceof ONode) {
                    trace.println("  Create ONode from ONode");
                    oNode = new ONode(oLeaf.getFather(), oLeaf.getValue(), 
                        oLeaf.getIconName(), oLeaf.getMode(), null, out);
                } else {
                    trace.println("  Create ONode from Leaf");
                    oNode = new ONode(oLeaf.getFather(), oLeaf.getValue(), 
                        oLeaf.getIconName(), oLeaf.getMode(), null, null);
                }
                oNode.setIconImage(oLeaf.getIconImage());
                // link the node to the Tree
                out.setsiblingTreeLeaf(oNode);
            }
        }
		// If the copied attributes give no usable name (null or blank), the leaf's name is used.
		if((out.getName() == null) || (out.getName().trim().length() == 0)) {
			trace.println("  Set Name = " + in.getName() );	
			out.setName(in.getName());
		}
        trace.println("<-- PENodeFromPELeaf() : " + out );	
        return out;
    }
	
	/**
	 * Copy-and-replace with the no-committed icon on the copy's root; reuseTarget and duplicate
	 * are false.
	 */
	public static PELeaf replaceNoCommittedLink( PELeaf old, PELeaf newLeaf ) {
        return replaceLink( old , newLeaf , false , false , true );
	}
	
    public static PELeaf replaceLink(PELeaf old, PELeaf newLeaf) {
        return replaceLink(old, newLeaf, false, false, false);
    }
	
    public static PELeaf replaceLink(PELeaf old, PELeaf newLeaf,
		boolean reuseTarget, boolean duplicate) {
        return replaceLink(old, newLeaf, false, false, false);
    }

    /**
     * Puts newLeaf, or a copy of it, in old's place among old's father's children and returns what
     * was placed. It returns null and changes nothing when old or newLeaf is null or old has no
     * father. With reuseTarget the object itself is used; otherwise a branch copy with a display
     * element is used. With duplicate and a PENode old, a leaf replacement becomes a PENode and
     * takes old's children.
     */
    public static PELeaf replaceLink(PELeaf old, PELeaf newLeaf,
            boolean reuseTarget, boolean duplicate , boolean noCommitted) {
        trace.println("--> replaceLink( " + old + " , " + newLeaf + " , "
                       + duplicate + " )");

    PELeaf outLeaf = null;
    if(old == null || newLeaf == null) {
		return outLeaf;
    }
    // get the father node of the node to replace
    PELeaf father = old.getFather();

    if(father != null) {
		boolean father2 = false; // PENode

		// the object that takes the place of the old one
		PELeaf replacePELeaf = null;
		Image link = null;
		if( noCommitted ) {
			link = getNoCommittedIcon(newLeaf);
        }
		if(!reuseTarget) {
			replacePELeaf = duplicateBranch(newLeaf,link);
			trace.println("\t Make sure that we have an OElement attached to the target to link");
			createOElement(replacePELeaf,link);
		} else {			// newLeaf laisse dans table de symbole
			replacePELeaf = newLeaf;
        }
		// if node to replace is a PENode then get it if it exists.
        if(old instanceof PENode) {
			// we try to get the corresponding Node
			father2 = true;
			// Only a PENode can take over old's children, so a leaf replacement is converted
			// first.
			if(duplicate && !(replacePELeaf instanceof PENode)) {
				replacePELeaf= PENodeFromPELeaf(replacePELeaf);
            }
            // out is newLeaf so the father is the same !!!
        }
		// -------------  ADD ------------ //
		trace.println("\t Add new PELeaf");
		// The replacement is appended at the end and moved into old's slot below; if an equal
		// child already exists it is not added a second time.
		addPELeafToChildren((PENode)father, replacePELeaf);

		outLeaf = replacePELeaf;
		if(father2 && duplicate) { 
			// addPELeafToChildren points each child's father at the replacement but does not
			// remove it from old's own list.
			PELeaf[] children = ((PENode)old).getChildren();
                if(children != null) {
				for(int i = 0; i < children.length; i++) {
					// can update the father 
					//attribute in order to later get the father PENode
                    addPELeafToChildren((PENode)replacePELeaf, children[i]);
                }
            }
        }
		// ----------- REMOVE ---------- //
		trace.println("\t Switch and Remove old PELeaf");
		// Example: [A, old, B] became [A, old, B, R] after the add; the loop finds old at 1 and R
		// at 3, swaps them in this array to [A, R, B, old], then removes old.
		PELeaf[] children = ((PENode)father).getChildren();
            if(children != null) {
			int locOldLeaf = -1;
			for(int i = 0; i < children.length; i++) {
				if(children[i] == old) {
					locOldLeaf = i;
                    break;
	            }
            }
			trace.println("\t locOldLeaf = " + locOldLeaf);
			// If old is no longer a child, the replacement stays appended at the end and nothing
			// is removed.
			if( locOldLeaf == -1 ) {
			    return outLeaf;
			}
			for(int i = 0; i < children.length; i++) {
				if(children[i] == outLeaf) {
					trace.println("\t new Leaf = " + i );
					//   switch
					// children[i]=old replace outLeaf
					PELeaf temp = children[locOldLeaf];
					children[locOldLeaf] = outLeaf;
					children[i] = temp;
					 // --- change also the corresponding sibleing Leaf
		        	Node oTFather = ((PENode)father).getsiblingTreeLeaf2();
		      		if(oTFather != null) {
						int indexOldNew = -1;	// for the old PELeaf
						Leaf oldOne = null;
						if(temp instanceof PENode) {
							oldOne = ((PENode)temp).getsiblingTreeLeaf2();
			        	} else {
			            oldOne = temp.getsiblingTreeLeaf();
			            }
						int indexNew = -1;	// for the new PELeaf
						Leaf newOne = null;
						if(outLeaf instanceof PENode) {
							newOne = ((PENode)outLeaf).getsiblingTreeLeaf2();
	        			} else {
			            	newOne = outLeaf.getsiblingTreeLeaf();
			            }
						Leaf[] list = oTFather.getLeafList();
						for(int j = 0; j < list.length; j++) {
							if(list[j] == oldOne) {
								indexOldNew = j;
                            }
                            if(list[j] == newOne) {
								indexNew = j;
                            }
                            if((indexOldNew != -1) && (indexNew != -1)) {
								break;
                            }
                        }
						trace.println("\t indexOld = " + indexOldNew + ", indexNew = " + indexNew);
						if((indexOldNew != -1) && (indexNew != -1)) {
							list[indexOldNew] = newOne;
							list[indexNew] = oldOne;
							oTFather.setLeafList(list);
	          		}
        			}
				// children[i] now holds old; removing it also drops old's display element from the
				// father's ONode.
				removePELeafFromChildren((PENode)father, children[i]);
				break;
			}
		}
		}
    }
    trace.println("<-- replaceLink()");
    return outLeaf;
 }

	/**
	 * Rebuilds father's children without aLeaf and removes aLeaf's display element from father's
	 * ONode. removeElement drops only the first equal entry. aLeaf's own father field is left
	 * unchanged, and nothing happens when aLeaf is not a child.
	 */
	public static void removePELeafFromChildren(PENode father, PELeaf aLeaf) {

		PELeaf[] children = null;
		PELeaf[] newChildren = null;
		if((father == null) || (aLeaf == null) )
			return;
        trace.println("--> removePELeafFromChildren( " + father.getName() + " , " 
            + aLeaf.getName() + " )");
		children = father.getChildren();
        if(children != null) {
            trace.println("  Found some children. Nbr = " + children.length );
            Vector cv = new Vector(children.length);
            for(int i = 0; i < children.length; i++) {
				cv.addElement(children[i]);
                trace.println("  Child Nbr " + i + " : " + children[i].getName());
            }
			if(cv.contains(aLeaf)) {
				cv.removeElement(aLeaf);

	            trace.println("  Remove " + aLeaf );
				newChildren = new PELeaf[cv.size()];
				cv.copyInto(newChildren);	
				father.setChildren(newChildren);
								// remove the leaf to the list of subTree
				Node oTFather = father.getsiblingTreeLeaf2();
				if(oTFather != null) {
					Leaf obj = null;
				    if(aLeaf instanceof PENode) {
	   		            obj = ((PENode)aLeaf).getsiblingTreeLeaf2();
			            trace.println("  Remove the corresponding ONode avant test : " 
			                + obj);
	  	            } else {        
			        	obj = aLeaf.getsiblingTreeLeaf();
    			        trace.println("  Remove the corresponding OLeaf avant test : " 
			                + obj);
			        }	       
	                if(obj != null) {
			            trace.println("  Remove the corresponding OLeaf : " + obj);
			            oTFather.removeChild(obj);
	 		        }
				}
			}
		}
		trace.println("<-- removePELeafFromChildren()");
	}

	/* remove the Leaf from the list of children */

	public static void removeNoCommittedLink( PELeaf target) {
        removeLink( target , true );
	}

	public static void removeLink( PELeaf target ) {
		removeLink( target , false );
	}

/**
 * Detaches target from its father, if it has one; with noCommitted the father's display icon is
 * then redrawn with the no-committed sign. The father must be a PENode, as the cast requires.
 */
public static void removeLink( PELeaf target , boolean noCommitted ) {
		trace.println("--> removeLink( "+target+", "+noCommitted+" ) ");
		PENode father = null;			
		if(target != null) {		// update the tree.
			// test l'existence de l'objet
			father = (PENode)target.getFather();
				
			if(father != null) {
				removePELeafFromChildren(father, target);
				if( noCommitted ) {
					setNoCommittedIcon(father);
				}
            }
        }
 	    trace.println("<-- removeLink()");
	}
	
	/**
	 * Replaces the display icon of the given element (its ONode for a PENode, else its sibling
	 * leaf) with its own icon merged with the no-committed sign, and clears the icon name. When
	 * there is no display element, only a trace line is written.
	 */
	public static void setNoCommittedIcon( PELeaf father ) {
  		Leaf oLeaf = null;		
		if( father instanceof PENode ) {
   			oLeaf = ((PENode)father).getsiblingTreeLeaf2();
		} 
		else {
            oLeaf = father.getsiblingTreeLeaf();
        }
				
		if( oLeaf != null ) {
  			oLeaf.setIconImage( getNoCommittedIcon(father) );
  			oLeaf.setIconName( null );
		}
		else {
        	trace.println( " OLeaf NULL !!!" );
        }
	}
}
