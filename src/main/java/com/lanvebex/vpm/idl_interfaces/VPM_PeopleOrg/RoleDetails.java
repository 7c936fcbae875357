/*
 * Holds a role's name, organization and description strings as a plain struct with field-by-field
 * clone and equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class RoleDetails implements Cloneable {

    public java.lang.String  name;
    public java.lang.String  organization;
    public java.lang.String  description;

    public RoleDetails () {}
    public RoleDetails (
        java.lang.String  p1,
        java.lang.String  p2,
        java.lang.String  p3
    ) 
    {
        name = p1;
        organization = p2;
        description = p3;
    }

    public java.lang.Object clone() {
        RoleDetails p = null;
        try {
            // super.clone copies the fields shallowly; each non-null string is then replaced by a
            // new String copy, and null fields stay null.
            p = (RoleDetails) super.clone();
            if (name != null)
              p.name = new String(name);
            if (organization != null)
              p.organization = new String(organization);
            if (description != null)
              p.description = new String(description);
        }
        catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; turning it into an Error lets
            // clone declare no checked exception.
            throw new Error(e.getMessage());
        }
        return p;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RoleDetails)) {
            return false;
        }
        RoleDetails _o0 = (RoleDetails) obj;
        // Both null counts as equal; null on one side only, or unequal strings, makes the structs
        // unequal, e.g. null vs null passes and null vs "x" fails.
        if ((name != null && !name.equals(_o0.name)) || (name == null && _o0.name != null))
            return false;
        if ((organization != null && !organization.equals(_o0.organization)) || (organization == null && _o0.organization != null))
            return false;
        if ((description != null && !description.equals(_o0.description)) || (description == null && _o0.description != null))
            return false;
        return true;
    }
}
