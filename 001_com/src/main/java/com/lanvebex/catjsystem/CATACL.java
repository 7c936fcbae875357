package com.lanvebex.catjsystem;

public class CATACL
{
}
