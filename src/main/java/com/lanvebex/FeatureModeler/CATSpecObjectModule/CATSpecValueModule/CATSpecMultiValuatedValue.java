package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

/**
 * Base class for values having multiple values relatively to a value specification occurence.
 * That is Lists and Arrays of values.
 */
public abstract class CATSpecMultiValuatedValue extends CATSpecValRoot{
/**
 * Returns the size of the List or Array of Values.
 * @return 
 * The size of the List of Values. It returns 0 if no value has been set yet.
*/
   public abstract int size();

/**
 * Returns the values as a string.
 * @return
 * The string representation of the values.
*/
   public  abstract String toString();
}
