/*
 * Builds a string from a C-style format and a list of typed arguments. The chained arg calls store
 * each value in order, widening every integer type to Long and float to Double. The first toString
 * call runs doit, which walks the format one character at a time and reads flags, width, precision
 * and the conversion letter. It then appends text to a shared buffer, through number for integer
 * conversions and fnumber for floating ones. The result is cached, so arguments added after the
 * first toString call never change the output.
 */
package com.lanvebex.catweb.tools.text;

import com.lanvebex.catweb.tools.trace.Trace;

import java.util.Vector;

/**
 * This class is a Java "approximation"of the well-known printf C function.
 * <p>
 * The method <b>arg</b> allow the programmer to feed in the appropriate data type arguments in the right order.
 * <br>The arguments are to be set by using the "arg" method of the Printf class
 * in the order they appear in the chained construction.
 * <p>
 * The currently supported formatting style is:
 * <br> format ::= {text} % [flags...] [width] [ .precision ] type
 * <br> flags ::= '#' | '-' | '+' | '0' | ' '.
 * <br> width ::= ['*'] {digit}
 * <br> precision ::= ['*'] {digit}
 * <br> type ::= 'd' | 'i' | 'c' | 'o' | 'X' | 'x' | 'E' | 'e' | 'f' | 'G' | 'g' | 's' | 'u'.
 */

public final class Printf
{
 private String 		format;
 /**
  * Holds Long, Double or String values in call order; argIndex consumes them left to right as
  * conversions are met.
  */
 private Vector 		args = new Vector();
 private StringBuffer buffer = new StringBuffer();
 /**
  * Cache of the rendered text; doit runs only while this is null, so formatting happens at most
  * once per instance.
  */
 private String 		renderedString = null;

 /** Private parsing state */
 private int 			index = 0;
 /**
  * Current format character, shared with skip_atoi; index always points one past it.
  */
 private char 			ch;
 private int 			argIndex = 0;

 /** Format given, initialize state.
  * @param format
  */
 public Printf(String format)
    {
    this.format = format;
    }

 /** Need a series of arg() methods for each datatype that the
  * programmer wants to format.  Interface never fails; always returns 'this'.
  * @param o
  */
 final public Printf arg ( boolean o )
    {
    // Booleans become 1 or 0, so a %d conversion prints them as digits.
    args.addElement(new Long ((o) ? 1 : 0));
    return this;
    }

 final public Printf arg ( byte o )
    { args.addElement( new Long(o) ); return this; }

 final public Printf arg ( short o )
    { args.addElement( new Long(o) ); return this; }

 /**
  * A char is stored as its numeric code; %c turns it back into a character and %d prints the code.
  */
 final public Printf arg ( char o )
    { args.addElement( new Long(o) ); return this; }

 final public Printf arg ( int o )
    { args.addElement( new Long(o) ); return this; }

 final public Printf arg ( long o )
    { args.addElement( new Long(o) ); return this; }

 final public Printf arg ( float o )
    { args.addElement( new Double(o)); return this; }

 final public Printf arg ( double o )
    { args.addElement( new Double(o)); return this; }

 final public Printf arg ( String o )
    { args.addElement( o ); return this; }

 /** Return the formatted string. */
 public String toString()
    {
    // Rendering is deferred until the first call, so all arg calls must come before it.
    if (renderedString == null)
      { doit(); }

    return renderedString;
    }

 /** Tells whether c is an ASCII digit.
  * @return
  */
 static boolean is_digit(char c)
    { return c >= '0' && c <= '9'; }

 /**
  * Parses a run of decimal digits starting at ch and leaves ch on the first non-digit; for "12d"
  * with ch on '1' it returns 12 with ch on 'd'. If the format ends inside the digits, ch stays on
  * the last digit.
  */
 private final int skip_atoi()
    {
     int i = 0;

     while (is_digit(ch))
      {
       i = i * 10 + ch - '0';

       if (index >= format.length())
         { break; }

       ch = format.charAt(index++);
     }

     return i;
   }

