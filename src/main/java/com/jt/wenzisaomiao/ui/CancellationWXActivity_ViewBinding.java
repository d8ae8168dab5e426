/*
 * Connects CancellationWXActivity's rl_login view to its onClicked method and undoes that link on
 * unbind. The constructor looks the view up in the given root view, fails if the view is missing,
 * and attaches a debouncing click listener. unbind clears the listener and both references, and it
 * throws if it is called a second time.
 */
package com.jt.wenzisaomiao.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jt.wenzisaomiao.R;

public class CancellationWXActivity_ViewBinding implements Unbinder {
  private CancellationWXActivity target;

  private View rlLoginView;

  public CancellationWXActivity_ViewBinding(CancellationWXActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationWXActivity_ViewBinding(final CancellationWXActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_login, "method 'onClicked'");
    rlLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancellationWXActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rlLoginView.setOnClickListener(null);
    rlLoginView = null;
  }
}
