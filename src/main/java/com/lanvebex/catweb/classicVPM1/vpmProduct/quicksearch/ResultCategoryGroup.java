/*
 * Turns the category groups of a search answer into display groups and keeps the current set in a
 * static map. load clears that map and keeps only groups whose name is an index id from
 * VPMIndexMap or is env or table. It builds each kept group with the answer's total hit count.
 * Each group resolves a display name, marks table categories as types so they get icons, and
 * stores its categories by name in answer order. The static accessors then read whatever the last
 * load produced.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.exalead.searchapi.xmlv10.client.Category;
import com.exalead.searchapi.xmlv10.client.CategoryGroup;
import com.exalead.searchapi.xmlv10.client.SearchAnswer;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ResultCategoryGroup
{
  private String _name;
  private String _extName;
  private LinkedHashMap _categories;
  
  //construction
  public ResultCategoryGroup(CategoryGroup cg, VPMIndexMap VPMIndex, int totalHits)
  {
    _name = cg.getName();
    // Names the index map does not know fall back to fixed labels for env and table, or else to
    // the raw name; these comparisons ignore case.
    _extName = VPMIndex.getIndexName(_name);
    boolean isType = false;
    if ( _extName == null )
    {
      //cas particulier des environments et type
      if ( _name.equalsIgnoreCase("env") )
      {
        _extName = "Environment";
      }
      else if ( _name.equalsIgnoreCase("table") )
      {
        isType = true;
        _extName = "Table";
      }
      else
      {
        _extName = _name;
      }
    }
    _categories = new LinkedHashMap();
    if ( cg != null )
    {
      List cats = cg.getCategories();
      for ( int i = 0; i < cats.size(); ++i )
      {
        Category cat = (Category)(cats.get(i));
        ResultCategory rc = new ResultCategory(cat, isType, totalHits);
        // Keyed by title, so a later category with the same title replaces the earlier one but
        // keeps the earlier one's position.
        _categories.put(rc.getName(), rc);
      }
    }
  }
  
  //accesseurs
  public String getName()
  {
    return _name;
  }
  
  public String getExtName()
  {
    return _extName;
  }
  
  public Collection getCategories()
  {
    return _categories.values();
  }
  
  public ResultCategory getCategory(String catName)
  {
    return (ResultCategory)(_categories.get(catName));
  }
  
  ////////////////////////////////////////////////////////////////////
  //partie statique de gestion des groupes
  ////////////////////////////////////////////////////////////////////
  
  private static LinkedHashMap _allCGs = new LinkedHashMap();
  
  public static Collection getAll()
  {
    return _allCGs.values();
  }
  
  /**
   * True as soon as any category in any loaded group is not DISPLAYED; false when nothing is
   * loaded.
   */
  public static boolean isFiltered()
  {
    for ( Iterator cit = _allCGs.values().iterator(); cit.hasNext(); )
    {
      ResultCategoryGroup cg = (ResultCategoryGroup)(cit.next());
      for ( Iterator kit = cg.getCategories().iterator(); kit.hasNext(); )
      {
        ResultCategory c = (ResultCategory)(kit.next());
        if ( c.isFiltered() )
        {
          return true;
        }
      }
    }
    return false;
  }

  public static ResultCategory getCategory(String cgName, String catName)
  {
    ResultCategoryGroup cg = (ResultCategoryGroup)_allCGs.get(cgName);
    if ( cg == null )
      return null;
    return cg.getCategory(catName);
  }
  
  public static void load(SearchAnswer result, VPMIndexMap VPMIndex)
  {
    _allCGs.clear();
    Map infos = result.getInfos();
    // The nhits value has to parse as an integer; it is passed to every category to decide
    // includesAllHits.
    int totalHits = Integer.parseInt((String)infos.get("nhits"));
    //filtre les categories a afficher
    TreeSet ts = new TreeSet(VPMIndex.getIdSet());
    ts.add("env");
    ts.add("table");
    //charge les categories
    Collection cats = result.getCategoryGroups();
    for ( Iterator it = cats.iterator(); it.hasNext(); )
    {
      CategoryGroup cg = (CategoryGroup)(it.next());
      if ( ts.contains(cg.getName()) )
      {
        ResultCategoryGroup rcg = new ResultCategoryGroup(cg, VPMIndex, totalHits);
        _allCGs.put(rcg.getName(), rcg);
      }
    }
  }
}
