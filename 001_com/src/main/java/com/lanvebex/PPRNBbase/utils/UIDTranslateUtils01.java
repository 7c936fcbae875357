package com.lanvebex.PPRNBbase.utils;

public class UIDTranslateUtils01
{
}
