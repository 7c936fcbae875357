/*
 * Abstract camera description with a text codec. encode puts "2," or "3," before the subclass's
 * own encoding. decode reads the first char to choose Viewpoint2D or Viewpoint3D, then passes the
 * rest to that class's parser.
 */
package com.lanvebex.catweb.visu.util;

import com.lanvebex.catweb.visu.Trace;

/* to be extended */
public abstract class Viewpoint {

  public static final boolean adaptativeViewport = false;

  protected static final String string_format_separator = ",";


  public void dispose() {
  }

  public abstract Matrix4 getProjectionMatrix(int width,int height);

  /**
   * Copies through each subclass's copy constructor; any other subclass gets null.
   */
  public Object clone() {
    if(this instanceof Viewpoint2D) {
      Viewpoint2D that = (Viewpoint2D)this;
      return new Viewpoint2D(that);
    }
    else if(this instanceof Viewpoint3D) {
      Viewpoint3D that = (Viewpoint3D)this;
      return new Viewpoint3D(that);
    }
    else return null;
  }

  public abstract Vector3 getWorldVector(int x_screen,int y_screen,float depth,int width,int height);


  public static String encode(Viewpoint viewpoint) {
    if(viewpoint==null) return null;
    else if(viewpoint instanceof Viewpoint2D) {
      return "2,"+Viewpoint2D._encode((Viewpoint2D)viewpoint);
    }
    else if(viewpoint instanceof Viewpoint3D) {
      return "3,"+Viewpoint3D._encode((Viewpoint3D)viewpoint);
    }
    else return null;
  }

  public static Viewpoint decode(String string) {
    if(string==null) return null;
    String trimmed = string.trim();
    // A valid string needs at least the type char and the char after it; shorter input is logged
    // and yields null.
    if(trimmed.length()<2) { // 0 or 1 char
      Trace.print("Viewpoint.decode(\"");
      Trace.print(string);
      Trace.println("\") ?!");
      return null;
    }
    char type = trimmed.charAt(0);
    // Skips the type char and the char after it, then trims, so "3, a,b" yields "a,b".
    String content = trimmed.substring(2).trim();
    if(type=='2') return Viewpoint2D._decode(content);
    else if(type=='3') return Viewpoint3D._decode(content);
    else { // unknown type identifier
      Trace.print("Viewpoint.decode(\"");
      Trace.print(string);
      Trace.println("\") ?!");
      return null;
    }
  }

}
