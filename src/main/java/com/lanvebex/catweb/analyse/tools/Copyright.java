package com.lanvebex.catweb.analyse.tools;

public class Copyright  {

    public static String copyright = 
	 "(c) Copyright Dassault Systemes 1996-1999, all rights reserved. Licensed Material - Program Property of Dassault Systemes";

}
