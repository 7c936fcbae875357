package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATIntStringMapper
{
    /**
     * _Keys and _Values are parallel arrays. A slot is free when its value is null.
     */
    private int [] _Keys;
    private String [] _Values;
    private int _Size;
    private int _Nb;

    public CATIntStringMapper()
    {
        init ( 5 );
    }

    /**
     * The byte parameter caps the initial size at 127.
     */
    public CATIntStringMapper ( byte Isize )
    {
        init ( Isize );
    }

    private CATIntStringMapper (int Isize , int Inb )
    {
        _Size = Isize;
        _Nb = Inb;
        _Values = new String [ _Size ];
        _Keys = new int [ _Size ];
    }

    private void init ( int Isize )
    {
        _Size = Isize;
        _Nb = 0;
        _Values = new String [ _Size ];
        _Keys = new int [ _Size ];

        for ( int i = 0 ; i < _Size ; i ++ )
            _Values [i] = null;
    }
    
    private int getFirstKey()
    {
        int toDo=0;
      
        // cherche une premiere val valide
        while ( _Values[toDo] == null )
            toDo ++;
        return toDo;
    }

    public final void put ( int iKey, String iValue )
    {
        // While there is room, the first free slot is reused, so insertion order is not kept.
        if (_Size != _Nb) 
        { 
            for ( int i0 = 0 ; i0 < _Size ; i0 ++ )
            {
              if ( _Values [i0] == null ) 
              {
                _Keys [i0] = iKey;
                _Values[i0] = iValue;
                _Nb ++;
                return;
              }            
            }    
        }
        else 
        {
            // When full, capacity doubles and the new pair goes in the first new slot. For
            // example, 5 slots become 10 and the pair lands at index 5.
            int i1 = _Size;
            _Size += _Size;
            String [] newV = new String [ _Size ];
            int [] newK = new int [ _Size ];
            System.arraycopy ( _Values ,  0 , newV , 0 , i1 );
            System.arraycopy ( _Keys   ,  0 , newK , 0 , i1 );
            _Values = newV;
            _Keys = newK;
            _Keys [ i1 ] = iKey;
            _Values [i1] = iValue;
            _Nb ++;
        }
    }

    public final String get ( int iKey )
    {
        // This is a linear scan, and the first matching key wins.
        for ( int i = 0 ; i < _Size ; i ++ )
            if ((_Values[i]!=null) && (_Keys[i] == iKey))
                return _Values[i];    
        return null;
    }

    public final String remove ( int iKey )
    {
        for ( int i = 0 ; i < _Size ; i ++ )
            if ((_Values[i]!=null) && (_Keys[i] == iKey))
            {
                String temp = _Values[i];
                _Values[i] = null;
                _Nb--;
                return temp;
            }
        return null;
    }

    public final void replace ( int iKey, String iValue )
    {
        boolean found = false;
        for ( int i = 0 ; i < _Size ; i ++ )
            if ((_Values[i]!=null) && (_Keys[i] == iKey))
            {
                _Values[i] = iValue;
                found = true;
            }
    }

    public final String [] valueToArray()
    {
        String [] array = new String [_Nb];   
        // The empty case must return early, because getFirstKey would scan past the end when no
        // slot is in use.
        if ( _Nb == 0 ) 
            return array;
        int todo = getFirstKey();
        int current = todo;
        int ilt = _Keys[todo];
        int previous = Integer.MIN_VALUE;
        int previousIdx = -1;
        // Each pass picks the smallest key above the previous one (equal keys in slot order), so
        // values come out in ascending key order.
        for ( int i = 0 ; i < _Nb ; i ++ )
        {   
            for ( int j = current ; j < _Size ; j++ )
            {
                // on saute les trous
                if ( _Values[j] == null )
                    continue;                        
                // ajoute si c'est plus petit que la val entier actuel, au dessus du dernier entier et au dessus de la derniere valeur quoi qu'il en soit
                if ( ( ilt >  _Keys[j] ) && ( ( _Keys[j] > previous ) || ( ( _Keys[j] == previous ) && ( j > previousIdx ) ) ) && ( ilt > previous ) )
                {
                    ilt = _Keys[j];      //trouve une val inferieure a ilt et superieure au dernier
                    todo = j;            // son index est todo
                }
            }
            array[i] = _Values[todo];
            previous = ilt;
            previousIdx = todo;
            ilt = Integer.MAX_VALUE;     //repart vers le sup                    
            }
        return array;    
    }

    public final int [] keyToArray()
    {
        int [] array = new int [_Nb];   
        if ( _Nb == 0 ) 
            return array;
        int todo = getFirstKey();          // todo sert comme index
        int current = todo;
        int ilt = _Keys[todo];
        int previous = Integer.MIN_VALUE;
        int previousIdx = -1;
        // Same selection as valueToArray, so keys come out in ascending order.
        for ( int i = 0 ; i < _Nb ; i ++ )
        {   
            for ( int j = current ; j < _Size ; j++ )
            {   
                // on saute les trous
                if ( _Values[j] == null )
                    continue;                        
                // ajoute si c'est plus petit que la val entier actuel, au dessus du dernier entier et au dessus de la derniere valeur quoi qu'il en soit
                if ( ( ilt >  _Keys[j] ) && ( ( _Keys[j] > previous ) || ( ( _Keys[j] == previous ) && ( j > previousIdx ) ) ) && ( ilt > previous ) )
                {
                    ilt = _Keys[j];      //trouve une val inferieure a ilt et superieure au dernier
                    todo = j;            // son index est todo
                }
            }
            array[i] = _Keys[todo];
            previous = ilt;
            previousIdx = todo;
            ilt = Integer.MAX_VALUE;     //repart vers le sup            
        }
        return array;    
    }

    public final  CATIntStringMapper  fullDuplicate()
    {
        // Strings are copied into new objects, unlike in lightDuplicate.
        CATIntStringMapper  iMap = new CATIntStringMapper( _Size , _Nb );
        System.arraycopy(_Keys, 0, iMap._Keys, 0, _Size);

        for ( int i = 0 ; i < _Size ; i ++ )
        {
            if ( _Values[i] != null )
                iMap._Values[i] = new String ( _Values[i] );
            else
                iMap._Values[i] = null;
        }    
        return iMap;
    }

    public final  CATIntStringMapper  lightDuplicate()
    {
        CATIntStringMapper  iMap = new CATIntStringMapper( _Size , _Nb );
        // String references are shared with the copy.
        System.arraycopy(_Values, 0, iMap._Values, 0, _Size);
        System.arraycopy(_Keys  , 0, iMap._Keys  , 0, _Size);
        return iMap;
    }
}
