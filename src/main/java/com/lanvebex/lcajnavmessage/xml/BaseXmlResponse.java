/*
 * A message whose root element is "Response", built through the inherited calls.
 */
package com.lanvebex.lcajnavmessage.xml;

/**
 * A response to the graph applet: &lt;Response&gt; and what it answers.
 */
public class BaseXmlResponse extends BaseXmlMessage {

	public BaseXmlResponse() {
		super("Response");
	}
}
