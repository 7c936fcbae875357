package com.lanvebex.catweb.remote.controller;

public
class	Copyright	{
	/**
	 * Constant text held as a public static field so it can be read at runtime without an
	 * instance.
	 */
	static			public		String		copyright	= "(c) Copyright Acme Design Software 1996-1999, all rights reserved. Licensed Material - Program Property of Acme Design Software";
}
