package com.bridetra.platform.single.internal;

public interface BooleanCallback
{
  void onResult(boolean result);
}
