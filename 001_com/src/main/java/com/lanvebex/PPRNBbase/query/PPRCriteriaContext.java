package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaContext
{
}
