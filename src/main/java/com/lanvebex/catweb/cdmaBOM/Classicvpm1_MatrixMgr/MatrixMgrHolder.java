/*
 * Carries a MatrixMgr reference as an out or inout parameter, reading it, writing it and reporting
 * its type code through MatrixMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr;

public final class MatrixMgrHolder implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr value;

    /**
     * Leaves value null until _read runs or the caller sets it.
     */
    public MatrixMgrHolder()
    {
    }

    public MatrixMgrHolder(com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr _value)
    {
	this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
	value = com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
	com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
	return com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.type();
    }

}
