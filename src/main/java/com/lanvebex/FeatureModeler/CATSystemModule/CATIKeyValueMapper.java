package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;

/**
 * Methods showed in this interface allow a key-value relation between two
 * different objects type.
 * For each different type, an enumeration is regarding, sharing 2 by 2 the same
 * index. this way, if we know the index of one element, we can search for its
 * relative object.
 *
 */
public interface CATIKeyValueMapper
{
  /**
   * Insert a new element in the map
   * @param iKey The key object
   * @param iValue The object relative to the key iKey
   */
  public void put(CATSpecAttrKey iKey, CATSpecValRoot iValue);

  /**
   * Return the object relative to a given key iKey
   * @param iKey The given key
   * @return The key value
   */
  public CATSpecValRoot get(CATSpecAttrKey iKey);

  /**
   * Delete from the map all the value relative to the iKey key
   * @param iKey The key value
   * @return the value relative to iKey
   */
  public CATSpecValRoot remove(CATSpecAttrKey iKey);

  /**
   * Replace of all the existing value coresponding to the iKey key as simply as remove it and add 1 new
   * @param iKey The key value
   * @param iValue The new coresponding object value
   */
  public void replace(CATSpecAttrKey iKey, CATSpecValRoot iValue);

  /**
   * Convert the "value" part of the map to an array dependent with the "key" enumeration index.<br>
   * If we have a Map m99 whose values ,coresponding to 3 key object (k1, k2, k3) are v1, v2, v3...
   * the length of the array is also 3. That is to say the index of each value on the array is
   * the same as the index of its coresponding key. For example : k1= "name", k2="button", m99.key = [k1 , k2, k3]
   * <br>  m99.value = [v1 , v2, v3]. v1="Jack"  and v2="on".
   *
   * @return The array coresponding to the value part of the map.
   */
  public CATSpecValRoot [] valueToArray();

  /**
   * Same thing as valueToArray method, but convert the key part instead.
   */
  public CATSpecAttrKey [] keyToArray();
}
