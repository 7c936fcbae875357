package com.lanvebex.catjsystem;

public class CATBrowserProperties
{
}
