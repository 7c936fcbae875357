package com.lanvebex.catweb.dlnamesDriver;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryRootIF2;
import com.lanvebex.catweb.databackend.dataType.SearchExpression;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.Hashtable;

//=============================================================================
//  A FileData instance represents the database
//=============================================================================

public class DlnamesData extends FileData 
	implements QueryRootIF2 {

	private static final String sep = "/";

	private BrowserServices bs;
	private DlnamesTreeModel treeModel;
	/**
	 * Kept so search can choose the PEType from either the document type or the project type.
	 */
	private FileMetadata metadata;

	//=============================================================================
	//  Constructor
	//=============================================================================

	public DlnamesData ( FileMetadata aMetadata, InformationObject iofile )
	{
		super(aMetadata);
		metadata = aMetadata;
		bs = BrowserServices.get();
		// Building the model starts the server connection at once (startDownload); if that fails
		// the model stays unconnected and later listings retry.
		treeModel = new DlnamesTreeModel( (String)iofile.getProperty("ClientID"), (String)iofile.getProperty("Host") );
		// Applies the driver's static enqueue value; through the model this sends a "*" filter to
		// the stub and resets the root node.
		setEnqueue( DlnamesDriver.enqueue );
	}


	//=============================================================================
	//  Constructor with params
	//=============================================================================

	public DlnamesData ( FileMetadata aMetadata, InformationObject iofile,Hashtable params )
	{
		super(aMetadata);
		metadata = aMetadata;
		bs = BrowserServices.get();
		// Same as the two-argument constructor, but params is passed on to the server launch;
		// DlnamesDriver passes null here when it has no parameters.
		treeModel = new DlnamesTreeModel( (String)iofile.getProperty("ClientID"), (String)iofile.getProperty("Host"), params );
		setEnqueue( DlnamesDriver.enqueue );
	}

	//***** QueryRootIF2 interface implementation  *******************************
	//----- Own methods ----------------------------------------------------------
	public void setEnqueue ( String enqueue )
	{
		try {
			// Exceptions from the model are printed and swallowed, so callers, including both
			// constructors, never see them.
			treeModel.setEnqueue( enqueue );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//===========================================================================
	// Methods for interacting with abstract directory
	//===========================================================================

	//----- Get list of files in directory ----------------------------------------
	protected String[] listFiles(String dir,boolean ismodel) {
		return listFiles(dir,ismodel,null);
	}
	protected String[] listFiles(String dir,boolean ismodel,Hashtable h) {
		// Returns null when the model cannot connect or the server reports an error; ismodel true
		// lists child nodes, false lists leaves.
		return treeModel.getFileList(dir,ismodel,h);
	}
	//----- Concatenate a directory and a file name --------------------------------
	protected String concatDirWithName(String dir, String name)
	{
		boolean isWas = false;
		String sepatator = sep;
		String systemProperty = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		if ( (systemProperty != null) && systemProperty.toLowerCase().equals("true"))
		{
			isWas = true;
		}
		if (isWas && (dir.indexOf("\\") != -1))//Reality check for the backslash direction 
		{
			sepatator = "\\";
		}		

		if (!dir.endsWith(sepatator))
			dir = dir + sepatator;
		
		// Only the "CATDLN:" start is checked, so a dir that already carries the prefix is not
		// prefixed twice.
		if (isWas && !dir.startsWith("CATDLN:"))// In WAS environment paths are prefixed with "CATDLN://"
			return "CATDLN://"+dir + name;
		else
			return dir + name;

	}

	//===========================================================================
	// Other stuff
	//===========================================================================
	//----- Get the root directories -----------------------------------------------
	protected String[] getRoots ( Object sessionMediator )
	{
		return getRoots(sessionMediator,null);
	}
	protected String[] getRoots ( Object sessionMediator,Hashtable h)
	{
		String[] logicalName;
		if (treeModel==null) {
	 	   logicalName =new String [0];
		}
		else {
	 	   logicalName = treeModel.getRoots(h);
		}
		// Roots come back as pairs: even slots hold a logical name and odd slots an empty string,
		// so two names give four elements and a null model gives an empty array.
		String[] roots = new String[logicalName.length*2];
		for ( int i = 0; i < logicalName.length; i++)
		{
			roots[0+i*2] = logicalName[i];
			roots[1+i*2] = "";			
		}
            return roots;
	}

	//----- Just tells that case sensitivity should be enabled
	protected boolean sortWithCase() {return true;};

	//----- Creates a Document object describing file ----------------------------
	protected Document newDocument(String pathname) {
		// Splits at the last '/', maps the directory part through the alias table and rejoins;
		// e.g. "/Docs/a.txt" becomes getRealPath("/Docs") + "/a.txt", and that lookup also tries
		// "/Docs/".
		int index = pathname.lastIndexOf('/');
		String name = pathname.substring(index+1, pathname.length());
		pathname = pathname.substring(0, pathname.lastIndexOf('/') );
		pathname = treeModel.getRealPath(pathname);
		pathname = pathname+"/"+name; // With alias
		return new FileDocumentV4( pathname );
	}
	
	public PELeaf[] search(SearchExpression searchExpression,int leafType) {
		String[] leafsPath = treeModel.search(searchExpression,leafType);
		PELeaf[] peLeafs = null;
		PEType peType = null;
		// create PEType
		switch (searchExpression.getSearchType()) {
		case 0: 
		case 3:
			peType = metadata.getDocType(); // in Dlnames, it is not PLType
			break;
		case 1:
			peType = metadata.getProjectType();
			break;
		case 2:
			peType = metadata.getDocType();
			break;
		default:
			break;
		} 
	
		
		// A null result from the model (no stub or a CORBA error) is returned as null, not as an
		// empty array.
		if (leafsPath != null) {
			peLeafs = convertToPELeaf(leafsPath , peType, searchExpression.getSearchEnvironment());
		}
		return peLeafs;
	}
	
	// Need to suppress CATDLN:// when retrieving a File from Paths
	protected File getFile(String path) {
		if ( path.startsWith("CATDLN://") )
			path = path.substring(9);
		return super.getFile( path );
	}
	protected void setLeafAttributeValues(PELeaf leaf, String[] values) {
		// values[1] is the element that may carry the prefix; it is edited in place, so the
		// caller's array changes too.
		if ( values[1].startsWith("CATDLN://") )
			values[1] = values[1].substring(9);
		super.setLeafAttributeValues(leaf,values);
	}	

} // End DlnamesData class
