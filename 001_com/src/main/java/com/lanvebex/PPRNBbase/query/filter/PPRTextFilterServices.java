package com.lanvebex.PPRNBbase.query.filter;

public class PPRTextFilterServices
{
}
