/*
 * Defines the abstract binding for the phone-login screen. It holds typed references to the
 * screen's edit texts, images, containers and text views, plus the bindable UserLoginData
 * variable. The inflate and bind factories all lead to ViewDataBinding's inflateInternal or bind
 * with R.layout.activity_login_for_phone, and use the default binding component when the caller
 * gives none. The concrete subclass that comes back decides how setUserLogin pushes data into the
 * views. Each view field is final and is set once in the constructor.
 */
package com.mall.taozhao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mall.taozhao.R;
import com.mall.taozhao.repos.bean.UserLoginData;

public abstract class ActivityLoginForPhoneBinding extends ViewDataBinding {
  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivCaptchaCode;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llHint;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvGetVerify;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRegister;

  /**
   * Holds the current login data. It is written by the subclass's setUserLogin and returned
   * unchanged by getUserLogin, so it stays null until a value is set.
   */
  @Bindable
  protected UserLoginData mUserLogin;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. Each
   * view argument is stored in the field of the same name.
   */
  protected ActivityLoginForPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCaptcha, EditText etPhone, ImageView ivCaptchaCode, ImageView ivLogo,
      LinearLayout llHint, RelativeLayout rlBack, TextView tvGetVerify, TextView tvPassword,
      TextView tvPrivacy, TextView tvProtocol, TextView tvRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.ivCaptchaCode = ivCaptchaCode;
    this.ivLogo = ivLogo;
    this.llHint = llHint;
    this.rlBack = rlBack;
    this.tvGetVerify = tvGetVerify;
    this.tvPassword = tvPassword;
    this.tvPrivacy = tvPrivacy;
    this.tvProtocol = tvProtocol;
    this.tvRegister = tvRegister;
  }

  /**
   * Implementations must store the value and schedule a rebind. Null is accepted.
   */
  public abstract void setUserLogin(@Nullable UserLoginData userLogin);

  @Nullable
  public UserLoginData getUserLogin() {
    return mUserLogin;
  }

  @NonNull
  public static ActivityLoginForPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so callers don't need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginForPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // inflated view itself.
    return ViewDataBinding.<ActivityLoginForPhoneBinding>inflateInternal(inflater, R.layout.activity_login_for_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginForPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginForPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root view still has to be
    // added to a hierarchy by the caller.
    return ViewDataBinding.<ActivityLoginForPhoneBinding>inflateInternal(inflater, R.layout.activity_login_for_phone, null, false, component);
  }

  public static ActivityLoginForPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginForPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind looks up the binding for this layout id on the view. The cast holds only
    // when the view was inflated from activity_login_for_phone.
    return (ActivityLoginForPhoneBinding)bind(component, view, R.layout.activity_login_for_phone);
  }
}
