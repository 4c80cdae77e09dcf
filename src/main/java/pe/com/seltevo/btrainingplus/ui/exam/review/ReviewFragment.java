/*
 * Inflates the review evaluation layout without attaching it to the container, which the fragment
 * system does itself. ButterKnife then binds the layout so the back-to-group button reaches
 * onClick.
 */
package pe.com.seltevo.btrainingplus.ui.exam.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.base.BaseFragment;

public class ReviewFragment extends BaseFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_review_evaluation_layout, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @OnClick(R.id.btn_back_to_group)
  void onClick() {

  }
}
