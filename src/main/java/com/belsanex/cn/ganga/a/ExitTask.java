/*
 * Runnable that asks the owner's channel to run its exit flow for the activity, passing along the
 * listener that receives the outcome.
 */
package com.belsanex.cn.ganga.a;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.d.TaskLog;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitTask implements Runnable {
  ExitTask(ChannelCore owner, final Activity ownerActivity, final SFOnlineExitListener exitListener) {
    target = owner;
    activity = ownerActivity;
    listener = exitListener;
  }

  public final void run() {
    try {
      target.channel().exit(activity, listener);
      // The success log is written only after exit returns without throwing; an exception is
      // logged with the same text plus " e=" and the exception instead.
      Log.w(target.tag, IUtils.bytesToString(TaskLog.EXIT));
    } catch (Exception e) {
      Log.w(target.tag,
          new StringBuilder(String.valueOf(IUtils.bytesToString(TaskLog.EXIT))).append(" e=")
              .append(e.toString()).toString());
    }
  }

  private ChannelCore target = null;
  private final Activity activity;
  private final SFOnlineExitListener listener;
}
