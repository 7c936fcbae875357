/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The query on people and organisations (VPM_PeopleOrgQuery Query) that the search and
 * instance dialogs read their lists of users, organisations and roles from. It answers from the
 * objects of the store of type PERSON (attributes ID, LASTNAME, FIRSTNAME, ORGAID, ROLEID) and
 * ORGANIZATION (ID, NAME, DESC, MANAGERID, PARENTORG), the fields the dialogs query on. The other
 * operations of the interface are not called by the client and not served.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery._QueryImplBase;

import java.io.IOException;
import java.util.Vector;

public class PeopleOrgQueryServant extends _QueryImplBase
{
    static final String PERSON = "PERSON";
    static final String ORGANIZATION = "ORGANIZATION";

    /** The fields of a person row, then the roles. */
    static final String[] PERSON_FIELDS = { "ID", "LASTNAME", "FIRSTNAME", "ORGAID" };
    static final String ROLES = "ROLEID";
    static final String[] ORGANIZATION_FIELDS = { "ID", "NAME", "DESC", "MANAGERID", "PARENTORG" };

    private final ProductDataStore store;

    public PeopleOrgQueryServant(ProductDataStore store)
    {
        this.store = store;
    }

    // ------------------------------------------------------------------
    // Served

    /**
     * The people whose field (the first argument: ID, LASTNAME, ...) meets the operator (= or
     * LIKE) and the criteria, at most the given number (0 for all): for each one its ID, last
     * name, first name, organisation, two empty columns, then its roles.
     */
    public String[][] getListOfPeople(String user, String password, String organization, short numberOfMax) throws VPMServerException
    {
        StoredObject[] people = find(PERSON, user, password, organization, numberOfMax);
        String[][] rows = new String[people.length][];
        for (int i = 0; i < people.length; i++) {
            String[] roles = texts(people[i], ROLES);
            String[] row = new String[PERSON_FIELDS.length + 2 + roles.length];
            for (int f = 0; f < PERSON_FIELDS.length; f++)
                row[f] = text(people[i], PERSON_FIELDS[f]);
            row[PERSON_FIELDS.length] = "";
            row[PERSON_FIELDS.length + 1] = "";
            System.arraycopy(roles, 0, row, PERSON_FIELDS.length + 2, roles.length);
            rows[i] = row;
        }
        return rows;
    }

    /** The organisations whose field meets the operator and criteria: their five fields. */
    public String[][] getListOfOrganizations(String user, String password, String userNameSearch, short nbMaxOrga) throws VPMServerException
    {
        StoredObject[] organizations = find(ORGANIZATION, user, password, userNameSearch, nbMaxOrga);
        String[][] rows = new String[organizations.length][ORGANIZATION_FIELDS.length];
        for (int i = 0; i < organizations.length; i++)
            for (int f = 0; f < ORGANIZATION_FIELDS.length; f++)
                rows[i][f] = text(organizations[i], ORGANIZATION_FIELDS[f]);
        return rows;
    }

    public String[] getIdPeoples() throws VPMServerException
    {
        return ids(find(PERSON, null, null, null, (short) 0));
    }

    public String[] getIdOrga() throws VPMServerException
    {
        return ids(find(ORGANIZATION, null, null, null, (short) 0));
    }

    /** The roles the people hold, each once. */
    public String[] getNameRoles() throws VPMServerException
    {
        StoredObject[] people = find(PERSON, null, null, null, (short) 0);
        Vector roles = new Vector();
        for (int i = 0; i < people.length; i++) {
            String[] list = texts(people[i], ROLES);
            for (int r = 0; r < list.length; r++)
                if (!roles.contains(list[r]))
                    roles.addElement(list[r]);
        }
        String[] names = new String[roles.size()];
        roles.copyInto(names);
        return names;
    }

    public String[] getIdPeoplesForOrg(String organization) throws VPMServerException
    {
        return ids(find(PERSON, "ORGAID", "=", organization, (short) 0));
    }

    /** The organisations of a person. */
    public String[] getIdOrgaForUser(String user) throws VPMServerException
    {
        StoredObject[] people = find(PERSON, "ID", "=", user, (short) 0);
        return (people.length == 0) ? new String[0] : texts(people[0], "ORGAID");
    }

    // ------------------------------------------------------------------
    // Not called by the client

    public String[][] getListOfRoles(String user, String password, String organization, short numberOfMax)
    {
        throw notServed();
    }

    public String[][] getRoleByNameAndOrg(String organization, String name)
    {
        throw notServed();
    }

    public String[][] getListOfProcesses(String user, String organization, String password)
    {
        throw notServed();
    }

    public String[][] getListOfPrivileges(String user, String password, String organization)
    {
        throw notServed();
    }

    public String[] getPrivilegeByAllAttributes(String[] attributes)
    {
        throw notServed();
    }

    public String[] getProcessByAllAttributes(String[] attributes)
    {
        throw notServed();
    }

    public String[][] getListOfProcessesGroups(String word)
    {
        throw notServed();
    }

    public short checkAccess(String organization, String privilege, String user, String password, String role, String process, String context)
    {
        throw notServed();
    }

    public short checkLogin(String user, String password, String organization)
    {
        throw notServed();
    }

    public void cancel()
    {
        throw notServed();
    }

    public void destroy()
    {
        throw notServed();
    }

    private static org.omg.CORBA.NO_IMPLEMENT notServed()
    {
        return new org.omg.CORBA.NO_IMPLEMENT("not served by the product-data stand-in");
    }

    // ------------------------------------------------------------------
    // Store

    /**
     * The objects of a type whose field meets the operator and criteria (all of them when no
     * field is given), at most max of them when max is positive.
     */
    private StoredObject[] find(String type, String field, String operator, String criteria, short max) throws VPMServerException
    {
        ProductDataStore.Condition[] conditions = new ProductDataStore.Condition[0];
        if (field != null && field.length() > 0 && criteria != null && criteria.length() > 0)
            conditions = new ProductDataStore.Condition[] {
                new ProductDataStore.Condition(field, "=".equals(operator) ? "EQUAL" : operator, new String[] { criteria }) };
        StoredObject[] found;
        synchronized (store) {
            try {
                store.lock();
                try {
                    found = store.query(new String[] { type }, conditions, false);
                } finally {
                    store.unlock();
                }
            } catch (IOException e) {
                throw new VPMServerException(new VPMError[] { new VPMError((short) 3,
                    CorbaServices.convertStringToCorbaString("The people and organisations cannot be read: " + e.getMessage()),
                    getClass().getName(), 0) });
            }
        }
        if (max <= 0 || found.length <= max)
            return found;
        StoredObject[] first = new StoredObject[max];
        System.arraycopy(found, 0, first, 0, max);
        return first;
    }

    private static String[] ids(StoredObject[] objects)
    {
        String[] ids = new String[objects.length];
        for (int i = 0; i < objects.length; i++)
            ids[i] = text(objects[i], "ID");
        return ids;
    }

    private static String text(StoredObject object, String attribute)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null) ? "" : value.getText();
    }

    private static String[] texts(StoredObject object, String attribute)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null) ? new String[0] : value.getTexts();
    }
}
