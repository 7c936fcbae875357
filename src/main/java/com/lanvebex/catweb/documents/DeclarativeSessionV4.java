package com.lanvebex.catweb.documents;

/**
 * Container of a session in Declarative format.
 */
public class DeclarativeSessionV4 extends DocumentV4 {


    /**
     * Name of the session.
     */
    protected String dsname;

    /**
     * List of documents contained in this session.
     */
    private DocumentV4[] listOfModels;

    public boolean isASession() {
        return true;
    }

    /**
     * Constructs a new document with a full set of parameters.
     *
     * @param uuid 	session UUID
     * @param pathname 	session PathName
     * @param dsname 	session DSname
     */
    public DeclarativeSessionV4(byte[] uuid, String pathname, String dsname) {
        super(uuid, pathname);
        this.dsname = dsname;
        // The extension is always "session", overriding the one derived from the pathname.
        extension = "session";
    }

    public DeclarativeSessionV4(String pathname, String dsname) {
        this(null, pathname, dsname);
    }

    public DeclarativeSessionV4() {
        this(null, "", "");
    }

    /**
     * {@inheritDoc}.
     */
    public Document duplicate() {
        DeclarativeSessionV4 d = new DeclarativeSessionV4();
        d.copy(this);
        return d;
    }

    /**
     * Copy parameters of the source session in this DeclarativeSessionV4.
     * Contained models are duplicated and attached to this session.
     */
    public void copy(DeclarativeSessionV4 s) {
        super.copy(s);
        this.dsname = s.dsname;
        if (s.listOfModels == null)
            this.listOfModels = null;
        else {
            this.listOfModels = new DocumentV4[s.listOfModels.length];
            for (int i = 0; i < s.listOfModels.length; i++) {
                // A model that cannot be duplicated leaves a null entry, so the list keeps its
                // length but consumers must allow nulls.
                try {
                    this.listOfModels[i] = (DocumentV4) s.listOfModels[i]
                            .duplicate();
                    // Each duplicate is reattached to this session, not to the source session.
                    this.listOfModels[i].session = this;
                } catch (Exception e) {
                    this.listOfModels[i] = null;
                }
            }
        }
    }

    /**
     * Get the session DS Name
     *
     * @return the session DS Name
     */
    public String getDsname() {
        return dsname;
    }

    /**
     * Set the session DS Name
     *
     * @param dsname the session DS Name
     */
    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    /**
     * {@inheritDoc}.
     */
    public boolean isEqual(Object o) {
        // Only the pathname and dsname are compared; the contained models are ignored, and null
        // names throw a NullPointerException.
        if (!(o instanceof DeclarativeSessionV4))
            return false;
        DeclarativeSessionV4 ds = (DeclarativeSessionV4) o;
        if (ds.getPathName().compareTo(this.pathName) != 0)
            return false;

        if (ds.getDsname().compareTo(this.dsname) != 0)
            return false;

        return true;
    }

    /**
     * Set the list of contain models
     *
     * @param list the list of contain models
     */
    public void setListOfModels(DocumentV4[] list) {
        this.listOfModels = list;
    }

    /**
     * Get the list of contain models
     *
     * @return the list of contain models
     */
    public DocumentV4[] getListOfModels() {
        return this.listOfModels;
    }
}
