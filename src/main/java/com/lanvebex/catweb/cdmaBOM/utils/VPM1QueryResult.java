/*
 * Holds one query result in memory as pairs of value and title vectors for the part, object and
 * father tables, a leaves vector, the record count reported by the database, an error code with
 * short and long messages, and a free-form property table. Setters only replace references and
 * getters hand back the same vectors, so a caller that changes a returned vector changes the
 * stored result. Nothing is checked here; unset tables read as null and the error code reads as 0
 * until setError is called.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

/** 
 * This class is used to store query result in memory.
 * Its corresponds the retrieved vectors from database.
 * Developper can extend this class in its own being,
 * and add any contextual information  he needs.
 *
 */
public class VPM1QueryResult
{
	/**
	 * Temporary message store tracer
	 */ 
    private Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");	
	
	// -- Result retrieved from server.
	private Vector part                     = null;
	private Vector part_title               = null;
	private Vector object                   = null;
	private Vector object_title             = null;
	private Vector father                   = null;
	private Vector father_title             = null;
	private Vector leaves                   = null;
	private int nbRecordsInDB               = 0;
	private int error                       = 0;
	private String shortMsg                 = null;
	private String longMsg                  = null;
	/**
	 * Created eagerly, so the property methods never meet a null table; being a Hashtable, it
	 * throws NullPointerException for a null key or value.
	 */
	private Hashtable properties            = new Hashtable();

	/**
	* Default constructor
	*/
	public VPM1QueryResult()
	{
		super();
	}

	/**
	* Sets the 'part' table contents to the result vector
	* @param part           Values contained in the part table
	* @param part_title     Name of the part fields in corresponding order (may be an alias)
	*/
    public void setPart(Vector part, Vector part_title)
    {
		this.part = part;
		this.part_title = part_title;
    }

	/**
	* Sets the 'object' table contents to the result vector
	* @param object        Values contained in the object table
	* @param object_title  Name of the object fields in corresponding order (may be an alias)
	*/
    public void setObject(Vector object, Vector object_title)
    {
		this.object = object;
		this.object_title = object_title;
    }

	/**
	* Sets the leaves table to this result vector.
	* @param leaves Taht's a binary vector : 0 means non leaf, 1 leaf.
	*/
    public void setLeaves(Vector leaves)
    {
		// Stored as given; the 0 and 1 meaning described above is not checked here.
		this.leaves = leaves;
    }

	/**
	* Sets the 'father' table contents to the result vector
	* @param father        Values contained in the father table
	* @param father_title  Name of the father fields in corresponding order (may be an alias)
	*/
    public void setFather(Vector father, Vector father_title)
    {
		this.father = father;
		this.father_title = father_title;
    }

	/**
	 * Sets the number of record in database.
	 * So in the end, you can compare the number of record
	 * returned by the database and the number of record stored
	 * in result sets.
	 */
    public void setNbRecordsInDb(int nbRecordsInDB)
    {
		// Only a stored number; nothing here compares it with the sizes of the stored vectors.
		this.nbRecordsInDB = nbRecordsInDB;
    }

	/**
	* Sets an error code and the informative messages.
	*/
    public void setError(int n, String shortMsg,	String longMsg)
    {
		// The code starts at 0, which getError documents as no error; both messages are stored as
		// given and may be null.
		this.error = n;
		this.shortMsg = shortMsg;
		this.longMsg = longMsg;
    }

	/**
	* Retrieves the error code (0=no error).
	*/
    public int getError()
    {
		return this.error;
    }

	/**
	* Retrieves the long error message.
	*/
    public String getLongMessage()
    {
		return this.longMsg;
    }

	/**
	* Retrieves the short error message.
	*/
    public String getShortMessage()
    {
		return this.shortMsg;
    }

 	/**
	* Returns the part table vector contained in this result class.
	* @return Vector with the values contained in the part table.
	*/
    public Vector getPart()
    {
		return this.part;
    }

    /**
	 * Returns the title of the fields according to the column number.
	 * @return Vector with the name of the part fields in corresponding order (may be an alias)
	 */
	public Vector getPartTitle()
    {
		return this.part_title;
    }

	/**
	 * Retrieves the OBJECT table contents from the result vector.
	 * @return Vector with the values contained in the object table
	 */
	public Vector getObject()
    {
		return this.object;
    }

	/**
	* Retrieves the OBJECT table contents from the result vector according
	* to the column number.
	* @return Vector with the name of the object fields in corresponding order (may be an alias)
	*/
	public Vector getObjectTitle()
	{
		return this.object_title;
	}

	/**
	 * Gets the father table
	 * @return Vector
	 */
	public Vector getFather()
	{
		return this.father;
	}

	/**
	 * Gets the title of the fields according to the column number.
	 * @return Vector with the name of the father fields in corresponding order (may be an alias)
	 */
	public Vector getFatherTitle()
	{
		return this.father_title;
	}

	/**
	 * Gets the number of records in database. Can be used to compare
	 * with the real number you have actually retrieved.
	 * Can be usefull for bigger result sets.
	 */
	public int getNbRecordsInDb()
	{
		return this.nbRecordsInDB;
	}

	/**
	 * Gets the leaves vector.
	 */
	public Vector getLeaves()
	{
		return this.leaves;
	}

	/**
	* Allow developpers to add theirs own properties to this result set. Could be
	* used to save contxetual information for future uses.
	*/
	public void addProperty(String key, Object property)
	{
		// Adding under an existing key replaces the earlier property.
		this.properties.put(key, property);
	}

	/**
	 * Removes the given property from the result set.
	 */
	public void removeProperty(String key)
	{
		this.properties.remove(key);
	}

	/**
	 * Gets the property you look according to the given <code>key</code>
	 * and return it. If it's not found, it returns null.
	 */
	public Object getProperty(String key)
	{
		// Returns the same object that was added, or null when the key is absent.
		return this.properties.get(key);
	}
}
