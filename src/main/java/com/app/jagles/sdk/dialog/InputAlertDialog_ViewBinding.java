/*
 * Binds InputAlertDialog's title, text field and two buttons, and attaches listeners that forward
 * to the dialog's handlers. Both buttons route to onDialogClicked. The text field routes taps to
 * onEditClicked and every focus change to onEditFocusChange. unbind nulls the dialog's fields and
 * removes every listener it added, and it throws if it is called twice.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class InputAlertDialog_ViewBinding implements Unbinder {
  private InputAlertDialog target;

  private View contentEdtView;

  private View cancelBtnView;

  private View confirmBtnView;

  @UiThread
  public InputAlertDialog_ViewBinding(InputAlertDialog target) {
    // The views are searched under the window's decor view, so the dialog's onCreate calls
    // setContentView before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputAlertDialog_ViewBinding(final InputAlertDialog target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_title_tv, "field 'titleTv'", TextView.class);
    // Because the text field carries both a field and two handlers, all three are named in the
    // error raised if the view is missing.
    View view = Utils.findRequiredView(source, ViewIds.dialog_content_edt, "field 'contentEdt', method 'onEditClicked', and method 'onEditFocusChange'");
    target.contentEdt = Utils.castView(view, ViewIds.dialog_content_edt, "field 'contentEdt'", EditText.class);
    contentEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked(v);
      }
    });
    // Focus changes are not debounced, and the hasFocus flag is dropped when the call is
    // forwarded.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onEditFocusChange(v);
      }
    });
    // The same local variable is reused for each view, and each view is stored in its own field
    // for unbind.
    view = Utils.findRequiredView(source, ViewIds.dialog_cancel_btn, "field 'cancelBtn' and method 'onDialogClicked'");
    target.cancelBtn = Utils.castView(view, ViewIds.dialog_cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogClicked(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.dialog_confirm_btn, "field 'confirmBtn' and method 'onDialogClicked'");
    target.confirmBtn = Utils.castView(view, ViewIds.dialog_confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    InputAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;
    target.cancelBtn = null;
    target.confirmBtn = null;

    // The text field received two listeners, so both are removed here.
    contentEdtView.setOnClickListener(null);
    contentEdtView.setOnFocusChangeListener(null);
    contentEdtView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
