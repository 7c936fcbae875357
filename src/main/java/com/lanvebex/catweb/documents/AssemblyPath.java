package com.lanvebex.catweb.documents;

/**
 * CGM representation of a Path in an Assembly.<br/>
 * A Path is a list of LinkedPart units (value of jlocal + matrix), followed by a CDMDocument.
 */
public class AssemblyPath extends DocumentV4 {

    /**
     * List of LinkedPart units (value of jlocal + matrix)
     */
    private LinkedPart[] path;
    /**
     * CDM Name of the leaf document.
     */
    private CDMDocument model;
    /**
     * CGM Name of the database
     */
    private String dbname;

    /**
     * Constructor - creates a new AssemblyPath with the specified values.
     *
     * @param path List of LinkedPart units (value of jlocal + matrix)
     * @param model CDM Name of the leaf document.
     * @param dbname CGM Name of the database
     */
    public AssemblyPath(LinkedPart[] path, CDMDocument model, String dbname) {
        super();
        this.path = path;
        this.model = model;
        this.dbname = dbname;

    }

    /**
      * Basic copy constructor
     * 
     * @param part AssemblyPath to be copied.
     */
    public AssemblyPath(AssemblyPath part) {
        super(part);
        // The LinkedPart array and the model are shared with the source, so changes made through
        // either object are seen by both.
        this.path = part.path;
        this.model = part.model;
        this.dbname = part.dbname;
    }

    /**
     * Creates a duplicate of the AssemblyPath.
     *
     * @return a duplicate of the AssemblyPath.
     */
    @Override
	public Document duplicate() {
        // Like the copy constructor, this passes the Document fields (UUID, pathname,
        // xform, unit) to the duplicate; the path array and model are shared, not copied.
        return new AssemblyPath(this);
    }


    /**
     * Copies the parameters of the AssemblyPath.
     *
     * @param s the AssemblyPath to be duplicated.
     */
    public void copy(AssemblyPath s) {
        super.copy(s);
        dbname = s.dbname;
        path = s.path;
        model = s.model;
    }

    /**
     * Get the CGM Name of the database
     *
     * @return the CGM Name of the database
     */
    public String getDbname() {
        return this.dbname;
    }

    /**
     * Set the CGM Name of the database
     *
     * @param dbname 	CGM Name of the database
     */
    public void setDbname(String dbname) {
        this.dbname = dbname;

    }

    /**
     * Get the CDM Name of the leaf document.
     *
     * @return the CDM Name of the leaf document.
     */
    public CDMDocument getModel() {
        return this.model;
    }


    /**
     * Get the list of LinkedPart units (value of jlocal + matrix)
     *
     * @return the list of LinkedPart units (value of jlocal + matrix)
     */
    public LinkedPart[] getLinkedParts() {
        return this.path;
    }

    /**
     * Get the depth of the Path (the number of part in the Path).
     *
     * @return the depth of the Path (the number of part in the Path).
     */
    public int getPathDepth() {
        // A null path counts as depth 0.
        int a = 0;
        if (this.path != null)
            a = this.path.length;
        return a;
    }

    /**
     * Set the UUID of the leaf document.
     *
     * @param uuid the UUID of the leaf document.
     */
    public void setUUID(byte[] uuid) {
        if (this.model != null)
            this.model.setUUID(uuid);
    }

    /**
     * Get the UUID of the leaf document.
     *
     * @return the UUID of the leaf document.
     */
    public byte[] getUUID() {
        if (this.model != null)
            return this.model.getUUID();
        else {
            // With no model, a fresh 16-byte all-zero array is returned; writing to it does not
            // change this path.
            byte[] uuid = new byte[16];
            for (int i = 0; i < 16; i++) {
                uuid[i] = 0;
            }
            return uuid;
        }
    }

    /**
     * Get the version of the leaf document.
     *
     * @return the version of the leaf document.
     */
    public int getMnum() {
        if (this.model != null) {
            return this.model.getMnum();
        } else
            return 0;
    }

    /**
     * Set the version of the leaf document.
     *
     * @param mnum the version of the leaf document.
     */
    public void setMnum(int mnum) {
        if (this.model != null) {
            this.model.setMnum(mnum);
        }
    }


    /**
     * Get the jmodelo of the leaf document.
     *
     * @return the jmodelo of the leaf document.
     */
    public int getJModelo() {
        if (this.model != null)
            return this.model.getJmodelo();
        else
            return 0;
    }

    /**
     * Set the jmodelo of the leaf document.
     *
     * @param jmodelo the jmodelo of the leaf document.
     */
    public void setJmodelo(int jmodelo) {
        if (this.model != null)
            this.model.setJmodelo(jmodelo);
    }

    /**
     * Check if two AssemblyPath are equal.
     * This methods compares the two lists of LinkedPart (they shall be declared in the same order in the two AssemblyPath).
     * Then, the attributes of the model are checked and the attribute dbname is also checked.
     *
     * @param part an other AssemblyPath.
     *
     * @return true if the two path are equal.
     *
     */
    public boolean isEqual(AssemblyPath part) {

        // Both paths, their models and dbnames must be non-null, or this throws a
        // NullPointerException.
        if (part.getLinkedParts().length != this.path.length)
            return false;

        for (int i = 0; i < this.path.length; i++)
            if (!this.path[i].isEqual(part.getLinkedParts()[i]))
                return false;

        if (!this.model.isEqual(part.getModel()))
            return false;

        // compareTo is case-sensitive, so dbnames that differ only in case are unequal.
        if (part.getDbname().compareTo(this.dbname) != 0)
            return false;

        return true;
    }


}
