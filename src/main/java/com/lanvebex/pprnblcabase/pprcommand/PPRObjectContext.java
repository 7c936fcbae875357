package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

/**
 * Structure used to store extra pieces of data extracted from an object stored within
 * the potal in order to avoid re-querying it.
 *
 * All command/rules are invoked within the context of one object. Commands can specify
 * "predicate" attributes that are stored with this context along the object's predicate if
 * those predicate attribute cannot be retrieved from the rule context.
 * 
 * @see PPRRuleContext
 *
 */
public class PPRObjectContext {
    /**
     * Hashtable from predicate used to avoid duplicate evaluation (when performed within a loop). Value of element in this table is the boolean
     * value returned by the predicate.
     */
    protected Hashtable    _predicates = null;

    /**
     * Portal ID of the current object
     */
    protected PortalUID             _object = null;
    
    /**
     * Model representation of the object
     */
    protected PPRObjectModelIF      _objModel = null;
    /**
     * Lazily holds the default predicate class so setCachedPredicate can skip it without repeated
     * Class.forName calls.
     */
    static Class predicateClass;

    /**
     * Table of objects attribute types
     */
    protected PPRAttributesDefinitionIF          _attrs = null;

    /**
     * Hashtable caching the attribute types for a given object id
     */
    protected Hashtable     _attrHash = null;

    /**
     * Sets the portal UID for this object context and refreshes all its relevant predicate based on the current user.
     * <B>Note:</B> It is assumed that the object attributes will not change unless the session changes. This may result in invalid data returned by getAttributeType() and getAttributeValue() methods.
     *
     * @param obj Portal object UID
     */
    public void setObject(PortalUID obj, CATSession session) {

        // Per-object data is only reloaded when the UID changes; repeated lookups on the same
        // object reuse the loaded model.
        if (_object != null) {
            if (_object.equals(obj)) return;
        }

        //Object has changed - clear object-specific data
        _object = obj;
        _predicates = null;

        try{
            //Query result model from portal object ID
            _objModel = null;   

            // obj must not be null here, since getAdapter is called on it.
            PPRQueryResultModelIF queryModel  = PPRQueryServices.getQueryResultModel(session, obj.getAdapter());
            if(queryModel != null)
            {
              _objModel = queryModel.getObject(session, obj.toString());

              //Query attributes definitions
              _attrs = _objModel.getAttributesDefinition(session, "READ");
              
              _attrHash = new Hashtable();

              int count = _attrs.getAttributesCount();
              for (int i = 0; i < count; i++) {
                // Maps each attribute's internal name to its index so getObjectAttributeType can
                // find the type by name.
                _attrHash.put(_attrs.getAttributeName(i).getInternalName(), new Integer(i));
              }
            }
            else
            {
              // On an access error the previous _attrs and _attrHash are left as they were while
              // _objModel stays null, so types may still come from an earlier object.
              _attrs = null;
              _attrHash = null;
            }
        } catch (CATPPRAccessError e) {
        // access errors are ignored
        }
     }

      /**
     * Returns current value for the attribute of the object specified by its ID.
     * @param obj Object ID
     * @param attr Attribute name
     *
     * @return Current value of requested attribute for the specified object
     */
    public Object getObjectAttributeValue(PortalUID obj, String attr, CATSession session) {

        setObject(obj, session);

        //Retrieve attribute data from object model if available, null otherwise
        Object value = null;

        if(_objModel != null)
        {
          value = _objModel.getObjectAttributeInternalValue(attr);
        }
        
        return value;
    }

    /**
     * Returns type for the attribute of object specified by its ID
     * @param obj Object ID
     * @param attr Attribute name
     *
     * @return Type of requested attribute for the specified object or <tt>0</tt> if information not available
     */
    public int getObjectAttributeType(PortalUID obj, String attr, CATSession session) {
        setObject(obj, session);
        int ret = 0;

        if(_attrs != null)
        {
          // Attributes absent from the READ definition report type 0 and so compare as text.
          Integer id = (Integer)_attrHash.get(attr);
          if(id != null)
          {
            ret = _attrs.getAttributeType(id);
          }
        }
        
        return ret;
    }

    /**
     * Caches the boolean value of the predicate result for this object
     * (e.g. when checking a predicate multiple times as when evaluating multiple rules).
     *
     * @param pred Predicate evaluated on the object for which this context is referenced.
     * @param value  Predicate boolean result
     */
    public void setCachedPredicate(PPRCommandRulePredicate pred, boolean value) {

        // The Object context cannot store predicate if predicate is of the default class
        if ((predicateClass != null ? predicateClass : (predicateClass = loadClass("com.lanvebex.pprnblcabase.pprcommand.PPRCommandRulePredicate"))).equals(pred.getClass())) return;

        if (_predicates == null) {
            _predicates = new Hashtable();
        }

        // Keyed by class name rather than by instance, so the cache holds one result per custom
        // predicate class.
        _predicates.put(pred.getClass().getName(), value ?  Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Returns the cached boolean value for this predicate if found
     *
     * @param pred Predicate whose value we want to retrieve for this object
     *
     * @return Boolean object defining whether value for that predicate is "true" or "false", <tt>null</tt> if not available.
     */
    public Boolean  getCachedPredicate(PPRCommandRulePredicate pred) {

        if (_predicates == null) return null;

        return (Boolean)_predicates.get(pred.getClass().getName());
    }

     /**
     * Returns a reference to the hashtable of all predicates cached
     *
     * @return a reference to the hashtable containing all the predicates and their value cached for this object
     */
    public Hashtable getAllCachedPredicates() {

      return _predicates;
    }
    
    static Class loadClass(String clazz) {
        try {
          return Class.forName(clazz);
        } catch (ClassNotFoundException e) {
          // A missing default class is turned into an error because the cache cannot work without
          // it.
          throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
