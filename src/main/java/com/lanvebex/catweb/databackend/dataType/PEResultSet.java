/*
 * Wraps an array of leaves, held by reference, and treats a null array as empty.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * PEResultSet describes an array of PELeaf
 */
public class PEResultSet
{
  private PELeaf[] _results;

  public PEResultSet(PELeaf[] leafs)
  {
    _results = leafs; 
  }

  public int size()
  {
    return _results != null ? _results.length : 0;
  }

  public PELeaf getPELeaf(int i)
  {
    // An index at or past the end, or a null array, yields null rather than throwing.
    if (_results != null && i < _results.length)
      return _results[i];
    else
      return null;
  }

  public PELeaf[] getArrayOfPELeaf()
  {
    return _results;
  }
}
