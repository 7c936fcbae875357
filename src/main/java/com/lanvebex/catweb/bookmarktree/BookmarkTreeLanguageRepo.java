/*
 * Caches one language resource per locale in a static Hashtable. The resource names are the locale
 * followed by "Widgets" and by "Messages", and the first lookup for a locale creates the entry. A
 * null locale skips the cache, and the lookup methods then return the key unchanged.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.Hashtable;

public class BookmarkTreeLanguageRepo {
  private static Hashtable _instances = new Hashtable();
  
  private static RepositoryLanguage getRepositoryLanguage(String locale) {
    RepositoryLanguage l = null;
    
    if(locale != null) {
      // Later calls with the same locale reuse the cached instance.
      l = (RepositoryLanguage) _instances.get(locale);
      if(l == null) {
        l = new RepositoryLanguage(locale + "Widgets", locale + "Messages");
        if(l != null) {
          _instances.put(locale, l);
        }
      }
    }
    
    return l;
  }
  
  public static final String getMessagesString(String locale, String key) {
    RepositoryLanguage l = getRepositoryLanguage(locale);
    
    String v = null;
    
    if(l == null)
      v = key;
    else
      v = l._getMessagesString(key);
    
    return v;
  }

  public static final String getWidgetsString(String locale, String key) {
    RepositoryLanguage l = getRepositoryLanguage(locale);

    String v = null;

    if(l == null)
      v = key;
    else
      v = l._getWidgetsString(key);
    
    return v;
  }
  
  private static class RepositoryLanguage extends Language {
    public RepositoryLanguage(String _widgets, String _messages) {
      super(_widgets, _messages);
    }
  }
}
