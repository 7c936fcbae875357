package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandRule;

import java.util.Vector;

/**
 * Container for information from a Search file.
 *
 * The Catia Registry has searcheable object type defined in its data, and these
 * are used for the Enovia customer searches; this implementation supports this
 * specificity.
 * Searchable object information and corresponding data is posted in an _INSTALL\\resources\\pprregistry\\search
 * resources folder.
 * This base class supports a generic interface for adapter-specific search implementation.
 * it is part of the PPRSearchGroup and PPRSearchType transient data container loaded at startup from the resource folder
 */
public class PPRSearchInfo
{
	/**
	 * _license holds the "Product" attribute; null means no license check is done.
	 */
	protected String _name = null;
	protected String _msgcatalog = null;
    protected String _license = null;


    /**
     *
     * @param name String
     * @param msgCatalog String
     */
    public PPRSearchInfo(String name, String msgCatalog)
	{
		_name = name;
		_msgcatalog = msgCatalog;
	}

    /**
     * Constructor
     * PRE -  xmlnode is a PPR Search xml node
     *        msgCatalog is the PPR messageCatalog names
     */
	public PPRSearchInfo(CATXMLNode xmlnode, String msgcatalog)
	{
		_msgcatalog = msgcatalog;
		initialize(xmlnode);
	}

    /**
     * Initialize information from an XML node
     * PRE -  xmlnode is a valid xml node from the resource file
     */
    private void initialize(CATXMLNode xmlnode)
	{
		// Each attribute the node lacks keeps its current value: null for _name and _license, or
		// the msgCatalog given by the constructor.
		_name = xmlnode.getAttr("Name", _name);
		_msgcatalog = xmlnode.getAttr("MsgCatalog", _msgcatalog);
        _license = xmlnode.getAttr("Product", _license);
    }

	/** check the license of this objects
	 *
     * @param session CATSession
     * @return true if the object can be used, false otherwise
     */
    protected boolean checkLicense(CATSession session) {
        boolean isOK = true;
        if(_license != null) {

        	// "NONE" always turns the object off, with no rule lookup.
        	if(_license.equals("NONE")) {
        		return false;
        	}
            // The rule looked up is named by the license with "Product" appended; for example
            // "ABC" looks up "ABCProduct".
            PPRCommandRule rule = PPRCommandRule.getCommandRule(_license + "Product", session);
            if(rule != null) {
        		isOK = rule.evaluate(session, null, null);
            }
        	else {
        		// When the rule is missing, a message is printed and the object is still allowed,
        		// since isOK stays true.
        		System.err.println("Product license rule " + _license + "Product not found");
        	}
        }
		return isOK;
    }

	/** Get the Interface Pristine Name of the searcheable type, used to locate corresponding Java type
     * @return the PPRSearch object's pristine name
     */
	public String getName()
	{
		return _name;
	}

    /** LABEL <br>
     *   Label of the Searchable Information Object <br>
     *   used in the NLS Interface
     * @return the the PPRSearch object's Label Interface Name
     */
    public String getLabel()
	{
		return getLabel( CATSession.getCurrentSession() );
	}

    /** LABEL <br>
     *    get the Label of the corresponding Sesarch Object (Resource File by Catalog Dictionnary) <br>
     * @param session CATSession
     * @return the Label Interface name
     */
    public String getLabel(CATSession session)
    {
        String label = null;
        // A null session falls back to the current session; if there is still none, or no catalog
        // is set, the label is the name.
        if ( session == null ) session = CATSession.getCurrentSession();

        // get the label from the message catalog using the corresponding messages
        if ((_msgcatalog != null) && (session != null)) {
            label = session.getMessageCatalog().get(_msgcatalog, _name);
        }

        // no label found, return the object name
        if (label == null) {
            label = _name;
        }

        return label;
    }

	/**
	 * set the license name for this object
     * @param license String
     */
	public void setLicenseName(String license) {
		_license = license;
	}

    /** Static Utility <br>
     *    adds a String value to the vector so that it is sorted <br>
     * @param vecList Vector to set an element in
     * @param stKey String element to set
     */
    static public void addToOrderedStringList(Vector vecList, String stKey)
    {
        // Duplicates are ignored. The list stays in ascending compareTo order only if it was
        // already sorted, and stKey must not be null.
        if (vecList.contains(stKey)) {
            return;
        }

        // Insert key alphabetically
        boolean insertDone = false;
        for (int k=0; k < vecList.size(); k++)
        {
            int comp = stKey.compareTo((String)vecList.elementAt(k));
            if (comp < 0)
            {
                // Inserting before the first larger element keeps the order; for example adding
                // "b" to [a, c] gives [a, b, c].
                vecList.insertElementAt(stKey, k);
                insertDone = true;
                break;
            }
        }
        if (!insertDone)
            vecList.addElement(stKey);
    }


}
