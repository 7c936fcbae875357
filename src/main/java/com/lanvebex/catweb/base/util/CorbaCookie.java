/*
 * Holds a name and value pair that is set once in the constructor and only read afterwards.
 */
package com.lanvebex.catweb.base.util;

/**
 * A cookie (name and value) handed to a CORBA server when it is started.
 */
public class CorbaCookie {

  private String name;
  private String value;

  public CorbaCookie(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
