/*
 * Declares the remote matrix service, whose GetMatrixFor takes a LightNode array and returns a
 * double array.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr;

public interface MatrixMgr extends org.omg.CORBA.Object {

	public double[] GetMatrixFor(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode[] nodeList);

	public java.lang.Object _deref();

}
