/*
 * Pairs an environment label with its file name and holds an optional property table for it. put
 * creates the table on first use, seeded with NameOfCustom set to the label. setTable stores the
 * given table by reference, and initTable discards the table.
 */
package com.lanvebex.catweb.annot.util;

import com.lanvebex.catweb.tools.SortedHashtable;

/**
*  Class to store labels of environments and coresponding files.
*
*
*/

class IdFiles{
    private String label=null;
    private String file =null;
    private SortedHashtable table=null;

    public IdFiles(String a_name, String a_file){
        label = a_name;
        file = a_file;
    }

    public  String getLabel(){
        return label;
    }

    public String getFileName(){
	return file;
    }

    public void put(String property, String value){
	// Once the table exists, later puts skip the seeding, and a put of NameOfCustom overwrites the
	// label.
	if (table == null){
	        table = new SortedHashtable();
		table.put("NameOfCustom",label);
	}
	table.put(property,value);
	
    }

    public SortedHashtable getTable(){
	return table;
    }

    public void setTable(SortedHashtable newTable){
	table = newTable;
    }

    public void initTable(){
	table=null;
    }

}
