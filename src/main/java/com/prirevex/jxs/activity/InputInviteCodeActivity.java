/*
 * Lets a user enter an invite code, confirm it with the server, and then join the inviter's team
 * with a second press of the save button. The `step` field links the two phases: every edit resets
 * it to 0 and sends a lookup, and a positive answer for the still-current text sets it to 1 and
 * stores the server's `inviterCode`. A press in phase 1 then calls `joinTeam` with that stored
 * code instead of checking again. A code kept under "inviteCode" in `SPUtil` fills the field at
 * start and is checked at once.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.SoftKeyboardUtil;
import com.prirevex.jxs.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class InputInviteCodeActivity extends BaseActivity {

    @BindView(R.id.et_invite_code)
    EditText inviteCodeEt;

    @BindView(R.id.tv_inviter_code)
    TextView inviterCodeTv;

    @BindView(R.id.tv_inviter_code_left)
    TextView inviterCodeLeftTv;

    @BindView(R.id.tv_inviter_code_right)
    TextView inviterCodeRightTv;

    @BindView(R.id.btn_save_invite_code)
    Button saveBtn;

    @BindView(R.id.tv_title_bar_right)
    TextView switchAccountTv;

    /**
     * 0 means the current text is not confirmed; 1 means the last lookup for the current text said
     * it is available and `inviterCode` is filled.
     */
    private int step; //邀请码验证
    /**
     * Set only from an available lookup; `joinTeam` sends this server value, not the field text.
     */
    private String inviterCode;

    public static void open(Context context) {
        Intent intent = new Intent(context, InputInviteCodeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_invite_code;
    }


    @Override
    protected void initView() {
        // The page title is hidden, and the title bar's right text becomes the switch-account
        // action.
        pageTitleTv.setVisibility(View.GONE);
        switchAccountTv.setText("切换账号");
        switchAccountTv.setTextSize(15);
        switchAccountTv.setTextColor(AppContext.getContext().getResources().getColor(R.color.C333333));
        switchAccountTv.setVisibility(View.VISIBLE);

        inviteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit cancels an earlier confirmation, so the next press checks again instead
                // of joining.
                step = 0;
                // Clearing the field disables the button, so a press never reaches the check with
                // an empty field.
                saveBtn.setEnabled(s.length() > 0);
                if (!TextUtils.isEmpty(s)) {
                    checkInviteCode(inviteCodeEt.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // A missing or empty stored code leaves the field blank and sends no lookup.
        String preInviteCode = SPUtil.getString("inviteCode", null);
        if (!TextUtils.isEmpty(preInviteCode)) {
            inviteCodeEt.setText(preInviteCode);
            // Puts the cursor after the filled-in code.
            inviteCodeEt.setSelection(preInviteCode.length());

            checkInviteCode(preInviteCode);
        }


    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }


    @OnClick({R.id.btn_save_invite_code, R.id.tv_title_bar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_invite_code:
                // In phase 0 a press checks the trimmed text; joining needs a later press once the
                // lookup has set `step` to 1.
                if (step == 0) {
                    checkInviteCode(inviteCodeEt.getText().toString().trim());
                } else {
                    joinTeam(inviterCode);
                }
                break;
            case R.id.tv_title_bar_right:
                // Stored user info is cleared before the login screen opens, and `finish` removes
                // this screen from the back stack.
                UserInfoHelper.getInstance().reset();
                LoginHelper.getInstance().gotoLogin(null);
                finish();
                break;
        }
    }


    /**
     * 验证邀请码
     */
    private void checkInviteCode(String code) {
        // Reached when the trimmed text is empty, for example a field holding only spaces.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入邀请码");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", code);

        HttpUtil.get(Url.USER_INVITER, params, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // An answer for a code the user has since edited is dropped: the edit sent its own
                // check, and step must not turn 1 for the old code.
                if (!code.trim().equals(inviteCodeEt.getText().toString().trim())) {
                    return;
                }
                // The status label is shown for both outcomes: the inviter's name or a not-found
                // message.
                inviterCodeTv.setVisibility(View.VISIBLE);

                // fastjson's `getBooleanValue` yields false for a missing key, so an answer
                // without "available" counts as not found.
                boolean available = response.getBooleanValue("available");
                if (available) {
                    inviterCode = response.getString("inviterCode");

                    String inviterUser = response.getString("inviterUser");
                    inviterCodeTv.setText(inviterUser);
                    inviterCodeTv.setTextColor(getResources().getColor(R.color.C333333));
                    inviterCodeLeftTv.setVisibility(View.VISIBLE);
                    inviterCodeRightTv.setVisibility(View.VISIBLE);
                    // The trimmed text was matched to the field just above, so this confirmation
                    // belongs to what the user sees.
                    step = 1;
                } else {
                    inviterCodeTv.setTextColor(getResources().getColor(R.color.CE44A59));
                    inviterCodeTv.setText("邀请码不存在");
                    inviterCodeRightTv.setVisibility(View.GONE);
                    inviterCodeLeftTv.setVisibility(View.GONE);
                    // Keeps the button in check mode, so pressing again sends a new lookup.
                    step = 0;
                }
            }
        });
    }


    /**
     * 加入团队
     */
    private void joinTeam(String inviteCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        // The code travels in the URL query, and the POST body is null.
        String url = HttpUtil.concatParams(Url.USER_TEAM_JOIN, params);
        HttpUtil.post(url, null, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // A null response gives no toast and leaves the screen as it is.
                if (response != null) {
                    // A missing "joined" key reads as false and shows the retry toast.
                    boolean joined = response.getBooleanValue("joined");
                    if (joined) {
                        // Closes the keyboard before the screen is left.
                        SoftKeyboardUtil.close(mContext, inviteCodeEt);

                        UserInfoHelper.getInstance().setInvited(true);

                        MainActivity.open(0);
                        // Finishing keeps Back from returning to code entry after a successful
                        // join.
                        finish();
                    } else {
                        ToastUtil.showToast("加入团队失败，请重试");
                    }
                }
            }
        });
    }


}
