package com.lanvebex.catweb.base.catlet.model;

public final class DraftIDL implements Cloneable { 

  /**
   * The draft name.
   */ 
  public String name; 


  /** 
   * The draft identifier. 
   */ 
  public int id; 


  /**
   * No-argument ctor.
   */ 
  public DraftIDL() {}

  /**
   * Full arguement ctor.
   * @param n - See field discription.
   * @param i - See field description.
   */ 
  public DraftIDL(String n, int i) { 
    name = n; 
    id = i; 
  } 


  /**
   * Clone.
   */ 
  public Object clone()
  {
    try
    {
      // id is a primitive and copies with the shallow clone; only name is replaced.
      DraftIDL o = (DraftIDL) super.clone();

      if (this.name != null) {
        o.name= new String(this.name);
      }
      return o;
    }
    catch (CloneNotSupportedException e)
    {
      // Can not occur.
      throw new Error(e.getMessage());
    }
  }
}
