/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The commands of the server's
 * containers, by the names and with the inputs and outputs the classic VPM1 client (its
 * PortalAccessModel callers in cdmaBOM.utils and the vpm1 applications) uses, each working on the
 * store:
 *   BasicContainer  GetServerInfo (the settings of the server), Init (the login of the user:
 *                   SUN user, SUP password, GRL roles, LWR role; PEL projects and environments;
 *                   DCH default configuration);
 * Any other command fails with a message that names it.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1Commands
{
    /** Attribute kinds of the FeatureModeler, as the client declares them. */
    static final byte BOOLEAN = 8;
    static final byte STRING = 18;
    static final byte COMPONENT = 26;
    static final byte INTEGER = 28;
    static final byte LIST = 64;

    /** The static commands of Static_VPM1: the name, then the inputs (a list when ending in []). */
    static final String[][] STATIC_COMMANDS = {
    };

    /** The commands of every object type: the name, the tag, then the inputs. */
    static final String[][] TYPE_COMMANDS = {
    };

    static final String PERSON = "PERSON";

    private final ProductDataStore store;
    private VPM1Dictionary dictionary;
    /** Session to the user it logged in. */
    private final Hashtable users = new Hashtable();

    public VPM1Commands(ProductDataStore store)
    {
        this.store = store;
    }

    public ProductDataStore getStore()
    {
        return store;
    }

    /** The server's containers, made when first asked for. */
    public synchronized VPM1Dictionary getDictionary() throws CATSpecException
    {
        if (dictionary == null)
            dictionary = new VPM1Dictionary(new VPM1Schema());
        return dictionary;
    }

    /**
     * Runs a command call, holding the store's lock: its outputs, error and messages are set on
     * it.
     */
    public void execute(VPM1Call call)
    {
        synchronized (store) {
            try {
                store.lock();
            } catch (IOException e) {
                call.fail(1, "Data not readable", "The data of the server cannot be read: " + e.getMessage());
                return;
            }
            try {
                run(call);
            } catch (CATSpecException e) {
                call.fail(1, "Command failed", call.getCommand() + ": " + e);
            } catch (IOException e) {
                call.fail(1, "Data not written", "The data of the server cannot be written: " + e.getMessage());
            } finally {
                try {
                    store.unlock();
                } catch (IOException e) {
                }
            }
        }
    }

    private void run(VPM1Call call) throws CATSpecException, IOException
    {
        String name = call.getCommand();
        if (name.equals("GetServerInfo"))
            getServerInfo(call);
        else if (name.equals("Init"))
            init(call);
        else
            call.fail(1, "Unknown command", "The server has no command " + name + " for " + call.getOwnerType() + ".");
    }

    // ------------------------------------------------------------------
    // BasicContainer

    /** The settings of the server that PortalAccessModel.initSettings reads. */
    private void getServerInfo(VPM1Call call) throws CATSpecException
    {
        call.setString("EnoviaVPM.VPM_LENGTH_UNIT", "MM");
        call.setString("SecondaryIdMode", "false");
        // The users are logged in through Init, not through the people objects of the server.
        call.setString("EnoviaVPM.Authentication", "NO");
        call.setString("VPM1Query.QueryOnConfigurableParts", "false");
        call.setString("ExpandUpToAliases", "");
        call.setString("ExpandUpToCriteria", "");
    }

    /**
     * The login and the session information: _Info holds, crypted, a three-letter request and its
     * argument.
     */
    private void init(VPM1Call call) throws CATSpecException
    {
        String info = call.getString("_Info");
        info = (info == null) ? "" : CryptBlackBox.uncryptPassword(info);
        String request = info.length() < 3 ? info : info.substring(0, 3);
        String argument = info.length() < 3 ? "" : info.substring(3);
        if (request.equals("SUN")) {
            users.put(call.getSession(), argument);
        }
        else if (request.equals("SUP")) {
            // The password of the user is not checked: the portal logon has done it.
        }
        else if (request.equals("GRL")) {
            call.setStringList("_RoleList", rolesOf((String) users.get(call.getSession())));
        }
        else if (request.equals("LWR")) {
            String[] roles = rolesOf((String) users.get(call.getSession()));
            boolean known = false;
            for (int i = 0; i < roles.length; i++)
                known = known || roles[i].equals(argument);
            if (!known)
                call.fail(2, "Login failed", "Role " + argument + " is not granted to this user.");
        }
        else if (request.equals("PEL")) {
            String[] environments = getDictionary().getSchema().getEnvironments();
            String[] list = new String[environments.length];
            for (int i = 0; i < environments.length; i++)
                list[i] = "All." + environments[i];
            call.setStringList("_ProjectEnvironmentList", list);
        }
        else if (request.equals("DCH")) {
            call.setString("_DefaultCH", "");
        }
        else
            call.fail(1, "Unknown request", "The server has no Init request " + request + ".");
    }

    /**
     * The roles of a person of the store (its ROLEID values), all the roles of the people when no
     * user is known.
     */
    private String[] rolesOf(String user)
    {
        StoredObject[] objects = store.list();
        Vector roles = new Vector();
        for (int i = 0; i < objects.length; i++) {
            if (!objects[i].isA(PERSON))
                continue;
            AttributeValue id = objects[i].getAttribute("ID");
            if (user != null && (id == null || !user.equals(id.getText())))
                continue;
            AttributeValue value = objects[i].getAttribute("ROLEID");
            String[] texts = (value == null) ? new String[0] : value.getTexts();
            for (int j = 0; j < texts.length; j++)
                if (!roles.contains(texts[j]))
                    roles.addElement(texts[j]);
        }
        String[] list = new String[roles.size()];
        roles.copyInto(list);
        return list;
    }

    // ------------------------------------------------------------------
    // Helpers

    /** The dictionary of the host a step belongs to. */
    static VPM1Dictionary getDictionary(CATSpecObject step)
    {
        return VPM1Dictionary.get();
    }

    /** A text input of a request, or null when it was not sent. */
    static String inputString(CATSpecObject inputs, String name)
    {
        try {
            CATISpecAttrKey key = inputs.getAttrKey(name);
            if (key == null || !inputs.testAttributeValue(key))
                return null;
            if (key.getType() == LIST) {
                String[] list = inputStrings(inputs, name);
                return list.length == 0 ? null : list[0];
            }
            return inputs.getString(key, 0);
        } catch (CATSpecException e) {
            return null;
        }
    }

    /** A list-of-texts input of a request (a single text gives a list of one), empty when not sent. */
    static String[] inputStrings(CATSpecObject inputs, String name)
    {
        try {
            CATISpecAttrKey key = inputs.getAttrKey(name);
            if (key == null || !inputs.testAttributeValue(key))
                return new String[0];
            if (key.getType() != LIST)
                return new String[] { inputs.getString(key, 0) };
            int size = inputs.getListSize(key);
            String[] list = new String[size];
            for (int i = 1; i <= size; i++)
                list[i - 1] = inputs.getString(key, i);
            return list;
        } catch (CATSpecException e) {
            return new String[0];
        }
    }

    /** The key of an attribute of a feature, declared first if the feature has none of that name. */
    static CATISpecAttrKey key(CATSpecObject feature, String name, byte type, byte listType) throws CATSpecException
    {
        try {
            CATISpecAttrKey key = feature.getAttrKey(name);
            if (key != null)
                return key;
        } catch (CATSpecNoSuchDefinitionException notDeclared) {
        }
        return feature.addAttribute(name, type, listType, (byte) 4, (byte) 16);
    }
}