 private double va_arg_double()
    {
     // With fewer arguments than conversions this throws ArrayIndexOutOfBoundsException, which
     // doit catches and traces.
     Object o = args.elementAt(argIndex);
     argIndex++;

     if (o instanceof Double)
       { return ((Double) o).doubleValue(); }

     if (o instanceof Long)
       { return ((Long) o).doubleValue(); }

     // An Error is not an Exception, so doit's catch does not stop it and it leaves toString
     // uncaught.
     throw new Error("Mismatched arguments (Double expected) at position " + argIndex + ", got an " + o);
    }

 private long va_arg_long()
    {
     Object o = args.elementAt(argIndex);
     argIndex++;

     if (o instanceof Long)
       { return ((Long) o).longValue(); }

     // A Double given to an integer conversion is truncated toward zero, e.g. 2.9 prints as 2.
     if (o instanceof Double)
       { return ((Double) o).longValue(); }

     throw new Error("Mismatched arguments (Integer expected) at position " + argIndex + ", got an " + o);
      }

 private int va_arg_int()
    {
     return (int) va_arg_long();
    }

 private String va_arg_string()
    {
     Object o = args.elementAt(argIndex);
     argIndex++;

     // A null String is accepted here and printed as "<NULL>" by the 's' case.
     if (o == null || o instanceof String)
       { return (o == null) ? null : (String) o; }

     throw new Error("Mismatched arguments (String expected) at position " + argIndex + ", got an " + o);
  }

 private int strnlen(String s, int count)
    {
     // A negative count means no precision was given, so the whole string is used.
     if (count < 0)
       { return s.length(); }
     else
       { return (s.length() > count) ? count : s.length(); }
    }

 // Flags
 private final int ZEROPAD = 1; // pad with zero
 private final int SIGN 	= 2;  // unsigned/signed long
 private final int PLUS 	= 4;  // show plus
 private final int SPACE 	= 8;  // space if plus
 private final int LEFT 	= 16; // left justified
 private final int SPECIAL = 32; // 0x
 private final int LARGE 	= 64; // use 'ABCDEF' instead of 'abcdef'
 private final int FLOAT 	= 128;

 /**
  * Index 33 in these tables is 'x' or 'X', used for the "0x" prefix.
  */
 private static String lower_digits = "0123456789abcdefghijklmnopqrstuvwxyz";
 private static String upper_digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

 /** Actual work... */
 private void number(long num, int base, int size, int precision, int type)
    {
     char c;

     // '*' means no sign
     char sign = '*';

     // 66 slots cover the 64 binary digits of the widest long.
     char[] tmp =  new char[66];
     String digits = lower_digits;

     if ((type & LARGE) != 0)
       { digits = upper_digits; }

     // Left justification overrides zero padding, as in C.
     if ((type & LEFT) != 0)
       { type = type & ~ZEROPAD ; }

     // An unsupported base appends nothing at all.
     if (base < 2 || base > 36)
       { return; }

     c = ((type & ZEROPAD) != 0) ? '0' : ' ';

     if ((type & SIGN) != 0)
      {
       if (num < 0)
        {
         sign = '-';
         num = -num;
         size--;
        }
         else
        {
         if ((type & PLUS) != 0)
          {
           sign = '+';
           size--;
           }
            else
           {
            if ((type & SPACE) != 0)
             {
              sign = ' ';
              size--;
      } } } }
       else
      {
       // Unsigned conversions still print a minus sign and the magnitude for negative values.
       if (num < 0)
        {
         sign = '-';
         num = -num;
         size--;
   } }

     // Reserve width for the "0x" or "0" prefix that the '#' flag adds.
     if ((type & SPECIAL) != 0)
      {
       if (base == 16)
          { size -= 2; }
       else if (base == 8)
          { size--; }
   }

     int i = 0;

     // Digits are produced least significant first and reversed when written out.
     if (num == 0)
       { tmp[i++]='0'; }
     else
    { while (num != 0){
       int next = (int) (num % (long) base);
       num = num / (long) base;
       tmp[i++] = digits.charAt(next); } }

     // Precision is the minimum digit count; it never truncates the number.
     if (i > precision)
        { precision = i; }

     size -= precision;

     // Plain right justification puts spaces before the sign and prefix.
     if ((type & (ZEROPAD+LEFT)) == 0)
        { while (size-- > 0){this.buffer.append(' ');} }

     if (sign != '*')
        { this.buffer.append(sign); }

     if ((type & SPECIAL) != 0)
      {
       if (base == 8)
          { this.buffer.append('0'); }

       else if (base == 16)
      {
       this.buffer.append('0');
       this.buffer.append(digits.charAt(33));
    } }

     // Zero padding comes after the sign; for %05d and -42 the width 5 loses 1 to the sign and 2
     // to the digits, giving "-0042".
     if ((type & LEFT) == 0)
        { while (size-- > 0){this.buffer.append(c);} }

     while (i < precision--)
        { this.buffer.append('0'); }

     while (i-- > 0)
        { this.buffer.append(tmp[i]); }

     // Only left-justified output still has width left here, written as trailing spaces.
     while (size-- > 0)
        { this.buffer.append(' '); }
      }

