/*
 * Runnable that passes a charge request, with its context and PayInfo, to the channel of the
 * owning ChannelCore. It logs the TaskLog.CHARGE text under the owner's tag before the call, and
 * the same text plus the exception if the call throws.
 */
package com.belsanex.cn.ganga.a;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.d.TaskLog;

final class ChargeTask implements Runnable {
  ChargeTask(final ChannelCore owner, final Context ownerContext, final PayInfo payInfo) {
    target = owner;
    context = ownerContext;
    info = payInfo;
  }

  public final void run() {
    Log.w(target.tag, IUtils.bytesToString(TaskLog.CHARGE));
    try {
      target.channel().charge(context, info);
    } catch (Exception e) {
      Log.w(target.tag,
          new StringBuilder(String.valueOf(IUtils.bytesToString(TaskLog.CHARGE))).append(" e = ")
              .append(e.toString()).toString());

    }
  }

  private ChannelCore target = null;
  private final Context context;
  private final PayInfo info;
}
