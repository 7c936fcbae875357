package com.lanvebex.catjsystem.catjsypersistency;

public class CATColumnString
{
}
