package com.lanvebex.catjsystem;

public class CATSortServices
{
}
