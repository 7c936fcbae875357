/*
 * Event tagged with an int type code. Depending on the constructor, it carries either a Hashtable
 * or an object plus a TreePath. The fields that the chosen constructor does not set stay null.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.tree.TreePath;

public class GenericEvent extends EventObject {
	private int type;
	private Hashtable data;
	private Object dataObject;
	private TreePath treePath;

	/**
	 * Type codes 0 to 6, compared against getType; they are static but not final, so reassigning
	 * one changes it for every user.
	 */
	public static int CAT_ATTACH_PRODUCT=0;
	public static int INC_RULE_ATTACH_PRODUCT=1;
	public static int EXP_RULE_ATTACH_PRODUCT=2;
	public static int PROGRAM_ATTACH_PRODUCT=3;
	public static int RULE_ATTACH_PRODUCT=4;
	public static int ADD_SPEC_TO_CATEGORY=5;
	public static int DRAG_DROP_MILESTONE=6;
	
	public GenericEvent(Object source, int tmp_type, Hashtable tmp_data) {
		super(source);
		type=tmp_type;
		data=tmp_data;
	}

	public GenericEvent(Object source, int tmp_type, Object tmp_dataObject,TreePath tmp_treePath) {
		super(source);
		type=tmp_type;
		dataObject = tmp_dataObject;
		treePath = tmp_treePath;
	}

	public int getType(){
		return type;
	}

	public Hashtable getData(){
		return data;
	} 

	public Object getDataObject(){
		return dataObject;
	} 

	public TreePath getTreePath(){
		return treePath;
	}
}
