package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Searchable Group Data for UI Navigation of Searchable Objects 
 * Rule Java Mapping <br>
 */
public class PPRSearchGroup extends PPRSearchInfo
{
	/**
	 * hashTypes gives lookup by name; vecTypes keeps the order types were added. addSearchType
	 * keeps the two in step.
	 */
	protected Hashtable hashTypes = new Hashtable();
	protected Vector vecTypes = new Vector();

	protected String _adapter = null;


    // ========================================================================
    //
    // Initialization
    //
    // ========================================================================

	/** loads IRL Search groups
	 *
     * @param session CATSession
     */
	static public void loadSearchGroups(CATSession session)
	{
        // already included?
        if (session.getProperty("PPRSearchGroupInfoLoaded") != null) {
            return;
        }
        // The flag is set before loading begins, so each session loads the groups only once, even
        // if loading fails partway.
        session.setProperty("PPRSearchGroupInfoLoaded", "true");

        // load adapter definitions
        PPRAdapter.loadAdapters(session);

        // search groups resource files
		File[] listFiles = CATUtilities.searchFiles( session.getEnv().getValue("CATInstallPath",null),"resources/pprregistry/search", "XMLSearchInfoGroup" );

		// Groups are loaded before the XMLSearchType files, because a PPRSearchType only attaches
		// itself to a group the adapter already knows.
		if (listFiles != null) {
			for(int f = 0; f < listFiles.length; ++f) {
				CATXMLNode xmlnode = CATXMLNode.createNode(listFiles[f]);
				// The new object is not kept here; the constructor registers itself with its
				// adapter.
				new PPRSearchGroup(session, xmlnode, null);
            	}
        	}

        // search type resource files (these are merged into the matching PPRSearchGroups)
        File[] listTypeFiles = CATUtilities.searchFiles( session.getEnv().getValue("CATInstallPath",null),"resources/pprregistry/search", "XMLSearchType" );

		if (listTypeFiles != null) {
			for(int f = 0; f < listTypeFiles.length; ++f) {
				CATXMLNode xmlnode = CATXMLNode.createNode(listTypeFiles[f]);
				new PPRSearchType(session, xmlnode);
            	}
        	}
    }


    public PPRSearchGroup(CATSession session, String name, String msgCatalog, String adapter)
    {
        super(name, msgCatalog);
        _adapter = adapter;
        addToAdapterGroupList(session);
    }

	public PPRSearchGroup(CATSession session, CATXMLNode nd, String msgCatalog)
	{
		super(nd, msgCatalog);
		// A group without an "Adapter" attribute keeps a null adapter and is not registered with
		// any adapter.
		_adapter = nd.getAttr("Adapter", _adapter);
        addToAdapterGroupList(session);

        Enumeration eChild = nd.getChildren();
		while(eChild.hasMoreElements()) {

            CATXMLNode ndType = (CATXMLNode) eChild.nextElement();
            // Child nodes become types of this group and use this group's message catalog.
            PPRSearchType sType = new PPRSearchType(this, ndType, _msgcatalog);
            addSearchType(session, sType);
        }
    }

    protected void addToAdapterGroupList(CATSession session)
    {
        if (_adapter == null) {
            return;
        }

     // check license to see if group is supported
        if (!checkLicense(session)) {
        	return;
        }

        PPRAdapter adapter = PPRAdapter.getAdapter(session, _adapter);
        if (adapter != null) {
            adapter.addSearchGroup(this);
        }
    }

    public void addSearchType(CATSession session, PPRSearchType sType)
    {
        if (!sType.checkLicense(session)) {
        	return;
        }
        
        // Duplicate names: the new type replaces the old one in hashTypes, but vecTypes keeps the
        // first entry, so listings show the older object.
        if (hashTypes.put(sType.getName(), sType) == null) {
        	vecTypes.addElement(sType);
        }
    }

    public String getAdapterName()
    {
        return _adapter;
    }

    public PPRSearchType getSearchType(String type_name)
    {
        return (PPRSearchType) hashTypes.get(type_name);
	}

    /**
     * Get a list of the type node names values and NLS'ed labels in
     * the order the types were added.
     * @return a matrix containing the node name and NLS label in each cell
     */
    public String[][] getTypeList(CATSession session)
    {
        // Row 0 holds the type names and row 1 their labels; column i is the i-th type added.
        String[][] array = new String[2][vecTypes.size()];

        for (int i=0; i<vecTypes.size(); i++) {
            PPRSearchType sType = (PPRSearchType)vecTypes.elementAt(i);

            array[0][i] = sType.getName();
            array[1][i] = sType.getLabel(session);
        }
        return array;
    }


    /**
     * Get a list of the type node names values into a String array,
     * in the order the types were added.
     * @return a String array containing the node name 
     */
    public String[] getTypeListNoNLS()
    {
        String[] array = new String[vecTypes.size()];

        for (int i=0; i<vecTypes.size(); i++) {
            PPRSearchType sType = (PPRSearchType)vecTypes.elementAt(i);

            array[i] = sType.getName();
        }
        return array;
    }

    /**
     * Fills vectors with the names and labels of the types that support quick search
     */
    public void getQuickSearchList(CATSession session, Vector vNames, Vector vLabels)
        {
            // loop on type values
            for (Enumeration eTypes = vecTypes.elements(); eTypes.hasMoreElements(); ) {
                PPRSearchType sType = (PPRSearchType)eTypes.nextElement();

                // add type if quick search is allowed for it
                if (sType.getQuickSearchSupport()) {
                    // names values need a separator (ex: Personal Info/Search Groups)
                    vNames.addElement(_name + "/" + sType.getName());
                    // labels values hold the type label only
                    vLabels.addElement(sType.getLabel(session));
                }
            }
        }
}
