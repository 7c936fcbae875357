package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

/**
 * Plain holder of three strings with no validation; any field may be null or empty, and the
 * setters overwrite without checks.
 */
public class ENOVApplicationParamHelper{
	private String _id;
	private String _name;
	private String _type;

	/**
	 * get Id
	 * @return id
	 */
	public String getId(){
		return _id;
	}
	
	/**
	 * set id
	 * @param id
	 */
	public void setId( String id ){
		_id = id;
	}
	
	/**
	 * get name
	 * @return name
	 */
	public String getName(){
		return _name;
	}

	/**
	 * set name
	 * @param name
	 */
	public void setName(String name){
		_name = name;
	}
	
	/**
	 * get type
	 * @return type
	 */
	public String getType(){
		return _type;
	}

	/**
	 * set type
	 * @param type
	 */
	public void setType(String type){
		_type = type;
	}
}
