/*
 * Records whether one class or resource is used, linked to a DSARInfo. The constructor registers
 * the record with it. setIsUsed reports to DSARInfo only on its first call; later calls return at
 * once, whatever state they pass.
 */
package com.lanvebex.catweb.dsarstartup;

class DataInfo
{
  static public int CLASS = 0;
  static public int RESOURCE = 1;

  String name; // classe/resource name
  boolean used; // classe/resource is used
  int size; // taille en octet
  int type; // CLASS or RESOURCE
  DSARInfo dsarInfo; // pour completer la mise a jour des dsars

  public DataInfo(String name, int size, int type, DSARInfo dsarInfo)
  {
    this.name = name;
    this.size = size;
    this.type = type;
    this.used = false;
    this.dsarInfo = dsarInfo;

    dsarInfo.addData(this);
  }

  public void setIsUsed (boolean state)
  {
    if (used) return;

    used = true;

    dsarInfo.setDataIsUsed(this, state);
  }
}
