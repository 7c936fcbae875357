package com.lanvebex.catweb.base.util;

import java.util.Vector;

/**
 * Allows to make many-to-many associations between objects and provides
 * services to retrieve all objects related with a given object.
 */

public class MultiBidirAssoc {

  /**
   * assocTab[i][j] is true when key i, the index into vKey, is associated with value j, the index
   * into vVal; only the first nKey rows and nVal columns are meaningful.
   */
  private boolean[][] assocTab;
  private int capaKey, capaVal, capacityIncrement;
  private Vector vKey;
  private Vector vVal;
  private int nKey, nVal;

  /**
   * The values side starts with the same capacity as the keys side.
   */
  private MultiBidirAssoc(int capaKey, int capacityIncrement) {
    this.capaKey=capaKey;
    this.capaVal=capaKey;
    this.capacityIncrement=capacityIncrement;
    assocTab = new boolean[this.capaKey][capaVal];
    vKey = new Vector(this.capaKey, this.capacityIncrement);
    vVal = new Vector(capaVal, this.capacityIncrement);
    nKey = 0;
    nVal = 0;
    }

  public MultiBidirAssoc(int capacityIncrement) {
	// The arguments are passed as capaKey and capacityIncrement, so MultiBidirAssoc(16) starts
	// with capacity 16 and grows the vectors by 32.
	this(capacityIncrement, 2*capacityIncrement);
	}

  public MultiBidirAssoc() {
	this(16, 32);
	}

  /**
   * make a new association, given a key and a value.
   * No key or value must be null. Existing associations can be added
   * again, result will be same.
   * @param key the association key (any Object)
   * @param value the association value (any Object)
   */
  public void associate(Object key, Object value) {
    int di=0, dj=0;
    // Lookups use equals, so keys or values that are equal share one row or column.
    int i= vKey.indexOf(key);
    if (i<0)
    	{
    	vKey.addElement(key);
    	i=nKey++;
    	// A full side doubles: with capaKey 16, adding key 17 sets di to 16, which gives 32 rows.
    	if (nKey>capaKey)
    		di=capaKey;
    	}
    int j= vVal.indexOf(value);
    if (j<0)
    	{
    	vVal.addElement(value);
    	j=nVal++;
    	if (nVal>capaVal)
    		dj=capaVal;
    	}
    // A growing value side means every row is rebuilt with wider columns, and a key increase in
    // the same call is folded in too.
    if (dj>0)
    	{
		boolean[][] newTab= new boolean[di+capaKey][dj+capaVal];
		for (int s=0; s<assocTab.length; s++)
	  		for (int t=0; t<assocTab[0].length; t++)
				newTab[s][t]=assocTab[s][t];
		capaKey+=di;
		capaVal+=dj;
        assocTab=newTab;
    	}
    else if (di>0)
      {
      // When only keys grow, the existing rows are reused and new rows are appended at the current
      // width.
      boolean[][] newTab= new boolean[di+capaKey][];
      for (int s=0; s<assocTab.length; s++)
		newTab[s]=assocTab[s];
      // new key rows
      for (int s=assocTab.length; s<newTab.length; s++)
		newTab[s]=new boolean[capaVal];
	  capaKey+=di;
      assocTab=newTab;
      }
    assocTab[i][j] = true;
    }

  /**
   * returns a Vector of all association keys.
   * The returned vector is a clone of the internal keys vector: any operation
   * performed on this vector won't affect the internal keys vector.
   * @return a Vector including all keys making a relation
   */
  public Vector keys() { return (Vector)vKey.clone(); }

  /**
   * returns a Vector of all association values.
   * The returned vector is a clone of the internal values vector: any
   * operation performed on this vector won't affect the internal values
   * vector.
   * @return a Vector including all values of a relation
   */
  public Vector values() { return (Vector)vVal.clone(); }

  /**
   * returns a Vector of all values associated with the given key.
   * @param key the key whose associated values are looked for
   * @return a Vector of all values associated with the key, or null if the key is unknown
   */
  public Vector associatedValues(Object key) {
    int i= vKey.indexOf(key);
    if (i<0) return null;
    Vector vect=new Vector();
    for (int j=0; j< nVal; j++)
      if (assocTab[i][j])
      vect.addElement(vVal.elementAt(j));
    return vect;
    }

