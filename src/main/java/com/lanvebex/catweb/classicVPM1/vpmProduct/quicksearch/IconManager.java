/*
 * Keeps one shared table from icon keys to image paths for item types and turns that table into
 * CSS classes. createIcon builds the key "icon_" plus the type name. On the first use of a key, it
 * looks up the type through the Classic VPM1 type service and stores the type's image path. The
 * other static methods read the same singleton table, so getCssDefinition covers only icons that
 * createIcon has already added.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class IconManager
{
  /**
   * Keys compare without regard to case, so "icon_Part" and "icon_PART" share one entry, and the
   * CSS rules come out sorted in that order.
   */
  protected TreeMap _table = new TreeMap(String.CASE_INSENSITIVE_ORDER);
  
  //accesseurs
  public static String getIconCssClass(String urlPrefix)
  {
    return _instance._getIconCssClass(urlPrefix);
  }
  public static String getIconPath(String baseLocation)
  {
    return _instance._getIconPath(baseLocation);
  }
  public static String createIcon(String baseLocation)
  {
    String key = makeIconKey(baseLocation);
    return _instance.addIcon(key, baseLocation);
  }
  public static String getCssDefinition(String urlPrefix)
  {
    return _instance._getCssDefinition(urlPrefix);
  }
  public static boolean iconExists(String baseLocation)
  {
    return _instance._iconExists(baseLocation);
  }
  
  //implementation
  protected static String makeIconKey(String baseLocation)
  {
    StringBuffer buff = new StringBuffer("icon_");
    buff.append(baseLocation);
    return buff.toString();
  }
  protected String _getIconCssClass(String baseLocation)
  {
    return makeIconKey(baseLocation);
  }
  
  protected String _getIconPath(String baseLocation)
  {
    String key = makeIconKey(baseLocation);
    return(String)_table.get(key);
  }
  
  protected boolean _iconExists(String baseLocation)
  {
    String key = makeIconKey(baseLocation);
    return _table.containsKey(key);
  }
  
  protected String addIcon(String key, String location)
  {
    if ( !_table.containsKey(key) )
    {
      // The first call to reach this point also creates a context for every environment the
      // service lists; the flag is set before the loop, so this runs once per process.
      vpmTypeServices vts = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
      //initialisation du service de type
      if ( !_vtsInited )
      {
        _vtsInited = true;
        String[] envs = vts.getEnvList();
        for ( int i = 0; i < envs.length; ++i )
        {
          //formalise la valeur de l'environnement
          vts.createContext("CATCON", "All", envs[i]);
        }
      }
      PEType type = vts.getType(location);
      String imagePath = "";
      // An unknown type stores an empty path, so the key is cached and the type is never looked up
      // again.
      if ( type != null )
      {
        imagePath = type.getLocationImage();
      }
      _table.put(key, imagePath);
    }
    return key;
  }
  
  protected String _getCssDefinition(String urlPrefix)
  {
    StringBuilder buff = new StringBuilder();
    Iterator it = _table.entrySet().iterator();
    while ( it.hasNext() )
    {
      Map.Entry ent = (Map.Entry)it.next();
      String key = (String)ent.getKey();
      String imagePath = (String)ent.getValue();
      //definition CSS
      buff.append(".");
      buff.append(key);
      buff.append("{\n");
        buff.append("background-image:url(");
        buff.append(urlPrefix);
        buff.append(imagePath);
        buff.append(");\n");
        buff.append("background-repeat:no-repeat;}\n");
    }
    return buff.toString();
  }
  
  //raffinage
  protected IconManager()
  {
  }
  
  //instance
  protected static IconManager _instance = new IconManager();
  private static boolean _vtsInited = false; //vrai si le service de type a ete initialise
}
