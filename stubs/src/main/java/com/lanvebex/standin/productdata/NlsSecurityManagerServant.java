/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The security manager (VPM_NlsSecurity NlsSecurityManager) of a user, which the
 * Security CATlet reads the user's roles from and sets one with. It answers from the store:
 *   securityLogin      the roles of the user's PERSON object (ROLEID), then its e-mail (EMAIL, empty
 *                      when none); a user without a PERSON object can't log in (return code 1);
 *   setUserRole        the privileges of the role, when the user holds it (none otherwise): the
 *                      PRIVILEGE objects whose ROLEID is the role, each as its object, object id,
 *                      privilege and value (OBJECT, OBJECTID, PRIVILEGE, VALUE) followed by "*";
 *   GetListOfProjects  the projects of the user's PERSON object (PROJECTID); none for an unknown user.
 * The other operations are not called by the client and not served.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.standin.DynamicServant;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfOperandHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity._NlsSecurityManagerStub;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class NlsSecurityManagerServant extends DynamicServant
{
    static final String PERSON = "PERSON";
    static final String PRIVILEGE = "PRIVILEGE";
    static final String PROJECTS = "PROJECTID";
    static final String ID = "ID";
    static final String ROLES = "ROLEID";
    static final String EMAIL = "EMAIL";
    /** The fields of a privilege, in the order the client reads them. */
    static final String[] PRIVILEGE_FIELDS = { "OBJECT", "OBJECTID", "PRIVILEGE", "VALUE" };
    /** The end of a privilege. */
    static final String END = "*";

    /** Return code of a login: done, or the user is not known. */
    static final int LOGGED_IN = 0;
    static final int UNKNOWN_USER = 1;

    private final ProductDataStore store;
    private final String user;

    public NlsSecurityManagerServant(ProductDataStore store, String user)
    {
        super(_NlsSecurityManagerStub._interfaces);
        this.store = store;
        this.user = user;
    }

    /** The user's roles, then the e-mail; null when the user is not known. */
    String[] login() throws VPMServerException
    {
        StoredObject[] people = find(PERSON, ID, user);
        if (people.length == 0)
            return null;
        Vector list = new Vector(Arrays.asList(texts(people[0], ROLES)));
        String[] email = texts(people[0], EMAIL);
        list.addElement((email.length == 0) ? "" : email[0]);
        return strings(list);
    }

    /** The privileges of a role the user holds, each ended by "*"; none for another role. */
    String[] privileges(String role) throws VPMServerException
    {
        String[] login = login();
        Vector list = new Vector();
        if (login == null || !Arrays.asList(login).subList(0, login.length - 1).contains(role))
            return new String[0];
        StoredObject[] privileges = find(PRIVILEGE, ROLES, role);
        for (int i = 0; i < privileges.length; i++) {
            for (int f = 0; f < PRIVILEGE_FIELDS.length; f++) {
                String[] value = texts(privileges[i], PRIVILEGE_FIELDS[f]);
                list.addElement((value.length == 0) ? "" : value[0]);
            }
            list.addElement(END);
        }
        return strings(list);
    }

    /** The ids of the user's projects. */
    String[] projects() throws VPMServerException
    {
        StoredObject[] people = find(PERSON, ID, user);
        return (people.length == 0) ? new String[0] : texts(people[0], PROJECTS);
    }

    public void invoke(ServerRequest call)
    {
        String name = call.op_name();
        try {
            if (name.equals("securityLogin")) {
                Any[] a = arguments(call, new TypeCode[0], new TypeCode[] { NLSStringSeqHelper.type() });
                String[] login = login();
                NLSStringSeqHelper.insert(a[0], CorbaServices.convertStringArrayToCorbaStringArray((login == null) ? new String[0] : login));
                result(call).insert_long((login == null) ? UNKNOWN_USER : LOGGED_IN);
            }
            else if (name.equals("setUserRole")) {
                Any[] a = arguments(call, new TypeCode[] { nls() }, new TypeCode[0]);
                String role = CorbaServices.convertCorbaStringToString(NlsStringHelper.extract(a[0]));
                TYP_ListOfOperandHelper.insert(result(call), CorbaServices.convertStringArrayToCorbaStringArray(privileges(role)));
            }
            else if (name.equals("GetListOfProjects")) {
                Any[] a = arguments(call, new TypeCode[0], new TypeCode[] { NLSStringSeqHelper.type() });
                NLSStringSeqHelper.insert(a[0], CorbaServices.convertStringArrayToCorbaStringArray(projects()));
            }
            else {
                throw notServed(call);
            }
        }
        catch (VPMServerException e) {
            Any except = _orb().create_any();
            VPMServerExceptionHelper.insert(except, e);
            call.except(except);
        }
    }

    /** The objects of a type whose field has the value (all of them when no field is given). */
    private StoredObject[] find(String type, String field, String value) throws VPMServerException
    {
        ProductDataStore.Condition[] conditions = (field == null) ? new ProductDataStore.Condition[0]
            : new ProductDataStore.Condition[] { new ProductDataStore.Condition(field, "EQUAL", new String[] { value }) };
        synchronized (store) {
            try {
                store.lock();
                try {
                    return store.query(new String[] { type }, conditions, true);
                } finally {
                    store.unlock();
                }
            } catch (IOException e) {
                throw new VPMServerException(new VPMError[] { new VPMError((short) 3,
                    CorbaServices.convertStringToCorbaString("The security data cannot be read: " + e.getMessage()),
                    getClass().getName(), 0) });
            }
        }
    }

    private static String[] texts(StoredObject object, String attribute)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null) ? new String[0] : value.getTexts();
    }

    private static String[] strings(Vector list)
    {
        String[] result = new String[list.size()];
        list.copyInto(result);
        return result;
    }
}
