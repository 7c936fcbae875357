/*
 * Serves a project tree to the data backend by browsing directories through a remote CORBA tree
 * model and wrapping each entry as a folder node or a file leaf. The constructor launches and
 * connects to a server, obtains the tree model stub through a global factory and a narrowed
 * specific factory, loads icons, and reads root nodes, the project type and file suffix filters
 * from a properties file. getTypes lazily builds the type array that openNodefromfile and
 * restoreFromUuid index into, so it must run before either of them. openNode lists one directory
 * through the stub, keeps files whose names end in a filter suffix, and types each child as
 * folder, model or document. restoreFromUuid rebuilds a single node from a stored path identifier.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class ProjectDataModel extends Model implements MetadataIF, DataIF, persistantDataIF {
  
  /**
   * Remote tree model created in the constructor; it stays null when there is no server marker or
   * when connecting or creating it fails, and every directory listing and filter change goes
   * through it.
   */
  private CATTreeModelNlsIDL treeModelStub;
  /**
   * Marker returned by launchServer; it names the server object to bind to, and a null value stops
   * the constructor before connecting.
   */
  private String markerServerCATIA = null;
  private final static String shellServerCATIA = "runServerSetting";

  /**
   * Pattern formatted with the exception text as its only argument whenever a CORBA call fails.
   */
  private String MESSAGE_CORBA_EXCEPTION = 
    BaseLanguage.getMessagesString ("Message_4");

  // TRUE if connected to the server
  private boolean isConnected;

	/**
	 * Four types built once by Types_Initialize: PART_LIST, CATIA_MODEL, DOCUMENT and the project
	 * type from the properties file; child construction indexes it directly, so it is null until
	 * getTypes has run.
	 */
	PEType[] type = null;
	/**
	 * Icons are loaded at the end of the constructor; image, image3 and image2 become the icons of
	 * the three built-in types.
	 */
	Image image;
	Image image2;
  Image image3;
	Image image5;
  Image image6;
  Image image7;
  Image image8;
  Image image9;
  Image image10;
	/**
	 * Guards the one-time build of the type array in getTypes.
	 */
	boolean first = true;
	/**
	 * Path and URL read from the topmost ancestor of the node being opened; each openNodefromfile
	 * call overwrites them and passes them to every child it creates.
	 */
	String currentPath = null;
  String currentURL = null;
  /**
   * Read from the properties file and left null if that file cannot be loaded; the project type
   * becomes the fourth entry of the type array.
   */
  PEType projectType = null;
  PENode[] roots = null;
  /**
   * Filename suffixes a file must end with to be listed.
   */
  String[] filter = null;


  public ProjectDataModel(String name, String host) {
    super(name, host);

    markerServerCATIA = launchServer(shellServerCATIA);

    System.out.println("Valeur du marker CATIA: " + markerServerCATIA);
        
    // Without a marker there is nothing to bind to, so the constructor stops here and icons,
    // roots, filter and project type all stay null.
    if (markerServerCATIA == null) {
      return;
    }
    
    // Connect to the server
    isConnected = connectServer(markerServerCATIA, 100);
        
    // When connectServer fails, the stub is not created but icons and properties are still loaded;
    // openNodefromfile then returns null for every node.
    if (isConnected) {
      try {

        // The finally block hides this cursor on both success and failure.
        CommonSupport.showWaitingCursor();

        // Get a reference on the global factory
        CATGlobalFactoryIDL globalFactoryStub = 
          CATGlobalFactoryIDLHelper.bind (markerServerCATIA, 
                                          getServerHost());

        System.out.println ("Binded on global factory");

        // Get a reference on the factory stub
        CATFactoryIDL factoryStub =
          globalFactoryStub.createFactory
          ("CATFileTreeModelNlsFactoryIDLImplementation", "GW0LIBCX");
                
        System.out.println ("Factory created");

        // Narrow to the tree model factory
        CATTreeModelNlsFactoryIDL specificFactoryStub =
          CATTreeModelNlsFactoryIDLHelper.narrow (factoryStub);
                
        System.out.println ("Factory casted");

        // Create the object on the server
        treeModelStub = specificFactoryStub.create();
                
        System.out.println ("stub created");

        // Explicit memory release for factory stubs (Generic + specific)
        specificFactoryStub = null;
        factoryStub = null;
                
        // Garbage Collector call
        System.gc();

        System.out.println ("Factories cleaned-up and gc called");
                
      } catch (SystemException re) {
        // A CORBA failure is shown to the user, marks the model disconnected and returns before
        // icons and properties are loaded.
        Object[] arguments = { re.toString() };
        CommonSupport.sendNonAckMessage 
          (0,  
           MessageFormat.format (MESSAGE_CORBA_EXCEPTION, arguments));
        re.printStackTrace();
        isConnected = false;
        return;
      } finally {
        CommonSupport.hideWaitingCursor();
      }
    }
		image = ImageLoader.loadImagefromClassRoot("Resources/I_Body.gif");
		image2 = ImageLoader.loadImagefromClassRoot("Resources/iDBdocument01.gif");
    image3 = ImageLoader.loadImagefromClassRoot("Resources/iDBmodel01.gif");
    image7 = ImageLoader.loadImagefromClassRoot("Resources/I_HTML.gif");
    image8 = ImageLoader.loadImagefromClassRoot("Resources/I_Word.gif");
    image9 = ImageLoader.loadImagefromClassRoot("Resources/I_Excel.gif");
    image10 = ImageLoader.loadImagefromClassRoot("Resources/I_PPT.gif");


    // A missing or unreadable properties file is only logged; filter, projectType and roots then
    // stay null.
    ProjectProperties pprops = null;
    try {
      pprops = new ProjectProperties("ProjectDriver.properties");
    } catch (Exception e) {
      System.out.println("Error in Project Properties Creation");
    }
    if (pprops != null) {
      filter = pprops.getFilter();
      projectType = pprops.getProjectType();
      roots = pprops.getRoots();
    }
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.MetadataIF#getTypes()
	 */
	public PEType[] getTypes() {
		// Types are built only on the first call, but the name attribute of each built-in type is
		// replaced on every call.
		if (first) {
		first = false;
		Types_Initialize();
		}
		setPartAttributes(type[0]);
		setCATIAAttributes(type[1]);
		setDocumentAttributes(type[2]);
		return type;
	}

	private void Types_Initialize() {
		type = new PEType[4];

		type[0]= new PEType("PART_LIST",false,image,"Resources/I_Body.gif");
		// All three built-in types share this one-element array, so each supports only query 0.
		int[] tmpQueries = new int[1];
		tmpQueries[0] = 0 ;
		type[0].setSupportedQueries(tmpQueries);

		type[1]= new PEType("CATIA_MODEL",false,image3,"Resources/iDBmodel01.gif");
		type[1].setSupportedQueries(tmpQueries);

		type[2]= new PEType("DOCUMENT",false,image2,"Resources/iDBdocument01.gif");
		type[2].setSupportedQueries(tmpQueries);

		// Null if the properties file could not be read.
		type[3]=projectType;

			type[2].setTypesofChildren(new String[] {});
			type[1].setTypesofChildren(new String[] {});
			type[1].setTypesofChildren(new String[] {});
			// Only a folder may hold children, and it may hold folders, models and documents;
			// models and documents get empty child lists.
			type[0].setTypesofChildren(new String[] {"PART_LIST","CATIA_MODEL","DOCUMENT"});

	}

	/**
	 * Gives the type a single Name attribute, C_NAME at index 0, visible in both tree and sheet;
	 * the model and document variants below build the same attribute.
	 */
	private void setPartAttributes(PEType PType) {
		PEAttribute[] Attlist = new PEAttribute[1];
		Attlist[0] = new PEAttribute("C_NAME","Name",PType,0);
		Attlist[0].setTreeVisibility(1);
		Attlist[0].setSheetVisibility(1);
		PType.setAttributes(Attlist);
	}

			private void setCATIAAttributes(PEType PType) {
				PEAttribute[] Attlist = new PEAttribute[1];
        Attlist[0] = new PEAttribute("C_NAME","Name",PType,0);
				Attlist[0].setTreeVisibility(1);
				Attlist[0].setSheetVisibility(1);
				PType.setAttributes(Attlist);
			}

		private void setDocumentAttributes(PEType PType) {
			PEAttribute[] Attlist = new PEAttribute[1];
      Attlist[0] = new PEAttribute("C_NAME","Name",PType,0);
			Attlist[0].setTreeVisibility(1);
			Attlist[0].setSheetVisibility(1);
			PType.setAttributes(Attlist);
		}

		/**
		 * Matches only root nodes from the properties file, never deeper ones: a String query is
		 * split on % wildcards and each root whose containsString accepts the pieces is returned;
		 * any other query object yields an empty array, and type and aQueryText are not consulted.
		 */
		public PELeaf[] QueryRoot(Object anObject, PEType type, String aQueryText) {
			Object anOption = null;
			Vector resVector = new Vector(0);
			if (anObject instanceof String) {
				String Search = (String) anObject;
				String[] ParsedSearch = breakSearch(Search);
				System.out.println("************************************");
				for (int i =0 ; i< ParsedSearch.length; i++) {
					System.out.println("Search String: "+ParsedSearch[i]);
				}
				System.out.println("*************************************");

				for (int i =0; i< roots.length; i++) {
					if (roots[i].containsString(ParsedSearch)) resVector.addElement(roots[i]);
				}
			}
			else {
				System.out.println("Not supported");
			}
			PENode[] result = new PENode[resVector.size()];
			resVector.copyInto(result);
			return result;

		}

		/**
		 * No roots are offered per application; the result is always empty.
		 */
		public PELeaf[] getRootsforApplication(String aName) {
			return new PELeaf[0];
		}

		public java.util.Hashtable exploreDocument(PELeaf anObject) {
			return null;
		}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.DataIF#openNode(com.lanvebex.catweb.databackend.dataType.PENode)
	 */
	public PELeaf[] openNode(PENode anObject) {
		// Children are attached even when the result is null, which happens when not connected or
		// when the directory cannot be read.
		PELeaf[] res = openNodefromfile(anObject);
		anObject.setChildren(res);
		return res;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.MetadataIF#setTypes(com.lanvebex.catweb.databackend.dataType.PEType[])
	 */
	public void setTypes(PEType[] types) {
	}

	// Splits a search string into the parts separated by '%' wildcards
	private String[] breakSearch(String aSearch) {
			Vector resVector = new Vector(0);
			String pattern = new String("%");
			int l1 = 0 ;
			// For "ab%cd%", the % at 2 adds "ab" and sets l1 to 3; the next % is at 5, the last
			// position, so the loop stops and leaves the trailing % to the final step.
			int index = aSearch.indexOf(pattern);
			while (index != -1) {
				// A leading % adds no empty first piece, so "%ab" yields just ["ab"].
				if (index != 0) resVector.addElement(aSearch.substring(l1, index)) ;
				l1 = index+1;
				index = aSearch.indexOf(pattern,l1);
				if (index == (aSearch.length()-1)) index = -1;
			}
			String finalSearch = null;
			// Strips a trailing %: in "ab%cd%" this takes substring(3,5) = "cd", giving
			// ["ab","cd"]; for "%" alone the length test fails and the last piece is the empty
			// string.
			if (aSearch.endsWith("%") && ((aSearch.length()-1) > l1)) {
				finalSearch = aSearch.substring(l1,aSearch.length()-1) ;
			}
			else {
                finalSearch = aSearch.substring(l1,aSearch.length()) ;
			}
            // The last piece is always added, so the result has at least one element.
            resVector.addElement(finalSearch) ;
			String[] result = new String[resVector.size()];
			resVector.copyInto(result);
			return result;
		}

		/**
		 * Lists one directory on the server and turns each entry into a child; returns null when
		 * not connected or when either listing fails, and needs type already built by getTypes.
		 */
		public PELeaf[] openNodefromfile(PENode anObject) {
			if (isConnected == false) return null;
			String res = new String("");
			CommonSupport.showWaitingCursor();
			// Opening a root resets the server filter to empty and takes path and URL from the
			// root's attribute values 1 and 2; deeper nodes take the same values from their
			// topmost ancestor.
			if (anObject.getFather() == null) {
				setFilter("");
				currentPath = anObject.getAttributeValues()[1];
				System.out.println("Current Path"+ currentPath);
        currentURL = anObject.getAttributeValues()[2];
        System.out.println("Current URL"+ currentURL);
			}
			else {
				PENode currentTop = null;
				currentTop = anObject;
				while (currentTop.getFather() != null) {
					currentTop = (PENode) currentTop.getFather();
				}
				currentPath = currentTop.getAttributeValues()[1];
        currentURL = currentTop.getAttributeValues()[2];
				System.out.println("Current Path"+ currentPath);
        System.out.println("Current URL"+ currentURL);
			}
			PENode node = anObject;
			// The directory listed is the node's document path; each child's document and UUID are
			// built by appending "/" and the entry name to it.
			res = node.getDocument().getPathName();

      String[] dirList = null;
      String[] fileList = null;
      
      try {
        // Each call throws when the server reports a non-zero error code, and either failure
        // abandons the whole listing.
        dirList = getChildBox (res);
        fileList = getChildUnit (res);
      } catch (Exception exp) {
        Object[] arguments = { res };
        CommonSupport.sendNonAckMessage 
          (1, 
           MessageFormat.format (BaseLanguage.getMessagesString ("Message_21"), 
                                 arguments));                            
        System.out.println ("Can't access directory :" + res);

        // Hide the cursor
        CommonSupport.hideWaitingCursor();
        
        // The cursor shown above is hidden before this early return too.
        return null;
      }
      int nReps = 0;
      // A null listing from the server counts as empty.
      if (dirList != null) {
        nReps = dirList.length;
      }
      int nFiles1 = 0;
      if (fileList != null) {
        nFiles1 = fileList.length;
      }

      Vector resVector = new Vector(0);
      for (int k = 0; k < nFiles1; k++) {
        System.out.println("We are testing :" + fileList[k]);
        // Suffixes are tested against the raw server names, before the .model** trimming below.
        if (fileFilterOK(fileList[k]) == true) {
          System.out.println("we are adding" + fileList[k]);
            resVector.addElement(fileList[k]) ;}
      }
      String[] fileList2 = new String[resVector.size()];
      resVector.copyInto(fileList2);
      

      int nFiles = 0;
      if (fileList2 != null) {
        nFiles = fileList2.length;
      }

      // Directories fill the first nReps slots and files follow from offset nReps.
      PELeaf[] childList = new PELeaf[nReps + nFiles];

      for (int i = 0; i < nReps; i++) {
        String[] filename = new String[1];
        filename[0] = new String(dirList[i]);
        // Each directory becomes a PART_LIST node carrying the root's path and URL.
        childList[i] = new ProjectNode(node, type[0], filename, null,currentPath,currentURL);
        childList[i]
          .setDocument(new FileDocumentV4(res + "/" + dirList[i]));
        childList[i].setUuid(new defaultUuidImpl("default", res + "/" + dirList[i]));
      }
      for (int i3 = 0; i3 < nFiles; i3++) {
        PEType typetmp = null;
        boolean doctype = false;

        for (i3 = 0; i3 < nFiles; i3++) {
          doctype = false;
          // Names ending in .model become CATIA_MODEL leaves with extension "model"; any other
          // name becomes a DOCUMENT whose extension follows its last dot.
          if (fileList2[i3].endsWith(".model")) {
            typetmp = type[1];
          } else if (fileList2[i3].endsWith(".model**")){
            // Trims what follows ".model": for "part.model**" the last dot is at 4, so
            // substring(0,10) gives "part.model".
            fileList2[i3] = fileList2[i3].substring(0,fileList2[i3].lastIndexOf(".")+6);
            typetmp = type[1];
          }
          else {
            typetmp = type[2];
            doctype = true;
          }
          String[] filename = new String[1];
          filename[0] = new String(fileList2[i3]);
          childList[i3 + nReps] = new ProjectLeaf(node, typetmp, filename,currentPath,currentURL);

          if (doctype == true) {
            // For "spec.pdf" this gives "pdf"; a name with no dot yields the whole name, because
            // lastIndexOf returns -1.
            String ext = fileList2[i3].substring(
              fileList2[i3].lastIndexOf(".") + 1,
              fileList2[i3].length()
              );
            childList[i3 + nReps].setExtension(ext);
          }
          else {
            childList[i3 + nReps].setExtension("model");
          }

          childList[i3 + nReps]
            .setDocument(
            new FileDocumentV4(
              res + "/" + fileList2[i3]));
          String sr = fileList2[i3].substring(0,fileList2[i3].lastIndexOf("."));
          // The UUID identifier is the full path, which restoreFromUuid later splits back into a
          // name.
          childList[i3 + nReps].setUuid(new defaultUuidImpl("default", res + "/" + fileList2[i3]));
        }
      }
      System.out.println(
        "OpenNode "
        + res
        + " with "
        + nReps
        + " Rep and "
        + nFiles
        + " Files");

        // Hide the cursor
        CommonSupport.hideWaitingCursor();

        return childList;
		}

  /**
   * <br><b>Role:</b> Retrieves all the children Rep for a given container pathname.
   * @param parentPathFromFac <code>String</code>: container pathname.
   */
  private String[] getChildBox (String parentPathFromFac) 
    throws Exception {

    // Stays null when the server returns no array; openNodefromfile treats that as no directories.
    String[] res = null;
    
    // Out parameter the server sets to a non-zero value when the path cannot be read.
    ShortHolder errCode = 
      new ShortHolder ((short) 0);

    try {

      NlsString corbaPath [] = 
        treeModelStub.getNodeList (CorbaServices.convertStringToCorbaString (parentPathFromFac), errCode);
            
      // Convert them
      if (corbaPath != null) {
        res = CorbaServices.convertCorbaStringArrayToStringArray(corbaPath);
      }

    } catch (SystemException re) {
      System.out.println ("Error while getting NodeList");
      re.printStackTrace();
        
      // CORBA failures are logged and passed on, and the caller reports them to the user.
      throw re;
    }
        
    // A non-zero code from the server means the directory is not accessible
    if (errCode.value != 0) {
      throw new Exception ("Can't access directory");
    }
        
    return res;
  }

  /**
   * <br><b>Role:</b> Retrieves all the child leaves for a given container pathname.
   * @param parentPathFromFac <code>String</code>: container pathname.
   */
  private String[] getChildUnit (String parentPathFromFac) 
    throws Exception {
        
    String[] res = null;
        
    ShortHolder errCode = 
      new ShortHolder ((short) 0);

    // Call server method
    try {
      // Same protocol as getChildBox, but asks for the container's leaves instead of its
      // sub-containers.
      NlsString corbaPath [] = 
        treeModelStub.getLeafList (CorbaServices.convertStringToCorbaString (parentPathFromFac), errCode);

      // Convert them
      if (corbaPath != null) {
        res = CorbaServices.convertCorbaStringArrayToStringArray(corbaPath);
      }
            
    } catch (SystemException re) {
      System.out.println ("Error while getting LeafList");
      re.printStackTrace();
      throw re;
    }
        
    // A non-zero code from the server means the directory is not accessible
    if (errCode.value != 0) {
      throw new Exception ("Can't access directory");
    }
    return res;
  }

  /**
   * <br><b>Role:</b> Sets the server filter.
   * @param pathFilter <code>String</code>: new filter for the server.
   */
  private synchronized void setFilter (String pathFilter) {
        
    try {
            
      System.out.println ("New filter value: " + pathFilter);
            
      // Corba setting
      treeModelStub.setFilter (CorbaServices.convertStringToCorbaString (pathFilter));
    } catch (SystemException re) {
      // Failures are reported and logged but not thrown, so openNodefromfile goes on with whatever
      // filter the server already holds.
      Object[] arguments = { re.toString() };
      CommonSupport.sendNonAckMessage 
        (0, 
         MessageFormat.format (MESSAGE_CORBA_EXCEPTION, arguments));
      re.printStackTrace();        
    }
  }  
  
  /**
   * True when the name ends with any configured suffix; an empty filter list rejects every file,
   * and filter must have been read from the properties file.
   */
  private boolean fileFilterOK(String f1) {
	boolean res = false;
	for (int i = 0; i < filter.length; i++) {
		if (f1.endsWith(filter[i])) res = true;
	}
	return res;
}

/**
 * Every type name except PROJECT can be looked up by UUID; arg2 must not be null.
 */
public boolean isQueryableByUuid(Uuid arg1, String arg2, Context arg3) {
		if (arg2.equals("PROJECT")) return false;
		return true;
}

/**
 * Rebuilds a standalone node with no father from a UUID whose identifier is a full path, choosing
 * class and type from the type name in arg2; unknown names give null, and type must be built by
 * getTypes first.
 */
public PELeaf restoreFromUuid(Uuid uuid, String arg2, Context arg3) {
	if (arg2.equals("PART_LIST")) {
		String res = uuid.getIdent();
		System.out.println("Resoreing :" + res);
		// Takes the last path segment: "/proj/parts/engine" gives "engine".
		String res1 = res.substring(res.lastIndexOf("/")+1,res.length());
		System.out.println("Resoreing :" + res1);
		String[] filename = new String[1];
		filename[0] = new String(res1);
		// The full path is passed where openNodefromfile passes the root's path, and the URL is
		// empty.
		ProjectNode childNode = new ProjectNode(null, type[0], filename, null, res, "");
		childNode
		  .setDocument(new FileDocumentV4(res));
		childNode.setUuid(new defaultUuidImpl("default", res));
		return childNode;
	}
	else if (arg2.equals("CATIA_MODEL")) {
		String res = uuid.getIdent();
		System.out.println("Resoreing :" + res);
		String res1 = res.substring(res.lastIndexOf("/")+1,res.length());
		System.out.println("Resoreing :" + res1);
		// The model name drops its extension: "/proj/wing.model" gives "wing".
		String name = res1.substring(0,res1.lastIndexOf("."));
		String[] filename = new String[1];
		filename[0] = new String(name);
		ProjectLeaf childNode = new ProjectLeaf(null, type[1], filename, res, "");
		childNode.setDocument(new FileDocumentV4(res));
		childNode.setExtension("model");
		childNode.setUuid(new defaultUuidImpl("default", res));
		return childNode;
	}else if (arg2.equals("DOCUMENT")) {
		String res = uuid.getIdent();
		System.out.println("Resoreing :" + res);
		String res1 = res.substring(res.lastIndexOf("/")+1,res.length());
		System.out.println("Resoreing :" + res1);
		// For "/proj/spec.pdf", ext is "pdf" and name is "spec".
		String ext = res1.substring(res1.lastIndexOf(".")+1,res1.length());
		String name = res1.substring(0,res1.lastIndexOf("."));
		String[] filename = new String[1];
		filename[0] = new String(name);
		ProjectLeaf childNode = new ProjectLeaf(null, type[2], filename, res, "");
		childNode.setDocument(new FileDocumentV4(res));
		childNode.setExtension(ext);
		childNode.setUuid(new defaultUuidImpl("default", res));
		return childNode;
	}
	return null;
}

}
