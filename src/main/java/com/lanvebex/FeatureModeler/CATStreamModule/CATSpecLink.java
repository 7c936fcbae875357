package com.lanvebex.FeatureModeler.CATStreamModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * A <code>CATSpecLink</code> represents a link in a
 * spec model.  This link is not yet resolved in memory.
 */

public class CATSpecLink {

    /** The actual data composing the link */
    String _LinkData;

    /**
     * The link data is kept verbatim; nothing is parsed or checked on construction, so a null or
     * malformed string is accepted here.
     */
    public CATSpecLink(String iLinkData) {
        _LinkData = iLinkData;
    }

    //
    /** Link resolution in session; not performed here, always returns null. */
    public CATISpecObject
    resolveLinkInSession() {
    	return null;
    }

    //
    /** Link resolution; not performed here, always returns null. */
    public CATISpecObject
    resolveLink() {
    	return null;
    }
}
