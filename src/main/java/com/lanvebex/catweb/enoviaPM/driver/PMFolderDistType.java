/*
 * Describes the folder distribution record type, which cannot be a tree root and never produces
 * child nodes. Its single instance is built lazily by getInstance, which loads its icon and
 * properties file name and gives the parent a null column list.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

public class PMFolderDistType extends PMType {

	private static PMFolderDistType instance     =  null;

	// properties file of same base name
	private static final String propertiesFile =   "PMFolderDist.properties";
	private static final String iconFile       =   "PMFolderDistIcon.gif";
	private static final String PMClassNameString  =   "FolderRecipient";
	private static final String classNameString = "Folder Distribution";

	public static final String FRCP_SEQUENCE_NUM = "sequence_number";

	private final static String str_icon_loc =  "Resources"+PATH_SEPARATOR+iconFile;

	  // image for display in the view
	static Image icon = ImageLoader.loadImagefromClassRoot (str_icon_loc);

	  // fields for selects on a query
	public static final String LIST_SELECTS_STR =  null;
	
	protected PMFolderDistType() {
    super(classNameString, PMClassNameString, LIST_SELECTS_STR);
	setIcon(icon);
	setLocationImage (str_icon_loc);
	}


	/**
	 * The first call creates the instance and then sets its attributes and the supported queries
	 * {0, 1} from getSupportedQueries; later calls return that same object.
	 */
	public static  PMFolderDistType getInstance()
	{
  		if (instance == null)
  		{
  		instance = new PMFolderDistType( );
  		instance.setAttributes(instance.getAttributes());
  		instance.setSupportedQueries(instance.getSupportedQueries());
  		}
  		return instance;
	}


    
  	protected String getFilename()
  	{
  		return propertiesFile;
  	}

	/**
	 * Always returns the same two codes, 0 and 1, in a new array on each call.
	 */
	public int[] getSupportedQueries() {
		int[] supported = new int[2];
		supported[0] = 0;
		supported[1] = 1;
		return supported;
	}

	/**
	 * Both queryRoot and openNode below always return empty arrays, whatever the input.
	 */
	public boolean CanbeRoot() { return false; }

	  PELeaf[] queryRoot(Object searchObj, String searchId)
	  {
	  	System.out.println("Search Object unknown");
	  	return new PELeaf[0]; 
	  }

	  PELeaf[] openNode(PENode nodeToOpen)  { return new PELeaf[0];  }


	  public static String getClassNameStr()   {
	    return classNameString;
	  }

}
