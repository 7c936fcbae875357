package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.Vector;

/**
 * This class defines the static methods needed to analyse a QRY statement
 */
public class QRYParser
{

   /*
    * Possible line types returned by getLineType
    */
   public static final int UNKNOWN = 0;
   public static final int CONTEXT = 1;
   public static final int LINE = 2;
   public static final int OPERATOR = 3;
   public static final int OPTION = 4;

   /**
    * Retrieves the type of the provided line.
    *
    * @param value
    *           A line extracted from a query stream
    * @return The int value defining this line type
    */
   public static int getLineType (String value)
   {
      // Order matters: an input matching several patterns gets the first type tested, so lines win
      // over contexts, options and operators.
      if (QRYLine.isA(value))
      {
         return QRYParser.LINE;
      }
      else if (QRYContext.isA(value))
      {
         return QRYParser.CONTEXT;
      }
      else if (QRYOption.isA(value))
      {
         return QRYParser.OPTION;
      }
      else if (QRYOperator.isA(value))
      {
         return QRYParser.OPERATOR;
      }
      return QRYParser.UNKNOWN;
   }

   /**
    * This method will parse the options found in the lines array, starting from the given offset
    * 
    * @param lines
    *           The lines array
    * @param offset
    *           The offset in the array from where the parsing has to start
    * @param options
    *           A vector of QRYOption : it will be cleared before the parsing and will contain the detected options
    * @param indexes
    *           A vector of Integer that corresponds to the offset in the lines array of the detected options
    * @return The first offset that was not used in the lines array
    */
   public static int parseOptions (String[] lines, int offset, Vector options, Vector indexes)
   {
      // Both vectors are emptied even if no option is found.
      options.clear();
      indexes.clear();
      int i = offset;
      for (; i < lines.length; ++i)
      {
         String current = lines[i];

         // Non-option lines are skipped rather than ending the scan, so options are collected from
         // the whole rest of the array.
         switch (getLineType(current))
         {
         case QRYParser.OPTION:
            QRYOption option = QRYOption.parse(current);
            if (option == null)
               return i;
            options.add(option);
            indexes.add(new Integer(i));
            break;
         case QRYParser.LINE:
         case QRYParser.CONTEXT:
         case QRYParser.OPERATOR:
         case QRYParser.UNKNOWN:
         default:
            break;
         }
      }
      // Always lines.length, since the loop ends only at the array end.
      return i;
   }
}
