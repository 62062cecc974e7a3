/*
 * Generic edit form that is prefilled from intent extras and returns the user's edits to its
 * caller. The launching title also becomes the toolbar title and decides whether the extra
 * address, phone and description section is shown. An integer type extra applies per-field rules
 * to the main text box. The toolbar "完成" (done) text returns all four trimmed fields as RESULT_OK
 * extras and finishes, but refuses to return an empty main field.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.common.Contents;
import com.android.tztguide.utils.StringUtils;

/**
 * 编辑页面
 */
public class EditActivity extends BaseActivity {

    private TextView mRightText;
    private EditText change_edit,address_edit,phone_edit,miaoshu_edit;
    LinearLayout layout_type;
    private TextView mAddress;
    private String title;
    private Intent lastIntent;
    String beizhu, dizhi, dianhua, xiangqing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initViews() {
        // This local shadows the title field. The caller must send a "title" extra, because the
        // equals check below throws NullPointerException on null.
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        beizhu = getIntent().getStringExtra("beizhu");
        dizhi = getIntent().getStringExtra("dizhi");
        dianhua = getIntent().getStringExtra("dianhua");
        xiangqing = getIntent().getStringExtra("xiangqing");
        initActionBar(title);
        leftImage_actionBar();
        toobarOver();
        layout_type = finds(R.id.layout_type);
        change_edit = finds(R.id.change_edit);
        address_edit = finds(R.id.address_edit);
        phone_edit = finds(R.id.phone_edit);
        miaoshu_edit = finds(R.id.miaoshu_edit);
        // Any extra that was not sent arrives as null, which TextView.setText shows as empty text.
        change_edit.setText(beizhu);
        address_edit.setText(dizhi);
        phone_edit.setText(dianhua);
        miaoshu_edit.setText(xiangqing);

        // The extra section appears only when the title is exactly "修改备注" (edit remark).
        if (title.equals("修改备注")) {
            layout_type.setVisibility(View.VISIBLE);
        } else {
            layout_type.setVisibility(View.GONE);
        }


        getToobal_Righttext().setText("完成");
        getToobal_Righttext().setOnClickListener(this);
        // Type 0, also the default, keeps the beizhu prefill. The three named types overwrite the
        // main field with the "content" extra, which must then be non-null because length() is
        // called on it. The cursor then moves to the end, so content "Alice" gives selection 5.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:

                break;
            case Contents.NickName://限制长度为16
                InputFilter[] filters = {new InputFilter.LengthFilter(16)};
                // The filters are set before setText, so the prefilled content is also capped at
                // 16 characters.
                change_edit.setFilters(filters);
                change_edit.setText(content);
                if (content.length() != 0) {
                    change_edit.setSelection(content.length());
                }
                break;
            case Contents.TrueName:
                // Forces a plain single-class text keyboard for the real-name field.
                change_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                change_edit.setText(content);
                if (content.length() != 0) {
                    change_edit.setSelection(content.length());
                }
                break;
            case Contents.DetailAdress:
                change_edit.setText(content);
                if (content.length() != 0) {
                    change_edit.setSelection(content.length());
                }
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_text:
                // The text is trimmed first, so an entry of only spaces becomes the empty string
                // before the emptiness check.
                String content = change_edit.getText().toString().trim();
                if (StringUtils.isEmpty(content)){
                    showToast("内容不能为空");
                    break;
                }

                String address = address_edit.getText().toString().trim();
                String phone = phone_edit.getText().toString().trim();
                String miaoshu = miaoshu_edit.getText().toString().trim();

                Intent intent = new Intent();
                intent.putExtra("content", change_edit.getText().toString().trim());
                intent.putExtra("address", address);
                intent.putExtra("phone", phone);
                intent.putExtra("miaoshu", miaoshu);
                // The result keys are content, address, phone and miaoshu, not the beizhu, dizhi,
                // dianhua and xiangqing keys used for the input. Callers must read these new
                // names.
                setResult(RESULT_OK, intent);

                finish();
                break;


        }
    }
}
