package com.lanvebex.catweb.catlet;

public class Copyright {

    static public String copyright =
"(c) Copyright Acme Software 1996-1999, all rights reserved. Licensed Material - Program Property of Acme Software";
}
