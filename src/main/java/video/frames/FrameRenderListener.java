package video.frames;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import render.VideoRenderer;
import util.Util;

public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {

  /**
   * Only selects a switch branch in onFrameRendered.
   */
  public final int mode;
  public final VideoRenderer renderer;

  public FrameRenderListener(MainFragment listener, VideoRenderer renderer, int mode) {
    this.mode = mode;
    this.renderer = renderer;
  }

  @Override
  public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
    // Below API 30 the timestamp is posted to the front of the renderer's queue, split into two ints.
    switch (mode) {
      case 0:
        {
          VideoRenderer renderer = this.renderer;
          Handler handler = renderer.handler;
          if (Util.SDK_INT < 30) {
            // arg1 holds the high 32 bits and arg2 the low 32, so the receiver must rebuild the
            // value as (arg1 << 32) | (arg2 & 0xFFFFFFFFL). For example, 5000000000 µs becomes
            // arg1=1, arg2=705032704.
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
          } else {
            // On API 30 and above the renderer is called directly instead of going through the
            // handler.
            renderer.handleFrameRendered(presentationTimeUs);
          }
          return;
        }
      // Every nonzero mode runs the same path as mode 0.
      default:
        {
          VideoRenderer renderer = this.renderer;
          Handler handler = renderer.handler;
          if (Util.SDK_INT < 30) {
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
          } else {
            renderer.handleFrameRendered(presentationTimeUs);
          }
          return;
        }
    }
  }
}
