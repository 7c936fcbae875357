/*
 * Models a binary expression tree built from a VPM1PeopleAndOrgStream, flattens it into display
 * tokens and works out which stream positions to delete. The stream constructor reads lines in
 * postfix order, pushing operands on a stack and folding the top two into a nested member-based
 * instance whenever an operator line appears. Each nested instance holds members A and B, an
 * operator and the stream position of each. getExpression walks this tree and returns two parallel
 * vectors under the keys EXPRESSION and INDEX: the tokens and the stream position each came from,
 * with -1 for separators. removeElement walks the same tree to collect the positions that must go
 * when one element is deleted.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Representation of an object for browsing a stream.
 */
public class VPM1PeopleAndOrgExpression
{

    /**
     * Each constructor and method writes its name to this trace on entry.
     */
    private Trace vpmTrace = Trace.getInstance(  "VPM1PeopleAndOrgCATlet" );

    /**
     * Instance will receive two elements for building the expression.
     */
    private Object _memberA = null;
    /**
     * Each member is either a VPM1PeopleAndOrgLine or a nested expression; getExpression and
     * removeElement ignore any other type.
     */
    private Object _memberB = null;

    /**
     * Operator of the expression.
     */
    private VPM1PeopleAndOrgStreamOp _op = null;

    /**
     * Stores the indexes of the members and of _op in the stream.
     */
    private int _indexA = -1;
    /**
     * Stream positions of A, B and the operator; -1 means no position, as set by the first
     * constructor and for members that are folded expressions.
     */
    private int _indexB = -1;
    private int _indexOp = -1;

    /**
     * Working data for computation.
     */
    private Vector _stack =new Vector();
    /**
     * _stack and _stackIndex are parallel: position 0 is the top, and each entry's stream position
     * sits at the same slot, with -1 for a folded expression. Only the stream constructor fills
     * them, and a non-empty stack makes getExpression and removeElement ignore the member fields.
     */
    private Vector _stackIndex =new Vector();
    private VPM1PeopleAndOrgStream _stream = null;
    /**
     * Keys of the Hashtable returned by getExpression, for the token vector and its parallel index
     * vector.
     */
    public static String EXPRESSION = new String("Expression-VPM1PeopleAndOrgExpression");
    public static String INDEX = new String("Index-VPM1PeopleAndOrgExpression");

    public VPM1PeopleAndOrgExpression( Object A, Object B, VPM1PeopleAndOrgStreamOp op )
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::VPM1PeopleAndOrgExpression 1" );

