package com.lanvebex.catweb.fileDriver;

/**
 * A class to evaluate an expression
 * writed in a pseudo language and 
 * evaluate with specific Implementation {@link com.lanvebex.catweb.fileDriver.Evaluator Evaluator}
 */
class Expression
{
/**
 * evaluate the expression
 * @param evaluator the evaluator
 * @param context the extra information to pass
 */
  public boolean Evaluate( com.lanvebex.catweb.fileDriver.Evaluator evaluator, Object context ) throws MalformedExpression
  {
    // A leaf node holds the raw operand text and hands it to the evaluator whole; operators are
    // never seen by the evaluator.
    if      ( _value != null ) return evaluator.Evaluate( _value, context );
    else if ( _operator == '|' )
    {
      if  ( _left==null ) throw new MalformedExpression("MissingLeftOperator");
      if  ( _right==null) throw new MalformedExpression("MissingRightOperator");
      boolean leftBool = _left.Evaluate( evaluator, context );
      // Short-circuit OR: the right operand is not evaluated once the left one is true.
      if ( leftBool ) return leftBool;
	  return _right.Evaluate( evaluator, context );
    }
    else if ( _operator == '&' )
    {
      if  ( _left==null ) throw new MalformedExpression("MissingLeftOperator");
      if  ( _right==null) throw new MalformedExpression("MissingRightOperator");
      boolean leftBool = _left.Evaluate( evaluator, context );
      // Short-circuit AND: the right operand is not evaluated once the left one is false.
      if ( leftBool==false ) return leftBool;
      return _right.Evaluate( evaluator, context );
    }
    else if ( _operator == '!' )
    {
      // NOT is unary, so any text before the '!' makes the expression malformed.
      if  ( _left!=null ) throw new MalformedExpression("UnexpectedLeftOperator");
      if  ( _right==null) throw new MalformedExpression("MissingRightOperator");
      return ! _right.Evaluate( evaluator, context );
    }
	// Reached only for a node with no value and no recognized operator.
	return false;
  }

/**
 * construct an expression from a string assuming
 * the caracter | designate OR
 * the caracter & designate AND
 * the caracter ! designate NOT
 */
  public Expression( String expression )
  {
	// auto-simpkification
	 
	 while ( expression.length() >= 2 && expression.endsWith(")") && searchParenthesis( expression, expression.length() - 1 ) == 0 )
		expression = expression.substring(1, expression.length() - 1 );

    // Scanning from the right end picks the rightmost top-level '|' or '&' as the root, so they
    // group from the left and have the same precedence, e.g. "a|b&c" parses as "(a|b)&c"; a '!'
    // is the root only when there is neither.
    int i = searchOperator( expression, expression.length() - 1 );
    if ( i < 0 ) _value = expression;
    else 
    {
      _operator = expression.charAt( i );
      // An operator at position 0 leaves _left null, which Evaluate rejects for '|' and '&' and
      // requires for '!'.
      if ( i > 0 ) _left = new Expression( expression.substring( 0, i ) );
      if ( i < expression.length() - 1 ) _right = new Expression( expression.substring( i + 1 ) );
    }
  }
  /**
   * Walks backwards from a ')' and returns the index of its matching '(', or -1 when none is
   * found.
   */
  private int searchParenthesis( String expression, int from )
  {
    int parenthesis = 0;
    for( int i=from; i>=0; i-- )
    {
      if ( expression.charAt(i)==')' )
	parenthesis++;
      else if ( expression.charAt(i)=='(' )
      {
	parenthesis--;
	if ( parenthesis==0 )
	  return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the rightmost '|' or '&' outside parentheses, else of the leftmost '!',
   * or -1 when there is none.
   */
  private int searchOperator( String expression, int from )
  {
    int parenthesis = 0;
    int notIndex = -1;
    for( int i=from; i>=0; i-- )
    {
      // If the ')' has no matching '(', searchParenthesis returns -1 and the loop ends with no
      // operator found.
      if ( expression.charAt(i)==')' )
      {
			// skip the parenthesized group
			i = searchParenthesis( expression, i);
      }
      else
      {
			if ( expression.charAt(i)=='|' )
				return i;
			if ( expression.charAt(i)=='&' )
				return i;
			if ( expression.charAt(i)=='!' )
				notIndex = i;
      }
    }
    return notIndex;
  }
  private char _operator = ' ';
  private Expression _left = null;
  private Expression _right = null;
  private String _value = null;
}
