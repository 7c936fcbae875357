package com.lanvebex.catweb.documents;

/**
 * Container of a document that is internal to a session.
 * <UL>
 * <LI> dsname : it's the name of the document in the session ;
 * <LI> session : it's the session that owns this document.
 * </UL>
 */

public class DocumentInSession extends DocumentV4 {
    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // ATTRIBUTES
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    /**
     * Instance-Name of the document in the session.
     */
    private String dsname;

    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // CONSTRUCTORS
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/

    /**
     * Constructs a new document with a full set of parameters.
     *
     * @param uuid the UUID of the document.
     * @param dsname the name of the document in the session.
     * @param pathname the filename of the document.
     * @param session the DocumentV4 that owns this document.
     */
    public DocumentInSession(byte[] uuid, String dsname, String pathname,
                             DocumentV4 session) {
        super(uuid, pathname);

        this.dsname = dsname;
        this.session = session;
        // The extension derived from the pathname is dropped, so a document in a session always
        // has none.
        extension = null;
    }


    public DocumentInSession() {
        this(null, "", "", null);
    }

    // Clone
    // ======
    public Document duplicate() {
        DocumentInSession d = new DocumentInSession();
        d.copy(this);
        return d;
    }

    /**
     * Copy parameters of the source document in this DocumentInSession.
     *
     * @param doc the source DocumentInSession that will be copied.
     */
    public void copy(DocumentInSession doc) {
        super.copy(doc);
        this.dsname = doc.dsname;
        // The session is shared, not duplicated, so the copy belongs to the same session.
        this.session = doc.session;
        extension = null;
    }

    /**
     * Check if two DocumentInSession are equal.
     *
     * @param obj the second element to be compared.
     *
     * @return True if the two DocumentInSession describes the same document.
     */
    public boolean isEqual(Object obj) {

        if (obj == null) return false;

        // Any DocumentV4 argument that is not a DocumentInSession is matched on pathname alone
        // and returns here, so the session checks below only run for DocumentInSession objects.
        if (obj instanceof DocumentV4 && !(obj instanceof DocumentInSession)) {
            DocumentV4 doc = (DocumentV4) obj;
            // A null pathname on this document throws a NullPointerException.
            return (pathName.compareTo(doc.getPathName()) == 0);
        }

        if (!(obj instanceof DocumentInSession))
            return false;

        DocumentInSession doc = (DocumentInSession) obj;
        DocumentV4 s2 = doc.getSession();
        if (session == s2)
            return super.isEqual(obj);

        if (session == null)
            return false;

        if (session.isEqual(s2))
            return super.isEqual(obj);
        else
            return false;
    }

    /**
     * Check if two documents have the same session.
     *
     * @param s2 a second DocumentV4.
     * @return True if the two session are Equal or if the  the two DocumentV4 are null.
     */
    public boolean isSessionEqual(DocumentV4 s2) {
        if (session == s2)
            return true;

        if (s2 == null)
            return false;

        // The comparison is made with the argument's isEqual, so its class decides the result.
        return s2.isEqual(session) ? true : false;

    }

    public String toString() {
        return new StringBuffer("DocumentInSession : ").append(getPathName()).toString();
    }

    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // RELEASE
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    public void dispose() {
        dsname = null;
        super.dispose();
    }

    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // MISC
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/

    /**
     * Return the version number of the document in the session.
     *
     * @return if the session is not null, the version number of the session, zero otherwise.
     * @see #getSession()
     */
    public int getMnum() {
        // The version comes from the owning session, not from this document.
        if (session == null)
            return 0;

        return session.getMnum();
    }

    /**
     * Return the dsname of the document (the name of the document in the session).
     *
     * @return the dsname of the document (the name of the document in the session).
     */
    public String getDsname() {
        return dsname;
    }

}
