package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * Searchable Type Data for UI Navigation of Searchable Objects <br>
 * within a Searchable Group
 * Rule Java Mapping <br>
 */
public class PPRSearchType extends PPRSearchInfo
{
	protected String _adapter = null;
    protected String _group = null;
    protected boolean _supportsQuickSearch = false;
    protected Vector  _vecQuickAttrs = null;


    /**
     * Constructor
     */
    public PPRSearchType(CATSession session, String name, String msgcatalog, String adapter, String group)
    {
        super(name, msgcatalog);

        _adapter = adapter;
        _group = group;
        addToAdapterGroupTypeList(session);
    }

    /**
     * Constructor
     */
    public PPRSearchType(CATSession session, CATXMLNode nd)
	{
		// Types loaded on their own get their message catalog only from the node's "MsgCatalog"
		// attribute.
		super(nd, null);

        _adapter = nd.getAttr("Adapter", _adapter);
        _group = nd.getAttr("Group", _group);

        initializeFromXml(nd);

        // Registration needs both an adapter and a group already loaded; if either is missing, the
        // type is silently not attached.
        addToAdapterGroupTypeList(session);
    }

    /**
     * Constructor
     */
    public PPRSearchType(PPRSearchGroup grp, CATXMLNode nd, String msgcatalog)
    {
        // This constructor does not register the type; the calling group adds it through
        // addSearchType.
        super(nd, msgcatalog);

        _adapter = grp.getAdapterName();
        _group = grp.getName();

        initializeFromXml(nd);
    }

    /**
     * Initialize members from an XML node
     */
    protected void initializeFromXml(CATXMLNode nd) 
    {
        // Any value other than "true", ignoring case, turns quick search off.
        _supportsQuickSearch = nd.getAttr( "QuickSearch", _supportsQuickSearch ? "true":"false" ).equalsIgnoreCase("true"); 

        // Get the quick search attributes
        Enumeration eChild = nd.getChildren();
        while(eChild.hasMoreElements()) {
            CATXMLNode ndAttr = (CATXMLNode) eChild.nextElement();
            // Child nodes without an "attr" attribute are skipped by addQuickSearchAttribute.
            addQuickSearchAttribute( ndAttr.getAttr("attr",null) );
        }
    }

    protected void addToAdapterGroupTypeList(CATSession session)
    {
        if ((_adapter == null) || (_group == null)) {
            return;
        }

        PPRAdapter adapter = PPRAdapter.getAdapter(session, _adapter);
        PPRSearchGroup group = null;

        if (adapter != null) {
            group = adapter.getSearchGroup(session, _group);
        }

        if (group != null) {
            group.addSearchType(session, this);
        }
    }

    public String getAdapterName()
    {
        return _adapter;
    }

    public String getGroupName()
    {
        return _group;
    }

    public void addQuickSearchAttribute( String attrName ) {
        if ( attrName == null ) return;
        if ( _vecQuickAttrs == null ) {
            _vecQuickAttrs = new Vector(2);
        }
        _vecQuickAttrs.addElement( attrName );
    }

    public boolean getQuickSearchSupport( ) {
        // Quick search also needs at least one attribute, whatever the flag says.
        return( _supportsQuickSearch && _vecQuickAttrs != null );
    }

    public void setQuickSearchSupport( boolean flag ) {
        _supportsQuickSearch = flag;
    }

    // Retrieve the vector of attribute names that can be quick searched
    // under this search type.  A clone is returned so that changes to it
    // do not affect this search type
    public Vector getQuickSearchAttributes() {
        // Throws when no quick search attributes were added, since the vector is still null.
        return (Vector)_vecQuickAttrs.clone();
    }
}
