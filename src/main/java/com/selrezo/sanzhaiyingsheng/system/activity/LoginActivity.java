/*
 * Logs the user in by phone number and SMS code, or through a third-party platform, and then opens
 * the chat client for that user. Tapping the code link checks the phone number, builds an MD5
 * signature from a fixed prefix, the platform name, the device IMEI and a seconds timestamp, and
 * posts request 1; once that succeeds, a 60-second countdown starts on the link. The login button
 * sends request 0 with the phone number and code. A platform login result comes back as an
 * OtherLoginBaseEvent on EventBus and is posted as request 14. After a success for 0 or 14, the
 * activity reads the user id from SetDataUtil and, if it is set, opens LCChatKit with it,
 * finishing only when that open succeeds.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.event.OtherLoginBaseEvent;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.UMService;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.tool.CountDownTimerUtil;
import com.fxkj.publicframework.tool.DateUtil;
import com.fxkj.publicframework.tool.MD5Util;
import com.fxkj.publicframework.tool.ToastUtil;
import com.fxkj.publicframework.tool.WoSystem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends BaseTitleActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_appoint_login)
    TextView tvAppointLogin;
    @BindView(R.id.btn_login_wechat)
    ImageButton btnWechatLogin;
    @BindView(R.id.btn_login_weibo)
    ImageButton btnWeiboLogin;
    @BindView(R.id.btn_login_qq)
    ImageButton btnQQLogin;

    /**
     * Read from the input again on each click before it is used.
     */
    private String phone;
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        title_do.setVisibility(View.GONE);
        tv_back.setText("");
        tv_back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_quit, 0, 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs on tv_get_code for 60000 ms, ticking every 1000 ms; it starts only after request 1
        // succeeds.
        countDownTimerUtil = new CountDownTimerUtil(tv_get_code, 60000L, 1000L);
        // The check prevents a second registration if initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btnWechatLogin.setOnClickListener(this);
        btnWeiboLogin.setOnClickListener(this);
        btnQQLogin.setOnClickListener(this);
        tvAppointLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                phone = et_phone.getText().toString().trim();
                // An invalid number shows a toast and sends nothing.
                if (WoSystem.isPhoneNumber(phone)) {
                    // The same seconds timestamp goes into the hash and into the t field, as does
                    // the IMEI into the device field.
                    String sign = DateUtil.getSecondTimestamp(new Date());
                    String md5 = MD5Util.md5("SIGN_SALT_PLACEHOLDER" + "android" + CommonUtil.getIMEI(this) + sign);
                    doSendSMS(CommonUtil.getIMEI(this), phone, md5, sign);
                } else {
                    ToastUtil.showLong(this, getString(R.string.please_input_true_num));
                }
                break;
            case R.id.btn_login:
                phone = et_phone.getText().toString().trim();
                // Checks run in order: empty phone, then empty code, then phone format, each
                // stopping with its own toast.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(this, getString(R.string.please_input_num));
                    return;
                }
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(this, getString(R.string.please_input_code));
                    return;
                }
                if (WoSystem.isPhoneNumber(phone)) {
                    doLogin(CommonUtil.getIMEI(this), code, phone);
                } else {
                    ToastUtil.showShort(this, getString(R.string.please_input_true_num));
                }
                break;
            case R.id.btn_login_wechat:
                // The platform's result returns later through onEvent rather than through this
                // call.
                UMService.platformLogin(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_login_weibo:
                UMService.platformLogin(this, SHARE_MEDIA.SINA);
                break;
            case R.id.btn_login_qq:
                UMService.platformLogin(this, SHARE_MEDIA.QQ);
                break;
            case R.id.tv_appoint_login:
                CommonWebViewActivity.start(this, "https://agreement.example/registration_agreement.html", getString(R.string.appoint_login_txt));
                break;
        }
    }

    /**
     * 监听第三方登录的返回结果
     */
    public void onEvent(OtherLoginBaseEvent event) {
        // Passes the platform's fields straight into request 14.
        doOtherLogin(event.getLogId(), event.getNickname(), event.getGender(), event.getHeadimg(), event.getType());
    }

    @Override
    public void onSuccess(int actionId, CallBackObject result) throws ParseException {
        // The progress dialog is hidden for every reply id before the switch.
        hideDialog();
        switch (actionId) {
            case 0:
                //登录成功后应该有的操作。
                if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    LCChatKit.getInstance().open(SetDataUtil.getUserID(), new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient avimClient, AVIMException e) {
                            // Hidden again inside the callback, which runs after the chat client
                            // open completes.
                            LoginActivity.this.hideDialog();
                            if (null == e) {
                                ToastUtil.showShort(LoginActivity.this, getString(R.string.login_succ));
                                // Other screens listening on RxBus reload the user's info before
                                // this screen closes.
                                RxBus.getDefault().post("refreshUserInfo");
                                finish();
                            } else {
                                // If the chat client fails to open, the error text is shown and
                                // the user stays on this screen.
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case 14:
                //第三方登录登录成功
                if (!TextUtils.isEmpty(SetDataUtil.getUserID())) {
                    // Same sequence as the phone login, after the server accepts a platform login.
                    LCChatKit.getInstance().open(SetDataUtil.getUserID(), new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient avimClient, AVIMException e) {
                            LoginActivity.this.hideDialog();
                            if (null == e) {
                                ToastUtil.showShort(LoginActivity.this, getString(R.string.login_succ));
                                RxBus.getDefault().post("refreshUserInfo");
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case 1:
                ToastUtil.showShort(this, getString(R.string.code_sended));
                // The countdown starts only once the server confirms the code was sent.
                countDownTimerUtil.start();
                break;
        }
    }

    @Override
    public void onFailure(int actionId, String errorMsg) {
        super.onFailure(actionId, errorMsg);
        // Any failed request hides the dialog and shows the server's message.
        hideDialog();
        ToastUtil.showShort(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops the timer from updating tv_get_code after the screen is gone.
        countDownTimerUtil.cancel();
    }

    /**
     * 发送验证码
     *
     * @param device 设备号
     * @param phone  电话
     * @param m      签名
     * @param t      时间戳
     */
    private boolean doSendSMS(String device, String phone, String m, String t) {
        showDialog(getString(R.string.submitting));
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("c", "android");
        args.put("device", device);
        args.put("m", m);
        args.put("p", phone);
        args.put("t", t);
        args.put("product", "erciyuan");
        // Returns whatever RequestManager.post reports; the click handler does not use it.
        return RequestManager.getRequestManager().post(1, args, false, this);
    }

    /**
     * 登录
     *
     * @param device 设备号
     * @param v      验证码
     * @param phone  电话
     */
    private void doLogin(String device, String v, String phone) {
        showDialog(getString(R.string.loading));
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device", device);
        params.put("p", phone);
        params.put("v", v);
        params.put("product", "erciyuan");
        // The reply arrives in onSuccess under id 0.
        RequestManager.getRequestManager().get(0, params, false, LoginActivity.this);
    }

    private void doOtherLogin(String logId, String nickname, String gender, String headImg, String plat) {
        showDialog(getString(R.string.loading));
        HashMap<String, Object> argmap = new HashMap<String, Object>();
        argmap.put("logid", logId);
        argmap.put("nickname", nickname);
        argmap.put("gender", gender);
        argmap.put("headimg", headImg);
        argmap.put("product", "erciyuan");
        argmap.put("plat", plat);
        // The reply arrives in onSuccess under id 14; plat carries the event's type.
        RequestManager.getRequestManager().post(14, argmap, false, this);
    }
}
