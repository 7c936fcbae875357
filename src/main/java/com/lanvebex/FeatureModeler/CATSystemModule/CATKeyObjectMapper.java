/*
 * Maps an owner object plus a small integer code, the key's hash code, to a value, packing all
 * owners into one flat array of blocks. Each block holds the owner object at its start and value
 * slots at start plus code; _NextOwner holds each block's exclusive end, and 0 marks the first
 * unused entry. put creates or widens blocks, while get and remove find a block by owner identity.
 * The array and duplication methods walk blocks then slots in the same order, so their outputs
 * line up.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATKeyObjectMapper extends CATGrowableArray
{

    public CATKeyObjectMapper(int nbOwner, int nbValuePlacesPerOwner)
    {init(nbOwner,nbValuePlacesPerOwner);}

    public CATKeyObjectMapper()
    {init(S_NbOwner, S_NbValuePlacesPerOwner);}

    private int max(int a,int b)
    {
        if(a<b) return b;
        return a;
    }

    /**
     * Copies inValues in order into each slot that is non-null in tempMapper, so both mappers need
     * the same block layout and inValues must list values in valueToArray order.
     */
    public void fillValues(Object []inValues, CATKeyObjectMapper tempMapper)
    {
        for(int j=0,i=0, offset = 0; i < _NbOwner && _NextOwner[i] != 0; offset = _NextOwner[i++])
        {
            for(int k = offset + 1 ; k < _NextOwner[i]; k++)
            {
                if(tempMapper._Values[k]!=null)
                {
                    _Values[k] = inValues[j];
                    j++;
                }
            }
        }
    }

    /**
     * Returns a mapper with this layout and these owner cells but values taken from inValues, or
     * null when nothing is stored.
     */
    public CATKeyObjectMapper duplicateStructure(Object []inValues)
    {
        CATKeyObjectMapper tempMapper = new CATKeyObjectMapper();
        if(_NbValues == 0)
            return null;
        tempMapper._NbValuePlaces = _NbValuePlaces;
        tempMapper._NbOwner = _NbOwner;
        tempMapper._NbValues = _NbValues;
        tempMapper._NextOwner= new int[_NextOwner.length];
        System.arraycopy(_NextOwner, 0, tempMapper._NextOwner, 0, _NextOwner.length);
        tempMapper._Values = new Object[_Values.length];
        tempMapper._Values[0] = _Values[0];
        // Copies the owner cell at every block start, which is 0 or a previous block's end; unused
        // markers are 0 and only recopy cell 0.
        for(int i=0; i < _NextOwner.length; i++)
        {
            int offset = _NextOwner[i];
            if(offset >= _Values.length)
                break;
            tempMapper._Values[offset] = _Values[offset];
        }
        tempMapper.fillValues(inValues, this);

        return tempMapper;
    }

    /**
     * Reserves room for nbOwner blocks of one owner cell plus the given slots, e.g. 3 and 4 give
     * 15 cells, while all counters start at zero.
     */
    private void init(int nbOwner, int nbValuePlacesPerOwner)
    {
        int nbValPlaces = nbOwner * (1 + nbValuePlacesPerOwner);

        _NextOwner = new int[nbOwner];
        _Values = new Object[nbValPlaces];
        _NbValuePlaces = 0;
        _NbValues = 0;
        _NbOwner = 0;
    }

    public final void put(CATISpecAttrKey key, Object o)
    {
        if(o == null)
          throw new RuntimeException(new StringBuffer().append("adding null value for the attribute: ").append(key.getName()).toString());

        Object ownerKey = key.getOwner();
        int code = key.hashCode();

        int offset = 0;
        int i = 0;

        if(_Values == null) {
            init(S_NbOwner, S_NbValuePlacesPerOwner);
        } else {
            // Owners match by identity; offset is the start of block i.
            for(;i < _NextOwner.length && _NextOwner[i] != 0; offset = _NextOwner[i++])
            {
                if(offset < _Values.length && _Values[offset] == ownerKey)
                {

                    // decal is how far the code exceeds the block's slot count: a 4-slot block
                    // gives 3 for code 7 and -1 for code 3.
                    int decal = code - (_NextOwner[i] - offset - 1);


                    if(decal > 0)
                    {
                        // needs counts owner cells plus slots after widening; a short array grows
                        // by the larger of decal and its length.
                        int needs = decal + _NbOwner + _NbValuePlaces;
                        if(needs > _Values.length)
                        {
                            int newSize = _Values.length + max(decal, _Values.length);
                            _Values = reSize(newSize, _Values);
                        }

                        // rightShift opens decal cells at the block end, which are then nulled,
                        // and every end marker from block i on moves by decal; so block [0,5)
                        // widened for code 7 ends at 8 and the value lands in cell 7.
                        rightShift(_NextOwner[i], decal, _Values);
                        for(int j = _NextOwner[i]; j < _Values.length && j < _NextOwner[i] + decal; j++)
                            _Values[j] = null;

                        _NbValuePlaces += decal;
                        for(int j = i; j < _NextOwner.length && _NextOwner[j] != 0; j++)
                            _NextOwner[j] = _NextOwner[j] + decal;

                        _NbValues++;
                    }
                    else
                    {
                        // Only filling an empty slot raises the count; overwriting keeps it.
                        if(_Values[offset + code] == null)
                            _NbValues++;
                    }

                    _Values[offset + code] = o;
                    return;
                }
            }
        }


        if(i == _NextOwner.length) {
            int newSize = _NextOwner.length<<1;
            _NextOwner = reSize(newSize, _NextOwner);
        }
        _NbOwner++;

        // A new block gets code slots but at least 4; code 2 on an empty mapper makes block [0,5)
        // with the owner in cell 0 and the value in cell 2.
        int nbPlaces = code;
        if(nbPlaces < 4)
            nbPlaces = 4;

        // delta compares the needed cells, all slots plus one owner cell per block including this
        // one, with the array length.
        int delta = nbPlaces + _NbValuePlaces + _NbOwner - _Values.length;

        if(delta > 0){
           int newSize = _Values.length + max(delta, _Values.length);
           _Values = reSize(newSize ,_Values);
        }

        _NextOwner[i] = offset + nbPlaces + 1;
        _NbValuePlaces += (_NextOwner[i] - offset - 1);
        _NbValues++;

        _Values[offset] = ownerKey;
        _Values[offset + code] = o;
    }

    public final Object get(CATISpecAttrKey key)
    {
        if(_NbValuePlaces == 0)
            return null;

        CATSpecObject ownerKey = (CATSpecObject) key.getOwner();
        int code = key.hashCode();
        int offset = 0;
        int i = 0;

        for(;i < _NextOwner.length && _NextOwner[i] != 0; offset = _NextOwner[i++])
            if(_Values[offset] == ownerKey)
                if(code > (_NextOwner[i] - offset - 1))
                    return null;
                else
                    return _Values[offset + code];

        return null;
    }

    /**
     * Blocks never shrink; nbPlaces includes the owner cell, so code < nbPlaces accepts codes up
     * to the slot count, and _NbValues drops only when a value was present.
     */
    public Object remove(CATISpecAttrKey key)
    {
        Object o;
        if(_NbValuePlaces == 0)
            return null;

        CATSpecObject ownerKey = (CATSpecObject)key.getOwner();
        int code =  key.hashCode();
        int offset = 0;
        int i = 0;

        for(;i < _NextOwner.length && _NextOwner[i] != 0; offset = _NextOwner[i++])
            if(_Values[offset] == ownerKey)
            {
                int nbPlaces = _NextOwner[i] - offset;
                if(code < nbPlaces)
                {

                    o = _Values[offset + code];
                    if(_Values[offset + code] != null)
                    {
                        _Values[offset + code] = null;
                        _NbValues--;
                    }
                }
                else
                    o = null;
                return o;
            }

        return null;
    }

    public final Object[] valueToArray()
    {
        Object aobj[] = new Object[size()];
        int i = 0;
        int j = 0;
        for(int k = 0, l = 0; l < _NbOwner; j = _NextOwner[l++])
        {
            for(int i1 = j + 1; i1 < _NextOwner[l]; i1++)
                if(_Values[i1] != null)
                {
                    aobj[k] = _Values[i1];
                    k++;
                }

        }

        return aobj;
    }

    /**
     * Each non-null slot yields the owner, then an Integer equal to its code, since j - i1 + 1 is
     * j minus the block start.
     */
    public final Object[] keyToArray()
    {
        Object aobj[] = new Object[size() * 2];
        int i = 0;
        int j = 0;
        for(int k = 0, l = 0; l < _NbOwner;)
        {
            int i1 = j + 1;
            Object obj = _Values[j];
            for(j = i1; j < _NextOwner[l]; j++)
                if(_Values[j] != null)
                {
                    aobj[k++] = obj;
                    aobj[k++] = new Integer(j - i1 + 1);
                }

            j = _NextOwner[l++];
        }

        return aobj;
    }

    public int size()
    {
        return _NbValues;
    }

    public String toString()
    {
        return null;
    }

    public CATGrowableArray lightDuplicate()
    {
        return null;
    }

    public CATGrowableArray fullDuplicate()
    {
        return null;
    }


    /**
     * Default sizing for the no-argument constructor and for put when no arrays exist.
     */
    private static final byte S_NbOwner = 3;

    private static final short S_NbValuePlacesPerOwner = 4;

    protected int _NextOwner[];

    protected Object _Values[];

    protected int _NbValuePlaces;

    protected int _NbValues;

    protected int _NbOwner;
}
