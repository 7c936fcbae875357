package com.lanvebex.PPRNBbase.query;

public class PPRCriteria
{
}
