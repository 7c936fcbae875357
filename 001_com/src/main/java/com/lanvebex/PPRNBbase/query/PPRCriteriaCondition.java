package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaCondition
{
}
