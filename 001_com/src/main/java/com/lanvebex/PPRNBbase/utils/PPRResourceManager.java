package com.lanvebex.PPRNBbase.utils;

public class PPRResourceManager
{
}
