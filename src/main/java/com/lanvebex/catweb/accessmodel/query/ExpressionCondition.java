/*
 * Binary condition node that combines two child conditions with AND or OR over the three-valued
 * results OK, KO and NOT_EVALUATED. Both children are always evaluated before the results are
 * combined.
 */
package com.lanvebex.catweb.accessmodel.query;

public class ExpressionCondition extends Condition
{
   int         operator;
   Condition   left_condition;
   Condition   right_condition;

    public ExpressionCondition(int operator, Condition left, Condition right)
    {
		this.operator = operator;
		this.left_condition = left;
        this.right_condition = right;
    }

    public boolean isQueryWithSystemAttribute()
    {
        return(left_condition.isQueryWithSystemAttribute() || right_condition.isQueryWithSystemAttribute());
    }

	public int evaluate()
	{
        int left_result = left_condition.evaluate();
        int right_result = right_condition.evaluate();

        switch(operator)
        {
        case OPERATOR_AND:
			// AND with either side NOT_EVALUATED yields NOT_EVALUATED.
			if ((left_result == NOT_EVALUATED) || (right_result == NOT_EVALUATED))
				return(NOT_EVALUATED);
            else if ((left_result != KO) && (right_result != KO))
                return(OK);
            else
                return(KO);

        case OPERATOR_OR:
            // NOT_EVALUATED acts as neutral, so OR(NOT_EVALUATED, KO) gives KO and
            // OR(NOT_EVALUATED, OK) gives OK; only when both sides are NOT_EVALUATED is the result
            // NOT_EVALUATED.
            if ((left_result == NOT_EVALUATED) && (right_result != NOT_EVALUATED))
                return (right_result);
            else if ((left_result != NOT_EVALUATED) && (right_result == NOT_EVALUATED))
                return(left_result);
            else if ((left_result == OK) || (right_result == OK))
                return(OK);
            else if ((left_result == NOT_EVALUATED) && (right_result == NOT_EVALUATED))
                return(NOT_EVALUATED);
            else 
                return(KO);


        // Any operator other than AND or OR yields NOT_EVALUATED.
        default:
            return(NOT_EVALUATED);
        }
	}
}
