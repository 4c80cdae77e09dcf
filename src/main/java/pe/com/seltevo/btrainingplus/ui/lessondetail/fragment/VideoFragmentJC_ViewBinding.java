/*
 * Looks up the player view by id and stores it in the fragment's jcVideoPlayerStandard field. On
 * unbind it nulls that field and the target; unbind can run once, and a second call throws
 * IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import pe.com.seltevo.btrainingplus.R;

public class VideoFragmentJC_ViewBinding<T extends VideoFragmentJC> implements Unbinder {
  protected T target;

  public VideoFragmentJC_ViewBinding(T target, View source) {
    this.target = target;

    target.jcVideoPlayerStandard = Utils.findRequiredViewAsType(source, R.id.player, "field 'jcVideoPlayerStandard'", JCVideoPlayerStandard.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jcVideoPlayerStandard = null;

    this.target = null;
  }
}
