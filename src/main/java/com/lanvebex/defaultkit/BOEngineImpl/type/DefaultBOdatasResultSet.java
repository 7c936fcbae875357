package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOMetaData;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.BOInterfaces.filter.BOFilter;
import com.lanvebex.catweb.html.HtmlUtilEncode;

import java.util.Hashtable;

/**
 * This is the root container class for the result of a boquery execution.
 * It contains a BOResultSet, a BOMetaData and an optional filter.
 * 
 * 
 */
public class DefaultBOdatasResultSet implements BOdatasResultSet {

	/**
	 * metadata of the resultset
	 */
	protected BOMetaData bo_meta = null;
	
	/**
	 * resultSet of the query result
	 */
	protected BOResultSet bo_resultset = null;
	
	/**
	 * filter applied to each line when building the XML description
	 */
	protected BOFilter exp_filters;
	
	
	/**
	 * constructor without any attributes. Creates an empty object.
	 */
	public DefaultBOdatasResultSet(){
	}
	
	/**
	 * constructor with metadata and resultSet
	 * @param t_meta metadata of the result
	 * @param result resultSet of the result
	 */
	public DefaultBOdatasResultSet(BOMetaData t_meta, BOResultSet result){
		bo_meta = t_meta;
		bo_resultset = result;
	}
	
	/**
	 * sets the metadata
	 */
	public void setMetaData(BOMetaData t_meta){
		bo_meta = t_meta;
	}
	
	/**
	 * sets the resultSet
	 */
	public void setResultSet(BOResultSet result){
		bo_resultset = result;
	}
	
	/**
	 * get the metadata
	 */
	public BOMetaData getMetaData() throws BOException{
		return bo_meta;
	}
	
	/**
	 * get the resultSet
	 */
	public BOResultSet getResultSet() throws BOException{
		return bo_resultset;
	}
	
	/**
	 * returns an XML version of the result about metadata and resultset.
	 * Lines rejected by the filter (value other than 1) are skipped.
	 */
	public String getXMLDescription(){
		StringBuffer retour = new StringBuffer();
		retour.append("<BOdatasResultSet>\n");
		if(bo_meta != null){
			int ncols= bo_meta.getColumnCount();
			retour.append("<Columns>\n");
			for(int countname=0;countname < ncols; countname++){
				retour.append("<Name value=\""+HtmlUtilEncode.encodeAsHTMLValue(bo_meta.getColumnLabel(countname))+"\"/>\n");
			}
			retour.append("</Columns>\n");
			// With no columns, no Lines element is written at all.
			if(bo_resultset != null && ncols > 0){
				// One table is reused for every row. Each row overwrites the same
				// "BOColumn.<label>" keys, so with distinct labels no value from a previous row
				// lingers.
				Hashtable envs = new Hashtable(ncols);
				retour.append("<Lines>\n");
				// Iteration starts from the current cursor, so rows a caller has already moved
				// past are not listed.
				while (bo_resultset.next()) {
					// Starting at 1 keeps the row when no filter is set, or when evaluation throws
					// and res is left unchanged.
					double res = 1;
					
					if(exp_filters != null) {
						for(int i=0;i<ncols;i++){
							System.out.println("put in hashtable "+bo_meta.getColumnLabel(i)+"="+bo_resultset.getStringValue(i));
							envs.put("BOColumn."+bo_meta.getColumnLabel(i),bo_resultset.getStringValue(i));
							}
						
						try {
						res = exp_filters.value(envs);
						} catch (BOEvaluateExpressionError e) {e.printStackTrace();}
						
					}
					// Only an exact result of 1 keeps the row; any other value, including 0, drops
					// it.
					if(res == 1) {
						retour.append("<Line>\n");
						for(int i=0;i<ncols;i++){
							retour.append("<Column name=\""+HtmlUtilEncode.encodeAsHTMLValue(bo_meta.getColumnLabel(i))+"\" value=\""+HtmlUtilEncode.encodeAsHTMLValue(bo_resultset.getStringValue(i))+"\"/>\n");
						}
						retour.append("</Line>\n");
					}
				}
				// next() has moved the cursor to the end, so resetting to -1 lets callers or a
				// later call iterate again.
				bo_resultset.resetPosition();
				retour.append("</Lines>\n");
			}
		}
		retour.append("</BOdatasResultSet>\n");
		return retour.toString();
	}

	public void setFilters(BOFilter expression) {
		exp_filters=expression;
	}

}
