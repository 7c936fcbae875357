/*
 * Redirects print output into an AWT TextArea: each print and println overload turns its argument
 * into text with String.valueOf and appends it, with println adding a newline, and the
 * three-argument write decodes the byte range with the platform default charset before appending.
 * The stream given to the superclass is System.out, so any PrintStream method not overridden here,
 * such as write(int), flush or printf, still goes to standard output instead of the text area.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.TextArea;
import java.io.PrintStream;

public class GuiConsolePrintStream
    extends PrintStream
    { private TextArea console = null;
      public GuiConsolePrintStream(TextArea console_in)
        { super(System.out);
          console = console_in; }
      public void print(boolean v)
        { console.append(String.valueOf(v)); }
      public void print(char v)
        { console.append(String.valueOf(v)); }
      public void print(char[] v)
        { console.append(String.valueOf(v)); }
      public void print(double v)
        { console.append(String.valueOf(v)); }
      public void print(float v)
        { console.append(String.valueOf(v)); }
      public void print(int v)
        { console.append(String.valueOf(v)); }
      public void print(long v)
        { console.append(String.valueOf(v)); }
      /**
       * A null argument prints "null", as PrintStream does.
       */
      public void print(Object v)
        { console.append(String.valueOf(v)); }
      public void print(String v)
        { console.append(v); }
      /**
       * Appends a bare "\n" on every platform, not the system line separator.
       */
      public void println()
        { console.append("\n"); }
      public void println(boolean v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(char v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(char[] v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(double v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(float v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(int v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(long v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(Object v)
        { console.append(String.valueOf(v) + "\n"); }
      public void println(String v)
        { console.append(v + "\n"); }
      public void write(byte[] buf, int off, int len)
        { console.append(new String(buf,off,len)); } }
