/*
 * Holds mutable public fields, most of them left null. The constructor only creates the ArrayMap,
 * an EventLogBuilder built with 1 and an AppState built with 2, and fixes l at 4.
 */
package com.bumptech.glide;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.t_2;

import app.analytics.EventLogBuilder;
import decoders.AppState;

import java.util.List;

public final class e_2 {
  public final ArrayMap a;
  public com.bumptech.glide.load.engine.bitmap_recycle.b_2 d;
  public com.bumptech.glide.load.engine.bitmap_recycle.g_2 e;
  public u.d f;
  public v.d g;
  public v.d h;
  public v.d o;
  public t_2 c;
  public u.g_2 j;
  public g_2 i;
  public final int l;
  public final EventLogBuilder b;
  public List p;
  public final AppState m;
  public AppState k;
  public AppState n;

  public e_2() {
    ArrayMap map = new ArrayMap();
    this.a = map;
    EventLogBuilder builder = new EventLogBuilder(1);
    this.b = builder;
    this.l = 4;
    this.m = new AppState(2);
  }
}
