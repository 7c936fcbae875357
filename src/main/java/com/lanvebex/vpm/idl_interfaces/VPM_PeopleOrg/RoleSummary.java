/*
 * Holds a role's name, organization and description together with a Role reference, with
 * field-wise clone and equality. clone copies the strings and clones the reference by casting it
 * to BaseObject. equals compares each field, with null counted equal only to null.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public final class RoleSummary implements Cloneable {

    public java.lang.String  name;
    public java.lang.String  organization;
    public java.lang.String  description;
    public com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.Role  obj;

    public RoleSummary () {}
    public RoleSummary (
        java.lang.String  p1,
        java.lang.String  p2,
        java.lang.String  p3,
        com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.Role  p4
    ) 
    {
        name = p1;
        organization = p2;
        description = p3;
        obj = p4;
    }

    public java.lang.Object clone() {
        RoleSummary p = null;
        try {
            p = (RoleSummary) super.clone();
            if (name != null)
              p.name = new String(name);
            if (organization != null)
              p.organization = new String(organization);
            if (description != null)
              p.description = new String(description);
            if (obj != null)
              p.obj = (com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.Role) ((BaseObject)obj).clone();
        }
        catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
        return p;
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof RoleSummary)) {
            return false;
        }
        RoleSummary _o0 = (RoleSummary) o;
        if ((name != null && !name.equals(_o0.name)) || (name == null && _o0.name != null))
            return false;
        if ((organization != null && !organization.equals(_o0.organization)) || (organization == null && _o0.organization != null))
            return false;
        if ((description != null && !description.equals(_o0.description)) || (description == null && _o0.description != null))
            return false;
        // The reference compares through Role's equals and the strings through String.equals; both
        // null passes, one null fails.
        if ((obj != null && !obj.equals(_o0.obj)) || (obj == null && _o0.obj != null))
            return false;
        return true;
    }
}
