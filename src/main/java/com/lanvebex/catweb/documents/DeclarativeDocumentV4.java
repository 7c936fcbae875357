package com.lanvebex.catweb.documents;

/**
 * Container of a document in a session.<br/>
 * Used in case of Declarative format.
 */
public class DeclarativeDocumentV4 extends DocumentV4 {

    /**
     * Name of the document in the session.
     */
    protected String dsname;

    /**
     * Constructs a new document with a full set of parameters.
     *
     * @param uuid 	document UUID
     * @param pathname 	document PathName
     * @param dsname 	document DSname
     */
    public DeclarativeDocumentV4(byte[] uuid, String pathname,
                                 String dsname) {
        super(uuid, pathname);
        this.dsname = dsname;
        // The extension is always "model", whatever extension the pathname yields in the
        // superclass constructor.
        extension = "model";
    }

    /**
     * Basic copy constructor.
     *
     * @param doc DeclarativeDocumentV4 to be copied.
     */
    public DeclarativeDocumentV4(DeclarativeDocumentV4 doc) {
        super(doc);
        this.dsname = doc.dsname;
    }

    public DeclarativeDocumentV4(String pathname, String dsname) {
        this(null, pathname, dsname);
    }

    public DeclarativeDocumentV4() {
        this(null, "", "");
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    /**
     * {@inheritDoc}.
     */
    public Document duplicate() {
        DeclarativeDocumentV4 d = new DeclarativeDocumentV4();
        d.copy(this);
        return d;
    }

    /**
     * Copy parameters of the source document in this DeclarativeDocumentV4.
     */
    public void copy(DeclarativeDocumentV4 s) {
        super.copy(s);
        this.dsname = s.dsname;
        // The extension is reset after super.copy, which would otherwise take the source
        // extension.
        this.extension = "model";
    }

    /**
     * Returns if this DeclarativeDocumentV4 and the specified DeclarativeDocumentV4 describes the same document.
     * Works with {@link Document}.
     *
     * @param o the specified object to be compared with this DeclarativeDocumentV4.
     * @return true if the specified object is equal to this DeclarativeDocumentV4,
     *  i.e. if the pathname and dsname are equals. <br/>
     *  Returns false if the specified object is equal to null or to an incompatible type <br/>
     */
    public boolean isEqual(Object o) {
        if (o == null) return false;

        if (o instanceof DeclarativeDocumentV4) {
            DeclarativeDocumentV4 doc = (DeclarativeDocumentV4) o;
            // A session is only compared when this document has one; the other document's session
            // may be null if this session's isEqual accepts it.
            if ((session != null)
                    && (!session.isEqual(doc.session))) return false;

            if (doc.getPathName().compareTo(this.pathName) != 0) return false;
            if (doc.getDsname().compareTo(this.dsname) != 0) return false;
            return true;
        } else if (o instanceof Document) {
            Document doc = (Document) o;
            return (doc.getPathName().compareTo(this.pathName) == 0);
        } else {
            return false;
        }

    }

    /**
     * {@inheritDoc}.
     */
    public void dispose() {
        dsname = null;
        super.dispose();
    }

    /**
     * Returns a textual representation of DeclarativeDocumentV4.
     *
     * @return  "DeclarativeDocumentV4 : &lt;pathname&gt;"
     */
    public String toString() {
        return new StringBuffer("DeclarativeDocumentV4 : ").append(getPathName()).toString();
    }

}
