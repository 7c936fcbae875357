/*
 * Holds four strings, database, project, environment and object, as public fields of a CORBA
 * struct marshaled by ContextHelper. clone returns a copy with a new String for each non-null
 * field, and equals matches two contexts when each field is null in both or equal in both.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public final class Context implements java.lang.Cloneable {
    /**
     * Leaves all four fields null; ContextHelper.read fills them from the stream.
     */
    public Context() {} 

    public Context(java.lang.String database, java.lang.String project, java.lang.String environment, 
                   java.lang.String object) {
        this.database = database;
        this.project = project;
        this.environment = environment;
        this.object = object;
    }

    /**
     * The catch only converts the checked exception; Cloneable is implemented, so Object.clone
     * succeeds.
     */
    public java.lang.Object clone() {
        try {
            Context cloned = (Context) super.clone();
            if (database != null)               cloned.database = new java.lang.String(database);
            if (project != null)                cloned.project = new java.lang.String(project);
            if (environment != null)            cloned.environment = new java.lang.String(environment);
            if (object != null)                 cloned.object = new java.lang.String(object);
            return cloned;
        } catch (CloneNotSupportedException e) { throw new java.lang.Error(e.getMessage()); }
    }

    /**
     * For example, two contexts with the same database and project, but with environment null in
     * one and set in the other, are unequal.
     */
    public boolean equals(java.lang.Object obj) {
        if ((obj == null) || !(obj instanceof Context)) return false;
        Context s = (Context)obj;
        if ((database != null) && !database.equals(s.database)) return false;
        else if ((database == null) && (s.database != null)) return false;
        if ((project != null) && !project.equals(s.project)) return false;
        else if ((project == null) && (s.project != null)) return false;
        if ((environment != null) && !environment.equals(s.environment)) return false;
        else if ((environment == null) && (s.environment != null)) return false;
        if ((object != null) && !object.equals(s.object)) return false;
        else if ((object == null) && (s.object != null)) return false;
        return true;
    }

    public java.lang.String database;
    public java.lang.String project;
    public java.lang.String environment;
    public java.lang.String object;
}
