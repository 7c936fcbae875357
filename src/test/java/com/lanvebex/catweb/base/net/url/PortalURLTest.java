package com.lanvebex.catweb.base.net.url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.MalformedURLException;

import org.junit.Test;

public class PortalURLTest {
	@Test
	public void splitsABeanURLIntoItsParts() throws Exception {
		PortalURL url = new PortalURL("  bean://com.lanvebex.demo.DemoCATlet?Command=open&NoActivation&InstanceName=first  ");
		assertEquals("bean", url.getProtocol());
		assertEquals("com.lanvebex.demo.DemoCATlet", url.getDataOrigin());
		assertEquals("open", url.getCommandName());
		assertEquals("first", url.getCommandInstanceName());
		assertEquals(PortalURL.ARG_WITH_NULL_VALUE, url.getValueOfArgument(PortalURL.NO_ACTIVATION));
		assertNull(url.getValueOfArgument("Missing"));
		assertArrayEquals(new String[] { "Command", "NoActivation", "InstanceName" }, url.getOrderedArgumentList());
	}

	@Test(expected = MalformedURLException.class)
	public void refusesAProtocolThatNoHandlerServes() throws Exception {
		new PortalURL("nosuchprotocol://host/data.txt");
	}
}
