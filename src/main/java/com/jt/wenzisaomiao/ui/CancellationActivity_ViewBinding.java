/*
 * Binds CancellationActivity's views. The constructor finds tv_agree1, tv_cancel1 and iv_back in
 * the source view, stores tv_agree1 on the target, and gives each view a debounced listener that
 * calls onClicked. unbind reverses this by clearing the target, the field and all three listeners.
 */
package com.jt.wenzisaomiao.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jt.wenzisaomiao.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View agree1View;
  private View cancel1View;
  private View backView;

  @UiThread
  public CancellationActivity_ViewBinding(CancellationActivity target) {
    // With no source given, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names what needed
    // the view in that error.
    view = Utils.findRequiredView(source, R.id.tv_agree1, "field 'tv_agree1' and method 'onClicked'");
    target.tv_agree1 = Utils.castView(view, R.id.tv_agree1, "field 'tv_agree1'", TextView.class);
    agree1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel1, "method 'onClicked'");
    cancel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancellationActivity target = this.target;
    // A second call finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_agree1 = null;

    agree1View.setOnClickListener(null);
    agree1View = null;
    cancel1View.setOnClickListener(null);
    cancel1View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
