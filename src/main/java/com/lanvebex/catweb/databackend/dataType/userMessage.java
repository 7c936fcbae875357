/*
 * Immutable title and body strings set once by the constructor, null allowed, and returned
 * unchanged by the getters.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * Message given back to the user with the result of a statement: a title and a body.
 */
public class userMessage
{
  private String title = null;
  private String body  = null;

  public userMessage(String title, String body)
  {
    this.title = title;
    this.body  = body;
  }

  public String getTitle()
  {
    return title;
  }

  public String getBody()
  {
    return body;
  }
}
