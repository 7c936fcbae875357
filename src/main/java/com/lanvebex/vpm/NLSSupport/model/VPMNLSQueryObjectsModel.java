package com.lanvebex.vpm.NLSSupport.model;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetCompoundQueryObjectsList;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetVisibleEntities;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Class implementing the model for NLS Support of Query Objects.<br>
 * This class is accessed by a {@link VPMNLSQueryObjectsFactory} and implements a cache.<br>
 * It retrieves the list of visible entities with the corresponding modeler and objects as
 * well as a list of compound query objects representing what a user can get when doing a query.<br>
 * If the list is in the cache then it is not accessed on the server.<br>
 * To use this class:<br>
 *
 * <LI>
 * <B>For Webtop Server:</B>
 * <code>
 * <pre>
 *  VPMNLSQueryObjectsModel QOM = new VPMNLSQueryObjectsFactory().getQueryObjectsModel();
 *  QOM.getVisibleEntities();
 * </pre>
 * </code>
 * <LI/>
 *
 * @see com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory
 * 
 */
public class VPMNLSQueryObjectsModel {

    /** Client ID to use for usage of External Server */
    private String ClientID = null;

    /** Server Host to use for usage of External Server */
    private String ServerHost = null;

    /** NLS Locale to use */
    private Locale CurrentLanguage = null;

    /** Cache of Visible Entities */
    private Hashtable VisibleEntitiesCache = null;

    /** Cache of Compound Query Objects */
    private Hashtable CompoundQueryObjectsCache = null;


    private Hashtable CQOAlias = null;
    private Hashtable SingleObject = null;


    /** Trace file */
    private ENOVTrace NLSTrace = ENOVTrace.getInstance("Performance");

    /**
     * Default constructor - To be used for server mode.
     */
    public VPMNLSQueryObjectsModel() {
        this.CurrentLanguage = Language.getLocale();
        this.VisibleEntitiesCache = new Hashtable(30, 0.5f);
        this.CompoundQueryObjectsCache = new Hashtable(30, 0.5f);
        this.CQOAlias = new Hashtable(30, 0.5f);
        this.SingleObject = new Hashtable(30, 0.5f);
    }

    /**
     * Constructor with local as a parameter - To be used for matching mode (oid->piid or piid->oid).
     * @param clientID Client ID of the external server
     * @param serverHost Host of the external server
     * @param loc Local to use
     */
    public VPMNLSQueryObjectsModel(String clientID, String serverHost, Locale loc) {
        this.CurrentLanguage = loc;
        this.ClientID = clientID;
        this.ServerHost = serverHost;
        this.VisibleEntitiesCache = new Hashtable(30, 0.5f);
        this.CompoundQueryObjectsCache = new Hashtable(30, 0.5f);
        this.CQOAlias = new Hashtable(30, 0.5f);
        this.SingleObject = new Hashtable(30, 0.5f);
    }

    /**
     * Gets the visible entities of current user to translate the list for current locale.<br>
     * It manages the cache so it might call the server or not under certain circumstances.
     * @return Translated List of Visible Entities.
     */
    public VisibleSearchInfo[] getVisibleEntities() {

        VisibleSearchInfo[] visible = null;
        NLSTrace.printlnIn("VPMNLSQueryObjectsModel.getVisibleEntities");
        // Check if it is already in the cache
        Object CacheValue = null;
        // The cache is keyed by Locale only, so the client ID and server host are not part of the
        // key.
        Object result = VisibleEntitiesCache.get(CurrentLanguage);

        // It in the cache, return it
        if (result != null) {
            NLSTrace.println("The visible entities have been found in the cache.");
            NLSTrace.printlnOut();
            CacheValue = result;
            // The cached array itself is returned, not a copy, so a caller that changes it changes
            // the cache.
            return ((VisibleSearchInfo[]) CacheValue);
        }

        // Not in the cache, ask the server to send it to us.
        NLSTrace.println("The visible entities are not there, ask the server.");
        if ((ClientID != null) && (ServerHost != null)) {
            visible = VDQ_GetVisibleEntities.getVisibleEntities(ClientID, ServerHost);
        } else {
            visible = VDQ_GetVisibleEntities.getVisibleEntities();
        }
        // First translate the list, then put it in the cache.
        VPMNLSUtils.translateVisibleSearchInfo(visible);
        VisibleEntitiesCache.put(CurrentLanguage, visible);
        NLSTrace.printlnOut();
        return visible;
    }

