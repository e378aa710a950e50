package com.gallelia.gallelia;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
