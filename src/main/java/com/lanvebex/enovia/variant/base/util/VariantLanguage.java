/*
 * Loads, caches and formats localized text from property resource bundles, and falls back to the
 * "Variant" bundle when a bundle or key is missing. The static block creates one shared instance,
 * whose inherited createResourceBundle builds each bundle. rbTable caches those bundles by name.
 * Each getString overload resolves a bundle, looks the key up through getMessage, and then applies
 * MessageFormat when arguments are given.
 */
package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

public class VariantLanguage extends Language {

  private static final String VAR_RB = "Variant";
  protected static VariantLanguage instance;
  /**
   * Cache from bundle name to loaded bundle; it starts as null and getResourceBundle creates it on
   * first use.
   */
  private static Hashtable rbTable;

  static  {
    instance = new VariantLanguage();
    rbTable = null;
  }

  protected VariantLanguage() {
    super(null, null);
  }

  /**
   * Replaces the cache with an empty table, so every bundle is created again on its next request
   * and picks up the new locale.
   */
  public void localHasChanged() {
    rbTable = new Hashtable();
  }

  /**
   * Returns the cached bundle, or creates it and caches it on a miss. A failed creation throws
   * RuntimeException instead of storing or returning null.
   */
  public static PropertyResourceBundle getResourceBundle(String s) {
    if(rbTable == null)
      rbTable = new Hashtable();
    PropertyResourceBundle propertyresourcebundle = (PropertyResourceBundle)rbTable.get(s);
    if(propertyresourcebundle == null) {
      propertyresourcebundle = instance.createResourceBundle(s);
      if(propertyresourcebundle == null)
        throw new RuntimeException((new StringBuffer()).append("ResourceBundle not found: ").append(s).toString());
      rbTable.put(s, propertyresourcebundle);
    }
    return propertyresourcebundle;
  }

  public static boolean isOSWindowsRelated(String s) {
    // True when s equals the localized "tagWindows" text, equals the custom property "tagIntel",
    // or starts with the custom property "tagWindow".
    if(s.equals(getString("tagWindows")) || s.equals(CategoryCATlet.getCustomProperty("tagIntel")) || s.startsWith(CategoryCATlet.getCustomProperty("tagWindow")))
      return true;
    else
      return false;
  }

  public static String getString(String s) {
    return getString("Variant", s);
  }

  /**
   * Passes a null bundle, so getMessage looks the key up only in the "Variant" bundle.
   */
  public static String getString(String s, String as[]) {
    return getMessage(null, s, as);
  }

  public static String getString(String s, String s1) {
    return getMessage(getResourceBundle(s), s1);
  }

  public static String getString(String s, String s1, String as[]) {
    return getMessage(getResourceBundle(s), s1, as);
  }

  public static String getString(String s, String s1, String s2) {
    return getMessage(getResourceBundle(s), s1, new String[] { s2 });
  }

  public static String getString(String s, String s1, String s2, String s3) {
    return getMessage(getResourceBundle(s), s1, new String[] {
      s2, s3
    });
  }

  /**
   * Returns null when the key is found in neither bundle. Otherwise the pattern's placeholders are
   * filled from as; for example, "{0} of {1}" with {"2","5"} gives "2 of 5".
   */
  private static String getMessage(PropertyResourceBundle propertyresourcebundle, String s, String as[]) {
    String s1 = null;
    String s2 = getMessage(propertyresourcebundle, s);
    if(s2 != null)
      s1 = MessageFormat.format(s2, as);
    return s1;
  }

  /**
   * Tries the given bundle first and swallows a MissingResourceException there, so the lookup
   * moves on to "Variant". Only a miss in that fallback bundle prints "key not found". A
   * RuntimeException from getResourceBundle lands in the last catch, and null is returned.
   */
  private static String getMessage(PropertyResourceBundle propertyresourcebundle, String s) {
    try {
      if(propertyresourcebundle != null)
        return propertyresourcebundle.getString(s);
    }
    catch(MissingResourceException _ex) {
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    try {
      PropertyResourceBundle propertyresourcebundle1 = getResourceBundle("Variant");
      if(propertyresourcebundle1 == null)
        return null;
      else
        return propertyresourcebundle1.getString(s);
    }
    catch(MissingResourceException missingresourceexception) {
      System.out.println((new StringBuffer()).append("key not found: ").append(s).toString());
      missingresourceexception.printStackTrace();
    }
    catch(Exception exception1) {
      exception1.printStackTrace();
    }
    return null;
  }
}