  /**
   * returns a Vector of all keys associated with the given value.
   * @param value the value whose associated keys are looked for
   * @return a Vector of all keys associated with the value, or null if the value is unknown
   */
  public Vector associatedKeys(Object value) {
    int j= vVal.indexOf(value);
    if (j<0) return null;
    Vector vect=new Vector();
    for (int i=0; i< nKey; i++)
        if (assocTab[i][j])
          vect.addElement(vKey.elementAt(i));
    return vect;
    }

  /**
   * removes a key and all associations involving this key.
   * If the key does not exist, nothing is done.
   * @return true if key was present, false otherwise.
   */
  public boolean removeKey(Object key) {
    int i= vKey.indexOf(key);
    if (i<0) return false;
    vKey.removeElementAt(i);
    // Later rows shift up one so that row indexes keep matching vKey indexes; the freed last row
    // is reset to all false.
    for (int k=i; k< nKey-1; k++)
      assocTab[k]=assocTab[k+1];
    boolean[] newLine=new boolean[this.capaVal];
    assocTab[nKey-1]=newLine;
    nKey--;
    return true;
    }

  /**
   * removes a value and all associations involving this value
   * If the value does not exist, nothing is done.
   * @return true if value was present, false otherwise.
   */
  public boolean removeValue(Object value) {
    int j=vVal.indexOf(value);
    if (j<0) return false;
    vVal.removeElementAt(j);
    for (int i=0; i<nKey; i++)
    	{
    	// Every row's columns shift left one to keep matching vVal; the last column is cleared.
    	for (int l=j; l<nVal-1; l++)
      		assocTab[i][l]=assocTab[i][l+1];
    	assocTab[i][nVal-1]=false;
    	}
    nVal--;
    return true;
    }

  /**
   * removes an association between key and val.
   * If the key or the value does not exist, nothing is done.
   * If the key loses any association, it is removed too. Same with value.
   * @return true if both the key and the value were present, false otherwise
   */
  public boolean removeAssoc(Object key, Object value) {
    int i=vKey.indexOf(key);
    if (i<0) return false;
    int j=vVal.indexOf(value);
    if (j<0) return false;
    assocTab[i][j]=false;
    // A key left with no value at all is dropped.
    int k=0;
    while (k<nVal && !assocTab[i][k]) k++;
    if (k>=nVal) removeKey(key);
    // The value check runs after the key may already be gone, and it scans the key rows that
    // remain.
    int l=0;
    while (l<nKey && !assocTab[l][j]) l++;
    if (l>=nKey) removeValue(value);
    return true;
    }

  /**
   * returns a representation of this MultiBidirAssoc as a String.
   * @return a String representing this MultiBidirAssoc
   */
  public String toString() {
    return toString(8);
    }

  /**
   * returns a representation of this MultiBidirAssoc as a String.
   * Each key or value is truncated or padded to fit a length of size.
   * @param size length keys and values are truncated or padded with
   *             spaces to fit this length.
   * @return a String representing this MultiBidirAssoc
   */
  public String toString(int size) {
    String sep = "| ";
    StringBuffer sb = new StringBuffer();
    StringBuffer blank = new StringBuffer(), cross = new StringBuffer();
    for (int l = 0; l < size; l++) {
      blank.append(" ");
      // With size 8, the cross marker has an X at position 4 and spaces everywhere else.
      if (l == size / 2) {
        cross.append("X");
      }
      else {
        cross.append(" ");
      }
    }

    // The header row starts with a blank cell so the value columns line up above the key column.
    sb.append("\n" + blank);
    for (int j = 0; j < nVal; j++) {
      sb.append(sep);
      String str = vVal.elementAt(j).toString();
      int sl = str.length();
      if (sl > size)
        sb.append(str.substring(0, size));
      else {
        sb.append(str);
        for (int k = sl; k < size; k++)
          sb.append(" ");
      }
    }
    sb.append("\n");
    for (int i = 0; i < nKey; i++) {
      String str = vKey.elementAt(i).toString();
      int sl = str.length();
      if (sl > size)
        sb.append(str.substring(0, size));
      else {
        sb.append(str);
        for (int k = sl; k < size; k++)
          sb.append(" ");
      }
      for (int j = 0; j < nVal; j++) {
        sb.append(sep);
        if (assocTab[i][j])
          sb.append(cross);
        else
          sb.append(blank);
      }
      sb.append("\n");
    }
    return sb.toString();
    }

}