 /** Actual work for float... */
 private void fnumber(double fnum, int size, int precision, int type)
      {
       char c;

       // '*' means no sign
       char sign = '*';

       if ((type & LEFT) != 0)
          { type = type & ~ZEROPAD ; }

       c = ((type & ZEROPAD) != 0 ) ? '0' : ' ';

       if ((type & SIGN) != 0)
        {
         if (fnum < 0)
          {
           sign = '-';
           fnum = -fnum;
           size--;
          }
           else
          {
           if ((type & PLUS) != 0)
            {
             sign = '+';
             size--;
        } } }
         else
        {
         if (fnum < 0)
          {
           sign = '-';
           fnum = -fnum;
           size--;
    } }

       StringBuffer intPart = new StringBuffer() ;
       StringBuffer decPart = new StringBuffer() ;

    // Large values are written with String.valueOf (scientific notation)
       if (Math.abs(fnum) > 1000000000000.0)
          { intPart.append(String.valueOf(fnum)); }
       else
      {
       intPart.append(String.valueOf((long)fnum));

       // No precision means six decimals, as in C.
       if (precision < 0)
          { precision = 6; }

       if (precision > 1000)
          { precision = 1000; } // Big enough.

       if (precision > 0)
        {
         // Rounds by adding half a unit in the last place, and a carry goes into the integer part.
         // Example: 0.9999 with precision 2 gives "1.00".
         double decimal = (fnum - (long) fnum) + (0.5 * Math.pow(10.0,-precision));
         if (decimal >= 1.0)
          {
           decimal -= 1.0;
           intPart.setLength(0);
           intPart.append(String.valueOf((long) fnum + 1));
          }
         decPart.append('.');

    for (int i = 0 ; i < precision ; i++)
          {
           int whole = (int) (decimal * 10.0);
           decimal = (decimal * 10.0) - whole;
           decPart.append( (char) ('0'+Math.abs(whole)) );
      } } }

       // The width counts the integer digits, the sign and the decimal part.
       size -= intPart.length() + decPart.length();

       // Space padding goes before the sign and zero padding after it; the LEFT flag only clears
       // zero padding, so padding is still written before the number.
       if (c == ' ')
          { while (size-- > 0)
             { this.buffer.append(c); } }

       if (sign != '*')
          { this.buffer.append(sign); }

       while (size-- > 0)
          { this.buffer.append(c); }

       this.buffer.append(intPart);
       this.buffer.append(decPart);
    }


