package com.lanvebex.PPRNBregistry.services.query;

public class PPRQueryServices
{
}
