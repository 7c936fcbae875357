package com.lanvebex.PPRNBregistry.adapter;

public class AdapterServices
{
}