 /** Actual formatting work. */
 private void doit()
    {
    this.buffer.setLength(0);
    index = 0;
    try
     {
      while (index < format.length())
       {
    ch = format.charAt(index);
    index++;

    // Text outside a conversion is copied unchanged.
    if (ch != '%')
      { this.buffer.append(ch); }
    else
       { int flags = 0;
         boolean moreFlags = true ;

         // Reads any number of flag characters in any order; ch ends on the first non-flag.
         while (index < format.length())
          {
           ch = format.charAt(index);
           index++;
           moreFlags = true;

           switch (ch) {
            case '-' : flags = flags | LEFT;
                break;
            case '+' : flags = flags | PLUS;
                break;
            case ' ' : flags = flags | SPACE;
                break;
            case '#' : flags = flags | SPECIAL;
                break;
            case '0' : flags = flags | ZEROPAD;
                break;
            default  : moreFlags = false; }

           if (! moreFlags)
             { break; }
         }

         int width = -1;

         // A width stays -1 when none is given, which turns off padding in every conversion.
         if (is_digit(ch))
          {
           width = skip_atoi();
          }
           else if (ch == '*')
          {
           // A '*' at the very end of the format stops the whole rendering here.
           if (index >= format.length()) {break;}

           ch = format.charAt(index);
           index++;

           // A '*' width consumes the next argument before the value itself; a negative one means
           // left justification.
           width = va_arg_int();

           if (width < 0)
        {
         width = -width;
         flags |= LEFT;
      } }

         int precision = -1;

         if (ch == '.')
        {
         if (index >= format.length()) {break;}
         ch = format.charAt(index);
         index++;

         if (is_digit(ch))
          {
           precision = skip_atoi();
          }
           else if (ch == '*')
          {
           if (index >= format.length()) {break;}

           ch = format.charAt(index);
           index++;

           precision = va_arg_int();
      }

         // A '.' with no digits, or a negative '*' precision, means a precision of zero.
         if (precision < 0)
          {
           precision = 0;
         }
   	}

         int base = 10;
         switch (ch) {
          case 'd' :
          // d and i fall through to u, differing only by the SIGN flag.
          case 'i' : flags |= SIGN;

          case 'u' : break;

          case 'e' :
          case 'E' :
          case 'f' :
          case 'g' :
          // Float letters fall through into the 'x' case; the base it sets is unused by fnumber,
          // and e, E, g and G all print fixed-point like f.
          case 'G' : flags |= FLOAT;

          case 'x' : base = 16;
              break;

          case 'X' : base = 16;
              flags |= LARGE;
              break;
          case 'o' : base = 8;
              break;
          // For a width of 3 this writes two spaces and then the character, or the reverse when
          // left-justified.
          case 'c' :
             if ((flags & LEFT) == 0)
              { while (--width > 0)
                 { this.buffer.append(' ');}
                }

             this.buffer.append( (char) va_arg_int() );

             while (--width > 0)
                { this.buffer.append(' ');}
             continue;

          case 's' :
             String s = va_arg_string();

             if (s == null) { s = "<NULL>"; }

             int len = strnlen(s, precision);

             if ((flags & LEFT) == 0)
                { while (len < width--)
                   { this.buffer.append(' ');}
                  }

             for (int i = 0; i < len; ++i)
                { this.buffer.append(s.charAt(i));}

             while (len < width--)
                { this.buffer.append(' ');}
             continue;

          // Unknown letters, and "%%", emit the letter itself without the percent sign.
          default :
             this.buffer.append(ch);
             continue; }

         if ((flags & FLOAT) != 0)
           fnumber(va_arg_double(), width, precision, flags);
         else
           number(va_arg_long(), base, width, precision, flags);
      }
       }
    }
    // Formatting exceptions are traced, not rethrown
    catch (Exception throwable)
       {
        // After a traced failure, the output rendered so far becomes the result.
        Trace.println("While formatting string:");
        Trace.printStackTrace(throwable);
     }

    // Render the finished buffer.
    renderedString = this.buffer.toString();
    }
}
