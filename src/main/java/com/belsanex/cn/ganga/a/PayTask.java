/*
 * Runnable that passes a pay request, with its context and PayInfo, to the owner's channel. The
 * TaskLog.PAY text is logged before the call, so it appears even when the call then throws and the
 * exception is logged.
 */
package com.belsanex.cn.ganga.a;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.d.TaskLog;

final class PayTask implements Runnable {
  PayTask(final ChannelCore owner, final Context ownerContext, final PayInfo payInfo) {
    target = owner;
    context = ownerContext;
    info = payInfo;
  }

  public final void run() {
    Log.w(target.tag, IUtils.bytesToString(TaskLog.PAY));
    try {
      target.channel().pay(context, info);
    } catch (Exception e) {
      Log.w(target.tag,
          new StringBuilder(String.valueOf(IUtils.bytesToString(TaskLog.PAY))).append(" e = ")
              .append(e.toString()).toString());

    }
  }

  private ChannelCore target = null;
  private final Context context;
  private final PayInfo info;
}
