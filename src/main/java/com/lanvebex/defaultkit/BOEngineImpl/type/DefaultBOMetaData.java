package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOMetaData;

/**
 * This class keeps a strings table which catches the metadata of 
 * the databases like the columns label or so things.
 * 
 */


public class DefaultBOMetaData implements BOMetaData{

	/**
	 * strings table of the metadata columns
	 */
	String[] meta_columns = null;
	
	
	/**
	 * constructor with the metadata string array.
	 */
	public DefaultBOMetaData(String[] p_meta_columns){
		// The array is kept as given; a null array makes every method report no columns.
		meta_columns = p_meta_columns;
	}
	
	/**
	 * returns the number of columns
	 */
	public int getColumnCount(){
		if(meta_columns != null) return meta_columns.length;
		else return 0;
	}
	
	/**
	 * return the index of the meta columns which fit the label.
	 */
	public int getColumnIndex(String label){
		int couldret=-1;
		if(meta_columns != null && label != null) {
			int longueur = meta_columns.length;
			// The search stops at the first match, so with duplicate labels the lowest index wins.
			// It returns -1 when there is no match or the label is null.
			for(int count=0; count <longueur && couldret==-1;count++) {
				if(label.equals(meta_columns[count]))
					couldret=count;
			}
		}
		return couldret;
	}
	
	/**
	 * return the column label at the requested index.
	 */
	public String getColumnLabel(int index){
		if(meta_columns != null) return meta_columns[index];
		else return "";
	}
}
