/*
 * Stores doubles in a growable array that stays null until a constructor or setDouble creates it.
 * While it is null, size reports 0, getDouble calls the no-value exception hook and toString gives
 * null. instanciate ignores Owner and Container, builds a copy with the sized constructor and
 * fills it by index. setCollection and getCollection swap in or hand out the backing array itself.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableDoubleArray;

/**
 * Double array with 0-based indices; the storage is created on the first set.
 */
public class CATSpecDoubleArrayValue extends CATSpecArrayValue {
    /**
     * size, getDouble, toString and instanciate each test this for null before using it.
     */
    private CATGrowableDoubleArray _Array;
    
    public CATSpecDoubleArrayValue() {
        this._Array = null;
    }
    
    public CATSpecDoubleArrayValue(final int Size) {
        this._Array = new CATGrowableDoubleArray(Size);
    }
    
    public CATSpecDoubleArrayValue(final double Value, final int Index) {
        this._Array = new CATGrowableDoubleArray();
        this._Array.set(Index, Value);
    }
    
    /**
     * On an unset value an empty array is made first, so setting any index turns the value into a
     * set one.
     */
    public void setDouble(final double Value, final int Index) throws CATSpecBadTypeException {
        if (this._Array == null) {
            this._Array = new CATGrowableDoubleArray();
        }
        this._Array.set(Index, Value);
    }
    
    public double getDouble(final int Index) throws CATSpecBadTypeException, CATSpecNoValueSetException {
        if (this._Array == null) {
            this.generateNoValueSetException();
        }
        // Index goes straight to the array, with no range check here.
        return this._Array.get(Index);
    }
    
    public int size() {
        return (this._Array != null ? this._Array.size() : 0);
    }
    
    /**
     * An unset array copies as unset.
     */
    public CATISpecValRoot instanciate(final CATSpecObject Owner, final CATSpecContainer Container) {
        if (this._Array == null) return new CATSpecDoubleArrayValue();
        final int size = this._Array.size();
        final CATSpecDoubleArrayValue Copy = new CATSpecDoubleArrayValue(size);
        // Elements are primitive doubles, so the copy shares no storage with this array;
        // this.size() equals size here because _Array is non-null.
        for (int i = 0; i < this.size(); ++i) {
            Copy._Array.set(i, this._Array.get(i));
        }
        return Copy;
    }
    
    public final String toString(final int Index) {
        return (this._Array != null ? Double.toString(this._Array.get(Index)) : null);
    }
    
    public void setCollection(final CATGrowableArray Value) {
        // The cast throws ClassCastException for any other kind of growable array, and passing
        // null makes the value unset.
        this._Array = (CATGrowableDoubleArray)Value;
    }
    
    public CATGrowableArray getCollection() {
        // Returns the live array rather than a copy, so edits made through it change this value.
        return this._Array;
    }
    
    public byte getListType() {
        // CATSpecDoubleListValue and CATSpecDoubleValue report the same code.
        return 7;
    }
    
    /**
     * Drops the whole array whatever Component is passed.
     */
    public final void remove(final CATSpecObject Component) {
        this._Array = null;
    }
}
