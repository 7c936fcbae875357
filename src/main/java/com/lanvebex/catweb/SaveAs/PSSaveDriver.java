/*
 * Application driver that offers a single save action for class-2 selections. start() caches the
 * InformationObject, the Frame and the BrowserServices singleton, which actionSelected() needs
 * later to open its dialog. askFor() advertises one leaf path when exactly one node is selected.
 * actionSelected() asks for a directory and file name, walks the selected tree to group documents
 * by extension, and then hands the name, directory and original selection to DataSaveExportManager
 * with the CATPSLayout format. start() must run before actionSelected(), otherwise BS is still
 * null when the dialog is requested.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PSSaveDriver implements ApplicationDriver 
{
    /**
     * Starts as "Begin" and changes only through setStatus.
     */
    private String stat = "Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;
    InformationObject InfObj = null;
    private Frame frame    = null;
    
    BrowserServices BS;
    
    // the specific onStart() for a Driver
    public void start(InformationObject iHash)
    {
        System.out.println("------> DataSaveDriver Driver Is Starting");
        InfObj = iHash;
        
      // Retrieves the client properties
        String clientID = (String) iHash.getProperty("ClientID");
        String host = (String) iHash.getProperty("Host");
        String userName = (String) iHash.getProperty("userName");
        frame = (Frame) iHash.getProperty("Frame");
        
        BS = BrowserServices.getBrowserServices();
        
        // Retrieves the default Security Interface
        interfaceSecurity = new defaultSecurityIFImpl();

        System.out.println("------> DataSaveDriver Has started");
    }

    // name and label
    public String getName(){ return new String("PSSaveDriver");}
    public String getLabel(){return label;}
    public void setLabel(String iLabel){label = iLabel;}
    
    public String getStatus(){return stat;}
    public void setStatus(String iStatus)
    {
        stat = iStatus;
    }
    
    // Security
    public SecurityIF getSecurityIF()
    {
        return interfaceSecurity;
    }
    
    public boolean isLicensingOK(){ 
        
        return true;
    }

    // Actions
    public String[] getSupportedFor(int iClass)
    {
        // Only class 2 offers an action, the single "Casta.All" entry. Classes 0 and 1 and any
        // other value get an empty array, never null.
        if ( iClass == 0 ) {
            return new String[]{}; // No Action
        }
        else if ( iClass == 1 ) {
            return new String[]{}; // No Action
        }
        else if ( iClass == 2 ) {
            return new String[]{ "Casta.All"};
        }
        return new String[] {}; // No Action
    }

    public boolean allowsMultiSelection(int iClass)
    {
        // Multi-selection is refused for every class, which matches the single-path checks in
        // askFor and actionSelected.
        if ( iClass == 0 ) {
            return false; // No Action
        }
        else if ( iClass == 1 ) {
            return false; // No Action
        }
        else if ( iClass == 2 ) {
            return false; 
        }
        return false; 
    }

    // For a hooking request, returns if requested the sub-elements
    public elementPath[] askFor(int iClass,PELeaf[] paths)
    {
         // Returns null in every case except class 2 with exactly one non-null PENode. For
         // example, one selected node yields a one-element array holding a leaf path, while one
         // plain leaf or two nodes yield null.
         if ( iClass == 0 ) {
            return null; // No Action
        }
        else if ( iClass == 1 ) {
            return null; // No Action
        }
        else if ( iClass == 2 ) {
            if ( (paths.length != 1) || (paths[0] == null) ) 
                return null;
            
            if ( paths[0] instanceof PENode ) {
                elementPath CATPSLayout = new elementPath( "-> CATPSLayout" , elementPath.Leaf );
                return new elementPath[] { CATPSLayout };
            }
            
            return null;
        }
        return null; // No Action
    }
    
    
    /**
     * Returns false only when the selection is not exactly one non-null entry. A cancelled dialog
     * and a finished export both return true, so the caller cannot tell them apart by the result.
     */
    public boolean actionSelected(int iSelectedClass, 
                                  String[] iSelectedActions,
                                  PELeaf[] iPath)
    {
        // Checks the input array for object
        if ( (iPath.length != 1) || (iPath[0] == null) ) 
            return false;
        
        // Creates the FileDialog reference
        FileDialog fileDlg;
   
        // Instanciates the FileDialog reference with Save Mode
        fileDlg    = BS.newFileDialog( frame, "Product Structure As PSLayout", FileDialog.SAVE );
        
        // Assign the default name
        fileDlg.setFile(".CATPSLayout");
        
        // Run the Save as dialog Box
        fileDlg.show();
        
        // get the preferred directory
        String baseDir   = fileDlg.getDirectory();
        
        // get the preferred FileName
        String prefFileName    = fileDlg.getFile();
        
        // FileDialog yields a null directory or file on cancel, so returning here skips both the
        // tree walk and the export.
        if ( (prefFileName == null) || (baseDir == null) )
            return true; // Cancel Pressed by user
    
        // Produces root Document list
        Hashtable root_nodes = new Hashtable();
        Hashtable root_names = new Hashtable();
        
        for ( int i=0 ; i<iPath.length ; i++ )
        {
        	checkin(iPath[i], root_nodes, root_names);
        }

		Vector root_names_vect= new Vector( 0 );
        Enumeration  enumeration = root_names.keys();
		while (enumeration.hasMoreElements())
		{ root_names_vect.addElement(enumeration.nextElement()); }
		
        int nbFiles = 0;
        
        Hashtable parameter = new Hashtable();
		DataSaveExportManager dataSaveExportManager = new DataSaveExportManager();
		// The export receives the original selection array and an empty parameter table, not the
		// tables built by checkin.
		dataSaveExportManager.export("CATPSLayout", prefFileName, baseDir, iPath, parameter);
        
        return true;
       
    }    
           
    /**
     * Depth-first walk in which the children of a PENode are visited before the node itself, so a
     * node's own document is recorded after its descendants' documents. root_names maps each
     * extension to a Vector of the leaves that carry it, in that visit order. A null leaf at any
     * depth is skipped.
     */
    private void checkin(PELeaf iPath , Hashtable root_nodes, Hashtable root_names)
	{
		if (iPath==null) return;
		
		// parse branches in order to allow all document enumeration
		if (iPath instanceof PENode)
		{
			PENode nodCur = (PENode) iPath;
			PELeaf[] leaves = nodCur.getChildren();
			if (leaves!=null)
			{
				for (int i=0;i<leaves.length;i++)
				{ checkin(leaves[i] , root_nodes, root_names); }
			}
		}		
		
		// takes document reference if any, and classifies it by extension
		if ((iPath.getDocument()!=null) &&
		    !(root_nodes.containsKey(iPath.getUuid().getEnv()+":"+iPath.getUuid().getIdent())))
		{
			root_nodes.put( iPath , iPath.getDocument() );
    	    String extension = iPath.getExtension();
			Object extensionVect        = root_names.get(extension);
			// The first leaf with a given extension creates that extension's Vector, and later
			// ones append to it. For example, two leaves sharing one extension end up in a single
			// two-element Vector.
			if (extensionVect==null)
			{
				extensionVect = (Object) new Vector(0);
				root_names.put(extension,extensionVect);
			}    	    
			((Vector)extensionVect).addElement(iPath);
		}
	}
    
}
