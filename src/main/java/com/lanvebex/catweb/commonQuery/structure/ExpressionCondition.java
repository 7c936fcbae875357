/*
 * Combines two child conditions with AND or OR over the three-valued results OK, KO and
 * NOT_EVALUATED.
 */
package com.lanvebex.catweb.commonQuery.structure;

public class ExpressionCondition extends Condition
{
    int       operator;
    Condition left_condition;
    Condition right_condition;

    public ExpressionCondition(int op,
			       Condition left_cond,
			       Condition right_cond)
    {
	operator        = op;
	left_condition  = left_cond;
	right_condition = right_cond;
    }
    public boolean isQueryWithSystemAttribute() {
              return left_condition.isQueryWithSystemAttribute() || right_condition.isQueryWithSystemAttribute();
   }

    public int evaluate()
    {
        // Both children are always evaluated; neither operator stops early.
        int left  = left_condition.evaluate();
        int right = right_condition.evaluate();

        switch(operator)
        {
	    case OPERATOR_AND :
		// AND with either side unknown is unknown.
		if( left == NOT_EVALUATED || right == NOT_EVALUATED )
		    return NOT_EVALUATED;
		// With both sides known, AND gives OK unless one side is KO.
		if(left != KO && right != KO)
		    return OK;
		return KO;
	    case OPERATOR_OR  :
		// OR with one side unknown takes the known side, so NOT_EVALUATED with KO gives KO rather
		// than unknown.
		if( left == NOT_EVALUATED && right != NOT_EVALUATED )
		    return right;
		if( left != NOT_EVALUATED && right == NOT_EVALUATED )
		    return left;
		if(left == OK || right == OK)
		    return OK;
		if( left == NOT_EVALUATED && right == NOT_EVALUATED )
		    return NOT_EVALUATED;
		return KO;
	    // Any operator code other than AND or OR yields NOT_EVALUATED.
	    default :
		return NOT_EVALUATED;
        }
    }
}
