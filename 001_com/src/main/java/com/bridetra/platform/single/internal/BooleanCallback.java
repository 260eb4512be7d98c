package com.bridetra.platform.single.internal;

public abstract interface BooleanCallback
{
  public abstract void onResult(boolean paramBoolean);
}
