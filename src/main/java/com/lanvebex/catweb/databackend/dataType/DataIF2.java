/*
 * Extends DataIF with lookup by Uuid within a Context, resolving a relation on an element,
 * invoking an operation directly or through a relation, and commit and rollback.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface DataIF2 extends DataIF {

	public PELeaf[] requestbyUuid(Uuid inUuid, Context inContext);

	public void resolve(PELeaf inElement, PERelation inRelation);

	public Object invoke(PELeaf inparam,PEOperation inMethod,Object newInstance);

	public Object invoke(PELeaf inparam,PERelation Relation, PEOperation inMethod, Object newInstance); 

	public void commit();

	public void rollBack();


}
