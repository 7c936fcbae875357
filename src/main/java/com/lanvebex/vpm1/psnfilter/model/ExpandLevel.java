/*
 * A fixed set of tree expansion depths, 1 to 5 plus "all", held as shared instances in LEVELS and
 * looked up by case-insensitive id.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public class ExpandLevel extends NLSObject
{
	protected ExpandLevel(String id, int level)
	{
		super(id) ;
		_level = level ;
	}
	
	public int getLevel()
	{
		return _level ;
	}
	
	/**
	 * Compares identity with the last LEVELS entry, so "all" must stay last.
	 */
	public boolean isAll()
	{
		return (this == LEVELS[LEVELS.length - 1]) ;
	}
	
	public void encode(Element xml)
	{
		encodeID(xml) ;
	}
	
	public static final ExpandLevel findByID(String id)
	{
		return (ExpandLevel)findByID(LEVELS, id) ;
	}
	
	/**
	 * Renames the shared instances for every user of LEVELS.
	 */
	public static void localizeLevels(NLSMapper mapper)
	{
		for (int i = 0 ; i < LEVELS.length ; i++)
   			LEVELS[i].localize(mapper) ;
	}
	
	protected int _level ;
    /**
     * The "all" entry carries -1, the same value as ALL_LEVEL.
     */
    public static final ExpandLevel LEVELS[] = {
    	new ExpandLevel("1", 1),
    	new ExpandLevel("2", 2),
    	new ExpandLevel("3", 3),
    	new ExpandLevel("4", 4), 
    	new ExpandLevel("5", 5),
    	new ExpandLevel("all", -1)
    } ;

    public static final int ALL_LEVEL = -1 ;
}
