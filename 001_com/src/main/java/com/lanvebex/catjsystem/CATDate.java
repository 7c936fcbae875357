package com.lanvebex.catjsystem;

public class CATDate
{
}
