package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Vector;

/**
 * Event used to notify a query filters.
 */
public class QueryFiltersEvent extends BusEvent {
    
    /**
     * Determine if query filters affect the tree. 
     */
    public boolean is_affected = true;

    /**
     * Type of the object to query.
     */
    public String queryObject = "";

    /**
     * Vector of Queryfilter object.
     */
    public Vector filters = null;
    
    /**
     * Vector of advanced filter
     */
    public Vector adv_filters = null;
    
    /**
     * Constructor to create QueryFiltersEvent with some default
     * values.
     * 
     * @param source Source of this event.
     * @param topic Topic of the event.
     * @param messageKey message key
     */
    public QueryFiltersEvent (Object source, String topic, String messageKey) {
        // Leaves filters and adv_filters null, queryObject empty and is_affected true; receivers
        // must check for null before reading the vectors.
        super(source, topic, messageKey);
    }
    
    /**
     * Query filters event.
     * 
     * @param source Source of this event.
     * @param topic Topic of the event.
     * @param messageKey message key
     * @param objectType Query object type
     * @param filters Vector of Filters to modify/execute.
     * @param advFilters Vector of advanced filters.
     * @param isAffected Specify if the model is affected by the filter
     *                   change.
     */
    public QueryFiltersEvent (Object source, String topic,
                              String messageKey, String objectType,
                              Vector filters, Vector advFilters,
                              boolean isAffected) {
        // Fields are assigned after the super call, so the BusEvent constructor never sees these
        // values.
        super(source, topic, messageKey);
        is_affected = isAffected;
        queryObject = objectType;
        // The vector is stored by reference, so changes the sender makes afterwards are visible to
        // every receiver.
        this.filters = filters;
        adv_filters = advFilters;
    }

    /**
     * Get the vector of QueryFilter
     * 
     * @return Vector of QueryFilter.
     */
    public Vector getFilters() {
        // May return null when the three-argument constructor was used and the field was never
        // set.
        return filters;
    }
    
    /**
     * Get the type of the object to query.
     * 
     * @return Query object type.
     */
    public String getQueryObject() {
        return queryObject;
    }
    
    /**
     * Filter definition used in QueryFiltersEvent.
     */
    public static class QueryFilter {

        /**
         * Name of the attribute. Used if UUID equals null.
         */
        public String filterName = "";
        /**
         * Type of the object to query.
         */
        public String objType = "";
        /**
         * Operator used to execute the query.
         */ 
        public String operator = "EQUAL";
        /**
         * Marker used to execute the query.
         */
        public byte[] UUID = null;
        /**
         * String value of the filter the query needs to look for.
         */
        public String operand = "";
        /**
         * Type of the atribute
         */
        public short vpmType = -1;
    }
}
