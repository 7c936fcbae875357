/*
 * Converts request tables into CATPDMQueryCriteria and checks both the criteria and their XML
 * WHERE expression, for a simple search and for an extended one. Both start from a
 * _queryObjectUUID that names the driver, the object type and the environment; the type and the
 * environment become the WHERE element's Name and its IN element.
 */
package com.lanvebex.catweb.commonQuery.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class CATPDMQueryCriteriaTest {
	private static Hashtable request() {
		Hashtable request = new Hashtable();
		// Pipe-separated key=value pairs: Part ends up as the WHERE element's Name and PROD in its
		// IN element.
		request.put("_queryObjectUUID", "QueryDrvDef=VPM|QueryObjDef=Part|QueryEnvDef=PROD");
		return request;
	}

	@Test
	public void aSimpleSearchGivesTheStringAndAWhereOnEveryAttribute() {
		Hashtable request = request();
		// The angle brackets must come out escaped in the XML value, while getCriteria keeps the
		// raw text.
		request.put("_querySimpleCriteria", "BOLT<M8>");
		CATPDMQueryCriteria criteria = CATPDMQueryCriteria.convertToQueryCriteria(request);

		assertEquals("BOLT<M8>", criteria.getCriteria());
		assertEquals("<WHERE Name=\"Part\"><Attribute Name=\"*\" Value=\"BOLT&lt;M8&gt;\"/>"
				+ "<IN Name=\"PROD\"/></WHERE>", criteria.getCriteriaExpression());
	}

	@Test
	public void anExtendedSearchGivesOneElementPerAttributeWithItsOperator() {
		Hashtable request = request();
		// The value of _queryAttrName becomes the operand of one element whose attribute is Name,
		// as the assertions below expect; its & checks escaping in the expression.
		request.put("_queryAttrName", "A&B");
		request.put("_queryOpName", "LIKE");
		CATPDMQueryCriteria criteria = CATPDMQueryCriteria.convertToQueryCriteria(request);

		ElementOfQuery3[] elements = (ElementOfQuery3[]) criteria.getCriteria();
		assertEquals(1, elements.length);
		assertEquals("Name", elements[0].getAttribute());
		assertEquals("LIKE", elements[0].getOperator());
		assertEquals("A&B", elements[0].getOperand());
		// The check is > 0 rather than >= 0 because the expression starts with the WHERE element,
		// so the attribute can never be at index 0.
		assertTrue(criteria.getCriteriaExpression(),
				criteria.getCriteriaExpression().indexOf(
						"<Attribute Name=\"Name\" Operator=\"LIKE\" Value=\"A&amp;B\"/>") > 0);
	}
}
