/*
 * Decides whether file names and directory paths pass a filter expression built from wildcard
 * patterns. The filter text is parsed into an Expression, which is evaluated with this object as
 * its evaluator. Evaluate splits each pattern at its last separator into a directory part and a
 * file-name part, then tests the part that the context object asks for. Parsed patterns are cached
 * by their text.
 */
package com.lanvebex.catweb.fileDriver;

import java.util.Hashtable;

public class FileFilter implements Evaluator
{
   public FileFilter(String filter, char separator)
   {
      _separator = separator;
      if (filter != null)
         _expression = new Expression(filter);
   }

   private class Pattern
   {
      public Pattern(String filter, char separator)
      {
         // compute with the filter pAttribute, the filePart and directoryPart
         if (filter == null)
            return;
         filter = filter.trim();
         if (filter.length() == 0)
            return;
         int index = filter.lastIndexOf(separator);
         if (index == -1)
            _fileFilter = filter;
         else
         {
            String directoryPart = filter.substring(0, index);
            if ((index != filter.length() - 1))
               _fileFilter = filter.substring(index + 1);
            _tokenDir = new TokenDir(directoryPart, separator);
         }
      }

      public String _fileFilter = null;

      public TokenDir _tokenDir = null;
   }

   /**
    * A passFilterArgument context tests the name against the file part, and a
    * passDirectoryFilterArgument context tests the path against the directory part; a missing
    * part, or any other context, passes.
    */
   public boolean Evaluate(String pAttribute, Object pContext)
   {
      Pattern pattern = (Pattern) _patterns.get(pAttribute);
      if (pattern == null)
      {
         pattern = new Pattern(pAttribute, _separator);
         _patterns.put(pAttribute, pattern);
      }

      {
         if (pContext instanceof passFilterArgument)
         {
            if (pattern._fileFilter == null)
               return (true);
            return (passFilter(pattern._fileFilter, 0, ((passFilterArgument) pContext)._string, 0));
         }
         if (pContext instanceof passDirectoryFilterArgument)
         {
            if (pattern._tokenDir == null)
               return (true);
            TokenDir tdir = new TokenDir(((passDirectoryFilterArgument) pContext)._string,
               _separator);
            return (pattern._tokenDir.isPatternOf(tdir));
         }
      }
      return true;
   }

   // look is filePart of filter pattern
   public boolean passFilter(String stringPattern)
   {
      if (_expression == null)
         return (true);
      FileFilter.passFilterArgument pContext = new FileFilter.passFilterArgument();
      pContext._string = stringPattern;
      try
      {
         return (_expression.Evaluate(this, pContext));
      }
      catch (MalformedExpression e)
      {
      } // never happen
      return (true);
   }

   // look is pattern*/* of filter pattern
   public boolean passDirectoryFilter(String stringPattern)
   {
      if (_expression == null)
         return (true);
      FileFilter.passDirectoryFilterArgument pContext = new FileFilter.passDirectoryFilterArgument();
      pContext._string = stringPattern;
      try
      {
         return (_expression.Evaluate(this, pContext));
      }
      catch (MalformedExpression e)
      {
      } // never happen
      return (true);
   }

   /**
    * Wildcard match of str from s against pattern from p: '*' matches any run of characters, '?'
    * exactly one, and any other character itself. A trailing '*' accepts the rest unchecked. For
    * "*.txt" against "a.txt", the '*' tries each start position, and the recursive call from
    * position 1 matches ".txt".
    */
   static boolean passFilter(String pattern, int p, String str, int s)
   {
      int plength = pattern.length();
      int slength = str.length();
      for (;;)
      {
         if (p >= plength)
            return (s == slength);
         char c = pattern.charAt(p++);
         switch (c)
         {
            case '*':
            {
               if (p == plength)
                  return (true); // trailing of string is not analysed.
               // Consecutive stars collapse into one.
               for (;;)
               {
                  if (pattern.charAt(p) != '*')
                     break;
                  if (++p == plength)
                     return (true); // trailing of string is not analysed.
               }
               for (; s < slength; s++)
               {
                  if (passFilter(pattern, p, str, s))
                     return (true);
               }
               return (false);
            }
            case '?':
               if (s == slength)
                  return (false);
               s++;
               break;
            default:
               if ((s == slength) || (c != str.charAt(s)))
                  return (false);
               s++;
               break;
         }
      }
   }

   /**
    * Directories are tested by their full path, which is dirPath plus separator plus name; files
    * are tested by their name only.
    */
   boolean passFilter(String dirPath, String filePart, boolean wantDirectory)
   {
      if (wantDirectory)
      {
         String stringPattern = dirPath + _separator + filePart;
         return (passDirectoryFilter(stringPattern));
      }
      return (passFilter(filePart));
   }

   /**
    * Pattern cache keyed by pattern text; it grows with each distinct pattern seen.
    */
   private Hashtable _patterns = new Hashtable();

   private Expression _expression = null;

   private char _separator;

   private class passFilterArgument
   {
      public String _string;
   }

   private class passDirectoryFilterArgument
   {
      public String _string;
   }
}
