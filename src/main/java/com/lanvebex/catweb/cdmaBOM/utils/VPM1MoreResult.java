/*
 * Carries the outcome of a query that spans several tables: one part table with its column titles,
 * one value vector and one title vector per queried table kept by table number, the table object
 * names and aliases, a count of queryable representations, and an error code with short and long
 * messages. setNbTables must be called before setObjectByNum, because it allocates the per-table
 * arrays; until then storing is ignored and reading returns null. Indexes outside 0 to nbTables-1
 * are ignored on write and read back as null.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/** 
 * This class is used to retrieve information about the number of 
 * Query-Acceptable individuals in the department and in database.
 * 
 */

public class VPM1MoreResult
{
	/**
	 * Temporary message store tracer
	 */ 
    private Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");	
	
	// -- Result retrieved from server.
	private Vector part                     = null;
	private Vector part_title               = null;
	private Vector[] object                 = null;
	private Vector[] object_title           = null;
	private int nbTables                    = 0;
	private int nbQueriableReps             = 0;
	private int error                       = 0;
	private String [] objectNames 			= null;
	private String [] objectAlias           = null;
	private String shortMsg                 = null;
	private String longMsg                  = null;

	public VPM1MoreResult()
	{
		super();
	}

	/**
	* Sets the PART table contents to the result vector
	* @param part           Values contained in the part table
	* @param part_title     Name of the part fields in corresponding order (may be an alias)
	*/
    public void setPart(Vector part, Vector part_title)
    {
		this.part = part;
		this.part_title = part_title;
    }

	/**
	* Sets the OBJECT table contents to the result vector
	* @param object        Values contained in the object table
	* @param object_title  Name of the object fields in corresponding order (may be an alias)
	* @param numObject     Object corresponding where the query is made
	*/
    public void setObjectByNum(Vector object, Vector object_title, int numObject)
    {
		// Before setNbTables has allocated the arrays there is nowhere to store, so the call does
		// nothing.
		if( this.object == null ||
			this.object_title == null )
 		{
		 	return;
		}	
		// For example with nbTables 3, index 3 or -1 is dropped without any error.
		if( numObject < this.nbTables &&
			numObject >= 0 )
		{
			this.object[numObject] = object;
			this.object_title[numObject] = object_title;
		}		
    }

	public void setNbTables(int nbTables)
	{
		// Reallocates both arrays, so calling this again discards every table stored so far; a
		// negative count makes the array creation throw NegativeArraySizeException.
		this.nbTables = nbTables;
		
		this.object = new Vector[this.nbTables];
		this.object_title = new Vector[this.nbTables];	
	}

    public void setError(int n, String shortMsg,	String longMsg)
    {
		this.error = n;
		this.shortMsg = shortMsg;
		this.longMsg = longMsg;
    }
   
    public int getError()
    {
		return this.error;
    }

    public String getLongMessage()
    {
		return this.longMsg;
    }

    public String getShortMessage()
    {
		return this.shortMsg;
    }
  
    public Vector getPart()
    {
		return this.part;
    }
    
	public Vector getPartTitle()
    {
		return this.part_title;
    }

	/**
	* Retrieves the OBJECT table contents from the result vector 
	* @return Vector with the values contained in the object table
	* @param numObject object corresponding where the query is made 
	*/
	public Vector getObjectValuesByNum(int numObject)
    {
		if( this.object == null ||
			this.object_title == null )
 		{
		 	return null;
		}	
		if( numObject < this.nbTables &&
			numObject >= 0 )
		{
			return this.object[numObject];
		}
		// Null is also returned for a valid slot that setObjectByNum never filled.
		return null;
    }

	/**
	* Retrieves the OBJECT table contents from the result vector 
	* @return Vector with the name of the object fields in corresponding order (may be an alias)
	* @param numObject object corresponding where the query is made 
	*/
	public Vector getObjectTitleByNum(int numObject)
    {
		if( this.object == null ||
			this.object_title == null )
 		{
		 	return null;
		}	
		if( numObject < this.nbTables &&
			numObject >= 0 )
		{
			return this.object_title[numObject];
		}
		return null;
    }

	/**
	* Retrieves the number of tables in which the query was made
	* @return the number of tables in which the query was made	
	*/
	public int getNbTables()
	{
		return this.nbTables;
	}
   
	public void setObjectNames(String []objectNames)
	{
		this.objectNames = objectNames;
	}

	public String[] getObjectNames()
	{
		return this.objectNames;
	}
	
	public void setObjectAlias(String []objectAlias)
	{
		this.objectAlias = objectAlias;
	}
	
	public String[] getObjectAlias()
	{
		return this.objectAlias;
	}

	public int getNbQueriableReps()
	{
		return this.nbQueriableReps;
	}
	
	public void setNbQueriableReps(int nb)
	{
		this.nbQueriableReps = nb;
	}   		
}
