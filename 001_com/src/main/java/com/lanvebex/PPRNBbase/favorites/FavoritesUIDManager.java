package com.lanvebex.PPRNBbase.favorites;

public class FavoritesUIDManager
{
}
