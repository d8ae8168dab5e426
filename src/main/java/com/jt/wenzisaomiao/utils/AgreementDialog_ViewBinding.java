/*
 * Connects AgreementDialog's annotated fields and click method to its layout. The constructor
 * finds each view by id in the source view and stores it in the dialog, and both buttons forward
 * their clicks to the dialog's onClick. ButterKnife.bind(this, v) in the dialog creates this
 * binder, and unbind undoes it.
 */
package com.jt.wenzisaomiao.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jt.wenzisaomiao.R;

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  private View disagreeView;
  private View agreeView;

  public AgreementDialog_ViewBinding(AgreementDialog target) {
    // With no source view given, the lookups run in the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
    this.target = target;

    View view;
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mHintText'", TextView.class);
    // findRequiredView throws when the id is missing from the source, and the message names the
    // field.
    view = Utils.findRequiredView(source, R.id.disagree, "field 'mCancelText' and method 'onClick'");
    target.mCancelText = Utils.castView(view, R.id.disagree, "field 'mCancelText'", TextView.class);
    disagreeView = view;
    // The debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "field 'mAgreeText' and method 'onClick'");
    target.mAgreeText = Utils.castView(view, R.id.agree, "field 'mAgreeText'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AgreementDialog target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintText = null;
    target.mCancelText = null;
    target.mAgreeText = null;
    target.tvTitle = null;

    disagreeView.setOnClickListener(null);
    disagreeView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
