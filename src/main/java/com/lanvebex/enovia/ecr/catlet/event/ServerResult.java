/*
 * Holder for the three possible parts of a server reply: a message vector, one result XNode and a
 * string array. Every constructor delegates to the three-argument one, so each part is set once
 * and afterwards only read through the getters, with no setters.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Any part may be null. The convenience constructors leave unused parts null.
 */
public class ServerResult {

  private XNode resultXNode;
  private String[] resultStringArray;
  private Vector messagePack;

  /**
   * The message vector and the string array are kept by reference, not copied.
   */
  public ServerResult(Vector messages, XNode result, String[] stringArray) {

    this.messagePack = messages;
    this.resultXNode = result;
    this.resultStringArray = stringArray;
  }

  public ServerResult(Vector messages, String[] stringArray) {

    this(messages, null, stringArray);
  }

  public ServerResult(Vector messages, XNode result) {

    this(messages, result, null);
  }

  public ServerResult(Vector messages) {

    this(messages, null, null);
  }

  public Vector getMessageVector() {

    return this.messagePack;
  }

  public XNode getResultXNode() {

    return resultXNode;
  }

  public String[] getResultStrings() {

    return resultStringArray;
  }
}
