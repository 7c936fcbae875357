package com.lanvebex.catweb.base.util;

/* Extended by source of question who knows what is the question default action in case of no user feedback
*  
*/
public interface QuestionSourceWithDefault extends QuestionSource {
   /**
    * Gives the action to take when the user gives no answer.
    */
   String getDefaultAction();
}
