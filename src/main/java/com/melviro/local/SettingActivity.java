package com.melviro.local;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melviro.local.auth.LoginActivity;
import com.melviro.local.auth.SetLocationActivity;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.PreferenceHelper;
import com.melviro.local.view.TitleView;

public class SettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private RelativeLayout rl_location, rl_logout, rl_about;
    private ImageView iv_div, iv_color;
    private TextView tv_location;
    private RadioGroup rg_style;
    private ImageButton ib_sound, ib_vibe;
    private TitleView titleView;
    private static final int LOCATION = 1;
    
    
    private void bindViews() {
        rl_location = (RelativeLayout) findViewById(R.id.rl_setting_location);
        iv_div = (ImageView) findViewById(R.id.iv_setting_location);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_setting_logout);
        rl_about = (RelativeLayout) findViewById(R.id.rl_setting_about);
        tv_location = (TextView) findViewById(R.id.tv_setting_location_type);
        rg_style = (RadioGroup) findViewById(R.id.rg_setting_style_selector);
        iv_color = (ImageView) findViewById(R.id.iv_setting_current_style);
        ib_sound = (ImageButton) findViewById(R.id.ib_setting_sound);
        ib_vibe = (ImageButton) findViewById(R.id.ib_setting_vibe);
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleView = new TitleView(SettingActivity.this, getResources().getColor(R.color.b));
        titleView.tv_title.setText("设置");
        titleView.ib_left.setVisibility(View.VISIBLE);
        titleView.ib_left.setOnClickListener(new SettingBackListener(this));
        getSupportActionBar().setCustomView(titleView);
    } 
    
    private void setupView() {
        progress = new ProgressDialog(this);
        progress.setMessage("正在登出...");
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        if(AppHelper.getType(this) == 1) {
            rl_location.setVisibility(View.VISIBLE);
            iv_div.setVisibility(View.VISIBLE);
        }
        tv_location.setText(AppHelper.getLocType(this) == 1 ? "固定位置" : (AppHelper.getLocType(this) == 2 ? "跟随位置" : "关闭位置"));        
        switch(AppHelper.getCurrentColorStyle(this)) {
        case 0:
            iv_color.setImageResource(R.drawable.set_colour_1);
            break;
        case 1:
            iv_color.setImageResource(R.drawable.set_colour_2);
            break;
        case 2:
            iv_color.setImageResource(R.drawable.set_colour_3);
            break;
        case 3:
            iv_color.setImageResource(R.drawable.set_colour_4);
            break;
        case 4:
            iv_color.setImageResource(R.drawable.set_colour_5);
            break;
        }
        
        ib_sound.setImageResource(AppHelper.getSound(this) ? R.drawable.s_switch_on : R.drawable.s_switch_off);
        ib_vibe.setImageResource(AppHelper.getVibe(this) ? R.drawable.s_switch_on : R.drawable.s_switch_off);
        
        rl_location.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rg_style.setOnCheckedChangeListener(this);
        
        ib_sound.setOnClickListener(this);
        ib_vibe.setOnClickListener(this);        
    }
    
    ProgressDialog progress;
    public void dismissProgress() {
        progress.dismiss();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case LOCATION:
            tv_location.setText(AppHelper.getLocType(this) == 1 ? "固定位置" : (AppHelper.getLocType(this) == 2 ? "跟随位置" : "关闭位置"));
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_setting_location:
            Intent i = new Intent(this, SetLocationActivity.class);
            i.putExtra("from", 2);
            startActivityForResult(i, LOCATION);
            break;
           
        case R.id.ib_setting_sound:
            PreferenceHelper.putBoolean(this, "DATA", "sound", !AppHelper.getSound(this));
            ib_sound.setImageResource(AppHelper.getSound(this) ? R.drawable.s_switch_on : R.drawable.s_switch_off);
            break;
        case R.id.ib_setting_vibe:
            PreferenceHelper.putBoolean(this, "DATA", "vibe", !AppHelper.getVibe(this));
            ib_vibe.setImageResource(AppHelper.getVibe(this) ? R.drawable.s_switch_on : R.drawable.s_switch_off);
            break;
            
        case R.id.rl_setting_about:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        case R.id.rl_setting_logout:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出登陆");
            builder.setMessage("是否确定要退出登录?");
            builder.setPositiveButton("确定", new LogoutConfirmListener(this));
            builder.setNegativeButton("取消", new LogoutCancelListener(this));
            builder.show();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_setting);
        setupActionBar();
        bindViews();
        setupView();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(LoginActivity.ACT_NOTCLOSE);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rb_setting_style_one:
            iv_color.setImageResource(R.drawable.set_colour_1);
            PreferenceHelper.putInt(this, "DATA", "color_index", 0);
            break;
        case R.id.rb_setting_style_two:
            iv_color.setImageResource(R.drawable.set_colour_2);
            PreferenceHelper.putInt(this, "DATA", "color_index", 1);
            break;
        case R.id.rb_setting_style_three:
            iv_color.setImageResource(R.drawable.set_colour_3);
            PreferenceHelper.putInt(this, "DATA", "color_index", 2);
            break;
        case R.id.rb_setting_style_four:
            iv_color.setImageResource(R.drawable.set_colour_4);
            PreferenceHelper.putInt(this, "DATA", "color_index", 3);
            break;
        case R.id.rb_setting_style_five:
            iv_color.setImageResource(R.drawable.set_colour_5);
            PreferenceHelper.putInt(this, "DATA", "color_index", 4);
            break;
        }
        sendBroadcast(new Intent("WOW"));
    }
}
