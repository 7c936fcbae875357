/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on the session and its settings, and the people and
 * contexts query that the resource manager of the client (VpmRscManager) sends as well:
 *
 *   VDO_GetPersonContextsBy   Param0 the field of the persons (ID, LASTNAME, FIRSTNAME, ORGAID),
 *                             Param1 its pattern (* for any text), Param2 the most persons to give
 *                             (none: all), Param3 a pattern the contexts must match; personContexts
 *                             one entry per person: id.firstname.lastname, then & and each of his
 *                             contexts project.organization.role (PROJECTID, ORGAID and each role of
 *                             ROLEID of the PERSON)
 *   RefreshCmd                the caches are cleared: this server keeps none
 *   ServerMemSize             MemorySize the memory the host uses, in kilobytes
 *   CatSettings               LoadCGR: whether the session's products load their CGR files
 *   VPMNAV_IsM1Available      result 1 when the classic VPM1 data (CATVPM1DataPath, see VPM1Host)
 *                             hold objects, else 0
 *   GetDirectIntegrationURL   actUUID; GetDirectIntegrationURL the address under the web container
 *                             of the LCA client (its default application, LCAClient, whose home
 *                             page LCAServlet opens with the ID of the action)
 *   GetPubs                   user; result the events published to him (VPS_PUBLISHED, see
 *                             PubSubCommands): a row of labels, then per event the object that
 *                             raised it, the event and the object's type
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dispatches the session commands by name in run, which returns false only for a name it does not
 * handle; GetDirectIntegrationURL with an unknown action still returns true but sets no output.
 * The loadCGR table is static, so every instance shares it, keyed by session. personContexts
 * selects persons with a LIKE condition, stops after Param2 entries (a Param2 that is not a number
 * leaves no limit), and appends each role's project.organization.role context that passes the
 * Param3 filter. publications scans every stored published event and keeps those whose subscriber
 * equals the normalised user.
 */
class ImmersiveSessionCommands extends ImmersiveCommands
{
    /** Session to whether its products load their CGR files. */
    static final Hashtable loadCGR = new Hashtable();

    ImmersiveSessionCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VDO_GetPersonContextsBy"))
            personContexts(call);
        else if (name.equals("RefreshCmd"))
            ;
        else if (name.equals("ServerMemSize"))
            call.setOutput("MemorySize", (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024));
        else if (name.equals("CatSettings"))
            loadCGR.put(call.getSession(), Boolean.valueOf(call.getBoolean("LoadCGR", false)));
        else if (name.equals("VPMNAV_IsM1Available")) {
            File data = VPM1Host.dataFolder();
            boolean available = new File(data, ProductDataStore.FILE_NAME).length() > 0 && new ProductDataStore(data).size() > 0;
            call.setOutput("result", available ? "1" : "0");
        }
        else if (name.equals("GetDirectIntegrationURL")) {
            StoredObject action = one(call, "actUUID");
            if (action != null)
                call.setOutput("GetDirectIntegrationURL", "/lca/LCA/LCAClient?ID=" + uuid(action));
        }
        else if (name.equals("GetPubs"))
            publications(call);
        else
            return false;
        return true;
    }

    private void personContexts(CommandCall call)
    {
        String field = call.getString("Param0", "ID");
        String pattern = call.getString("Param1", "*");
        String filter = call.getString("Param3", "");
        int limit = Integer.MAX_VALUE;
        try {
            limit = Integer.parseInt(call.getString("Param2", "").trim());
        } catch (NumberFormatException none) {
        }
        StoredObject[] persons = store.query(new String[] { PeopleOrgQueryServant.PERSON },
                                             new ProductDataStore.Condition[] {
                                                 new ProductDataStore.Condition(field, "LIKE", new String[] { pattern }) }, false);
        Vector entries = new Vector();
        for (int i = 0; i < persons.length && entries.size() < limit; i++) {
            StringBuffer entry = new StringBuffer();
            entry.append(value(persons[i], "ID")).append('.').append(value(persons[i], "FIRSTNAME")).append('.')
                 .append(value(persons[i], "LASTNAME"));
            AttributeValue roles = persons[i].getAttribute(PeopleOrgQueryServant.ROLES);
            String[] list = (roles == null) ? new String[0] : roles.getTexts();
            for (int k = 0; k < list.length; k++) {
                String context = value(persons[i], "PROJECTID") + "." + value(persons[i], "ORGAID") + "." + list[k];
                if (filter.length() == 0 || ProductDataStore.like(context, filter, false))
                    entry.append('&').append(context);
            }
            entries.addElement(entry.toString());
        }
        String[] texts = new String[entries.size()];
        entries.copyInto(texts);
        call.setOutput("personContexts", new CATStringList(texts));
    }

    private void publications(CommandCall call)
    {
        String user = PubSubCommands.user(call.getString("user", LockOwners.userOf(call.getSession())));
        StoredObject[] events = store.query(new String[] { PubSubCommands.PUBLISHED }, null, true);
        StringBuffer result = new StringBuffer();
        result.append(LABEL).append("ID").append(LABEL).append(COLUMN).append(LABEL).append(PubSubCommands.PUBLISHED).append('.')
              .append(PubSubCommands.EVENT).append(LABEL).append(COLUMN).append(LABEL).append(PubSubCommands.PUBLISHED).append('.')
              .append(PubSubCommands.PUBLISHER_TYPE).append(LABEL);
        for (int i = 0; i < events.length; i++)
            if (value(events[i], PubSubCommands.SUBSCRIBER).equals(user))
                result.append(ROW).append(value(events[i], PubSubCommands.PUBLISHER).toUpperCase()).append(COLUMN)
                      .append(value(events[i], PubSubCommands.EVENT)).append(COLUMN)
                      .append(value(events[i], PubSubCommands.PUBLISHER_TYPE));
        call.setOutput("result", result.toString());
    }
}
