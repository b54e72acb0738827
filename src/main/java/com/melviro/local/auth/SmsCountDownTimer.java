/*
 * Countdown that shows the remaining seconds on SendSmsCodeTask's button and restores its enabled
 * state and label when time runs out.
 */
package com.melviro.local.auth;

import android.os.CountDownTimer;

/**
 * The owner's button must stay attached to a live screen for the whole countdown.
 */
class SmsCountDownTimer extends CountDownTimer {
   /**
    * 父类
    */
   final SendSmsCodeTask owner;

   /**
    * 初始化
    *
    * @param task 父类
    * @param millisInFuture 毫秒
    * @param countDownInterval 间隔
    */
   SmsCountDownTimer(SendSmsCodeTask task, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      owner = task;
   }

   @Override
   public void onFinish() {
      // Re-enables the button that onSuccess disabled and restores its original label.
      owner.button.setEnabled(true);
      owner.button.setText("获取验证码");
   }

   @Override
   public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 59400 ms left shows 59.
      owner.button.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
   }
}
