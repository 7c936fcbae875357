/*
 * Describes the folder table-of-contents type, whose entries point at other records. openNode
 * reads the target's class code and database id from the node's attributes, picks the matching
 * type singleton, and asks that type to fetch the record by id and convert it to leaves.
 * queryFolderId runs a where clause against this type's data-layer class, and dumpTrace reports
 * failures. The type cannot be a root, so queryRoot always returns nothing.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

public class PMFolderTOCType extends PMType  {

	private static PMFolderTOCType instance     =  null;

	// properties file of same base name
	private static final String propertiesFile =   "PMFolderTOC.properties";
	private static final String iconFile       =   "PMFolderTOCIcon.gif";
	private static final String PMClassNameString  =   "FolderToc";
	private static final String classNameString = "Folder TOC";

	// fields for selects on a query
	public static final String LIST_SELECTS_STR =  null;

	private final static String str_icon_loc =  "Resources"+PATH_SEPARATOR+iconFile;

	  // image for display in the view
	static Image icon = ImageLoader.loadImagefromClassRoot (str_icon_loc);

	protected PMFolderTOCType() {
    super(classNameString, PMClassNameString, LIST_SELECTS_STR);
	setIcon(icon);
	setLocationImage (str_icon_loc);
	}


	public static  PMFolderTOCType getInstance()
	{
  		if (instance == null)
  		{
  		instance = new PMFolderTOCType( );
  		instance.setAttributes(instance.getAttributes());
  		instance.setSupportedQueries(instance.getSupportedQueries());
  		}
  		return instance;
	}


    
  	protected String getFilename()
  	{
  		return propertiesFile;
  	}

	public int[] getSupportedQueries() {
		int[] supported = new int[2];
		supported[0] = 0;
		supported[1] = 1;
		return supported;
	}

	public boolean CanbeRoot() { return false; }
	
	PELeaf[] queryRoot(Object searchObj, String searchId)
	  {
		  System.out.println("Search Object unknown");
		  return new PELeaf[0]; 
	  }

	  /**
	   * The class code is first read as a plain value. When the attribute carries a variable
	   * class, the value is mapped through that class's cached table to its internal code before
	   * matching. Unknown codes give an empty array.
	   */
	  PELeaf[] openNode(PENode nodeToOpen)
	  {
//		 type of the child to open
		String classNameAdl = getAttributeValue("con_object_class",nodeToOpen);
		String classNameVar = getAttributeVarClass("con_object_class",nodeToOpen);
		if (!classNameVar.equals(""))
			classNameAdl =  VarclassCache.getVarclass(classNameVar).getInternal(classNameAdl);

// 		dbId of the child to open
		String objId = getAttributeValue("con_object_db_object_id",nodeToOpen);
		PMServerList returnedList = null;

		// Each branch both queries and converts with the same type singleton, so a new target
		// class needs one more branch of this shape.
		if (classNameAdl.equals("AVNFLD"))
		{
		returnedList = PMFolderType.getInstance().queryDbObjid(objId);
		return PMFolderType.getInstance().listToNodes(returnedList);
		}
		else if (classNameAdl.equals("AVPRBRR0") || classNameAdl.equals("AVPRBRR0"))
		{
		returnedList = PMREAType.getInstance().queryDbObjid(objId);
		return PMREAType.getInstance().listToNodes(returnedList);
		}
		else if (classNameAdl.equals("AVNDOC"))
		{
		returnedList = PMDOCType.getInstance().queryDbObjid(objId);
		return PMDOCType.getInstance().listToNodes(returnedList);
		}
		else if (classNameAdl.equals("AVPEB600"))
		{
		returnedList = PMECType.getInstance().queryDbObjid(objId);
		return PMECType.getInstance().listToNodes(returnedList);
		}
		else
			return new PELeaf[0];


	  }

    /**
     * The argument is used as the whole where clause, so callers pass filter text, not a bare id.
     * Returns the opened list, or null after displaying the error for a negative return code or
     * after dumpTrace for a PMException.
     */
    protected PMServerList queryFolderId(String folderId)
	{
		try{
		  PMClassMetaData cm = PMDataLayer.getDefaultDL().getClassMetaData(PMClassName);
		  PMServerList list = new PMServerList( cm );
		  list.addSelect(LIST_SELECTS);
		  list.addWhere(folderId ); 
		  PMReturnPackage rp = list.openList();
		  PMReturnCode ret = rp.getOverallRC();
			if (ret.getNumber() < 0)
			{
				System.out.println(PMClassName + " failed with rc = " + ret.getNumber() );
				displayPMErrorMessage(rp);
			}
		   	else
			{
				System.out.println(PMClassName + " query found " + list.getTotalRowsOnServer() + PMClassName +"'s");
				return list;
			}
		}
		catch (PMException pme)
		{
			dumpTrace(QUERY_FAIL, pme);
		}
		return null;
	}

    /**
     * Logs a message and the exception only for QUERY_FAIL; the stack trace is printed for any
     * failure code.
     */
    public void dumpTrace(int failed, PMException pme)
    {
		if (failed == QUERY_FAIL)
		{
			System.out.println("Failed to query "+PMClassName);
			System.out.println(pme);
		}
		pme.printStackTrace();
    }

    public static String getClassNameStr()
    {
		return classNameString;
    }

}
