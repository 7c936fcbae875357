package com.lanvebex.catweb.tools;

public class Copyright {
	public static String copyright = "(c) Copyright Acme Software 1996-1999, all rights reserved. " +
		"Licensed Material - Program Property of Acme Software";
}
