package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBbase.utils.PPRResourceManager;

/**
 * Resource manager for the dialog utilities, inheriting all behavior
 * from PPRResourceManager.
 */
public class JdgResourceManager extends PPRResourceManager
{
}
