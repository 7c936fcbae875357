package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaFilter
{
}
