/*
 * Settings screen that switches the app between Chinese and English and opens the about page.
 * initView wires the header's back action and builds the language dialog once. The dialog's radio
 * group reflects the index saved under "local_language", and choosing an entry saves the new
 * index, changes the resource locale and restarts the app at WelcomeActivity. onClick sends a tap
 * on the language row to that dialog and a tap on the about row to AboutUsActivity.
 */
package com.ralsanix.a347.activity.mainsetting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.Utils.MyPackSharedpreferences;
import com.ralsanix.a347.activity.aboutus.AboutUsActivity;
import com.ralsanix.a347.activity.welcome.WelcomeActivity;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.myview.MyHeaderText;

import java.util.Locale;

public class MainSettingActivity extends BaseActivity {


    @BindView(R.id.mh_header_main_setting_aty)
    MyHeaderText mhHeader;
    @BindView(R.id.tv_language_setting_aty)
    TextView tvLanguage;

    /**
     * Built once in initLanguageD and shown again on every tap of the language row.
     */
    private AlertDialog languageDialog;
    private RadioGroup allRGL;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_setting;
    }

    @Override
    public void initView() {
        // 基本
        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's left action simply closes this screen.
                finish();
            }
        });
        initLanguageD();
    }


    //初始化语言对话框
    private void initLanguageD() {

        // Inflated with a null parent because the view belongs to the dialog, not to this
        // activity's layout.
        View languageDV = LayoutInflater.from(this).inflate(R.layout.dialog_language_setting, null, false);
        languageDialog = new AlertDialog.Builder(this, R.style.myDialog).setView(languageDV).create();
        allRGL = languageDV.findViewById(R.id.rg_language_setting_dlg);

        // 根据配置文件初始化状态
        int lan = MyPackSharedpreferences.getIntPreferences(this,"local_language");
        // The radio button at position i is checked only when i equals the saved index, so the
        // group's children must all be RadioButtons, ordered to match the indexes used below: 0
        // for Chinese, 1 for English. This loop runs before the listener is attached, so restoring
        // the state does not trigger a language change.
        for (int i = 0;i < allRGL.getChildCount();i ++){
            ((RadioButton) allRGL.getChildAt(i)).setChecked(i == lan);
        }
        // Any saved value other than 1 is shown as Chinese.
        if (lan != 1){
            tvLanguage.setText("中文");
        }else {
            tvLanguage.setText("English");
        }

        DebugLog.i(getResources().getConfiguration().locale.getLanguage());

        allRGL.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An id that matches neither case changes nothing, but the dialog is still
                // dismissed.
                switch (checkedId){
                    case R.id.rb_cn_setting_dlg:
                        changeAppLanguage(Locale.SIMPLIFIED_CHINESE,0);
                        break;
                    case R.id.rb_en_setting_dlg:
                        changeAppLanguage(Locale.ENGLISH,1);
                        break;
                }
                languageDialog.dismiss();
            }
        });

    }

    /**
     * 在代码中更改应用语言(实际是更改应用配置)
     */
    private void changeAppLanguage(Locale local,int languageIndex) {
        // 只需要在需要切换语言的时候调用就可以切换了
        MyPackSharedpreferences.putIntPreferences(MainSettingActivity.this,"local_language",languageIndex);
        // The index saved just above is what initLanguageD reads after the restart, so the dialog
        // and the label follow the new choice.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        // setLocale exists only from API 17; older versions assign the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(local);
        } else {
            config.locale = local;
        }
        // 更新应用程序的资源为当前选择的语言
        getResources().updateConfiguration(config, dm);
        // Clearing the task and starting again at WelcomeActivity makes every screen inflate again
        // with the new locale; screens left on the back stack would keep the old texts.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Both rows share this handler, which separates them by view id.
     */
    @OnClick({R.id.ll_language_all_setting_aty, R.id.ll_about_setting_aty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_language_all_setting_aty:
                languageDialog.show();
                break;
            case R.id.ll_about_setting_aty:
                toActivity(AboutUsActivity.class);
                break;
        }
    }
}
