/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on effectivity and configuration, on the
 * configuration of the store (see ConfigFilterCommands): a configurable object
 * (ENOVIA_CFGABLE_OBJECT) under its product or part, its modifications (ENOVIA_EFF_MOD) under it
 * operating on instances by links of kind Add or Cut, the effectivity of a modification in a
 * domain (its attribute V_effectivity.<domain>, a range of units "from-to"), the effectivity of an
 * instance (V_effectivity, as the compare filters read it), the configuration domains
 * (ENOVIA_CFGDOMAIN, approved when their V_status is Approved) and the configuration handlers
 * (ENOVIA_CFHANDLER under the product, the names of the modifications they select in V_mods):
 *
 *   LCANAV_GetListOfDomainsCmd        GetApprovedDomains 1 for the approved ones only; result names
 *   VPMNAV_ConfigurePartsCmd          uuids; each product or part (an instance: its reference) is
 *                                     made configurable; result per object its uuid and its
 *                                     configurable object's
 *   VPMNAV_IsConfigured               uuid; Result whether it (or its reference) is configurable
 *   VPMNAV_IsParentCfg                uuid; Result whether the father of the instance is
 *   GetRealCfgObjUUID                 uuids; uuids per object its uuid and its configurable object's
 *   VPMNAV_AssignMultiDomainEffectivity  uuids (instances), modname, action, xml (elements with a
 *                                     domain attribute and a range, or from and to), overwrite:
 *                                     the modification of that name (made when missing) adds the
 *                                     instances and takes the effectivity of each domain; the
 *                                     action, when given, is attached it; result its uuid
 *   VPMNAV_AssignEffCmd               effStr "uuid,uuid...;from-to": the instances' effectivity
 *   VPMNAV_SaveCHCmd                  effStr "product;name;mod,mod...": a configuration handler;
 *                                     result its uuid
 *   VPMNAV_LoadCHCmd                  uuidPRC, uuidCH; result the instances of the product the
 *                                     handler keeps (as a configuration filter keeps them)
 *   GetConfigHandlers                 the product (any parameter); result its handlers
 *   VPMNAV_ConfigHistoryCmd           uuids; result per instance the modifications operating on it,
 *                                     the operation and their effectivities
 *   LCANAV_GetSpecificationsCmd       Param0 the product(s), Param1 a name pattern (% any text),
 *                                     useAlias; result the specifications attached to it or of its
 *                                     categories (their descriptions with useAlias)
 *   LCANAV_GetMilestonesCmd           Param0 the product(s), Param1 a name pattern, Param2 the most
 *                                     to give; result the milestones of the programs attached to it
 *   ParentBranch                      the object (any parameter); result the objects it is
 *                                     aggregated under, from the root to it
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ImmersiveConfigCommands extends ImmersiveCommands
{
    static final String DOMAIN = "ENOVIA_CFGDOMAIN";
    static final String HANDLER = "ENOVIA_CFHANDLER";
    static final String EFFECTIVITY = CompareCommands.EFFECTIVITY;
    static final String MODS = "V_mods";
    static final String APPROVED = "Approved";

    ImmersiveConfigCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("LCANAV_GetListOfDomainsCmd"))
            domains(call);
        else if (name.equals("VPMNAV_ConfigurePartsCmd"))
            configure(call, true, "result");
        else if (name.equals("GetRealCfgObjUUID"))
            configure(call, false, "uuids");
        else if (name.equals("VPMNAV_IsConfigured") || name.equals("VPMNAV_IsParentCfg")) {
            StoredObject object = one(call, "uuid");
            if (object != null && name.equals("VPMNAV_IsParentCfg"))
                object = store.get(object.getFather());
            if (!call.failed())
                call.setOutput("Result", object != null && configurable(object) != null);
        }
        else if (name.equals("VPMNAV_AssignMultiDomainEffectivity"))
            assignMultiDomain(call);
        else if (name.equals("VPMNAV_AssignEffCmd"))
            assign(call);
        else if (name.equals("VPMNAV_SaveCHCmd"))
            saveHandler(call);
        else if (name.equals("VPMNAV_LoadCHCmd"))
            loadHandler(call);
        else if (name.equals("GetConfigHandlers")) {
            StoredObject product = named(call);
            if (product != null)
                call.setOutput("result", table(HANDLER, new String[] { MODS }, ofTypes(store.children(product.getUUID()),
                                                                                          new String[] { HANDLER })));
        }
        else if (name.equals("VPMNAV_ConfigHistoryCmd"))
            history(call);
        else if (name.equals("LCANAV_GetSpecificationsCmd"))
            specifications(call);
        else if (name.equals("LCANAV_GetMilestonesCmd"))
            milestones(call);
        else if (name.equals("ParentBranch"))
            parentBranch(call);
        else
            return false;
        return true;
    }

    /** The object the first parameter that names a stored object names; the call fails if none. */
    private StoredObject named(CommandCall call)
    {
        for (Enumeration e = call.inputNames(); e.hasMoreElements();) {
            Object value = call.getInput((String) e.nextElement());
            if (value instanceof String && object((String) value) != null)
                return object((String) value);
        }
        call.fail("No object of the database is given.");
        return null;
    }

    /** What an object is configured as: an instance as its reference. */
    private StoredObject configured(StoredObject object)
    {
        return mapper.expandTarget(object);
    }

    /** The configurable object of a product or part (or an instance's reference), or null. */
    StoredObject configurable(StoredObject object)
    {
        StoredObject[] found = ofTypes(store.children(configured(object).getUUID()), new String[] { ConfigFilterCommands.CONFIGURABLE });
        return found.length == 0 ? null : found[0];
    }

    private void domains(CommandCall call)
    {
        boolean approved = call.getString("GetApprovedDomains", "0").equals("1");
        StoredObject[] domains = store.query(new String[] { DOMAIN }, null, true);
        Vector names = new Vector();
        for (int i = 0; i < domains.length; i++)
            if (!approved || value(domains[i], ChangeCommands.STATUS).equals(APPROVED))
                names.addElement(domains[i].getName());
        call.setOutput("result", strings(names));
    }

    private void configure(CommandCall call, boolean make, String result) throws IOException
    {
        StoredObject[] objects = objects(call, "uuids");
        if (objects == null)
            return;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            StoredObject configurable = configurable(objects[i]);
            if (configurable == null && make) {
                StoredObject target = configured(objects[i]);
                configurable = new StoredObject(store.newUUID(), ConfigFilterCommands.CONFIGURABLE);
                configurable.setName(target.getName());
                configurable.setEnvironment(target.getEnvironment());
                configurable.setFather(target.getUUID());
                store.add(configurable);
            }
            text.append(uuid(objects[i])).append(COLUMN).append(configurable == null ? "" : uuid(configurable)).append(ROW);
        }
        call.setOutput(result, text.toString());
    }

    private void assignMultiDomain(CommandCall call) throws IOException
    {
        StoredObject[] instances = objects(call, "uuids");
        StoredObject[] actions = (instances == null) ? null : objects(call, "action");
        if (actions == null)
            return;
        if (instances.length == 0 || instances[0].getFather() == null) {
            call.fail("No instance is given.");
            return;
        }
        StoredObject configurable = configurable(store.get(instances[0].getFather()));
        if (configurable == null) {
            call.fail(store.get(instances[0].getFather()).getName() + " is not configured.");
            return;
        }
        String modName = call.getString("modname", "");
        StoredObject mod = null;
        StoredObject[] mods = ofTypes(store.children(configurable.getUUID()), new String[] { ConfigFilterCommands.MODIFICATION });
        for (int i = 0; i < mods.length && mod == null; i++)
            if (mods[i].getName().equals(modName))
                mod = mods[i];
        if (mod == null) {
            mod = new StoredObject(store.newUUID(), ConfigFilterCommands.MODIFICATION);
            mod.setName(modName.length() > 0 ? modName : "MOD-" + (mods.length + 1));
            mod.setEnvironment(configurable.getEnvironment());
            mod.setFather(configurable.getUUID());
            mod.setAttribute("V_ID", AttributeValue.text(mod.getName()));
            store.add(mod);
        }
        boolean overwrite = call.getBoolean("overwrite", false);
        Matcher element = Pattern.compile("<[^>]*\\b[Dd]omain\\s*=\\s*\"([^\"]*)\"[^>]*>").matcher(call.getString("xml", ""));
        while (element.find()) {
            String range = attribute(element.group(), "range");
            if (range == null && attribute(element.group(), "from") == null) {
                call.fail("The effectivity in the domain " + element.group(1) + " names no range.");
                return;
            }
            if (range == null)
                range = attribute(element.group(), "from") + "-" + (attribute(element.group(), "to") == null ? "" : attribute(element.group(), "to"));
            String domain = EFFECTIVITY + "." + element.group(1);
            if (!overwrite && value(mod, domain).length() > 0 && !value(mod, domain).equals(range)) {
                call.fail(mod.getName() + " already has an effectivity in the domain " + element.group(1) + ".");
                return;
            }
            mod.setAttribute(domain, AttributeValue.text(range));
        }
        for (int i = 0; i < instances.length; i++)
            VariantData.link(store, mod.getUUID(), instances[i].getUUID(), ConfigFilterCommands.ADD);
        if (actions.length > 0)
            VariantData.link(store, actions[0].getUUID(), mod.getUUID(), ImmersiveActionCommands.ACTION_MOD);
        store.changed();
        call.setOutput("result", uuid(mod));
    }

    /** The value of an XML attribute in an element's text, or null. */
    private static String attribute(String element, String name)
    {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(element);
        return m.find() ? m.group(1) : null;
    }

    private void assign(CommandCall call) throws IOException
    {
        String text = call.getString("effStr", "");
        int at = text.lastIndexOf(';');
        if (at < 0) {
            call.fail("The effectivity " + text + " names no range.");
            return;
        }
        call.setInput("uuids", text.substring(0, at));
        StoredObject[] instances = objects(call, "uuids");
        if (instances == null)
            return;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < instances.length; i++) {
            instances[i].setAttribute(EFFECTIVITY, AttributeValue.text(text.substring(at + 1).trim()));
            result.append(uuid(instances[i])).append(COLUMN).append(text.substring(at + 1).trim()).append(ROW);
        }
        store.changed();
        call.setOutput("result", result.toString());
    }

    private void saveHandler(CommandCall call) throws IOException
    {
        String[] parts = call.getString("effStr", "").split(";", 3);
        StoredObject product = object(parts[0]);
        if (product == null || parts.length < 3 || parts[1].trim().length() == 0) {
            call.fail("The configuration handler " + call.getString("effStr", "") + " names no product and name.");
            return;
        }
        StoredObject handler = new StoredObject(store.newUUID(), HANDLER);
        handler.setName(parts[1].trim());
        handler.setEnvironment(product.getEnvironment());
        handler.setFather(product.getUUID());
        handler.setAttribute(MODS, AttributeValue.text(parts[2].trim()));
        store.add(handler);
        call.setOutput("result", uuid(handler));
    }

    private void loadHandler(CommandCall call)
    {
        StoredObject product = one(call, "uuidPRC");
        StoredObject handler = call.failed() ? null : one(call, "uuidCH");
        if (handler == null)
            return;
        Vector selected = new Vector();
        String[] names = value(handler, MODS).split(",");
        for (int i = 0; i < names.length; i++)
            selected.addElement(names[i].trim());
        StringBuffer result = new StringBuffer();
        StoredObject[] instances = store.children(configured(product).getUUID());
        for (int i = 0; i < instances.length; i++) {
            StoredObject[] adds = VariantData.sources(store, VariantData.links(store, null, instances[i].getUUID(),
                                                                                new String[] { ConfigFilterCommands.ADD }));
            StoredObject[] cuts = VariantData.sources(store, VariantData.links(store, null, instances[i].getUUID(),
                                                                                new String[] { ConfigFilterCommands.CUT }));
            boolean kept = adds.length == 0 && cuts.length == 0;
            for (int k = 0; k < adds.length; k++)
                kept |= selected.contains(adds[k].getName());
            for (int k = 0; k < cuts.length; k++)
                kept &= !selected.contains(cuts[k].getName());
            if (kept && instances[i].getReference() != null)
                result.append(uuid(instances[i])).append(COLUMN).append(instances[i].getName()).append(ROW);
        }
        call.setOutput("result", result.toString());
    }

    private void history(CommandCall call)
    {
        StoredObject[] instances = objects(call, "uuids");
        if (instances == null)
            return;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < instances.length; i++) {
            StoredObject[] links = VariantData.links(store, null, instances[i].getUUID(), ImmersiveActionCommands.OPERATIONS);
            for (int k = 0; k < links.length; k++) {
                StoredObject mod = store.get(value(links[k], VariantData.FROM));
                if (mod == null)
                    continue;
                result.append(uuid(instances[i])).append(COLUMN).append(mod.getName()).append(COLUMN)
                      .append(value(links[k], VariantData.KIND));
                String[] attributes = mod.getAttributeNames();
                for (int a = 0; a < attributes.length; a++)
                    if (attributes[a].startsWith(EFFECTIVITY + "."))
                        result.append(COLUMN).append(attributes[a].substring(EFFECTIVITY.length() + 1)).append('=')
                              .append(value(mod, attributes[a]));
                result.append(ROW);
            }
        }
        call.setOutput("result", result.toString());
    }

    private void specifications(CommandCall call)
    {
        StoredObject[] products = objects(call, "Param0");
        if (products == null)
            return;
        String pattern = call.getString("Param1", "%");
        boolean alias = call.getBoolean("useAlias", false);
        Vector names = new Vector();
        for (int p = 0; p < products.length; p++) {
            String from = configured(products[p]).getUUID();
            Vector specs = new Vector();
            StoredObject[] attached = VariantData.targets(store, VariantData.links(store, from, null, new String[] { VariantData.SPEC_KINDS[1] }));
            for (int i = 0; i < attached.length; i++)
                specs.addElement(attached[i]);
            StoredObject[] categories = VariantData.targets(store, VariantData.links(store, from, null,
                                                                                     new String[] { VariantData.MANDATORY, VariantData.NOT_MANDATORY }));
            for (int i = 0; i < categories.length; i++) {
                StoredObject[] children = ofTypes(store.children(categories[i].getUUID()), new String[] { VariantData.SPECIFICATION });
                for (int k = 0; k < children.length; k++)
                    if (!specs.contains(children[k]))
                        specs.addElement(children[k]);
            }
            for (int i = 0; i < specs.size(); i++) {
                StoredObject spec = (StoredObject) specs.elementAt(i);
                String name = alias ? value(spec, "DESCRIPTION") : spec.getName();
                if (ProductDataStore.like(spec.getName(), pattern, false) && !names.contains(name))
                    names.addElement(name);
            }
        }
        call.setOutput("result", strings(names));
    }

    private void milestones(CommandCall call)
    {
        StoredObject[] products = objects(call, "Param0");
        if (products == null)
            return;
        String pattern = call.getString("Param1", "%");
        int limit = call.getInt("Param2", 0);
        Vector names = new Vector();
        for (int p = 0; p < products.length; p++) {
            StoredObject[] programs = VariantData.sources(store, VariantData.links(store, null, configured(products[p]).getUUID(),
                                                                                   new String[] { VariantData.ATTACHED }));
            for (int i = 0; i < programs.length; i++) {
                StoredObject[] milestones = ofTypes(store.children(programs[i].getUUID()), new String[] { VariantData.MILESTONE });
                for (int k = 0; k < milestones.length; k++)
                    if (ProductDataStore.like(milestones[k].getName(), pattern, false) && (limit <= 0 || names.size() < limit))
                        names.addElement(milestones[k].getName());
            }
        }
        call.setOutput("result", strings(names));
    }

    private void parentBranch(CommandCall call)
    {
        StoredObject object = named(call);
        Vector branch = new Vector();
        for (StoredObject current = object; current != null && !branch.contains(current); current = store.get(current.getFather()))
            branch.insertElementAt(current, 0);
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < branch.size(); i++) {
            StoredObject current = (StoredObject) branch.elementAt(i);
            result.append(uuid(current)).append(COLUMN).append(current.getType()).append(COLUMN).append(current.getName()).append(ROW);
        }
        if (object != null)
            call.setOutput("result", result.toString());
    }

    static CATStringList strings(Vector names)
    {
        String[] texts = new String[names.size()];
        names.copyInto(texts);
        return new CATStringList(texts);
    }
}
