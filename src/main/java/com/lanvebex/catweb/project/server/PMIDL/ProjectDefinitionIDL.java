/*
 * Plain data value with Name, Responsable, Start and Finish fields, offering a deep clone and
 * field-by-field equality.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class ProjectDefinitionIDL implements java.lang.Cloneable{

    public String Name;

    public String Responsable;

    public DateIDL Start;

    public DateIDL Finish;

    public ProjectDefinitionIDL () {}

    public ProjectDefinitionIDL (final java.lang.String _Name, final java.lang.String _Responsable, final DateIDL _Start, final DateIDL _Finish) {
        Name = _Name;
        Responsable = _Responsable;
        Start = _Start;
        Finish = _Finish;
    }

    /**
     * super.clone copies only the field references; the Strings are then copied and each DateIDL
     * cloned, so changing the copy's dates leaves this object's dates alone, and null fields stay
     * null.
     */
    public java.lang.Object clone() {
        try {
            final ProjectDefinitionIDL shallow_copy = (ProjectDefinitionIDL) super.clone();

            if(Name != null) {
                shallow_copy.Name = new String(Name);
            }

            if(Responsable != null) {
                shallow_copy.Responsable = new String(Responsable);
            }

            if(Start != null) {
                shallow_copy.Start = (DateIDL)Start.clone();
            }

            if(Finish != null) {
                shallow_copy.Finish = (DateIDL)Finish.clone();
            }

            return shallow_copy;
        } catch(final java.lang.CloneNotSupportedException e) {
            throw new java.lang.Error(e.getMessage());
        }
    }

    public boolean equals(final java.lang.Object that) {
        if(that == null || !(that instanceof ProjectDefinitionIDL))
            return false;

        final ProjectDefinitionIDL x = (ProjectDefinitionIDL)that;

        // Each field counts as equal when both sides are null or equals holds; for example, Name
        // "A" against "A" passes, while null against "A" returns false.
        if(Name != null && !Name.equals(x.Name) ||
           Name == null && x.Name != null)
            return false;

        if(Responsable != null && !Responsable.equals(x.Responsable) ||
           Responsable == null && x.Responsable != null)
            return false;

        if(Start != null && !Start.equals(x.Start) ||
           Start == null && x.Start != null)
            return false;

        if(Finish != null && !Finish.equals(x.Finish) ||
           Finish == null && x.Finish != null)
            return false;

        return true;
    }

}
