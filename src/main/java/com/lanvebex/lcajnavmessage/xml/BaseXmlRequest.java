/*
 * A message whose root element is "Request"; content is added through the inherited builder calls.
 */
package com.lanvebex.lcajnavmessage.xml;

/**
 * A request to the graph logic: &lt;Request&gt; holding one element whose tag names the callback
 * that serves it.
 */
public class BaseXmlRequest extends BaseXmlMessage {

	public BaseXmlRequest() {
		super("Request");
	}
}
