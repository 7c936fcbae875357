package com.lanvebex.FeatureModeler.CATSystemModule;

/**
* String collection class.
* @see CATObjectList
*/
public class CATStringList extends CATObjectList
{
  public CATStringList( )
  {
    super();
  }

  public CATStringList(int i_size)
  {
    super(i_size);
  }

  public CATStringList( Object[] i_array)
  {
    // Every element of the given array becomes an entry; the true flag is passed through to
    // CATObjectList.
    super(i_array,i_array.length,true);
  }
  /**
	* Returns the index (starting at 1) of the string, or 0 if not found.
	* @param j_obj String to locate.
	* @return The index of the string.
	*/
  public int locate( String j_obj )
  {
  	for(int i=0;i<_Nb;i++)
  	{
  		// Comparison uses the argument's equals, so a null argument throws.
  		if(j_obj.equals(_Array[i]))
  			return i+1;
  	}
    return 0;
  }

  final public CATGrowableArray fullDuplicate()
  {
    CATStringList returnlist = new CATStringList(_Array.length);

    // Copies each string with its 1-based index, so the duplicate holds new String instances.
    for (int i=1; i<=_Nb;i++)
      returnlist.set(i, new String((String)get(i)));
		returnlist._Nb = _Nb;
    return returnlist;
  }
  /**
	* Duplicates the list.
	* The elements are not duplicated.
	* @return A new list.
	*/
  final public CATGrowableArray lightDuplicate()
  {
    CATStringList returnList = new CATStringList(_Array.length);;

    System.arraycopy( _Array, 0, returnList._Array, 0, _Array.length);

    returnList._Nb = _Nb;

    return returnList;
  }

}
