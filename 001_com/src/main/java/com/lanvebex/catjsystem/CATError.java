package com.lanvebex.catjsystem;

public class CATError extends Exception
{
}
