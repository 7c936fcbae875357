package com.lanvebex.vpm.xco;

/**
 * A double value array 
 */
public class DoubleArray 
{
   
    /**
     * The array length is always the element count.
     */
    protected double []	aDouble;

    /**
     * Constructs a double array with an array of double 
     * @param theval the value of the double array
     * @param theNbValue the array size
     */
    public DoubleArray(double [] theval, int theNbValue)
    {
        // Copies at most theval.length elements; for example, 5 values with theNbValue 8 keep 5.
        if (theNbValue>theval.length) {
            aDouble = new double[theval.length];
        } else {
           aDouble = new double[theNbValue];
        }
        for (int i = 0; i < aDouble.length; i++) {
            aDouble[i] = theval[i];
	}
    }
    
    
    /**
     * Sets the array size
     * @param NbValue the array size
     */
    public void setNbValue(int NbValue) 
    {
        if (NbValue != aDouble.length) {
           aDouble = new double[NbValue];
	}
    }
    
    /**
     * Sets the values of the array
     * @param val the values of the double array
     */
    public void setValue(double [] val) 
    {
        // Values are copied, so later changes to val are not seen here.
        if (val.length != aDouble.length) {
           aDouble = new double[val.length];
	}
        for (int i = 0; i < val.length; i++) {
           aDouble[i] = val[i];
        }
    }
    
    /**
     * Sets a value for an element index.
     * @param val the value of the element
     * @param indexval the index of the element
     */
    public void setValue(double val, int indexval) 
    {
	// An index outside the range is ignored without error.
	if (indexval >=0 && indexval<aDouble.length) {
            aDouble[indexval] = val;
        }
    }

    /**
     * Gets the array size
     * @return The number of the elements of the array
     */
    public int getNbValue() 
    {
    	return aDouble.length;
    }
    
    /**
     * Gets the array values
     * @return The values of the array
     */
    public double [] getValue() 
    {
	// Returns the internal array itself, so writes to it change this object.
	return aDouble;
    }
    
    /**
     * Gets the value of an element index.
     * @param indexval the index of the value
     * @return The value of an element index
     */
    public double getValue(int indexval)
    {
        if ((indexval >=0) && (indexval < aDouble.length)) {
            return aDouble[indexval];
        } else {
            // An index outside the range reads as 0.0 instead of throwing.
            return 0.;
	}
    }
    
}
