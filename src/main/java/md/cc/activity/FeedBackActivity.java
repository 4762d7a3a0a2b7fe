/*
 * Collects a free-text feedback message and posts it to the server. The send button's listener,
 * set in onLoad, trims the input and stops with a prompt when nothing remains. Otherwise it posts
 * the text through httpPost, shows the server's reply message and then closes the screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * 意见反馈
 */
public class FeedBackActivity extends SectActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_send)
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("意见反馈");
    }

    @Override
    public void onLoad() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and is never
                // sent.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showText("请输入反馈内容");
                    return;
                }
                // The first argument 0 and the empty third argument go to feedback_ask as fixed
                // values beside the text.
                httpPost(HttpRequest.feedback_ask(0, content, ""), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> resp) {
                        // The reply message is shown before finish, so it remains visible as the
                        // screen closes.
                        showText(resp.getMsg());
                        finish();
                    }
                });
            }
        });
    }
}
