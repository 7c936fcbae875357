package com.lanvebex.PPRNBregistry.services.viewer;

public class PPRViewerServices
{
}
