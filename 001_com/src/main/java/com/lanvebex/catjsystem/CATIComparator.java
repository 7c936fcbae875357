package com.lanvebex.catjsystem;

public interface CATIComparator
{
}
