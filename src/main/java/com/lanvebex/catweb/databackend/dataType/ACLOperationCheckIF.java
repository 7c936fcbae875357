/*
 * Declares a check of an operation code, such as OP_LOAD, against leaves in a Context, returning
 * an int array; the ACCESS constants name undefined, refused and authorized codes.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface ACLOperationCheckIF {
  int ACCESS_UNDEFINED = -1;
  int ACCESS_REFUSED = 0;
  int ACCESS_AUTHORIZED = 1;

  int OP_LOAD = 0;


  public int[] checkOperation(int inOP, PELeaf[] inPeleaves, Context inContext);
}
