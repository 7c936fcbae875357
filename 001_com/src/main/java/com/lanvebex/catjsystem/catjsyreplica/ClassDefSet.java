package com.lanvebex.catjsystem.catjsyreplica;

public class ClassDefSet
{
}
