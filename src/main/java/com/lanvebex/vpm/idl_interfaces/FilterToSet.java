/*
 * Carries a query's filter criteria as plain data with no behaviour: the constructor stores what
 * it is given, and the getters return it unchanged.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Attribute filter criteria of a query, kept to fill the filter panel again: for each criterion
 * the filter row it goes in, its key ("type@attributename"), its value and its operator, in
 * parallel arrays, plus the case sensitive and all versions options.
 */
public class FilterToSet implements java.io.Serializable
{
  private String[] keys;
  private String[] values;
  private int[] rowNumbers;
  private boolean isCaseSensitive;
  private boolean allVersionsSelected;
  private String[] operators;

  public FilterToSet(String[] keys, String[] values, int[] rowNumbers, boolean isCaseSensitive, boolean allVersionsSelected, String[] operators)
  {
    // A null argument becomes an empty array, so no getter returns null. The lengths of the four
    // arrays are never compared, so entries line up by index only if the caller built them that
    // way.
    this.keys = (keys != null) ? keys : new String[0];
    this.values = (values != null) ? values : new String[0];
    this.rowNumbers = (rowNumbers != null) ? rowNumbers : new int[0];
    this.isCaseSensitive = isCaseSensitive;
    this.allVersionsSelected = allVersionsSelected;
    this.operators = (operators != null) ? operators : new String[0];
  }

  public String[] getKeys()
  {
    // Returns the stored array itself, so writing into it changes this object.
    return keys;
  }

  public String[] getValues()
  {
    return values;
  }

  public int[] getRowNumbers()
  {
    return rowNumbers;
  }

  public boolean getIsCaseSensitive()
  {
    return isCaseSensitive;
  }

  public boolean isAllVersionsSelected()
  {
    return allVersionsSelected;
  }

  public String[] getOperators()
  {
    return operators;
  }
}
