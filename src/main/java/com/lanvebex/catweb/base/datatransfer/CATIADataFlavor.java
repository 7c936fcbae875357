/*
 * Defines shared data transfer flavors, each pairing a representation class with a readable label,
 * all built once in the static initializer when the class is first initialized. The first three
 * look up their classes through loadClass, which turns a missing class into an error and so makes
 * class initialization fail. The last two are looked up in a guarded block that only prints the
 * failure, so those fields can be left null while the rest of the class still works.
 */
package com.lanvebex.catweb.base.datatransfer;

import java.awt.datatransfer.DataFlavor;

public class CATIADataFlavor extends DataFlavor
{
    // Definition of CATIAFlavor 
  static public CATIADataFlavor image3DFlavor;
  static public CATIADataFlavor imageDraftFlavor;
  static public CATIADataFlavor treeCellArrayFlavor;
  static public CATIADataFlavor cgmStreamerFlavor;  
  static public CATIADataFlavor portalURLFlavor;

 
  private static String IMAGE_NAME = "Image for a 3DViewer";
  private static String DRAFTIMAGE_NAME = "Image for a DraftViewer";
  private static String TREE_NAME = "Graphic representation of a tree" ;
  private static String CGMSTREAMER_NAME = "Streamer on a cgm file" ;
  private static String PORTALURL_NAME = "URL of the Portal" ;
  
  /**
   * Cached classes for the first three flavors; they start null, so each is loaded on the single
   * pass through the initializer.
   */
  static Class image3DClass;
  static Class imageDraftClass;
  static Class treeCellArrayClass;

  static {
    {
	image3DFlavor = new CATIADataFlavor(
	    (image3DClass == null)
	    ? (image3DClass = 
	       loadClass("com.lanvebex.catweb.base.awt.Image3D"))
            : image3DClass, IMAGE_NAME);

	imageDraftFlavor = new CATIADataFlavor(
	    (imageDraftClass == null)
	    ? (imageDraftClass = 
	       loadClass("com.lanvebex.catweb.base.awt.ImageDraft"))
            : imageDraftClass, DRAFTIMAGE_NAME);

	treeCellArrayFlavor = new CATIADataFlavor(
	    (treeCellArrayClass == null)
	    ? (treeCellArrayClass = 
	       loadClass("com.lanvebex.catweb.base.util.TreeCellArray"))
            : treeCellArrayClass, TREE_NAME);
            
        // Both lookups share one try block, so if the first class is missing neither of these two
        // fields is set, and if only the second is missing portalURLFlavor alone stays null.
        try {	       
	cgmStreamerFlavor = new CATIADataFlavor(Class.forName("com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL"),CGMSTREAMER_NAME);
	portalURLFlavor = new CATIADataFlavor(Class.forName("com.lanvebex.catweb.base.net.url.PortalURL"),PORTALURL_NAME);
	} catch (ClassNotFoundException e) {
	  System.out.println("Problem while instanciating class for CATIADataFlavor");
	  e.printStackTrace();
	}	
    }
  }

    // public constructors
  public CATIADataFlavor(Class representationClass, String humanPresentableName)  {
    super(representationClass,humanPresentableName);
  }

  public CATIADataFlavor(String mimeType, String humanPresentableName) {
    super(mimeType,humanPresentableName);
  }

    /**
     * Turns the checked lookup failure into an unchecked error with the same message, so it can be
     * called inside the field-setting expressions above.
     */
    static Class loadClass(String name) { 
      	try { return Class.forName(name); }
          catch (ClassNotFoundException x) {
	      throw new NoClassDefFoundError(x.getMessage()); }
    }
}
