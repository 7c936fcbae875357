package com.lanvebex.catweb.registry;

public class Copyright
 {public static String
copyright="(c) Copyright Example Software 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software";}
