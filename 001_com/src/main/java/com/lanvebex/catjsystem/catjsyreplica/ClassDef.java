package com.lanvebex.catjsystem.catjsyreplica;

public class ClassDef
{
}
