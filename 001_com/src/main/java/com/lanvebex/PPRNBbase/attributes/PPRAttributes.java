package com.lanvebex.PPRNBbase.attributes;

public class PPRAttributes
{
}