    /**
     * Gets the Compound Query Objects to translate the list for current locale.
     * It manages the cache so it might call the server or not under certain circumstances.
     * @return Translated List of Compound Query Objects
     */
    public CompoundQueryObject[] getCompoundQueryObjects() {
        CompoundQueryObject[] compoundQuery = null;
        NLSTrace.printlnIn("VPMNLSQueryObjectsModel.getCompoundQueryObjects");
        // Check if it is already in the cache
        Object CacheValue = null;
        Object result = CompoundQueryObjectsCache.get(CurrentLanguage);

        // It in the cache, return it
        if (result != null) {
            NLSTrace.println("The compound query objects have been found in the cache.");
            NLSTrace.printlnOut();
            CacheValue = result;
            // The cached array is shared with the caller in the same way as the visible entities.
            return ((CompoundQueryObject[]) CacheValue);
        }

        // Not in the cache, ask the server to send it to us.
        NLSTrace.println("The compound query objects are not there, ask the server.");
        if ((ClientID != null) && (ServerHost != null)) {
            compoundQuery = VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList(ClientID, ServerHost);
        } else {
            compoundQuery = VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList();
        }
        NLSTrace.println("list get");
        // First translate the list, then put it in the cache.
        VPMNLSUtils.translateCompoundQueryObject(compoundQuery, CurrentLanguage);
        NLSTrace.println("list translated");
        CompoundQueryObjectsCache.put(CurrentLanguage, compoundQuery);
        NLSTrace.printlnOut();
        return compoundQuery;
    }

    /**
     * Gets the alias for de CompoundQueryObject
     * @param obj the object CompoundQueryObject whose alias we want to get
     * @return the alias for de CompoundQueryObject if exists
     */
    public String getAlias(CompoundQueryObject obj) {
        // The key is the language code, the modeler name and the simple object names, each
        // separated by a NUL character.
        String NextCacheValue = CurrentLanguage.getLanguage() + '\u0000' + obj.NameOfModeler;

        int l = obj.simpleObjects.length;
        for (int i = 0; i < l; i++) {
            NextCacheValue = NextCacheValue.concat("\u0000").concat(obj.simpleObjects[i]);
        }

        // containsKey is used because Hashtable cannot store null, so a failed lookup is never
        // cached and is searched again on every call.
        if (CQOAlias.containsKey(NextCacheValue))
            return (String) CQOAlias.get(NextCacheValue);
        else {
            CompoundQueryObject[] cachedAttr = getCompoundQueryObjects();

            boolean AMATCH;
            l = cachedAttr.length;
            for (int i = 0; i < l; i++) {
                if ((obj.simpleObjects.length == cachedAttr[i].simpleObjects.length) &&
                        (obj.NameOfModeler.equals(cachedAttr[i].NameOfModeler))) {
                    AMATCH = true;
                    int j = 0;
                    while (j < obj.simpleObjects.length && AMATCH == true) {
                        AMATCH =
                                AMATCH && (obj.simpleObjects[j].equals(cachedAttr[i].simpleObjects[j]) ||
                                           (obj.simpleObjects[j].endsWith("TempoItemInstance") && cachedAttr[i].simpleObjects[j].endsWith("ItemInstance")));
                        j++;
                    }
                    if (AMATCH) {

                        // Only the first matching compound query object is used and remembered.
                        CQOAlias.put(NextCacheValue, cachedAttr[i].alias);
                        return cachedAttr[i].alias;
                    }
                }

            }
            return null;
        }
    }

    /**
     * Retrieves the list of CompoundQueryObjects who belong to the CompoundQueryObject whose name was passed.
     * @param nameCQO the name of the CompoundQueryObject
     * @return list of CompoundQueryObjects who belong to the CompoundQueryObject whose name was passed.
     */
    public CompoundQueryObject[] getSingleObject(String nameCQO) { //nameCQO is CQO.name.
        Vector SingleObjects = new Vector();
        CompoundQueryObject cachedAttr[] = null;
        String NextCacheValue = CurrentLanguage.getLanguage();
        // The key is made of the language code and the name, so an empty result is still cached as
        // a zero-length array.
        NextCacheValue = NextCacheValue + nameCQO;

        if (SingleObject.containsKey(NextCacheValue)) {
            return (CompoundQueryObject[]) SingleObject.get(NextCacheValue);
        } else {
            cachedAttr = getCompoundQueryObjects();
            for (int i = 0, l = cachedAttr.length; i < l; i++) {
                // cachedAttr[i].name must be non-null, because equals is called on it.
                if ((cachedAttr[i].name.equals(nameCQO))) {
                    SingleObjects.addElement(cachedAttr[i]);
                }
            }
        }

        CompoundQueryObject[] singleObj = new CompoundQueryObject[SingleObjects.size()];
        for (int i = 0, l = singleObj.length; i < l; i++) {
            singleObj[i] = (CompoundQueryObject) SingleObjects.elementAt(i);
        }

        SingleObject.put(NextCacheValue, singleObj);
        return singleObj;
    }

}
