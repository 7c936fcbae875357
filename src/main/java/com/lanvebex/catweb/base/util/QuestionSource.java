package com.lanvebex.catweb.base.util;

/** Interface defining a method to call when an end-user
  * answers a question.
  */
public interface QuestionSource {
   /**
    * Called with the text of the end user's answer.
    */
   public void userAnswered (String s);
}
