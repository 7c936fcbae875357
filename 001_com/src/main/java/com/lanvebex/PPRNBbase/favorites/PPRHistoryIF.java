package com.lanvebex.PPRNBbase.favorites;

public interface PPRHistoryIF
{
}
