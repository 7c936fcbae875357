package com.lanvebex.PPRNBbase.cookies;

public class AdapterCookie
{
}
