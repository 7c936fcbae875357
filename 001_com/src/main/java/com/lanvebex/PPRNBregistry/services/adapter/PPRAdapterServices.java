package com.lanvebex.PPRNBregistry.services.adapter;

public class PPRAdapterServices
{
}
