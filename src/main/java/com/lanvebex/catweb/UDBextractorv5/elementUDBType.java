/*
 * Plain data carrier with public, mutable fields and no checks. elementUDBTypeHelper fills it
 * field by field, and nothing ties any count to the length of its array.
 */
package com.lanvebex.catweb.UDBextractorv5;

/**
 * One UDB element found on a path element: its name, model, JELE and UDB type, then its scalar
 * values by kind (I4, R4, R8, C8), each array with the count of entries that are used.
 */
public final class elementUDBType implements org.omg.CORBA.portable.IDLEntity
{
    public String eName;
    public String eModel;
    public int ejele;
    public int eType;
    public int[] valuesI4;
    public int nI4;
    public float[] valuesR4;
    public int nR4;
    public double[] valuesR8;
    public int nR8;
    public String[] valuesC8;
    public int nC8;

    public elementUDBType()
    {
    }
}
