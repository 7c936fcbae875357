/*
 * Records one link action between an origin leaf and a target leaf, with a type code, its creation
 * time and an optional id. It renders the action as text, and also the action that would reverse
 * it.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Date;

public class RecordableDataAction {

	/**
	 * The five codes are single bits; 128 does not fit a signed byte, so replaceLinkSamePosition
	 * is stored as -128.
	 */
	public static final byte createLink = 8;
	public static final byte removeLink = 16;    
	public static final byte replaceLink = 32; 
    public static final byte createLinkSamePosition = 64;
    public static final byte replaceLinkSamePosition = (byte) 128;   
    
    
	private static final String str_createLink = "Create link";
	private static final String str_removeLink = "Remove link";    
	private static final String str_replaceLink = "Replace";  
	private static final String str_createLinkSamePosition = "Create link with same position";
	private static final String str_replaceLinkSamePosition = "Replace with copied position";	
	
    private String uid;
	private byte _TypeAction = 0;
	private PELeaf _Origin = null;
	private PELeaf _Target = null;
	private long creationDate;
	/**
	 * Only the five exact codes have text, so a combination such as createLink|removeLink (24)
	 * maps to "Unknown".
	 */
	public String mapActionType()
	{
		String s = "Unknown";
		switch(_TypeAction)
		{
			case createLink : s = str_createLink; break;
			case removeLink : s = str_removeLink; break;
		    case replaceLink : s = str_replaceLink; break;
		    case createLinkSamePosition : s = str_createLinkSamePosition; break;
		    case replaceLinkSamePosition : s = str_replaceLinkSamePosition; break;
		    default : break;
		}
		return s;
	}
	/**
	 * Names the undoing action: create and remove swap, createLinkSamePosition is undone by a
	 * remove, and both replace kinds map to themselves.
	 */
	public String mapReverseActionType()
	{
		String s = "Unknown";
		switch(_TypeAction)
		{
			case createLink : s = str_removeLink; break;
			case removeLink : s = str_createLink; break;
		    case replaceLink : s = str_replaceLink; break;
		    case createLinkSamePosition : s = str_removeLink; break;
		    case replaceLinkSamePosition : s = str_replaceLinkSamePosition; break;
		    default : break;
		}
		return s;
	}
	public RecordableDataAction(byte actionType, PELeaf from, PELeaf to) {
		_TypeAction = actionType;
		_Origin = from;
		_Target = to;
		// The time is taken at construction, and getDate builds a new Date from it on each call.
		creationDate = System.currentTimeMillis();
	}
	public byte getActionType(){
		return _TypeAction;
	}
	
	public PELeaf getOrigin(){
		return _Origin;
	}	

	public PELeaf getTarget(){
		return _Target;
	}		
	
	public Date getDate(){
		return new Date(creationDate);
	}
	
	/**
	 * Returns null until setId is called.
	 */
	public String getId(){
		return uid;
	}	

	public void setId(String guid){
		uid=guid;
	}	
	
	/**
	 * Action text and both leaf names are joined with no separator.
	 */
	public String toString(){
		return mapActionType()+_Origin.getName()+_Target.getName();
	}
	public String toReverseString(){
		// For replace kinds the names are written target first, as the reversed action runs in the
		// opposite direction.
		if(_TypeAction == RecordableDataAction.replaceLink || _TypeAction == RecordableDataAction.replaceLinkSamePosition)
			return mapReverseActionType()+_Target.getName()+_Origin.getName();// inv order for replace
		else
			return mapReverseActionType()+_Origin.getName()+_Target.getName();
	}	
}
