/*
 * Holds one queued message: its box type, text, and, for questions, the button labels and the
 * source to answer; the two-argument constructor leaves both of these null.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.QuestionSource;

class Parameters
{
  int boxType;
  String message;
  String[] actions;
  QuestionSource source;

  Parameters(int boxType, String message)
  {
    this.boxType = boxType;
    this.message = message;
  }

  Parameters(int boxType, String message, String[] actions,
             QuestionSource source)
  {
    this(boxType, message);
    this.actions = actions;
    this.source = source;
  }
}
