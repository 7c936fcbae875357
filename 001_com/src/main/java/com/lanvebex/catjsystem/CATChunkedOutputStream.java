package com.lanvebex.catjsystem;

public class CATChunkedOutputStream
{
}
