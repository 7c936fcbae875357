package com.lanvebex.catjsystem.catjsypersistency;

public class CATColumn
{
}
