/*
 * Runnable that tells the owner's channel the activity is being destroyed, logs the
 * TaskLog.DESTROY text and then has the owner release the activity.
 */
package com.belsanex.cn.ganga.a;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.d.TaskLog;

final class DestroyTask implements Runnable {
  DestroyTask(final ChannelCore owner, Activity ownerActivity) {
    target = owner;
    activity = ownerActivity;
  }

  public final void run() {
    try {
      target.channel().onDestroy(activity);
      Log.w(target.tag, IUtils.bytesToString(TaskLog.DESTROY));
      // If onDestroy throws, the log line and the release are both skipped and only the error is
      // logged.
      target.release(activity);
    } catch (Exception e) {
      Log.w(target.tag,
          new StringBuilder(String.valueOf(IUtils.bytesToString(TaskLog.DESTROY))).append(" e=")
              .append(e.toString()).toString());

    }
  }

  private ChannelCore target = null;
  private final Activity activity;
}
