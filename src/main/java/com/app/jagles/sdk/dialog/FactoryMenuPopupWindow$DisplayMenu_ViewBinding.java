/*
 * Binds the display menu's two row layouts and two labels, sending taps on either row to the
 * menu's onClickItem with the tapped view. That handler can then tell the rows apart by the view's
 * id. unbind clears the menu's fields and both row listeners, and it throws if it is called again.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class FactoryMenuPopupWindow$DisplayMenu_ViewBinding implements Unbinder {
  private FactoryMenuPopupWindow.DisplayMenu target;

  private View menuBackupView;

  private View menuSettingsView;

  @UiThread
  public FactoryMenuPopupWindow$DisplayMenu_ViewBinding(final FactoryMenuPopupWindow.DisplayMenu target, View source) {
    this.target = target;

    // The description string names the field and the method, so a missing view produces a clear
    // error that points at both.
    View view = Utils.findRequiredView(source, ViewIds.menu_backup_ll, "field 'mMenuBackupLl' and method 'onClickItem'");
    target.mMenuBackupLl = Utils.castView(view, ViewIds.menu_backup_ll, "field 'mMenuBackupLl'", LinearLayout.class);
    // Each row view is kept separately so unbind can detach its own listener.
    menuBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is forwarded unchanged, which lets one handler serve both rows.
        target.onClickItem(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.menu_settings_ll, "field 'mSettingsLl' and method 'onClickItem'");
    target.mSettingsLl = Utils.castView(view, ViewIds.menu_settings_ll, "field 'mSettingsLl'", LinearLayout.class);
    menuSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    target.mBackupTv = Utils.findRequiredViewAsType(source, ViewIds.menu_backup_tv, "field 'mBackupTv'", TextView.class);
    target.mSettingTv = Utils.findRequiredViewAsType(source, ViewIds.menu_settings_tv, "field 'mSettingTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FactoryMenuPopupWindow.DisplayMenu target = this.target;
    // After the first unbind the target is null, so a second call throws here before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuBackupLl = null;
    target.mSettingsLl = null;
    target.mBackupTv = null;
    target.mSettingTv = null;

    menuBackupView.setOnClickListener(null);
    menuBackupView = null;
    menuSettingsView.setOnClickListener(null);
    menuSettingsView = null;
  }
}
