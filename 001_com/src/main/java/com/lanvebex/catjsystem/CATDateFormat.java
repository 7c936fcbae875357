package com.lanvebex.catjsystem;

public class CATDateFormat
{
}
