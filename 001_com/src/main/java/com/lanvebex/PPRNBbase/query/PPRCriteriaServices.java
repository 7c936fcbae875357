package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaServices
{
}
