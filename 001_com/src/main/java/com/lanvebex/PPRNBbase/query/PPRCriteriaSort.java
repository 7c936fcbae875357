package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaSort
{
}
