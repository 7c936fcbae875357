package com.lanvebex.vpm.rscmanager;

/**
 * Identifies a context by role, organization and project; the UUID and person ids are extra data
 * that equality ignores.
 */
public class Context implements Cloneable
{
    /**
     *  Constructs an empty Context object.
     */
    public Context()
    {
        // Empty strings rather than null keep equals, hashCode and toString from throwing on a
        // default instance.
        role=project=organization="";
        UUID=new byte[0];
        personIds=new String[0];
    }

    /**
     *  Constructs an Context object with specified role, organization and project.
     */
    public Context(String pRole, String pOrganization, String pProject)
    {
        role = pRole;
        organization = pOrganization;
        project = pProject;
        UUID=new byte[0];
        personIds=new String[0];
    }

    /*
     *    Sets the context UUID.
     */
    public void setUUID(byte[] pUUID)
    { UUID = pUUID ;}

    /*
     *    Sets the context role.
     */
    public void setRole(String pRole)
    {	role = pRole; }

    /*
     *    Sets the context organization.
     */
    public void setOrganization(String pOrganization)
    {	organization = pOrganization; }

    /*
     *    Sets the context project.
     */
    public void setProject(String pProject)
    {	project = pProject; }

    /**
     *    Gets the context UUID.
     *    If it is not set yet, it is retrieved from the server.
     */
    public byte[] getUUID()
    {
        // An empty or null UUID triggers a server query using the current project, organization
        // and role; a non-empty result is cached, but a failed query returns null and is retried
        // next time.
        if (UUID == null || UUID.length ==0) UUID= VpmRscManager.getContextUUID(project, organization, role);
        return  UUID;
    }

    /**
     *    Gets ids of persons the context has links.
     */
    public String[] getPersonIds()
    { return personIds; }

    /**
     *    Sets ids of persons the context has links.
     */
    public void setPersonIds(String[] pIds)
    { personIds = pIds; }

    /**
     *    Gets context role.
     */
    public String getRole()
    { return role; }

    /**
         *    Gets context organization.
         */
    public String getOrganization()
    { return organization; }

    /**
     *      Gets context project.
     */
    public String getProject()
    { return project; }

    /**
     *      Two contexts are considered to be equal when they have the same Role, Organization and Project.
     */
    public boolean equals(Object pObject)
    {
        boolean result = false;
        if ((pObject instanceof Context))
        {
            Context val = (Context)pObject;
            // Only role, organization and project are compared; two contexts with different UUIDs
            // or person ids are still equal. A null role, organization or project in this object
            // throws here.
            result = role.equals(val.getRole()) && organization.equals(val.getOrganization()) && project.equals(val.getProject());
        }
        return result;
    }

    /**
     *      Hash code consistent with equals.
     */
    public int hashCode()
    {
        // Sum of the three field hashes, matching the fields used in equals; it throws if any of
        // them is null.
        return role.hashCode()+organization.hashCode()+project.hashCode();
    }

    /**
     *    Returns  a string of the form project.organization.role.
     */
    public String toString()
    { return (new StringBuffer()).append(project).append(".").append(organization).append(".").append(role).toString(); }

    /**
     *     Returns  a string of the specified bytes in hex format.
     */
    public static String toHexString(byte bytes[])
    {
        // Each byte gives exactly two uppercase hex digits, for example the byte -1 gives "FF" and
        // 5 gives "05".
        StringBuffer strBuf = new StringBuffer(bytes.length * 2);
        for(int i = 0; i < bytes.length; i++)
        {
            // Integer.toHexString sign-extends negative bytes, for example -1 gives "ffffffff", so
            // only the last two digits are kept below.
            String s = Integer.toHexString(bytes[i]);
            if(s.length() == 1)
                s = (new StringBuffer()).append("0").append(s).toString();
            else if(s.length() > 2)
                s = s.substring(s.length() - 2);
            strBuf.append(s.toUpperCase());
        }

        return strBuf.toString();
    }

    /**
     *     Creates and returns a copy of this object.
     */
    public Object clone()
    {
        // Deep copy: strings and arrays are copied so that changes to the clone's arrays do not
        // affect the original.
        Context result;
        try
        {
            result = (Context)super.clone();
            if(role != null)
                result.role = new String(role);
            if(organization != null)
                result.organization = new String(organization);
            if(project != null)
                result.project = new String(project);
            if(UUID != null)
                result.UUID = UUID.clone();
            if(personIds != null)
                result.personIds = personIds.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Cannot happen because this class implements Cloneable; rethrown as an Error rather
            // than declared.
            throw new Error(e.getMessage());
        }
        return result;
    }

    private String  role,
            organization,
            project;
    private byte    UUID[];
    private String  personIds[];
}
