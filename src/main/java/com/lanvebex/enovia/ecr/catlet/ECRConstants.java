/*
 * Reads the ECR settings from ECR.properties into one static ExtendedProperties that every caller
 * shares, loading it on the first getString call. A separate static table maps advanced-search
 * object types to query attributes, and only initqueryobjects fills it.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Settings of the ECR application, read from ECR.properties: type lists
 * ("Subobjects.N", "AffObjType.N", ... with their ".NumEntries"), image names and defaults.
 */
public final class ECRConstants {

	/**
	 * This stays null until initexp runs, which getString triggers on first use.
	 */
	private static ExtendedProperties exp = null;

	public static void initexp() {
		try{
			exp = new ExtendedProperties("ECR.properties");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads ECR.properties lazily on first use and returns the value of the key (null if absent).
	 */
	public static String getString(String key){
		if(exp == null){
			initexp();
		}
		return exp.getProperty(key);
	}

	/**
	 * Object type of an advanced-search row to the query attribute that carries it;
	 * empty until initqueryobjects runs.
	 */
	private static Hashtable queryobjects = new Hashtable();

	public static void initqueryobjects(){
		queryobjects.put("ENOVIA_AFLAttachement","X_attachment_id");
		queryobjects.put("ENOVIA_Input_Associated_Object","X_affected_object_id");
		queryobjects.put("ENOVIA_Output_Associated_Object","X_affected_object_id");
	}

	/**
	 * Returns null for any type not in the table, and for every type before initqueryobjects has
	 * run; input and output associated objects both give X_affected_object_id.
	 */
	public static String getqueryobject(String objtype){
		return (String)queryobjects.get(objtype);
	}
}
