package com.lanvebex.catjsystem.catjsyreplica;

public class InstanceSet
{
}
