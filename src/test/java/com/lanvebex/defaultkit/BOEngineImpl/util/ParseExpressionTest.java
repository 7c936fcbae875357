package com.lanvebex.defaultkit.BOEngineImpl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The conditions of the process descriptions (BOIf value="..."), as DefaultBOProcessV11 reads
 * them: precedence, variables named by paths, text and number comparisons, divisions.
 */
public class ParseExpressionTest {

	private static Expression parse(String text) throws SyntaxError {
		return ParseExpression.expression(new StreamTokenizer(new StringReader(text)));
	}

	@Test
	public void conditionOnProcessVariables() throws Exception {
		Expression e = parse("var/input:State == 'RELEASED' && (var/context:Count + 2) * 3 >= 12");
		Vector names = e.getVariableExpression(new Vector());
		assertEquals(2, names.size());
		assertEquals("var/input:State", names.elementAt(0));
		assertEquals("var/context:Count", names.elementAt(1));

		Hashtable env = new Hashtable();
		env.put("var/input:State", "RELEASED");
		env.put("var/context:Count", "2");
		assertEquals(1.0, e.value(env), 0.0);
		env.put("var/context:Count", "1");
		assertEquals(0.0, e.value(env), 0.0);
		env.put("var/context:Count", "2");
		env.put("var/input:State", "IN_WORK");
		assertEquals(0.0, e.value(env), 0.0);
	}

	@Test
	public void precedenceOfOperators() throws Exception {
		Hashtable env = new Hashtable();
		assertEquals(14.0, parse("2 + 3 * 4").value(env), 0.0);
		assertEquals(1.0, parse("1 || 0 && 0").value(env), 0.0);
		assertEquals(0.0, parse("NOT 1 OR 0").value(env), 0.0);
		assertEquals(-6.0, parse("-(1 + 2) * 2").value(env), 0.0);
		assertEquals(1.0, parse("3 <> 4").value(env), 0.0);
	}

	@Test
	public void divisionNeedsBlanksSinceSlashIsInNames() throws Exception {
		Hashtable env = new Hashtable();
		env.put("a", "8");
		env.put("b", "2");
		env.put("a/b", "5");
		assertEquals(4.0, parse("a / b").value(env), 0.0);
		assertEquals(5.0, parse("a/b").value(env), 0.0);
		assertEquals(4.0, parse(parse("a / b").unparse()).value(env), 0.0);
	}

	@Test
	public void malformedConditionsAreRefused() {
		String[] bad = { "(1 + 2", "1 +", "a ! b", "== 2", "1 2" };
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail("accepted " + bad[i]);
			} catch (SyntaxError e) {
				// expected
			}
		}
	}
}
