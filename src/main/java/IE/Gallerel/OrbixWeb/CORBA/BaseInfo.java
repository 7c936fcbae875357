package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Hashtable;

/*
   BaseInfo is a simple table which associates a String key
   with a String[] value.
*/
class BaseInfo
{
	/**
	 * Maps String keys to String[] values. Hashtable throws NullPointerException on a null key or
	 * value.
	 */
	private Hashtable _table;

	public BaseInfo()
	{
		initialise();
	}

	/*
     	Add a pair of key and value
	*/
	protected void put(String key, String []value)
	{ 
		// A later put with the same key replaces the earlier array.
		_table.put(key, value);
	}
	
	protected boolean containsKey(String key)
	{
		return _table.containsKey(key);
	}

	protected boolean contains(String key)
	{
		return _table.containsKey(key);
	}

	/*
	   Get a String[] value of given key, return null if not found
	*/
	protected String[] get(String key)
	{
		return (String[]) _table.get(key);
	}

	private void initialise()
	{
		_table = new Hashtable();
	}

}
