/*
 * Holds one static Webtree language instance, created when the class loads from the WebtreeWidgets
 * and WebtreeMessages resources, and both static lookups delegate to it.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.tools.resource.Language;

public class BookmarktreeLanguage extends Language {
  static Language instance = null;

  static {
    instance = new BookmarktreeLanguage("WebtreeWidgets", "WebtreeMessages");
  }

  BookmarktreeLanguage(String _widgets, String _messages) {
    super(_widgets, _messages);
  }

  public static String getWidgetsString(String key) {
    return instance
        ._getWidgetsString(key);
  }

  public static String getMessagesString(String key) {
    return instance
        ._getMessagesString(key);
  }
}
