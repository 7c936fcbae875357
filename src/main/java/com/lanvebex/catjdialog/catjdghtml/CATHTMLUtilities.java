/*
 * Collects static helpers for rendering dialogs as HTML: environment and session switches,
 * collapsing of frames that show a single visible child, approximate text measurement and
 * truncation, ID and string escaping for HTML and JavaScript, skin rendering as HTML tables,
 * per-session caching of component data, and rewriting of servlet URLs through a proxy. Text
 * widths come from one FontSizer per font, kept in a static table that getWidthInPixels and
 * truncate both fill and share. Image-based skins are written as CATDrawServlet URIs whose id
 * arrays are handed back to the registered SkinDrawer to paint each piece. Cached component data
 * lives in the session volatile property JdgDataCaching, which readDataCaching fills from posted
 * fields, writeDataCaching sends back as hidden inputs, and the per-dialog methods read, set and
 * remove.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATSkinBorder;
import com.lanvebex.catjdialog.theme.CATSkinBox;
import com.lanvebex.catjdialog.theme.CATSkinFlat;
import com.lanvebex.catjdialog.theme.CATSkinImage;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CATHTMLUtilities {

  /**
   * Debug palettes are indexed modulo their length by getDarkColor and getLightColor, so any
   * non-negative index picks a color; the two arrays pair up by position.
   */
  protected static String DARK_COLOR_DEBUG[] = { "red", "darkorange", "darkblue", "darkgreen", "gray", "darkviolet" };
  protected static String LIGHT_COLOR_DEBUG[] = { "pink", "lightyellow", "lightblue", "lightgreen", "lightgrey", "plum" };

  /**
   * Cached environment lookup; when false, which is the default, every data caching method below
   * returns at once without touching the session.
   */
  protected static boolean useDataCaching() {
    return CATPrivate.getCachedBooleanEnv("CATHtmlDataCaching", false);
  }

  /**
   * Environment integer that is 0 when unset; no method shown here reads it.
   */
  protected static int getCacheValidity() {
    return CATPrivate.getCachedIntEnv("CATHtmlCacheValidity", 0);
  }

  /**
   * Defaults to true when the environment does not set it.
   */
  protected static boolean useIconOnLink() {
    return CATPrivate.getCachedBooleanEnv("CATDialogHtmlUseIconOnLink", true);
  }

  protected static boolean isHtmlDebugMode(CATDialog dialog) {
    String htmlDebugMode = (String) dialog.getSession().getProperty("htmldebug");
    if (htmlDebugMode == null) {
      return false;
    }
    // Only the exact, case-sensitive value "on" turns debug mode on; any other value, or no
    // property at all, leaves it off.
    return htmlDebugMode.equals("on");
  }

  /**
   * for debug purpose.
   */
  protected static String getDarkColor(int i) {
    // Example: i = 7 gives index 7 % 6 = 1, so "darkorange"; getLightColor(7) likewise gives
    // "lightyellow".
    return DARK_COLOR_DEBUG[i % DARK_COLOR_DEBUG.length];
  }

  /**
   * for debug purpose.
   */
  protected static String getLightColor(int i) {
    return LIGHT_COLOR_DEBUG[i % LIGHT_COLOR_DEBUG.length];
  }

  /**
   * write details for debug purpose.
   */
  protected static void writeDebugTableBorderTags(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog) {
    if (!isHtmlDebugMode(dialog)) {
      return;
    }
    // Writes attributes into a tag the caller has already opened, hence the leading space; the
    // caller closes the tag. Colors follow the writer's indent, so tables at different nesting
    // depths get different colors.
    writer.write(" border=1 bgcolor='");
    writer.write(getLightColor(writer.getIndent()));
    writer.write("' bordercolor='");
    writer.write(getDarkColor(writer.getIndent()));
    writer.write("'");
  }

  /**
   * write all script to manage resizing of JDialogs.
   */
  public static void writeAppletResizeScript(CATHTMLDocumentWriter writer, CATSession session, CATHTMLRenderer renderer) {
    // Only browser type 5 on a non-Windows platform gets the script; every other browser gets
    // nothing.
    if (renderer.getBrowser().getType() == 5 && !renderer.getBrowser().isWindows()) {
      // The named-script check makes repeated calls on one writer add the onLoad and onResize
      // handlers only once.
      if (writer.isScriptWritten("UniqueResize")) {
        return;
      }
      writer.writeScript("UniqueResize", "");
      writer.addBodyEventHandler("onLoad", "resizeApplets()");
      writer.addBodyEventHandler("onResize", "resizeApplets()");
    }
  }

  /**
   * Filled by simplifyChild on first use through loadClass and reused afterwards.
   */
  private static Class catFrameClass = null;

  /**
   * simplify layout : removes a child as long as it is the only visible one.
   */
  protected static DialogAndConstr simplifyChild(CATDialog dialog, GC gc) {
    if (dialog == null) {
      return null;
    }
    // Exact class comparison: any non-frame dialog, and any subclass of CATFrame, comes back
    // unchanged with the constraints it was given.
    if (dialog.getClass() != (catFrameClass == null ? (catFrameClass = loadClass("com.lanvebex.catjdialog.CATFrame")) : catFrameClass)) {
      return new DialogAndConstr(dialog, gc);
    }
    CATFrame frame = (CATFrame) dialog;
    Enumeration enumeration = frame.getChildren();
    // A frame without a children enumeration, like one without a visible child, yields null, so
    // callers must accept null.
    if (enumeration == null) {
      return null;
    }
    CATDialog child = null;
    while (enumeration.hasMoreElements()) {
      CATDialog current = (CATDialog) enumeration.nextElement();
      if (current == null) {
        continue;
      }
      if (current.getVisibility()) {
        if (child != null) { // more than one visible child, we can not simplify.
          return new DialogAndConstr(dialog, gc);
        } else {
          child = current;
        }
      }
    }
    if (child == null) { // no visible child, we can not simplify.
      return null;
    }
    GC childConstraints = frame.getConstraints(child.getName());
    // The result keeps gc's position and size; its justify and align bits are rebuilt below from
    // gc and the child's constraints.
    GC newGc = new GC(gc._x, gc._y, gc._w, gc._h, 0, 0);
    // Justify bit 1 decides where align bits 1 and 2 come from: when gc has it, the child's
    // justify bit 1 and its align choice are taken; otherwise gc's own align is kept. Align bit 1
    // wins over bit 2 when both are set.
    if ((gc._justify & 1) != 0) {
      newGc._justify = (childConstraints._justify & 1);
      if ((childConstraints._align & 1) != 0) {
        newGc._align = 1;
      } else if ((childConstraints._align & 2) != 0) {
        newGc._align = 2;
      }
    } else {
      if ((gc._align & 1) != 0) {
        newGc._align = 1;
      } else if ((gc._align & 2) != 0) {
        newGc._align = 2;
      }
    }
    // Same rule for justify bit 2 and align bits 4 and 8, OR-ed in so the first block's bits stay.
    // Example: gc justify 1, align 4; child justify 1, align 2: first block gives justify 1, align
    // 2, second adds 4, so align is 6.
    if ((gc._justify & 2) != 0) {
      newGc._justify |= (childConstraints._justify & 2);
      if ((childConstraints._align & 4) != 0) {
        newGc._align |= 4;
      } else if ((childConstraints._align & 8) != 0) {
        newGc._align |= 8;
      }
    } else {
      if ((gc._align & 4) != 0) {
        newGc._align |= 4;
      } else if ((gc._align & 8) != 0) {
        newGc._align |= 8;
      }
    }

    // Recursion lets a chain of frames, each with one visible child, collapse to the innermost
    // dialog while keeping the outer position and size.
    return simplifyChild(child, newGc);
  }

  /**
   * Result pair of simplifyChild: the dialog to render and the constraints to render it with.
   */
  public static class DialogAndConstr {
    public CATDialog _dialog;
    public GC _gc;

    public DialogAndConstr(CATDialog dialog, GC gc) {
      _dialog = dialog;
      _gc = gc;
    }
  }

  /********************************************************************************************************************
   * text utilities
   **/

  private static String _averageString = "aA"; // for size
  /**
   * Maps each CATIFont to its FontSizer; being static, the table is shared by every caller and
   * session and is never emptied.
   */
  private static Hashtable _font2Sizer = new Hashtable(); // used to cache
  // size of strings.

  /*
   * @return the average size of a string of length nbChars using Font font.
   */
  public static int getAverageWidthInPixels(int nbChars, CATIFont font) {
    // Example: if "aA" measures 14 pixels and nbChars is 5, the result is 14 * 5 / 2 = 35;
    // multiplying before the integer division avoids losing the remainder early.
    return getWidthInPixels(_averageString, font) * nbChars / _averageString.length();
  }

  /**
   * @return the size in pixels of the given string using font font. this size is acceptable but not exactly equal to the one the
   *         browser would render.
   */
  public static int getWidthInPixels(String s, CATIFont font) {
    // Sizer created lazily per font, the same way truncate does it.
    FontSizer fontSizer = (FontSizer) _font2Sizer.get(font);
    if (fontSizer == null) {
      fontSizer = new FontSizer(font);
      _font2Sizer.put(font, fontSizer);
    }
    int width = 0;
    int length = s.length();
    char[] buffer = new char[length];
    s.getChars(0, length, buffer, 0);
    // Sums widths of characters measured one at a time, so spacing between character pairs is
    // ignored; an empty string yields 0.
    for (int i = 0; i < buffer.length; i++) {
      width += fontSizer.getCharSize(buffer[i]);
    }
    return width;
  }

  /**
   * Per-font cache of measured widths; one table holds Character keys for single characters and
   * String keys for whole strings, and the two key types never equal each other.
   */
  private static class FontSizer {
    private CATIFont _font;
    private Hashtable _char2Width;

    public FontSizer(CATIFont font) {
      _font = font;
      _char2Width = new Hashtable();
    }

    /**
     * Each distinct character is measured through the font once and reused afterwards.
     */
    public int getCharSize(char c) {
      Character ch = new Character(c);
      Integer i = (Integer) _char2Width.get(ch);
      if (i != null) {
        return i.intValue();
      }
      CATSize size = _font.getStringDimension(new String(new char[] { c }));
      _char2Width.put(ch, new Integer(size.w));
      return size.w;
    }

    /**
     * Used by truncate for the indicator, which is measured as a whole rather than character by
     * character.
     */
    public int getStringSize(String s) {
      Integer i = (Integer) _char2Width.get(s);
      if (i != null) {
        return i.intValue();
      }
      CATSize size = _font.getStringDimension(s);
      _char2Width.put(s, new Integer(size.w));
      return size.w;
    }

  }

  /**
   * @param s
   *          the string to truncate
   * @param font
   *          the font used to render the string
   * @param widthInPixels
   *          the max number of pixels the string can take
   * @param shortenedIndicator
   *          this string will be added to the truncated string to indicate the text is truncated
   * @return the truncated string or <B>null</B> if the string is displayable as is
   */
  public static String truncate(String s, CATIFont font, int widthInPixels, String shortenedIndicator) {
    if (s == null) {
      return null;
    }
    // Width of the indicator, measured only once the string overflows.
    int lengthOfDots = 0;
    FontSizer fontSizer = (FontSizer) _font2Sizer.get(font);
    if (fontSizer == null) {
      fontSizer = new FontSizer(font);
      _font2Sizer.put(font, fontSizer);
    }
    int width = 0;
    int length = s.length();
    int shortenedIndicatorLength = shortenedIndicator.length();
    // Extra room at the end so the indicator can be copied after the kept characters within the
    // same buffer.
    char[] buffer = new char[length + shortenedIndicatorLength];
    s.getChars(0, length, buffer, 0);
    for (int i = 0; i < length; i++) {
      width += fontSizer.getCharSize(buffer[i]);
      if (width > widthInPixels) {
        int max = widthInPixels;
        if (lengthOfDots == 0) {
          lengthOfDots = fontSizer.getStringSize(shortenedIndicator);
          width += lengthOfDots;
        }
        // Walks back from the overflowing character, removing widths until text plus indicator
        // fits. Example: "abcdef" with 3-pixel characters, max 10 and a 4-pixel indicator "..":
        // width reaches 12 at i = 3, plus 4 is 16; removing d and c gives 10, startBreakIndex 1,
        // result "ab.." of 10 pixels.
        int startBreakIndex = i;
        // remove characters until the indicator fits
        while (width > max && startBreakIndex >= 0) {
          width -= fontSizer.getCharSize(buffer[startBreakIndex]);
          startBreakIndex--;
        }
        // When every character had to go, startBreakIndex is -1 and the result is the indicator
        // alone.
        shortenedIndicator.getChars(0, shortenedIndicatorLength, buffer, startBreakIndex + 1);
        return new String(buffer, 0, startBreakIndex + shortenedIndicatorLength + 1);
      }
    }
    // Reached only when the whole string fits, which the javadoc defines as "displayable as is".
    return null;
  }

  private static char _idSpecialChar = '!';
  private static char[][] _idEncoderTab = { { '"', 'd' }, { '\'', 's' }, { '|', 'i' }, { ';', 'c' }, { '/', 'u' }, { '\r', 'r' },
      { '\n', 'n' }, { '\t', 't' }, { '?', 'q' }, { '&', 'a' }, { '=', 'e' }, { '#', 'h' }, { '+', 'p' }, { '%', 'g' },
      { '\\', 'b' } };

  /**
   * @param list
   *          an encoded list of encoded items, one delimiter separates items
   * @return the decoded array of decoded items
   */
  private static String[] decodeList(String list, String delimiter) {
    // StringTokenizer skips empty tokens, so leading, trailing or doubled delimiters add no items,
    // and an empty list gives a zero-length array.
    StringTokenizer tk = new StringTokenizer(list, delimiter);
    // countTokens sizes the array before iterating, so the loop fills exactly that many slots.
    String result[] = new String[tk.countTokens()];
    int i = 0;
    while (tk.hasMoreTokens()) {
      result[i] = decodeID(tk.nextToken());
      i++;
    }
    return result;
  }

  /**
   * @param list
   *          an encoded list of encoded items, an outer delimiter separates items which are themselves an array of keys using inner
   *          delimiter
   * @return the decoded array of decoded array of decoded items
   */
  private static String[][] decodeListOfList(String list, String outerDelimiter, String innerDelimiter) {
    // The outer delimiter splits first, then each piece is split by the inner one.
    StringTokenizer tk = new StringTokenizer(list, outerDelimiter);
    String result[][] = new String[tk.countTokens()][];
    int i = 0;
    while (tk.hasMoreTokens()) {
      result[i] = decodeList(tk.nextToken(), innerDelimiter);
      i++;
    }
    return result;
  }

  /**
   * Returns the empty string for a null or empty array; otherwise each item is passed through
   * encodeID before joining.
   */
  private static String encodeList(String[] list, String delimiter) {
    String list2 = "";
    if (list != null && list.length > 0) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < list.length; i++) {
        if (i > 0) {
          buffer.append(delimiter);
        }
        buffer.append(encodeID(list[i]));
      }
      list2 = buffer.toString();
    }
    return list2;
  }

  /**
   * Example: {{"a","b"},{"c"}} with ";" and "/" gives encodeID(a)/encodeID(b);encodeID(c), which
   * decodeIDPathArray splits back in the same order.
   */
  private static String encodeListOfList(String[][] list, String outerDelimiter, String innerDelimiter) {
    String list2 = "";
    if (list != null && list.length > 0) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < list.length; i++) {
        if (i > 0) {
          buffer.append(outerDelimiter);
        }
        buffer.append(encodeList(list[i], innerDelimiter));
      }
      list2 = buffer.toString();
    }
    return list2;
  }

  /**
   * Decodes a string encoded with the encodeID method.
   */
  public static String decodeID(String str) {
    // null passes through instead of reaching the hex decoder.
    if (str == null) {
      return null;
    }
    return CATUtilities.decodeFromHexString(str);
  }

  /**
   * Items separated by "/", the counterpart of encodeIDPath.
   */
  public static String[] decodeIDPath(String list) {
    return decodeList(list, "/");
  }

  public static String[] decodeIDArray(String list) {
    return decodeList(list, ";");
  }

  /**
   * ";" between paths and "/" within each path, the counterpart of encodeIDPathArray.
   */
  public static String[][] decodeIDPathArray(String list) {
    return decodeListOfList(list, ";", "/");
  }

  /**
   * Encodes an ID as a hex string so it can be used safely in the browser and decoded back with decodeID.
   */

  public static String encodeID(String str) {
    if (str == null) {
      return null;
    }
    return CATUtilities.encodeToHexString(str);
  }

  public static String encodeIDArray(String[] list) {
    return encodeList(list, ";");
  }

  public static String encodeIDPath(String[] list) {
    return encodeList(list, "/");
  }

  public static String encodeIDPathArray(String[][] list) {
    return encodeListOfList(list, ";", "/");
  }

  public static String encodeAsJsString(String s) {
    return CATUtilities.encodeToJsString(s);
  }

  /**
   * Escapes for a JavaScript string literal placed inside an HTML attribute: quotes become a
   * backslash plus an entity, so once the browser decodes the entity the script sees an escaped
   * quote. Example: it's becomes it\&#039;s, which HTML parsing turns into it\'s.
   */
  public static String encodeAsJsStringInHTML(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer newS = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      switch (s.charAt(i)) {
        case '&': {
          newS.append("&amp;");
          break;
        }
        case '\'': {
          newS.append("\\&#039;");
          break;
        }
        case '"': {
          newS.append("\\&quot;");
          break;
        }
        case '<': {
          newS.append("&lt;");
          break;
        }
        case '>': {
          newS.append("&gt;");
          break;
        }
        // Backslash, newline and tab get JavaScript escapes only, since they need no HTML entity.
        case '\\': {
          newS.append("\\\\");
          break;
        }
        case '\n': {
          newS.append("\\n");
          break;
        }
        case '\t': {
          newS.append("\\t");
          break;
        }
        default: {
          newS.append(s.charAt(i));
        }
      }
    }
    return newS.toString();
  }

  /**
   * s must not be null. When converSpace is true, spaces become &nbsp; so runs of spaces keep
   * their width. A tab always becomes four &nbsp;.
   */
  public static String encodeAsHTML(String s, boolean converSpace) {
    // Example with converSpace true: "a  b" followed by a newline becomes a&nbsp;&nbsp;b<br>; with
    // false the two spaces stay as they are.
    StringBuffer newS = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // The space test precedes the switch, so with converSpace false spaces fall through to the
      // default branch unchanged.
      if (converSpace && c == ' ') {
        newS.append("&nbsp;");
      } else {
        switch (c) {
          case '&': {
            newS.append("&amp;");
            break;
          }
          case '\'': {
            newS.append("&#039;");
            break;
          }
          case '"': {
            newS.append("&quot;");
            break;
          }
          case '<': {
            newS.append("&lt;");
            break;
          }
          case '>': {
            newS.append("&gt;");
            break;
          }
          case '\t': {
            newS.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            break;
          }
          case '\n': {
            newS.append("<br>");
            break;
          }
          default: {
            newS.append(s.charAt(i));
          }
        }
      }
    }
    return newS.toString();
  }

  /**
   * Escapes only the two quote characters, for text inside a quoted attribute value; &, < and >
   * pass through. Example: say "hi" becomes say &quot;hi&quot;. s must not be null.
   */
  public static String encodeAsHTMLValue(String s) {
    StringBuffer newS = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"': {
          newS.append("&quot;");
          break;
        }
        case '\'': {
          newS.append("&#039;");
          break;
        }
        default: {
          newS.append(s.charAt(i));
        }
      }
    }
    return newS.toString();
  }

  /*******************************************************************************************************************
   * rendering utilities
   **/

  private static SkinDrawer _skinDrawer = new SkinDrawer();

  /**
   * Looks up the skin named skinName plus ".Background" and writes the text inside a table styled
   * after the skin's type; a skin of another type, or none, writes nothing. The CSS class is the
   * skin name with dots replaced by underscores, so "Title.Bar" gives Title_Bar.
   */
  protected static void renderTextSkin(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, String text, String skinName) {

    CATSkin skin = CATHTMLTheme.getTheme(dialog).getSkin(skinName + ".Background");
    if (skin instanceof CATSkinImage) {

      String imageName = ((CATSkinImage) skin).getImageName();
      // An image name without an extension gets ".jpg" appended.
      if (imageName.indexOf('.') < 0) {
        imageName += ".jpg";
      }

      writer.write("<TABLE cellpadding=0 cellspacing=0 border=0 width='100%' height='");
      // The table height is the skin's preferred height so the background image fits.
      writer.write(String.valueOf(skin.getPreferredSize().h));
      writer.write("'><TR><TD align=center width='100%' class='");
      writer.write(skinName.replace('.', '_'));
      writer.write("' background='");
      writer.write(renderer.getResourceURI(imageName));
      writer.write("'>");
      writer.writeAsHTML(text);
      writer.writeln("</TD></TR></TABLE>");

    } else if (skin instanceof CATSkinFlat) {

      CATSkinFlat skinFlat = (CATSkinFlat) skin;

      writer.write("<TABLE width='100%' cellpadding=0 cellspacing=0 border=0><TR><TD align=center width='100%' class='");
      writer.write(skinName.replace('.', '_'));
      writer.write("' bgcolor='");
      writer.write(skinFlat.getColor().getName());
      writer.write("'");
      // Top and bottom padding come from the margins' y and h fields.
      writer.write(" style='padding-top: ");
      writer.write(String.valueOf(skinFlat.getMargins().y));
      writer.write("; padding-bottom: ");
      writer.write(String.valueOf(skinFlat.getMargins().h));
      writer.write(";");
      // Border style is written only for a positive border width.
      if (skinFlat.getBorderWidth() > 0) {
        writer.write("border-width: ");
        writer.write(String.valueOf(skinFlat.getBorderWidth()));
        writer.write("; border-color: ");
        writer.write(skinFlat.getBorderColor().getName());
        writer.write(";");
      }
      writer.write("'");

      writer.write(">");
      writer.writeAsHTML(text);
      writer.writeln("</TD></TR></TABLE>");

    } else if (skin instanceof CATSkinBox) {

      CATSkinBox skinBox = (CATSkinBox) skin;
      CATSize d = skinBox.getPreferredSize();

      writer.write("<TABLE width='100%' cellpadding=0 cellspacing=0 border=0><TR>");

      // A missing image counts as width 0.
      int wl = skinBox.getLeftImage() == null ? 0 : skinBox.getLeftImage().getWidth();
      int wm = skinBox.getMiddleImage() == null ? 0 : skinBox.getMiddleImage().getWidth();
      int wr = skinBox.getRightImage() == null ? 0 : skinBox.getRightImage().getWidth();

      // Left and right cells are written only when they have width; the middle cell is always
      // written and carries the text over its background.
      if (wl > 0) {
        writer.write("<TD><IMG border=0 src='");
        // Each URI carries the id {skinName, part}; CATDrawServlet gives the same array back to
        // SkinDrawer.drawImage, whose id[1] test picks the piece to paint.
        writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(wl, d.h), new String[] { skinName, "L" }));
        writer.write("'></TD>");
      }
      writer.write("<TD width='100%' align=center class='");
      writer.write(skinName.replace('.', '_'));
      writer.write("' background='");
      writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(wm, d.h), new String[] { skinName, "M" }));
      writer.write("' style='background-position-x: 100%'>");
      writer.writeAsHTML(text);
      writer.write("</TD>");
      if (wr > 0) {
        writer.write("<TD><IMG border=0 src='");
        writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(wr, d.h), new String[] { skinName, "R" }));
        writer.write("'></TD>");
      }

      writer.writeln("</TR></TABLE>");

    } else if (skin instanceof CATSkinBorder) {

      CATSkinBorder skinBorder = (CATSkinBorder) skin;
      CATRect margins = skinBorder.getMargins();
      // Edge pieces are generated m pixels long and used as cell backgrounds, so the browser tiles
      // them along the stretched cell.
      int m = 10; // minimal size of M part.

      writer.write("<TABLE cellpadding=0 cellspacing=0 border=0>");

      // The layout is a 3 by 3 grid: the top row exists only when margins.y > 0, the bottom row
      // only when margins.h > 0, and the left and right columns only for positive margins.x and
      // margins.w; corner images take the matching margin sizes.
      if (margins.y > 0) {
        writer.write("<TR>");
        if (margins.x > 0) {
          writer.write("<TD><IMG border=0 src='");
          writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(margins.x, margins.y), new String[] { skinName, "LT" }));
          writer.write("'></TD>");
        }
        writer.write("<TD background='");
        writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(m, margins.y), new String[] { skinName, "T" }));
        writer.write("'></TD>");
        if (margins.w > 0) {
          writer.write("<TD><IMG border=0 src='");
          writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(margins.w, margins.y), new String[] { skinName, "TR" }));
          writer.write("'></TD>");
        }
        writer.write("</TR>");
      }

      writer.write("<TR>");
      if (margins.x > 0) {
        writer.write("<TD background='");
        writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(margins.x, m), new String[] { skinName, "L" }));
        writer.write("'></TD>");
      }

      // The center cell holds the text on the skin's center color.
      writer.write("<TD width='100%' align=center class='");
      writer.write(skinName.replace('.', '_'));
      writer.write("' bgcolor='");
      writer.write(skinBorder.getCenterColor().getName());
      writer.write("' >");
      writer.writeAsHTML(text);
      writer.write("</TD>");

      if (margins.w > 0) {
        writer.write("<TD background='");
        writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(margins.w, m), new String[] { skinName, "R" }));
        writer.write("'></TD>");
      }
      writer.write("</TR>");
      if (margins.h > 0) {
        writer.write("<TR>");
        if (margins.x > 0) {
          writer.write("<TD><IMG border=0 src='");
          writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(margins.x, margins.h), new String[] { skinName, "BL" }));
          writer.write("'></TD>");
        }
        writer.write("<TD background='");
        writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(m, margins.h), new String[] { skinName, "B" }));
        writer.write("'></TD>");
        if (margins.w > 0) {
          writer.write("<TD><IMG border=0 src='");
          writer.write(CATDrawServlet.getImageURI(dialog, _skinDrawer, new CATSize(margins.w, margins.h), new String[] { skinName, "BR" }));
          writer.write("'></TD>");
        }
        writer.write("</TR>");
      }
      writer.writeln("</TABLE>");
    }
  }

  /**
   * Image generator behind the skin URIs written by renderTextSkin.
   */
  protected static class SkinDrawer implements CATIImageGenerator {

    public SkinDrawer() {
      // Registers with CATDrawServlet on construction; the single static _skinDrawer is built when
      // this class initializes, so registration happens once per class load.
      CATDrawServlet.register(this);
    }

    public void drawImage(CATTheme theme, CATIGraphicContext gc, CATSize size, String[] id) {
      // id[0] is the skin name and id[1] the part code written by renderTextSkin.
      String skinName = id[0];
      CATSkin skin = theme.getSkin(skinName + ".Background");
      if (skin instanceof CATSkinBox) {
        CATSkinBox box = (CATSkinBox) skin;
        // Box pieces are the skin's own images stretched to the requested size; any code other
        // than "L" or "M" draws the right image.
        if (id[1].equals("L")) {
          gc.drawImage(box.getLeftImage(), 0, 0, size.w, size.h);
        } else if (id[1].equals("M")) {
          gc.drawImage(box.getMiddleImage(), 0, 0, size.w, size.h);
        } else {
          gc.drawImage(box.getRightImage(), 0, 0, size.w, size.h);
        }
      } else if (skin instanceof CATSkinBorder) {
        // Each border piece paints the whole skin, offset so only the wanted part falls inside the
        // image. Example for "TR": x = size.w - d.w lines the skin's right edge up with the
        // image's right edge, leaving the top-right corner visible.
        CATRect margins = skin.getMargins();
        CATSize d = skin.getPreferredSize();
        if (id[1].equals("LT")) {
          skin.paint(gc, 0, 0, d.w, d.h);
        } else if (id[1].equals("TR")) {
          skin.paint(gc, size.w - d.w, 0, d.w, d.h);
        } else if (id[1].equals("BL")) {
          skin.paint(gc, 0, size.h - d.h, d.w, d.h);
        } else if (id[1].equals("BR")) {
          skin.paint(gc, size.w - d.w, size.h - d.h, d.w, d.h);
        } else if (id[1].equals("T")) {
          // For "T" the image height is margins.y, so y is 0; x = -margins.x pushes the left
          // corner out, and width size.w + d.w keeps the right corner past the image.
          skin.paint(gc, -margins.x, size.h - margins.y, size.w + d.w, d.h);
        } else if (id[1].equals("B")) {
          skin.paint(gc, -margins.x, size.h - d.h, size.w + d.w, d.h);
        } else if (id[1].equals("L")) {
          // For "L" the image width is margins.x, so x is 0, and y = -margins.y moves the top-left
          // corner above the image.
          skin.paint(gc, size.w - margins.x, -margins.y, d.w, size.h + d.h);
        } else if (id[1].equals("R")) {
          skin.paint(gc, size.w - d.w, -margins.y, d.w, size.h + d.h);
        }
      }
      // other skins are not rendered through this generator.
    }

    /**
     * null stands for no preferred size; renderTextSkin always passes an explicit size.
     */
    public CATSize getImageSize(CATTheme theme, String[] id) {
      return null; // no preferred size
    }

    public String getName() {
      return "HSR";
    }
  };

  /**
   * An empty table of the given width holds its container at least that wide.
   */
  protected static void renderMinWidth(CATHTMLDocumentWriter writer, int width) {
    writer.write("<TABLE border=0 cellpadding=0 cellspacing=0 height=0 width=");
    writer.write(String.valueOf(width));
    writer.write("></TABLE>");
  }

  /*******************************************************************************************************************
   * this section manages flow and of presence/absence of drawing data in components and therefore needed feedback from browser.
   **/

  private static final String DATACACHING_PREFIX = "Data&";

  /**
   * Request fields named "Data&" plus a component's HTML name carry data the browser posts back;
   * each value is re-keyed by dialog path.
   */
  protected static void readDataCaching(CATHTMLSessionManager dialogManager, Hashtable data) {
    if (!useDataCaching()) {
      return;
    }
    Hashtable cache = null;
    for (Enumeration enumeration = data.keys(); enumeration.hasMoreElements();) {
      String name = (String) enumeration.nextElement();
      if (!name.startsWith(DATACACHING_PREFIX)) {
        continue;
      }
      String returnCode = (String) data.get(name);
      // Fields for components the manager cannot resolve are dropped.
      CATDialog dialog = dialogManager.getComponent(name.substring(DATACACHING_PREFIX.length()));
      if (dialog == null) {
        continue;
      }
      if (cache == null) {
        cache = new Hashtable(); // rare so no capacity
      }
      cache.put(dialog.getPath(), returnCode);
    }
    // The new table replaces any previous one, and only when at least one field matched, so a
    // request without such fields leaves the old table in place.
    if (cache != null) {
      dialogManager.getSession().setVolatileProperty("JdgDataCaching", cache);
    }
  }

  /**
   * Inverse of readDataCaching: each cached path becomes a hidden input "Data&" plus the dialog's
   * HTML name, so the browser posts it back with the next request.
   */
  protected static void writeDataCaching(CATHTMLSessionManager dialogManager, CATHTMLDocumentWriter writer) {
    if (!useDataCaching()) {
      return;
    }
    Hashtable cache = (Hashtable) dialogManager.getSession().getVolatileProperty("JdgDataCaching");
    if (cache == null) {
      return;
    }
    if (cache != null) {
      for (Enumeration enumeration = cache.keys(); enumeration.hasMoreElements();) {
        String dialogName = (String) enumeration.nextElement();
        // Paths that no longer resolve to a dialog are skipped but stay in the table.
        CATDialog dialog = dialogManager.getDialog(dialogName);
        if (dialog == null) {
          continue;
        }
        String name = DATACACHING_PREFIX + CATHTMLSessionManager.getHTMLName(dialog);
        writer.addHiddenInput(name, (String) cache.get(dialogName));
      }
    }
  }

  /**
   * Stores data under the dialog's path, creating the session table on first use.
   */
  protected static void setDataCaching(CATDialog dialog, String data) {
    if (!useDataCaching()) {
      return;
    }
    Hashtable cache = (Hashtable) dialog.getSession().getVolatileProperty("JdgDataCaching");
    if (cache == null) {
      cache = new Hashtable(1); // rare so small capacity
      dialog.getSession().setVolatileProperty("JdgDataCaching", cache);
    }
    cache.put(dialog.getPath(), data);
  }

  /**
   * Returns null when caching is off, no table exists, or the path has no entry.
   */
  protected static String getDataCaching(CATDialog dialog) {
    if (!useDataCaching()) {
      return null;
    }
    Hashtable cache = (Hashtable) dialog.getSession().getVolatileProperty("JdgDataCaching");
    if (cache == null) { // if no cache => no cache.
      return null;
    }
    return (String) cache.get(dialog.getPath());
  }

  /**
   * Removing the entry also keeps writeDataCaching from sending it to the browser again.
   */
  protected static void invalidateDataCaching(CATDialog dialog) {
    if (!useDataCaching()) {
      return;
    }
    Hashtable cache = (Hashtable) dialog.getSession().getVolatileProperty("JdgDataCaching");
    if (cache == null) { // if no cache => no cache.
      return;
    }
    cache.remove(dialog.getPath());
  }

  /**
   * Rewrites the servlet URLs found in the given text so that they go through the proxy URL, with the session id inserted.
   */
  public static String convertURL(String text) {
    // Session id, proxy URL and root URI all come from the current session; the root URI has to be
    // set.
    String sessionID = (String) CATSession.getCurrentSession().getProperty("HTTP.Session");
    String proxyURL = (String) CATSession.getCurrentSession().getProperty("CATJDialogProxy.URL");
    String rootURI = CATSession.getCurrentSession().getEnv().getValue("CATServletRootURI", null);
    // keep only the first segment of the root URI
    int rootSlashIndex = rootURI.indexOf('/', 1);
    if (rootSlashIndex != -1) {
      rootURI = rootURI.substring(0, rootSlashIndex);
    }
    // Group 1 is an optional leading quote or comma, group 2 the URL starting at the root, group 3
    // an optional closing quote and group 4 one terminating character; the lazy .*? stops at the
    // first such ending.
    Matcher matcher = Pattern.compile("([\"|'|,]?)(" + rootURI + "/?.*?)([\"|']?)([\\s|>|<|;|,|\"])").matcher(text);
    StringBuffer buffer = new StringBuffer();
    while (matcher.find()) {
      String url = matcher.group(2);
      // Example: root "/app/servlet" was trimmed to "/app"; for /app/main/page?x=1, firstSlash is
      // 4, secondSlash 9 and queryIndex 14, so the last branch gives proxyURL + "/main/psID=" +
      // sessionID + "/page?x=1": the root is replaced by the proxy and the session id follows the
      // next segment.
      int firstSlash = url.indexOf('/', 1);
      int secondSlash = url.indexOf('/', firstSlash + 1);
      int queryIndex = url.indexOf('?', firstSlash + 1);
      // With no slash after the root, both indexes move to the query mark or the end, so /app?x=1
      // becomes proxyURL + "/psID=" + sessionID + "?x=1".
      if (firstSlash == -1) {
        if (queryIndex == -1) {
          firstSlash = url.length();
          secondSlash = url.length();
        } else {
          firstSlash = queryIndex;
          secondSlash = queryIndex;
        }
      }
      String newURL;
      // No second slash and no query: /app/main gives proxyURL + "/main/psID=" + sessionID.
      if (secondSlash == -1 && queryIndex == -1) {
        newURL = proxyURL + url.substring(firstSlash) + "/psID=" + sessionID;
      } else if (queryIndex != -1 && (secondSlash >= queryIndex || secondSlash <= -1)) {
        newURL = proxyURL + url.substring(firstSlash, queryIndex) + "/psID=" + sessionID + url.substring(queryIndex);
      } else {
        newURL = proxyURL + url.substring(firstSlash, secondSlash) + "/psID=" + sessionID + url.substring(secondSlash);
      }
      // quoteReplacement keeps any $ or backslash in the new URL literal, and $1, $3 and $4
      // restore the characters around it.
      matcher.appendReplacement(buffer, "$1" + Matcher.quoteReplacement(newURL) + "$3$4");
    }
    matcher.appendTail(buffer);
    return buffer.toString();
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers such
   * as simplifyChild need no try block.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public interface ScriptRenderer {

    public String getScript(String aType);

  }

}
