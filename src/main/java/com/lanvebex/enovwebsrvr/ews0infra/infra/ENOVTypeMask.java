/*
 * Defines a fixed set of seven type masks, each a shared constant with an integer id and a name
 * that toString returns.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

public class ENOVTypeMask
{
  public static final ENOVTypeMask CREATE_MASK     = new ENOVTypeMask(0, "CREATE_MASK");
  public static final ENOVTypeMask EDIT_MASK       = new ENOVTypeMask(1, "EDIT_MASK");
  public static final ENOVTypeMask QUERY_MASK      = new ENOVTypeMask(2, "QUERY_MASK");
  public static final ENOVTypeMask READ_MASK       = new ENOVTypeMask(3, "READ_MASK");
  public static final ENOVTypeMask EZQUERY_MASK    = new ENOVTypeMask(4, "EZQUERY_MASK");
  public static final ENOVTypeMask FOCAL_DATA_MASK = new ENOVTypeMask(5, "FOCAL_DATA_MASK");
  public static final ENOVTypeMask LIST_MASK       = new ENOVTypeMask(6, "LIST_MASK");
  
  private int id;
  private String name;
  
  /**
   * The constructor is private, so the constants above are the only instances.
   */
  private ENOVTypeMask(int id, String name)
  {
    this.id = id;
    this.name = name;
  }
  
  /**
   * Masks are equal when their ids match; the name plays no part.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof ENOVTypeMask))
      return false;
    return ((ENOVTypeMask)o).id == this.id;
  }
  
  public String toString()
  {
    return name;
  }
}
