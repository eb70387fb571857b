/*
 * Looks up LoginActivity's eight login views by id when constructed and sets each one to null in
 * unbind. These are the phone and code fields, the code and login controls, the appoint-login text
 * and the three platform buttons.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrezo.sanzhaiyingsheng.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Views are searched for in the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the quoted field
    // name appears in that error.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    // The field names differ from the ids from here on (tvAppointLogin ↔ tv_appoint_login,
    // btnWechatLogin ↔ btn_login_wechat), so renaming either side means editing these lines and
    // unbind.
    target.tvAppointLogin = Utils.findRequiredViewAsType(source, R.id.tv_appoint_login, "field 'tvAppointLogin'", TextView.class);
    target.btnWechatLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_wechat, "field 'btnWechatLogin'", ImageButton.class);
    target.btnWeiboLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_weibo, "field 'btnWeiboLogin'", ImageButton.class);
    target.btnQQLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_qq, "field 'btnQQLogin'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above and throws.
    this.target = null;

    target.btn_login = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.tvAppointLogin = null;
    target.btnWechatLogin = null;
    target.btnWeiboLogin = null;
    target.btnQQLogin = null;
  }
}
