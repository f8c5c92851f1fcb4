/*
 * Shows one web page whose address comes from the launching intent's "url" extra, and replaces the
 * header title with the page's own title once a load finishes. The header's left button and the
 * system back key both step back through the WebView history first and leave the screen only when
 * there is no page to go back to.
 */
package com.ralsanix.a347.activity.webview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.myview.MyHeaderText;

public class SimpleWebviewActivity extends BaseActivity {

  /**
   * Set by SimpleWebviewActivity_ViewBinding and nulled again by its unbind.
   */
  @BindView(R.id.mh_header_simplewebview_aty)
  MyHeaderText mhHeader;
  @BindView(R.id.wv_main_simplewebview_aty)
  WebView wvMain;

  //加载的地址
  private String url;


  @Override
  public int getLayoutId() {
    return R.layout.activity_simple_webview;
  }

  @Override
  public void initView() {
    // Goes back one page while history exists; on the first page it closes the activity.
    mhHeader.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (wvMain.canGoBack()){
          wvMain.goBack();
        }else{
          finish();
        }
      }
    });
    //状态提示改为网页标题，需要网页加载完成之后修改
    wvMain.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default result is false, so clicked links load inside this WebView instead of
        // opening elsewhere.
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = view.getTitle();
        // The null check on mhHeader covers a load that finishes after unbind has cleared the
        // field.
        if (title != null && mhHeader!=null){
          mhHeader.setTitle(title);
        }
      }
    });
    // The launching intent must carry a "url" string extra; with no extras at all getExtras()
    // returns null and this line throws.
    url = getIntent().getExtras().getString("url");
    DebugLog.i(url);
    // Turned on before loadUrl so that scripts on the very first page run.
    wvMain.getSettings().setJavaScriptEnabled(true);
    wvMain.loadUrl(url);
  }

  //点击系统返回按钮，网页后退
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed only when there is history; otherwise the default handling runs,
    // which normally closes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && wvMain.canGoBack()) {
      wvMain.goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }


}
