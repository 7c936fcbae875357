/*
 * Holds attribute definitions in an array of slots and finds them by name with linear scans. A
 * removed entry leaves a null slot, and put reuses the first free slot before it grows the array.
 * _Nb counts the occupied slots and sizes the arrays returned by valueToArray and keyToArray, so
 * every change to a slot must update it too.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;

public class CATStringDefinitionMapper
{
    public CATStringDefinitionMapper()
    {
        init(5,0);
    }
    public CATStringDefinitionMapper(int i_length)
    {
        init(i_length,0);
    }

    /**
     * Protected because the count must match the slots that the duplicate methods copy in
     * afterwards.
     */
    protected CATStringDefinitionMapper(int i_length,int i_nb)
    {
        init(i_length,i_nb);
    }

    /**
     * Allocates an empty array of i_length slots; the default constructor uses 5.
     */
    private void init(int i_length,int i_nb)
    {
        _Nb = i_nb;
        _Values = new CATSpecAttrDefinition[i_length];

        // Init values
        for(int i = 0; i < i_length;i++)
            _Values[i] = null;
    }

    private int getFirstKey()
    {
        int st_index = 0;
        for(;_Values[st_index] == null;st_index++){}

        return st_index;
    }
    /**
     * When the array is not full, the definition goes into the first null slot, which may be a gap
     * left by remove. When _Nb equals the length, the array doubles: with 5 full slots it becomes
     * 10 and the new definition goes in slot 5.
     */
    public final void put( CATSpecAttrDefinition i_definition)
    {
        if( _Values.length != _Nb)
        {
            for( int i = 0; i < _Values.length; i++)
            {
                if ( _Values[ i ] == null)
                {
                    _Values[ i ] = i_definition;
                    _Nb++;
                    return;
                }
            }
            return;
        }
        // Grow the array
        int length = _Values.length;
        CATSpecAttrDefinition newTab[] = new CATSpecAttrDefinition[length + length];
        System.arraycopy(_Values ,0 , newTab , 0 , length);

        _Values = newTab;
        _Values[length] = i_definition;
        _Nb++;
    }


    /**
     * A name matches either by reference or by equals, and the first matching slot wins.
     */
    public final CATSpecAttrDefinition get( String i_DefinitionName )
    {
		for( int i = 0; i < _Values.length; i++)
		{
			if ((_Values[i] != null)
			&&((_Values[i].getName() == i_DefinitionName)
			||(i_DefinitionName.equals(_Values[i].getName()))))
				return _Values[i];
		}
        return null;
    }

    /**
     * Nulls the slot instead of shifting the entries after it, so later entries keep their slots
     * and put can reuse the gap.
     */
    public final CATSpecAttrDefinition remove( String i_DefinitionName )
    {
		for( int i = 0; i < _Values.length; i++)
		{
			if ((_Values[i] != null)
			&&((_Values[i].getName() == i_DefinitionName)
			||(i_DefinitionName.equals(_Values[i].getName()))))
			{
				CATSpecAttrDefinition removed = _Values[i];
				_Values[i] = null;
				_Nb--;
				return removed;
			}
		}
        return null;
    }

    /**
     * Both duplicate methods copy the slot references, so the new mapper has its own array but
     * shares the definition objects with this one.
     */
    public final CATStringDefinitionMapper fullDuplicate()
    {
        CATStringDefinitionMapper returnMapper = new CATStringDefinitionMapper(_Values.length,_Nb);

        System.arraycopy( _Values ,  0 , returnMapper._Values , 0 , _Values.length);
        return returnMapper;
    }

    public final CATStringDefinitionMapper lightDuplicate()
    {
        CATStringDefinitionMapper returnMapper = new CATStringDefinitionMapper(_Values.length,_Nb);

        System.arraycopy( _Values ,  0 , returnMapper._Values , 0 , _Values.length);
        return returnMapper;
    }

    /**
     * Collects the occupied slots in slot order into an array of _Nb entries; keyToArray does the
     * same with names.
     */
    public final CATSpecAttrDefinition[] valueToArray()
    {
		int l_idx = 0;
        CATSpecAttrDefinition[] returnValues = new CATSpecAttrDefinition[_Nb];
        for( int i = 0; i < _Values.length; i++)
		{
			if (_Values[i] != null)
			{
				returnValues[l_idx] = _Values[i];
				l_idx++;
			}
		}
        return returnValues;
    }

    public final String[] keyToArray()
    {
		int l_idx = 0;
        String[] returnValues = new String[_Nb];
        for( int i = 0; i < _Values.length; i++)
		{
			if (_Values[i] != null)
			{
				returnValues[l_idx] = _Values[i].getName();
				l_idx++;
			}
		}
        return returnValues;
    }
    public final int size(){return _Nb;}
    private int _Nb;
	private CATSpecAttrDefinition[] _Values;
}
