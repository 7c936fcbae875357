package com.lanvebex.PPRNBbase.resource;

public class JExtProperties
{
}
