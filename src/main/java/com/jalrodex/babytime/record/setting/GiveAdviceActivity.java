/*
 * Screen where the user types a suggestion and sends it. Pressing send trims the text, and if
 * anything is left the presenter submits it; otherwise a toast asks for content. When the
 * presenter reports success through adviceSuc, a toast confirms it and the screen closes.
 */
package com.jalrodex.babytime.record.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;

public class GiveAdviceActivity extends BaseMvpActivity<IGiveAdviceView, GiveAdvicePresenter> implements IGiveAdviceView {
    private EditText etAdvice;
    private TextView tvSend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_advice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("提出建议");
        etAdvice = (EditText) findViewById(R.id.et_advice);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etAdvice.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty and is not
                // sent.
                if (!TextUtils.isEmpty(content)) {
                    presenter.requestAdvice(content);
                } else {
                    XMToast.makeText("建议内容不能为空!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Success for this screen arrives through adviceSuc, so this generic callback has nothing to
     * do.
     */
    @Override
    public void onLoadSuccess(Object object, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    @NonNull
    public GiveAdvicePresenter createPresenter() {
        return new GiveAdvicePresenter();
    }

    @Override
    public void adviceSuc() {
        XMToast.makeText("建议发送成功!", Toast.LENGTH_SHORT).show();
        finish();
    }
}
