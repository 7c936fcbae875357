package com.lanvebex.vpm.filter;

import java.util.Vector;

public class CompoundContainer 
// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = 
{

  //---- Create a Compound Object indexed by name and which reflects an
  //     expression filters in POV format
  //
  String      filtername;
  /**
   * The vector is stored as passed, not copied, so later changes by the caller show through
   * getFiltersExpression.
   */
  Vector      vectorExpFilter;

  public CompoundContainer(String name, Vector field)
  {
    filtername = name;
    // No null check; a null name or vector is kept and returned unchanged.
    vectorExpFilter = field;
  }

  public String  getCompoundName()
  {
    return filtername;
  }

  public Vector  getFiltersExpression()
  {
    return vectorExpFilter;
  }
}
// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
