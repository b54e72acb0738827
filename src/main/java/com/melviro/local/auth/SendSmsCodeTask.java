/*
 * Requests an SMS code for one phone number. On status 0, it disables the given button and starts
 * a 60-second SmsCountDownTimer that writes the countdown on it. The context must be a
 * LoginActivity, because starting, error and reply all cast it to switch isAuthing, which blocks
 * repeat taps while a send is open.
 */
package com.melviro.local.auth;

import android.content.Context;
import android.widget.Button;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;
import com.melviro.local.BaseRequest;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.preference.Logger;

/**
 * 获取验证码
 *
 */
public class SendSmsCodeTask extends BaseRequest<SmsCodeRequest> implements ExceptionHandler {

    private String phone;
    Button button;

    public SendSmsCodeTask(Context context, String phone, Button button) {
        super(context);
        this.phone = phone;
        this.button = button;
    }

    @Override
    public void onException(Exception e) {
        ((LoginActivity) context).stopAuthing();
        ToastUtil.show(context,
                R.string.network_error);
        Logger.logWarning("获取验证码出错");
    }

    @Override
    public void onFailure() {
        ((LoginActivity) context).startAuthing();
        data = new SmsCodeRequest(context);
        data.setCallback(this);
        data.setSessionExceptionHandler(this);
        data.addParam("phone", phone);
        data.execute();
    }

    @Override
    public void onSuccess() {
        // A null reply shows nothing, but isAuthing is still cleared below.
        StatusInfo status = data.getSingleData();
        if (status != null) {
            switch (status.getStatus()) {
                // 请求成功
                case 0:
                    ToastUtil.show(context, "获取短信验证码成功，请耐心等待", 3000);
                    button.setEnabled(false);
                    // 60000 ms with a 1000 ms tick counts from about 59 down on the button. The
                    // button stays disabled until onFinish, even though isAuthing is cleared right
                    // after.
                    SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(this, 60000, 1000);
                    smsCountDownTimer.start();
                    break;
                default:
                    ToastUtil.show(context, status.getTip());
                    break;
            }
        }
        ((LoginActivity) context).stopAuthing();
    }
}