                // All positions stay -1, so every token this instance renders from its own members
                // carries -1 in the index vector.
                _memberA = A;
        _memberB = B;
        _op = op;
                 _indexA = -1;
                 _indexB = -1;
                 _indexOp = -1;
    }

    public VPM1PeopleAndOrgExpression( Object A, int iA, Object B, int iB,
                                       VPM1PeopleAndOrgStreamOp op, int iOp )
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::VPM1PeopleAndOrgExpression 2" );

                _memberA = A;
        _memberB = B;
        _op = op;
                 // Used by the stream constructor with the stream positions of the two operands
                 // and of the operator line.
                 _indexA = iA;
                 _indexB = iB;
                 _indexOp = iOp;
    }



    public VPM1PeopleAndOrgExpression( VPM1PeopleAndOrgStream stream  )
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::VPM1PeopleAndOrgExpression 3" );

        // Pile up operators and operands.
        _stack.removeAllElements();
        _stackIndex.removeAllElements();
        int nbElementInStream = stream.getNbElement();
        // Lines are read as postfix: for x (0), y (1), AND (2), the stack becomes [x], then [y,
        // x]; AND pops y as B and x as A and pushes one expression (x,0,y,1,AND,2) with index -1.
        // Surplus operands stay on the stack as separate entries.
        for( int i=0; i< nbElementInStream; i++ )
        {
            VPM1PeopleAndOrgLine l = stream.getLine(i);

            // An operator met with fewer than two stack entries is dropped, so a leading operator
            // line leaves no trace in the result.
            if ( l.isOp() )
                                 {
                // Is it an operator?
                if ( _stack.size() >= 2 )
                                         {
                    // Collect element on the stack as definite.
                    // Get the last two elements.
                    Object memberB = _stack.elementAt( 0 );
                    _stack.removeElementAt(0);
                    Object memberA = _stack.elementAt( 0 );
                    _stack.removeElementAt(0);
                    Integer indexArg2 = (Integer)_stackIndex.elementAt( 0 );
                    _stackIndex.removeElementAt(0);
                    Integer indexArg1 = (Integer)_stackIndex.elementAt( 0 );
                    _stackIndex.removeElementAt(0);

                    // Build new expression.
                    VPM1PeopleAndOrgExpression newExpr = new VPM1PeopleAndOrgExpression
                            ( memberA, indexArg1.intValue(), memberB, indexArg2.intValue(), l.getOp(), i );
                     // Push in the stack.
                    _stack.insertElementAt( newExpr,0 );
                                         // The folded expression has no stream position of its
                                         // own; its lines keep theirs inside it.
                                         _stackIndex.insertElementAt( new Integer(-1), 0);
                    }
            }
            else
            {
                                     // Is it an operand?
                _stackIndex.insertElementAt( new Integer(i), 0);
                    // Yes => push it on the stack.
                    _stack.insertElementAt( l , 0 );
            }

        }
    }



    /**
     * Set the new operator of the expression.
     */
    public void setOp( VPM1PeopleAndOrgStreamOp op )
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::setOp" );

                // Only the operator changes; _indexOp keeps its old value, and a stream-built
                // instance ignores this field.
                _op = op;
    }


    public void setA( Object A )
    {
        vpmTrace.println( "VPM1PeopleAndOrgExpression::setA" );

        // _indexA is not updated, so removeElement still matches A by its previous position.
        _memberA = A;
    }

    public void setB( Object B )
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::setB" );

                _memberB = B;
    }



    /**
     * Export the stream.
     */
    public Hashtable getExpression()
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::getExpression" );

                Hashtable expression = new Hashtable();
                Vector result =new Vector();
        Vector resultIndex =new Vector();

                // A stream-built instance renders each stack entry from top to bottom, with an
                // empty token and index -1 between entries. A line gives its expression and stream
                // position, and a nested expression is flattened in place.
                int sz = _stack.size();
                if ( sz > 0 )
        {
            for( int i=0; i<sz; i++ )
            {
                if ( i > 0 )
                {
                    result.addElement( new String() );
                               resultIndex.addElement(new Integer(-1));
                    }


                Object elemA = _stack.elementAt(i);
                Integer elemAIndex = (Integer)_stackIndex.elementAt(i);

                if ( elemA instanceof VPM1PeopleAndOrgLine )
                {
                    String l = ((VPM1PeopleAndOrgLine)elemA).getExpression();
                    result.addElement( l );
                    resultIndex.addElement(elemAIndex);
                }

                if ( elemA instanceof VPM1PeopleAndOrgExpression )
                {
                    Hashtable exprA = ((VPM1PeopleAndOrgExpression)elemA).getExpression();
                    Vector exprVectorA = (Vector)exprA.get( EXPRESSION );
                    Vector resultVectorAIndex = (Vector)exprA.get( INDEX );

                    for( int k=0; k<exprVectorA.size(); k++ )
                    {
                        result.addElement( (String)exprVectorA.elementAt(k) );
                                     resultIndex.addElement((Integer)resultVectorAIndex.elementAt(k));
                        }
                }
            }
        }
        else
        {
            // Operande B
            if ( _memberB != null && _memberB instanceof VPM1PeopleAndOrgLine )
            {
                // A member-based instance emits tokens in reverse reading order: B, then the
                // operator or an empty separator, then A. For A line 'x' at 0, B line 'y' at 1 and
                // an operator at 2, the result is ['y)', op value, '(x'] with indexes [1, 2, 0];
                // read backwards it gives (x op y).
                String father = ((VPM1PeopleAndOrgLine)_memberB).getExpression();
                if (_op != null)
                {
                    // By default close all the expression sub-expression.
                    father = new StringBuffer().append(father).append( ")" ).toString();;
                }

                result.addElement( father );
                           resultIndex.addElement(new Integer(_indexB));
                }
            else
            if ( _memberB instanceof VPM1PeopleAndOrgExpression )
            {
                Hashtable exprB = ((VPM1PeopleAndOrgExpression)_memberB).getExpression();
                Vector exprVectorB = (Vector)exprB.get( EXPRESSION );
                Vector resultVectorBIndex = (Vector)exprB.get( INDEX );

                for( int i=0; i<exprVectorB.size(); i++ )
                {
                    String es = (String)exprVectorB.elementAt(i);
                    // B's first token is the last one read, so the closing parenthesis goes there;
                    // nested closings pile up on it, as in 'q))'.
                    if ( i == 0 )
                    {
                        if (_op != null)
                        {
                            // By default close all the expression sub-expression.
                            es = new StringBuffer().append(es).append( ")" ).toString();
                        }
                    }
                    result.addElement( es );
                                   resultIndex.addElement((Integer)resultVectorBIndex.elementAt(i));
                    }
            }
            // Without an operator, the empty separator is added only when B exists; if B is null
            // as well, A's tokens are the whole result.
            if ( ( _op == null ) &&
                    ( _memberB != null ) )
                    {

                result.addElement( new String() );
                               resultIndex.addElement(new Integer(-1));
                }


            // Operateur
            if ( _op != null )
            {
                result.addElement( _op.getValue() );
                           resultIndex.addElement(new Integer(_indexOp));
            }


            // operande A
            if ( _memberA instanceof VPM1PeopleAndOrgLine )
            {
                String l = ((VPM1PeopleAndOrgLine)_memberA).getExpression();
                if (_op != null)
                    l = new StringBuffer("(").append(l).toString();
                result.addElement( l );
                           resultIndex.addElement(new Integer(_indexA));
                }
            else
            {
                if ( _memberA instanceof VPM1PeopleAndOrgExpression )
                {
                    Hashtable exprA = ((VPM1PeopleAndOrgExpression)_memberA).getExpression();
                    Vector exprVectorA = (Vector)exprA.get( EXPRESSION );
                    Vector resultVectorAIndex = (Vector)exprA.get( INDEX );

                    for( int i=0; i<exprVectorA.size(); i++ )
                    {
                        String es = (String)exprVectorA.elementAt(i);
                        // The last token of A's list is the first one read, so the opening
                        // parenthesis goes on it and nested openings pile up there.
                        if ( i == exprVectorA.size()-1 )
                        {
                            if (_op != null)
                                es = new StringBuffer("(").append(es).toString();
                            }

                        result.addElement(es );
                                       resultIndex.addElement((Integer)resultVectorAIndex.elementAt(i));
                        }
                }
            }
        }



        // Insert vectors in the hashtable.
        expression.put( EXPRESSION, result );
                 expression.put( INDEX, resultIndex );
        return( expression );

    }

    /**
     * Remove the element at index in the expression.
     */
    public void removeElement( int index, Vector indexRemoved )
    {
                 vpmTrace.println( "VPM1PeopleAndOrgExpression::removeElement" );

        // Positions are collected into the caller's vector; with a null vector nothing is done.
        if ( indexRemoved == null )
            return;

                // For a stream-built instance, the walk stops at the first stack line whose
                // position equals index, or at the first nested expression that adds anything. The
                // check uses the vector's total size, so entries already in it stop the walk after
                // the first nested expression.
                int sz = _stack.size();
        if ( sz > 0 )
        {
            // Stop as soon as an element has been removed.
           for( int i=0; i<sz; i++ )
           {
               Object elemA = _stack.elementAt(i);
               int iIndex = ((Integer)_stackIndex.elementAt(i)).intValue();
               if ( elemA instanceof VPM1PeopleAndOrgLine )
               {
                   if ( index == iIndex )
                   {
                       indexRemoved.addElement( new Integer(index) );
                       return;
                   }
               }
               else
               {
                   if ( elemA instanceof VPM1PeopleAndOrgExpression )
                   {
                      ((VPM1PeopleAndOrgExpression)elemA).removeElement( index, indexRemoved );
                      if ( indexRemoved.size() > 0 )
                          return;
                  }
              }
           }
        }
        else
        {
            // Index -1 removes this whole expression: A's positions, then the operator's, then
            // B's, recursing into nested members.
            if ( index == -1 )
            {
                // Remove A.
                if ( _memberA instanceof VPM1PeopleAndOrgLine )
                {
                    indexRemoved.addElement( new Integer( _indexA ) );
                }
                if ( _memberA instanceof VPM1PeopleAndOrgExpression )
                {
                    ((VPM1PeopleAndOrgExpression)_memberA).removeElement( -1, indexRemoved );
                }

                // Remove op.
                if ( _op != null )
                {
                    // The operator's position is added only if it is known; line positions of A
                    // and B are added as stored, even -1.
                    if ( _indexOp >= 0 )
                        indexRemoved.addElement( new Integer( _indexOp ) );
                }

                // Remove B.
                if ( _memberB instanceof VPM1PeopleAndOrgLine )
                {
                    indexRemoved.addElement( new Integer( _indexB ) );
                }
                if ( _memberB instanceof VPM1PeopleAndOrgExpression )
                {
                    ((VPM1PeopleAndOrgExpression)_memberB).removeElement( -1, indexRemoved );
                }
            }
            else
            {
                int bIsType=0;
                // Index-removal is equal to one of the index stored.

                // Is it a leaf which is going to be delete?
                if ( _indexA == index )
                {
                    // Deleting an operand also deletes the operator joining it and keeps the other
                    // operand: for (x AND y) at positions 0, 1 and 2, index 0 yields [0, 2].
                    indexRemoved.addElement( new Integer( _indexA ) );
                    if ( _op != null )
                    {
                        if ( _indexOp >= 0 )
                            indexRemoved.addElement( new Integer( _indexOp ) );
                    }
                    return;
                }

                if ( _indexB == index )
                {
                    indexRemoved.addElement( new Integer( _indexB ) );
                    if ( _op != null )
                    {
                        if ( _indexOp >= 0 )
                            indexRemoved.addElement( new Integer( _indexOp ) );
                    }
                    return;
                }

                // Deleting the operator also deletes B, either its single line when that has a
                // position or the whole B subtree, while A stays: for (x AND y) at 0, 1 and 2,
                // index 2 yields [2, 1].
                if ( _indexOp == index )
                {
                    indexRemoved.addElement( new Integer( _indexOp ) );

                    // Is B a leaf?
                    if ( _memberB != null )
                    {
                        if ( _memberB instanceof VPM1PeopleAndOrgLine )
                        {
                            // Remove element B only if it has an index.
                            if ( _indexB >= 0 )
                                indexRemoved.addElement( new Integer( _indexB ) );
                            return;
                        }
                        else if ( _memberB instanceof VPM1PeopleAndOrgExpression )
                        {

                            ((VPM1PeopleAndOrgExpression)_memberB).removeElement( -1, indexRemoved );
                            return;
                        }
                    }
                }

                // Reached on no match here, or on an operator match with B null. Both nested
                // members are searched with the same index, and unlike the stack path the search
                // does not stop after the first one adds positions.
                if ( _memberA instanceof VPM1PeopleAndOrgExpression )
                {
                    ((VPM1PeopleAndOrgExpression)_memberA).removeElement( index, indexRemoved );
                }

                if ( _memberB instanceof VPM1PeopleAndOrgExpression )
                {
                    ((VPM1PeopleAndOrgExpression)_memberB).removeElement( index, indexRemoved );
                }


                }
                }
    }

}
