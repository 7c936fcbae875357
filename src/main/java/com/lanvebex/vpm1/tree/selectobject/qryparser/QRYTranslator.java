package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.text.ParseException;
import java.util.Vector;

/**
 * This class is used to translate a string representing a QRY Clause into an array of string representing the information which will be taken
 * into account in the V1 queries.
 */
public class QRYTranslator
{

   /*
    * These constants are used as possible values for attribute _status
    */
   public final int SUCCESS = 0;
   public final int NO_CONTEXT = 1;
   public final int NO_LINE = 2;
   public final int NO_OPTION = 3;
   /*
    * These constants are used as possible type for the addLine operation
    */
   private final int NOOP = 0;
   private final int OPERAND = 1;
   private final int OPERATOR = 2;
   
   
   /** The status of the current operation */
   private int _status;
   
   /** The lines to be analysed */
   private String[] _inLines;
   
   /** The number of lines to be analysed */
   private int _lineCount;
   
   private int _inIndex;

   /** The output vector */
   private Vector _outVec;

   /** Number of operands */
   private int _operandCount;

   public QRYTranslator()
   {
      _inLines = null;
      _outVec = new Vector();
   }

   /**
    * Consumes one context line followed by any mix of query lines and operators, stopping at the
    * first line that is neither.
    */
   private boolean translateSingleType (boolean isFirstType) throws ParseException
   {
      QRYContext ctxt = QRYContext.parse( _inLines[_inIndex] );
      if (ctxt == null)
      {
         _status = NO_CONTEXT;
         return false;
      }
      if (isFirstType)
         addLine( ctxt.translate(), NOOP );
      _inIndex += 1;

      // Sets the shared context that QRYLine.translate reads for the lines that follow.
      QRYLine.setContext( ctxt );
      int lineIndex = _inIndex;
      while (_inIndex < _lineCount)
      {
         String line = _inLines[_inIndex];
         QRYLine out = QRYLine.parse( line );
         if (out != null)
         {
            _inIndex += 1;
            addLine( out.translate(), OPERAND );
         }
         else
         {
            QRYOperator oper = QRYOperator.parse( line );
            if (oper == null)
               break;
            _inIndex += 1;
            addLine( oper.translate(), OPERATOR );
         }
      }
      // _inIndex never drops below lineIndex, so a context with no lines still succeeds.
      if (_inIndex < lineIndex)
      {
         _status = NO_LINE;
         return false;
      }
      _status = SUCCESS;
      return true;
   }

   private boolean translateOption () throws ParseException
   {
      QRYOption o = QRYOption.parse( _inLines[_inIndex] );
      if (o == null)
      {
         _status = NO_OPTION;
         return false;
      }
      _inIndex += 1;
      addLine( o.translate(), OPERAND );
      addLine( QRYOperator.AND, OPERATOR );
      return true;
   }

   /**
    * Keeps operators in postfix balance: each one needs two operands on the stack and reduces them
    * to one.
    */
   private void addLine (String data, int type) throws ParseException
   {
      switch (type)
      {
      case NOOP:
         _outVec.add( data );
         return;
      case OPERAND:
         _outVec.add( data );
         ++_operandCount;
         return;
      case OPERATOR:
         // An operator with fewer than two pending operands is dropped, so "AND" right after the
         // first operand emits nothing.
         if (_operandCount < 2)
            return;
         --_operandCount;
         _outVec.add( data );
         return;
      }
   }

   public String[] translate (String envName, String[] req) throws ParseException
   {
      // Null or empty input returns null, not an empty array.
      if (req == null || req.length == 0)
         return null;

      _inLines = req;
      _inIndex = 0;
      _lineCount = _inLines.length;
      _outVec.clear();
      _outVec.ensureCapacity( _lineCount );
      _operandCount = 0;

      // The output always starts with "#CDMA.CATCON.<envName>".
      addLine( (new QRYContext( envName )).translate(), NOOP );
      // Converts the set of CXT clauses into an array of QRY
      int nCtxt = 0;
      while (_inIndex < _lineCount && translateSingleType( false ))
      {
         nCtxt += 1;
         // From the second type on, OR joins it to the earlier result, giving postfix "t1 t2 OR".
         if (nCtxt > 1)
            addLine( QRYOperator.OR, OPERATOR );
      }
      // Converts the set of OPT clauses into an array of QRY
      while (_inIndex < _lineCount && translateOption())
         ;
      // Any line left over, such as an option between types or unknown text, ends in
      // ParseException with its index as offset.
      if (_inIndex < _lineCount)
         throw new ParseException( "QRY syntax error: " + _inLines[_inIndex], _inIndex );
      String[] result = new String[_outVec.size()];
      _outVec.copyInto( result );
      return result;
   }
}
