package com.lanvebex.catweb.remote.command;

/**
 * This class provides a copyright statement.
 */ 

public class Copyright {

	public  static String  copyright =	 
	"(c) Copyright Sample Software Corp 1996-1999" +
	", all rights reserved. Licensed Material - Program Property of Sample Software Corp";

}
