/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The configuration filter of the product editors (FilterModel: setFilterOnPRC,
 * getFilter, resetFilter, activateCfgFilter, isFilterDefined, isFilterActived), kept for the
 * session on the product it is set on, and the narrowing by it of the expands of the product
 * structure and of the instance trees a refresh reads (ContextTreeCommands):
 *
 *   VDPFilter_setCfgFilter        Param0 the product, Param1 the filter values (one per
 *                                 configurable object), Param2 the filter mode, Param3 the 150
 *                                 mode, Param4 hide the unsolicited operations; the filter is
 *                                 defined and active
 *   VDPFilter_getCfgFilter        Param0 the product; result its values (none when no filter is
 *                                 set), modeResult, mode150Result
 *   VDPFilter_resetCfgFilter      Param0 the product
 *   VDPFilter_activateCfgFilter   Param0 the product, Param1 TRUE or FALSE
 *   VDPFilter_isFilterDefined     Param0 the product, Param1 the kind of filter; result whether one
 *                                 of that kind is set (configuration filters, ConfigurationFilter,
 *                                 are the only ones this server keeps)
 *   VDPFilter_IsFilterActivated   Param0 the key of the product, Param1 the kind; Param2 whether
 *                                 one of that kind is set and active
 *
 * The configuration in the store: a configurable object (ENOVIA_CFGABLE_OBJECT) aggregated under
 * its product, its modifications (ENOVIA_EFF_MOD) aggregated under it, and the operations of a
 * modification on an instance: ENOVIA_VARIANTLINK objects from the modification (V_from) to the
 * instance (V_to) of kind (V_kind) Add or Cut. A filter value keeps, of the instances that the
 * modifications of its configurable object operate on, those that one of its modifications adds
 * and none of them cuts; the instances no such modification operates on are kept. The filter
 * values select modifications (mode MODIFICATIONS); a filter by another selection (an ECO,
 * effectivity values) is refused.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigFilterCommands
{
    static final String CONFIGURABLE = "ENOVIA_CFGABLE_OBJECT";
    static final String MODIFICATION = "ENOVIA_EFF_MOD";
    static final String ADD = "Add";
    static final String CUT = "Cut";
    static final String CONFIGURATION_FILTER = "ConfigurationFilter";
    static final String MODIFICATIONS = "MODIFICATIONS";

    /** The configuration filter set on a product in a session. */
    private static class Filter
    {
        FilterValue[] values;
        int mode;
        boolean mode150;
        boolean active = true;
    }

    /** Session and uuid of a product to the filter set on it. */
    private static final Hashtable filters = new Hashtable();

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public ConfigFilterCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the configuration filter; false for a command it does not answer. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        if (name.equals("VDPFilter_setCfgFilter"))
            set(call);
        else if (name.equals("VDPFilter_getCfgFilter")) {
            Filter filter = (Filter) filters.get(key(call, product(call)));
            call.setOutput("result", new FilterValueSeqStreamerLT(filter == null ? new FilterValue[0] : filter.values));
            call.setOutput("modeResult", filter == null ? 0 : filter.mode);
            call.setOutput("mode150Result", filter != null && filter.mode150);
        }
        else if (name.equals("VDPFilter_resetCfgFilter"))
            filters.remove(key(call, product(call)));
        else if (name.equals("VDPFilter_activateCfgFilter")) {
            Filter filter = (Filter) filters.get(key(call, product(call)));
            if (filter != null)
                filter.active = "TRUE".equalsIgnoreCase(call.getString("Param1", ""));
        }
        else if (name.equals("VDPFilter_isFilterDefined"))
            call.setOutput("result", CONFIGURATION_FILTER.equals(call.getString("Param1", CONFIGURATION_FILTER))
                                     && filters.containsKey(key(call, product(call))));
        else if (name.equals("VDPFilter_IsFilterActivated")) {
            BObjectKey product = (BObjectKey) call.getStreamed("Param0");
            Filter filter = (Filter) filters.get(key(call, mapper.target(product)));
            call.setOutput("Param2", CONFIGURATION_FILTER.equals(call.getString("Param1", "")) && filter != null && filter.active);
        }
        else
            return false;
        return true;
    }

    /** VDPFilter_setCfgFilter. */
    private void set(CommandCall call)
    {
        StoredObject product = product(call);
        FilterValue[] values = (FilterValue[]) call.getStreamed("Param1");
        if (product == null) {
            call.fail("The product to filter is not found in the database.");
            return;
        }
        if (values == null)
            values = new FilterValue[0];
        for (int i = 0; i < values.length; i++) {
            // Only filter values by modifications are accepted, and a value by an ECO or by
            // effectivity fails the whole call, where the real server would apply such a filter.
            if (values[i].mode != null && !values[i].mode.equals(MODIFICATIONS)) {
                call.fail("A configuration filter by " + values[i].mode + " is not supported by this server.");
                return;
            }
            if (configurable(product, values[i].COName) == null) {
                call.fail("The configurable object " + values[i].COName + " is not found under " + product.getName() + ".");
                return;
            }
        }
        Filter filter = new Filter();
        filter.values = values;
        filter.mode = call.getInt("Param2", 0);
        // Param4, which asks to hide the unsolicited operations, is never read or stored, so it
        // plays no part in getCfgFilter or in narrowing the expands.
        filter.mode150 = call.getBoolean("Param3", false);
        filters.put(key(call, product), filter);
    }

    /**
     * Removes from the objects an expand lists (XNodes at their level, in tree order) the
     * instances the active configuration filters of the session leave out, with the objects under
     * them.
     */
    void narrow(CommandCall call, Vector found)
    {
        Vector active = new Vector();
        String prefix = call.getSession() + "/";
        for (Enumeration keys = filters.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            if (!key.startsWith(prefix))
                continue;
            Filter filter = (Filter) filters.get(key);
            StoredObject product = store.get(key.substring(prefix.length()));
            if (filter.active && product != null)
                for (int i = 0; i < filter.values.length; i++)
                    active.addElement(new Object[] { configurable(product, filter.values[i].COName), filter.values[i] });
        }
        if (active.size() == 0)
            return;
        int cutLevel = Integer.MAX_VALUE;
        for (int i = 0; i < found.size(); i++) {
            XNode xnode = (XNode) found.elementAt(i);
            int level = xnode.Nodes[xnode.Nodes.length - 1].Level;
            if (level > cutLevel) {
                found.removeElementAt(i--);
                continue;
            }
            cutLevel = Integer.MAX_VALUE;
            StoredObject object = mapper.target(xnode);
            for (int f = 0; object != null && f < active.size(); f++) {
                Object[] entry = (Object[]) active.elementAt(f);
                if (!kept(object, (StoredObject) entry[0], (FilterValue) entry[1])) {
                    found.removeElementAt(i--);
                    cutLevel = level;
                    break;
                }
            }
        }
    }

    /** Whether a filter value of a configurable object keeps an object. */
    private boolean kept(StoredObject object, StoredObject configurable, FilterValue value)
    {
        StoredObject[] links = VariantData.links(store, null, object.getUUID(), new String[] { ADD, CUT });
        boolean configured = false;
        boolean added = false;
        for (int i = 0; i < links.length; i++) {
            StoredObject modification = store.get(VariantData.value(links[i], VariantData.FROM));
            if (modification == null || !modification.getType().equals(MODIFICATION)
                || configurable == null || !configurable.getUUID().equals(modification.getFather()))
                continue;
            configured = true;
            if (!isOneOf(modification.getName(), value.modifs))
                continue;
            if (VariantData.value(links[i], VariantData.KIND).equals(CUT))
                return false;
            added = true;
        }
        return !configured || added;
    }

    /** The configurable object of a name aggregated under a product, or null. */
    private StoredObject configurable(StoredObject product, String name)
    {
        StoredObject[] children = store.children(product.getUUID());
        for (int i = 0; i < children.length; i++)
            if (children[i].getType().equals(CONFIGURABLE) && children[i].getName().equals(name))
                return children[i];
        return null;
    }

    private StoredObject product(CommandCall call)
    {
        return mapper.target((XNode) call.getStreamed("Param0"));
    }

    /** The key of the filter of the session on a product. */
    private static String key(CommandCall call, StoredObject product)
    {
        return call.getSession() + "/" + (product == null ? "" : product.getUUID());
    }

    private static boolean isOneOf(String name, String[] names)
    {
        for (int i = 0; names != null && i < names.length; i++)
            if (name.equals(names[i]))
                return true;
        return false;
    }
}
