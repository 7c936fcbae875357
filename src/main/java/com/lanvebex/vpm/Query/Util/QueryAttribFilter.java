/*
 * Holds one query filter in public fields: the attribute it applies to, operator, operand, text
 * value, UUID, type, row index and date. The constructors each fill a different subset of these
 * fields, and the rest keep their defaults. Two converters build AttributeFilterIDL structs for
 * transport. toAttributeFilterIDL takes its name and type from myAttr, so myAttr must be set.
 * toSpecialAttributeFilterIDL uses filterName and vpmType instead, as with the from_date or
 * specification filters built by ActionConfigDialog.
 */
package com.lanvebex.vpm.Query.Util;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;

import java.util.Date;

import org.omg.CORBA.Any;

/** Represents a filter attribute with the corresponding information */
public class QueryAttribFilter {
    public AttributeIDL  myAttr = null;
    public String        owner = null;
    public String        theString = "";
    /**
     * Default comparison used unless the four-argument constructor supplies another operator.
     */
    public String        operator = "EQUAL";
    public String        operand = "";
    public byte[]        UUID = null;
    /**
     * -1 until set; it is copied into the struct by toSpecialAttributeFilterIDL only.
     */
    public short         vpmType = -1;
    public String        filterName = "";
    /**
     * Query row this filter belongs to; both converters copy it into the struct's line field.
     */
    public short         rowIndex = 0;
    public Date          dateValue = null;

    public QueryAttribFilter() {}

    public QueryAttribFilter(AttributeIDL attr, String myOwner, String str) {
        this.myAttr   = attr;
        this.owner    = myOwner;
        this.theString = str;
    }

    public QueryAttribFilter(AttributeIDL attr, String myOwner, String op,  String val) {
        this.myAttr   = attr;
        this.owner    = myOwner;
        this.operator = op;
        this.operand  = val;
    }
  
    public QueryAttribFilter(AttributeIDL attr, String str) {
        this.myAttr = attr;
        this.theString = str;
    }
  
    public QueryAttribFilter(byte[] UUID, String stype, String str) {
        this.UUID = UUID;
        this.operand = str;
        this.filterName = stype;
    }

    // for query rows
    public QueryAttribFilter(AttributeIDL attr, String str, short index) {
        this.myAttr = attr;
        this.theString = str;
        this.rowIndex = index;
      
        // get the internal value (ie. DSZ value)
        if (attr.helpvalues.length > 0) {
            this.theString = VPMNLSUtils.getInternalStringValue(str, attr);
        }
      
        // get the internal value (ie. DSZ value)
        if (attr.authorizedvalues.length > 0) {
            this.theString = VPMNLSUtils.getInternalStringValue(str, attr);
        }
    } // QueryAttribFilter (AttributeIDL, String, short)

    // for query rows
    public QueryAttribFilter(AttributeIDL attr, Date date, short index) {
        this.myAttr = attr;
        this.dateValue = date;
        this.rowIndex = index;
    }

    /**
     * Creates a new an exact copy of this
     * @return a new <code>QueryAttribFilter</code>
     */
    public Object clone() {
        // The copy is shallow: the UUID array and the Date object are shared as well, so changing
        // either through one filter affects the other.
        QueryAttribFilter f = new QueryAttribFilter();
        // the AttributeIDL is shared, not copied
        f.myAttr    = this.myAttr;
        f.owner     = this.owner;
        f.theString = this.theString;
        f.operator  = this.operator;
        f.operand   = this.operand;
        f.UUID      = this.UUID;
        f.vpmType   = this.vpmType;
        f.filterName= this.filterName;
        f.rowIndex  = this.rowIndex;
        f.dateValue = this.dateValue;
        return f;
    }
  
    /**
     * Returns the filter value for string values
     * @return the filter value
     */
    public String getStringValue(){
        return this.theString;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getOperand() {
        return this.operand;
    }

    /**
     * Creates an AttributeFilterIDL struct for the attribute of this filter
     * @return the transient object
     */
    public AttributeFilterIDL toAttributeFilterIDL() {

        // Only the attribute name, its vpmtype and the row index are carried over; the value is an
        // empty Any, the value lists and UUID are empty, and theString, operator and operand are
        // not included.
        AttributeFilterIDL filter = new AttributeFilterIDL();
        filter.filterAttribute = new AttributeIDL();

        filter.filterAttribute.attributename  = this.myAttr.attributename;
        filter.filterAttribute.vpmtype	    = this.myAttr.vpmtype;
        filter.filterAttribute.type		    = AttributeIDLHelper.type();
        filter.filterAttribute.value		    = ORB.init().create_any();
        filter.filterAttribute.values	    = new Any[0];
        filter.filterAttribute.authorizedvalues = new String[0];
        filter.filterAttribute.helpvalues	    = new String[0];
      
        filter.UUID = new byte[0];

        filter.line = this.rowIndex;

        return filter;
    } // toAttributeFilterIDL


    /**
     * Creates an AttributeFilterIDL struct to be used with special attributes
     * @return the transient object
     */
    public AttributeFilterIDL toSpecialAttributeFilterIDL() {

        AttributeFilterIDL filter = new AttributeFilterIDL();
        filter.filterAttribute = new AttributeIDL();

        filter.filterAttribute.attributename  = this.filterName;
        filter.filterAttribute.vpmtype	    = this.vpmType;
        filter.filterAttribute.type		    = AttributeIDLHelper.type();
        filter.filterAttribute.value		    = ORB.init().create_any();
        filter.filterAttribute.values	    = new Any[0];
        filter.filterAttribute.authorizedvalues = new String[0];
        filter.filterAttribute.helpvalues	    = new String[0];

        // A null UUID is replaced by an empty array so the struct's UUID field always holds an
        // array.
        if (this.UUID == null) {
            filter.UUID = new byte[0];
        } else {
            filter.UUID = this.UUID;
        }

        filter.line = this.rowIndex;

        return filter;
    }
} // QueryAttribFilter
