package com.lanvebex.PPRNBbase.favorites;

public class PPRHistoryAccessFactory
{
}
