package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

/**
 * Base class for Lists of Values relatively to a value specification occurence.
 */
public abstract class CATSpecListValue
extends CATSpecMultiValuatedValue
{
  public String toString()
  {
  int  i;
  int  size;
  size = size();
    String LocalString = new String("List Values \n");
    // Rows run from 1 to size inclusive, matching the 1-based rows of the list subclasses; an
    // empty or unset list gives just the header line.
    for (i = 1 ; i <= size ; i += 1) {
      LocalString = LocalString + " Row: " + Integer.toString(i)
                                + "    Value: " + toString(i) + "\n";
    }
    return(LocalString + "");
  }
  public byte getType()
  {
    // 64 marks a list as a whole; the element type comes from getListType.
    return 64;
  }
/**
 * Removes the value at a given row relatively to a value specification occurence
 * where the value is of similar type as the list.
 * @param iRow 
 * The value index.
 * Rows are numbered from 1 to the size of the list.
*/
  public abstract void remove(int iRow);
  
}
