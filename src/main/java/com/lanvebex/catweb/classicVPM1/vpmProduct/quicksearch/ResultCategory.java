/*
 * Wraps one search category with its title, id, hit count text, filter state and, for type
 * categories, an icon class.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.exalead.searchapi.xmlv10.client.Category;

import java.util.Map;

public class ResultCategory
{
  private String _name;
  private String _id;
  private String _countStr;
  private String _iconCssClass;
  private boolean _includesAllHits;
  private Category.State _state;

  //construction
  public ResultCategory(Category cat, boolean isType, int totalHits)
  {
    Map ci = cat.getInfos();
    _name = cat.getTitle();
    _id = cat.getId();
    _countStr = (String)ci.get("count");
    // The count text has to be an integer or parseInt throws; for count "12" and totalHits 12 this
    // is true.
    _includesAllHits = Integer.parseInt(_countStr) == totalHits;
    _state = cat.getState();
    _iconCssClass = isType ? IconManager.createIcon(_name) : null;
  }
  
  public boolean hasIcon()
  {
    return (_iconCssClass != null);
  }

  public boolean includesAllHits()
  {
    return _includesAllHits;
  }
  
  public String toString()
  {
    return _name;
  }
  
  //accesseurs
  public String getName()
  {
    return _name;
  }

  public String getId()
  {
    return _id;
  }

  public String getCountStr()
  {
    return _countStr;
  }

  public boolean isFiltered()
  {
    // Any state other than DISPLAYED counts as filtered, including EXCLUDED.
    return _state != Category.State.DISPLAYED;
  }

  public boolean isExcluded()
  {
    return _state == Category.State.EXCLUDED;
  }

  public String getIconCssClass()
  {
    return _iconCssClass;
  }
}
