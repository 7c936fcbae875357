package com.lanvebex.PPRNBbase.interfaces.implementation;

public class PPRNLSStringMsgCatalog
{
}
