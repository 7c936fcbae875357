/*
 * Holds one attribute description in public mutable fields, all filled by the constructor; the
 * arrays are stored by reference, not copied.
 */
package com.lanvebex.catweb.cdmaBOM;

/*
 * Emulate the Attribute of the Query to QueryManager
 */

public class vpmAttribute {

	/**
	 * Public constructor 
	 * 
	 */
	public  vpmAttribute(String table,String attributename,String alias,String[] operators ,String[] helpvalues,
        String[] authorizedvalues,short treevisibility, short saveparvisibility) {
	    
	    this.table = table;
        this.attributename=attributename;
        this.alias=alias;
        this.operators=operators;
        this.helpvalues = helpvalues; 
        this.authorizedvalues =authorizedvalues;
        this.treevisibility = treevisibility;
        // The saveparvisibility argument is stored in sheetvisibility; no field carries the
        // parameter's name.
        this.sheetvisibility = saveparvisibility;
	}
	

    public String table = null;
    public String attributename = null;
    public String  alias = null;
    public String[] operators = null;
    public String[] helpvalues = null;
    public String[] authorizedvalues = null;
    public short treevisibility = 0;
    public short sheetvisibility = 0;




}
