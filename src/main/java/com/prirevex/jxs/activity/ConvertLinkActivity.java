/*
 * The convert button sends the trimmed input and writes the converted text into resultTv. The copy
 * button copies whatever resultTv holds, so resultTv is the only state linking the two buttons.
 */
package com.prirevex.jxs.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 转链工具：粘贴商品链接或分享文案，由服务器转成自己的推广文案，可复制。
 */
public class ConvertLinkActivity extends BaseActivity {

    private EditText contentEt;
    private TextView resultTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_link;
    }

    @Override
    protected String getPageTitle() {
        return "一键转链";
    }

    @Override
    protected void initView() {
        contentEt = findViewById(R.id.et_content);
        resultTv = findViewById(R.id.tv_result);
        findViewById(R.id.btn_convert).setOnClickListener(v -> doConvert());
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            String result = resultTv.getText().toString();
            // Empty after a failed conversion or before the first one, because doConvert clears it
            // before each request.
            if (TextUtils.isEmpty(result)) {
                ToastUtil.showToast("请先转换链接");
            } else {
                ClipboardUtil.copy(result, "复制成功");
            }
        });
    }

    /**
     * The same request the daily push uses to convert a text: content in, spreadContent out.
     */
    private void doConvert() {
        String content = contentEt.getText().toString().trim();
        // Whitespace-only input counts as empty, since the text was trimmed.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请粘贴商品链接或分享文案");
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("content", content);
        // Cleared before the request, so a failed conversion cannot leave an earlier result behind
        // to be copied.
        resultTv.setText(null);
        HttpUtil.get(Url.ITEM_TRANSFER, params, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // Null data and a missing spreadContent key both end in the failure toast and
                // leave resultTv empty.
                String spreadContent = data == null ? null : data.getString("spreadContent");
                if (TextUtils.isEmpty(spreadContent)) {
                    ToastUtil.showToast("转链失败，请检查链接");
                    return;
                }
                resultTv.setText(spreadContent);
            }
        });
    }
}
