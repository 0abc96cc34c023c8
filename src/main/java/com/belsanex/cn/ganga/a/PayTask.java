package com.belsanex.cn.ganga.a;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * Same shape as ChargeTask but calls pay. The first log is written before the call, so it appears
 * even when pay throws.
 */
final class PayTask implements Runnable {
  PayTask(final b owner, final Context ownerContext, final PayInfo payInfo) {
    target = owner;
    context = ownerContext;
    info = payInfo;
  }

  public final void run() {
    Log.w(target.j, IUtils.bytesToString(com.belsanex.cn.ganga.d.d.z));
    try {
      b.access$2400(target, context).pay(context, info);
    } catch (Exception e) {
      Log.w(target.j,
          new StringBuilder(String.valueOf(IUtils.bytesToString(com.belsanex.cn.ganga.d.d.z))).append(" e = ")
              .append(e.toString()).toString());

    }
  }

  private b target = null;
  private final Context context;
  private final PayInfo info;
}
