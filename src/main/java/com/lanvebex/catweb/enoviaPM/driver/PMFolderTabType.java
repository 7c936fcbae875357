package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMServerList;

import java.awt.Image;

/**
 * Type for the tab nodes shown under an opened folder; each tab node's first attribute value is
 * its tab label, which openNode dispatches on.
 */
public class PMFolderTabType extends PMType
{
    private static PMFolderTabType instance = null;
    private static final String propertiesFile = " ";
    private static final String iconFile = "PMFolderTabIcon.gif";
    private static final String PMClassNameString = "Folder";
    private static final String classNameString = "FolderTabs";
    private static final String str_icon_loc = "Resources" + PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);
    private static final String [] tabs = {"Folder History","Folder TOC","Folder Distribution"};
    
    protected PMFolderTabType()
    {
        super(classNameString);
        setIcon(icon);
        setLocationImage(str_icon_loc);
    }
    
    /**
     * Lazy singleton with no synchronization; attributes are set right after construction, so
     * callers on other threads could see an instance before its attributes are set.
     */
    public static PMFolderTabType getInstance()
    {
        if(instance==null)
        {
            instance = new PMFolderTabType();
            instance.setAttributes(instance.getTabAttributes(classNameString));
        }
        return instance;
    }

    protected String getFilename()
    {
        return propertiesFile;
    }

    /**
     * Tab nodes only ever appear under a folder, so they are never offered as a query root.
     */
    public boolean CanbeRoot()
    {
	    return false;
	}
	
	/**
	 * Execute a search using the Search Object, and returns its list of results as
	 * PEAttribute and PELeaf
	 * @param o		Specify the Search Object. Can be a String or an Array of 
	 * 			Element OF query. The Client Code can not be sure what type of 
	 * 			object which is handled by the Search Object. 
	 * @param id 	If Null, the query clause is rendered by ElementOfQuery added 
	 * 			to the search object. If not Null, the id is the name of the saved 
	 * 			query.
	 * @return 	An array of PELeaf created from the query. This array will be empty if 
	 * 			the search does not succeed
	*/
    PELeaf [] queryRoot(Object o, String id)
    {
        System.out.println("Search Object unknown");
        return new PELeaf[0];
    }

    /**
     * The tab's first attribute value picks the child query, and the folder's db_object_id (taken
     * from the tab's father) is the key; results are attached to the folder node, not to the tab.
     */
    PELeaf[] openNode(PENode doSender)
    {
        String name = doSender.getAttributeValues()[0];
        PENode father = (PENode)doSender.getFather();
        // Wrapping in new String means id is never null here, so the check below cannot fire; a
        // null attribute value would instead throw before it.
        String id = new String(PMType.getAttributeValue("db_object_id",father));
        if(id==null){
            PMType.sendDebugMessage(" NO db_object_id found at Folder History openNode");
            return new PELeaf[0];
        }
        // These labels must match the tabs array exactly, or the tab opens with no children.
        if(name.equals("Folder History"))
        {
            PMType instance = PMFolderHistType.getInstance();
            String [] s = new String[1];
	        s[0]="time_stamp";
            PMServerList list = null;
            list = instance.queryId(id,s);
            
            return instance.listToNodes(list,father);
        }
        else if(name.equals("Folder TOC"))
        {
            PMType instance = PMFolderTOCType.getInstance();
            PMServerList list = null;
            list = instance.queryId(id);
            
            return instance.listToNodes(list,father);
        }
        else if(name.equals("Folder Distribution"))
        {
            PMType instance = PMFolderDistType.getInstance();
            String [] s = new String[1];
	        s[0]="sequence_number";
            PMServerList list = null;
            list = instance.queryId(id,s);
            
            return instance.listToNodes(list,father);
        }
        return new PELeaf[0];
    }
    /**
     * Returns the shared array itself, so a caller that changes it changes the labels for every
     * later call.
     */
    public static String [] getTabs() {
        return tabs;
    }
    
}
