package com.lanvebex.PPRNBbase.icon;

public class IconsServices
{
}
