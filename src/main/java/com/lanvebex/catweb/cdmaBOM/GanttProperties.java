package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Gère les propriétés liées au Gantt <br>
 */
public class GanttProperties {

  private static Trace ganttTrace = Trace.getInstance("GANTTLAUNCH");
  private Hashtable propertiesTable = new Hashtable();
  private static GanttProperties instance = null;

  /**
   * Le constructeur est appelé lors de l'utilisation
   * d'une propriété
   */
  private GanttProperties () {
    
      getGanttProperties();
  }

  /**
   * Retourne la couleur associée à la propriété
   * @param String le nom de la propriété
   * @return Color la couleur associée à la propriété
   */
  public static Color getColor(String keyword) {
    
    // Lazy creation on first use loads the properties file once. The check is unsynchronised, so
    // concurrent first calls may each build an instance.
    if (instance == null) instance = new GanttProperties();
    
    // Only keys ending in "color" are looked up; others are traced and give null.
    if (keyword != null && keyword.endsWith("color")) {
    
        // Spaces become underscores, so "selection color" is looked up as "selection_color".
        // Loaded keys are only trimmed, not rewritten, so they must already use underscores to
        // match.
        String normalizePropertyName = keyword.trim().replace(' ','_');
        
        return (Color)instance.propertiesTable.get(normalizePropertyName);
        
    } 
    ganttTrace.println("GanttProperties - the keyword is not a color property: " + keyword);
    
    return null;
   
  }
  
    /**
   * Retourne la visibilité associée à la propriété
   * @param String le nom de la propriété
   * @return boolean la visibilité associée à la propriété
   */
  public static boolean getVisibility(String keyword) {
    
    if (instance == null) instance = new GanttProperties();
    
    if (keyword != null && keyword.endsWith("visible")) {
    
        String normalizePropertyName = keyword.trim().replace(' ','_');
        
        // No visibility property is not an error: a missing, non-"visible" or null keyword counts
        // as visible (true).
        Boolean value = (Boolean)instance.propertiesTable.get(normalizePropertyName);
        
        if ( value != null ) {
          return value.booleanValue();
        }
    
    }
    
    return true;
   
  }
  
  /**
   * Retourne les valeurs d'attributs associées au label
   * @return String[] les valeurs d'attributs associées au label
   */
  public static String[] getLabelAttributes() {
  
     if (instance == null) instance = new GanttProperties();
     
     // Returns null when no "action.label" entry was loaded.
     return (String[])instance.propertiesTable.get("action.label");
    
  }
  
  /**
   * On charge les informations Gantt VPM
   */
   
   private void getGanttProperties() {
   
    ExtendedProperties externalProperties = null;
   
    // Any failure, including a missing file, is caught. The table then keeps whatever entries were
    // loaded so far, and the getters fall back to their defaults.
    try {
    
        // on regarde s'il y a un fichier de paramétrage
        externalProperties = new ExtendedProperties("Vpm1GanttViewer.properties");
        
        
        Enumeration properties = externalProperties.propertyNames();
        for(;properties.hasMoreElements();) {
          
                String keyword = (String)properties.nextElement();
          
                if ( keyword != null ) {
                  
                  keyword = keyword.trim();
                  
                  // The key suffix chooses the decoder. The suffixes are tested in the order
                  // color, visible, label; values that fail to decode are dropped.
                  if ( keyword.endsWith("color") ) {
                  
                    Color value = decodeColor(externalProperties.getProperty(keyword));
                    
                    if ( value != null ) {
                      propertiesTable.put(keyword,value);
                    }
                  
                  }
                  else if ( keyword.endsWith("visible") ) {
                  
                    Boolean value = decodeVisibility(externalProperties.getProperty(keyword));
                    
                    if ( value != null ) {
                      propertiesTable.put(keyword,value);
                    } 
                  }
                  
                   else if ( keyword.endsWith("label") ) {
                  
                    String[] value = decodeLabel(externalProperties.getProperty(keyword));
                    
                    if ( value != null ) {
                      propertiesTable.put(keyword,value);
                    } 
                  }
                          
                  else {
                    ganttTrace.println("--> the property " + keyword + " is not recognized as a Gantt VPM1 properties");
                  }
                }
        }
   }
   catch (Throwable t) {
         System.out.println("File Vpm1GanttViewer.properties not found. Set default Gantt Viewer properties");
   }
   
 
  }
  
  /**
   * Retourne la couleur associée à la propriété.
   * @param String valeur de la propriété
   * @return Color la couleur associée à la propriété
   */
  private Color decodeColor(String value) {

    if ( value == null ) return null;
    
    value = value.trim();
    
    int red = 0;
    int green = 0;
    int blue = 0;
    int startIndex = 0;
    int endIndex = 0;
    
    try {
   
      // Expects "rgb(r,g,b)"; for example "rgb(255, 0, 128)" gives red 255, green 0, blue 128.
      // Components are trimmed, and text after ")" is ignored.
      startIndex = value.indexOf("rgb(");
      endIndex = value.indexOf(",");
      
      // Requires at least one character between "rgb(" and the first comma.
      if ( startIndex > -1 && endIndex > startIndex+4 ) {
        
            red = Integer.parseInt(value.substring(startIndex+4,endIndex).trim());
            
            startIndex = endIndex + 1;
            endIndex = value.indexOf(",",startIndex);
            
            if ( endIndex > 0 ) {
            
                    green = Integer.parseInt(value.substring(startIndex,endIndex).trim());
                    
                    startIndex = endIndex + 1;
                    endIndex = value.indexOf(")",startIndex);
                    
                    if ( endIndex > 0 ) {
                    
                      blue = Integer.parseInt(value.substring(startIndex,endIndex).trim());
                      
                      // Color rejects components outside 0-255 with IllegalArgumentException; the
                      // catch below turns that into a null result.
                      return new Color(red,green,blue);
                    }
            }
        
      }
   
    }
    catch (Exception e) { }
    
    ganttTrace.println("--> ERROR the value " + value + " is not a color");
    
    return null;
  
  }
  
  /**
   * Retourne la visibilité d'une ligne associée à la propriété.
   * @param String valeur de la propriété
   * @return boolean  la visibilité associée à la propriété
   */
  private Boolean decodeVisibility(String value) {

    if ( value == null ) return null;
    
    value = value.trim();
    
    // Boolean(String) is true only for "true" ignoring case; any other text is false, never null.
    return new Boolean(value);
  
  }
  
     /**
   * Retourne les valeurs d'attributs associées au label
   * @param String la liste des attributs
   * @return String[] les valeurs d'attributs associées au label
   */
  
  private String[] decodeLabel(String value) {
  
    String[] result = null;
  
    if ( value == null ) return null;
    
    value = value.trim();
    
    // Empty tokens are skipped, so "a,,b" gives {"a","b"}. Tokens are not trimmed, and an empty
    // value gives an empty array.
    StringTokenizer tokenizer=new StringTokenizer(value,",",false);
    
    result = new String[tokenizer.countTokens()];
    
    int i = 0;
    while(tokenizer.hasMoreTokens()) {
      result[i] = tokenizer.nextToken();
      i++;
    } 
  
    return result;
  
  }
  
 
}
