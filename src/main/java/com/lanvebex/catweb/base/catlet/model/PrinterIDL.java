/*
 * A record describing an installed printer, made of three strings: name, description and type. It
 * is marshalled by PrinterIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * The description of an installed Printer
 */
public final class PrinterIDL implements Cloneable {
  /**
   * The Printer name
   */
  public String name;

  /**
   * The Printer Queue
   */
  public String description;

  /**
   * The printer Type
   */
  public String type;

  public PrinterIDL() { }

  public PrinterIDL(String name, String description, String type) {
    this.name = name;
    this.description = description;
    this.type = type;
  }

  /**
   * super.clone copies the string references. Each non-null one is then replaced by its own String
   * copy, and null fields stay null in the copy.
   */
  public Object clone() {
    try {
      PrinterIDL copy = (PrinterIDL)super.clone();

      if (this.name != null)
          copy.name = new String(name);

      if (this.description != null)
          copy.description = new String(description);

      if (this.type != null)
          copy.type = new String(type);

      return copy;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }

}
