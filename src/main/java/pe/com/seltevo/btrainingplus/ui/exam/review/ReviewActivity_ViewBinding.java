/*
 * Wires the review screen's views into a ReviewActivity and later undoes that wiring. The
 * constructor looks up each required view by id in the source view and stores it in the activity's
 * fields. It also attaches a click listener to the choose-another-lesson button that calls
 * onChooseClick. unbind nulls those same fields, detaches the listener and drops the target, so
 * the activity stops holding the views. Each binding can be unbound once; a second call finds no
 * target and throws IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.exam.review;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ReviewActivity_ViewBinding<T extends ReviewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can take the click listener off the choose-another-lesson button.
   */
  private View view2131230773;

  public ReviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the description string names the field in that error, so a layout change shows up at
    // bind time rather than as a later null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvReviewList = Utils.findRequiredViewAsType(source, R.id.rv_review_list, "field 'rvReviewList'", RecyclerView.class);
    target.ivTreasure = Utils.findRequiredViewAsType(source, R.id.iv_treasure, "field 'ivTreasure'", ImageView.class);
    target.ctnTopLayout = Utils.findRequiredViewAsType(source, R.id.ctn_top_layout, "field 'ctnTopLayout'", CardView.class);
    // The button is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_choose_another_lesson, "field 'btnChooseAnotherLesson' and method 'onChooseClick'");
    target.btnChooseAnotherLesson = Utils.castView(view, R.id.btn_choose_another_lesson, "field 'btnChooseAnotherLesson'", Button.class);
    view2131230773 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onChooseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseClick();
      }
    });
    target.ivCoin1 = Utils.findRequiredViewAsType(source, R.id.iv_coin1, "field 'ivCoin1'", ImageView.class);
    target.ivCoin2 = Utils.findRequiredViewAsType(source, R.id.iv_coin2, "field 'ivCoin2'", ImageView.class);
    target.ivCoin3 = Utils.findRequiredViewAsType(source, R.id.iv_coin3, "field 'ivCoin3'", ImageView.class);
    target.ivCoin4 = Utils.findRequiredViewAsType(source, R.id.iv_coin4, "field 'ivCoin4'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rvReviewList = null;
    target.ivTreasure = null;
    target.ctnTopLayout = null;
    target.btnChooseAnotherLesson = null;
    target.ivCoin1 = null;
    target.ivCoin2 = null;
    target.ivCoin3 = null;
    target.ivCoin4 = null;
    target.tvScore = null;
    target.tvResult = null;
    target.tvNote = null;

    // Removing the listener drops the anonymous listener's reference to the activity before the
    // view reference itself is cleared.
    view2131230773.setOnClickListener(null);
    view2131230773 = null;

    this.target = null;
  }
}
