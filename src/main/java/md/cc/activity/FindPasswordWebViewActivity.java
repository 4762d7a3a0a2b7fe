package md.cc.activity;

/**
 * 修改密码: the web page of WebViewActivity under this name.
 */
public class FindPasswordWebViewActivity extends WebViewActivity {
}
