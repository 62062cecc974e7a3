/*
 * Password-reset screen. The user enters an 11-character phone number, requests an SMS code, then
 * submits phone, new password and code to the reset endpoint. After a successful send, a 60-second
 * CountDownTimer disables the send button, and onDestroy cancels it. After a successful reset a
 * tip dialog appears. Whether confirming it just closes the screen or logs out and restarts at
 * login depends on the type extra read in initData. initData touches login_layout, which initViews
 * looks up, so initViews must run first.
 */
package com.android.tztguide.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.DiaglogUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码,重新整理正确密码的界面
 */
public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    private TextView mLogin;
    private EditText chongxinPhone;
    private Button refatorBtn;
    private Button newSendBtn;
    private EditText newPassword, regCode;
    private LinearLayout login_layout;
    /**
     * Chooses what the success dialog does: true just finishes, false logs out and restarts the
     * login task.
     */
    private boolean isForget = false;

    @Override
    public int getLayoutId() {
        return R.layout.find_password;
    }

    @Override
    public void initViews() {
        chongxinPhone = finds(R.id.chongxin);
        regCode = finds(R.id.new_regcode);
        newPassword = finds(R.id.new_password);
        newSendBtn = finds(R.id.new_sendbtn);
        refatorBtn = finds(R.id.refactor_btn);
        mLogin = finds(R.id.login);
        login_layout = finds(R.id.login_layout);

        newSendBtn.setOnClickListener(this);
        refatorBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);

    }

    @Override
    public void initData() {
        initActionBar("密码找回");
        leftImage_actionBar();
        toobarOver();
        int type = getIntent().getIntExtra("type", 0);
        // Type 1 hides the back-to-login link; INVISIBLE keeps its space in the layout. Any other
        // value, including the default 0 when the extra is absent, sets isForget to true.
        if (type == 1) {
            isForget = false;
            login_layout.setVisibility(View.INVISIBLE);
        } else {
            isForget = true;
        }
    }

    /**
     * Runs 60000 ms in 1000 ms ticks, and each tick shows the whole seconds left, e.g. 59400 ms
     * shows "59秒". The button stays disabled until onFinish restores its label and enables it.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            newSendBtn.setText(millisUntilFinished / 1000 + "秒");
            newSendBtn.setEnabled(false);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            newSendBtn.setText("获取验证码");
            newSendBtn.setEnabled(true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_sendbtn:
                // Only the length is checked: any 11 characters left after trimming pass, and
                // anything else shows the wrong-number toast.
                if (!TextUtils.isEmpty(chongxinPhone.getText()) && chongxinPhone.getText().toString().trim().length() == 11) {
                    sendCode(chongxinPhone.getText().toString().trim());//发送验证码
                } else
                    Toast.makeText(getApplication(), "手机号有误，请重新输入", Toast.LENGTH_SHORT).show();
                break;
            case R.id.refactor_btn:
                // Sent without local checks; the phone is trimmed, while the password and code go
                // exactly as typed.
                sendgetPassword(chongxinPhone.getText().toString().trim(), newPassword.getText().toString(), regCode.getText().toString());
                break;
            case R.id.login:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no pending tick or finish touches the button after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /*
    发送验证码
     */
    public void sendCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", phone);
        HttpUtil.Post(Adress.sendcode, map, new JsonCallback<LzyResponse<Void>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Void>> response) {
                // The countdown starts only once the server accepts the send, so a failed request
                // leaves the button enabled for a retry.
                timer.start();
                showToast("发送成功");
            }

            @Override
            public void onError(Response<LzyResponse<Void>> response) {
                super.onError(response);
            }
        });
    }

    /*
    忘记密码
     */
    public void sendgetPassword(String phone, String newPassword, String regCode) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", phone);
        map.put("password", newPassword);
        map.put("regCode", regCode);
        HttpUtil.Post(Adress.modifyPwd, map, new DialogCallback<LzyResponse<Void>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Void>> response) {
                // Only a successful reset reaches the confirmation dialog; errors go to the
                // callback's default handling.
                request();
            }

            @Override
            public void onError(Response<LzyResponse<Void>> response) {
                super.onError(response);
            }
        });
    }


    public void request() {
        DiaglogUtils.getInstance().CreatTipsDialog(this, "重置成功！去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // In the else branch, FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK makes the login
                // screen the only activity left after logout.
                if (isForget) {
                    finish();
                } else {
                    UserHelper.getInstance().logout();
                    Intent intent = new Intent(ForgetPassword.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
