/*
 * Screen where the user writes a consult request, a label and a requirement text, for merchants
 * chosen earlier and submits it. initViews binds the views and initData then reads the merchant
 * list and any earlier text from the launching intent, so initData needs the views bound first.
 * Submit validates, then posts the fields to addAdvisoryUrl behind a progress dialog; rechoose
 * sends the current text and merchants back as result code 3; cancel closes this screen and the
 * chooser. Back and the title's left button both ask for confirmation instead of closing.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.MerchantEntity;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.HorizontalListView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZixunPublishActivity extends BaseActivity implements View.OnClickListener, TitleBarActionListener {
    protected static final String TAG = ZixunPublishActivity.class.getSimpleName();

    private TitleBarView titleBarView;
    private Button cancelButton, submitButton;

    private HorizontalListView merchantListView;

    /**
     * Merchants handed over in the intent; null when the extra is absent, and passed to the
     * adapter as given.
     */
    private List<MerchantEntity> selectedMerchants;
    /**
     * Submit and rechoose read merchants through this adapter's getMerchants, not through
     * selectedMerchants.
     */
    private SelectedMerchantAdapter merchantAdapter;
    private EditText labelEdit;
    private EditText requireEdit;
    /**
     * Created in initData; onDestroy cancels its pending requests and nulls it.
     */
    private HttpRequestManager httpHelper;

    /**
     * Package-visible; set each time submitConsult shows the progress dialog.
     */
    CustomProgressDialog loadingDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zixun_publish);
        titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
        titleBarView.setTopBarClickListener(this);
        merchantListView = (HorizontalListView) findViewById(R.id.hl_merchant);
        cancelButton = (Button) findView(R.id.btn_cancel);
        submitButton = (Button) findViewById(R.id.btn_submit);
        labelEdit = (EditText) findViewById(R.id.et_zixun_label);
        requireEdit = (EditText) findViewById(R.id.et_zixun_require);
    }

    @Override
    protected void initData() {
        httpHelper = new HttpRequestManager(context);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.tv_rechoose).setOnClickListener(this);

        Intent intent = getIntent();
        // Each extra is read only when present, so a launch without text leaves the fields empty;
        // the keys match those written by the rechoose branch of onClick.
        if (intent.hasExtra("selected_merchant_list")) {
            selectedMerchants = (List<MerchantEntity>) intent.getSerializableExtra("selected_merchant_list");
        }
        if (intent.hasExtra("content")) {
            String content = intent.getStringExtra("content");
            requireEdit.setText(content);
        }
        if (intent.hasExtra("label")) {
            String label = intent.getStringExtra("label");
            labelEdit.setText(label);
        }

        merchantAdapter = new SelectedMerchantAdapter(this, context, selectedMerchants, R.layout.hl_item_merchant);
        merchantListView.setAdapter(merchantAdapter);
        registerForContextMenu(merchantListView);

        merchantListView.setOnItemClickListener(new HorizontalItemClickListener(this));
    }

    @Override
    public void onLeftButtonClick() {
        // Nothing is closed here; leaving depends on how ExitConfirmListener handles the dialog's
        // answer.
        new ConfirmDialogBuilder(context).setTitle("退出咨询").setMessage("取消本次咨询")
                .setCallback(new ExitConfirmListener(this)).show();
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onBackPressed() {
        // Back goes to the same confirmation instead of finishing the screen.
        this.onLeftButtonClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                checkInput();
                break;
            case R.id.btn_cancel:
                // Cancel closes the chooser as well as this screen, with no confirmation.
                ActivityStack.getInstance().finishActivitiesOf(ChooseMerchantActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(ZixunPublishActivity.class);
                break;
            case R.id.tv_rechoose:
                Intent intent = new Intent();
                // Text is trimmed the same way submit trims it.
                intent.putExtra("label", labelEdit.getText().toString().trim());
                intent.putExtra("content", requireEdit.getText().toString().trim());
                intent.putExtra("company", merchantAdapter.getMerchants());
                // Result code 3 carries label, content and company back to the screen that started
                // this one.
                setResult(3, intent);
                ActivityStack.getInstance().finishActivitiesOf(ZixunPublishActivity.class);
                break;
        }
    }

    /**
     * Checks run in the order requirement, label, merchants, and only the first missing one is
     * toasted. The text checks use the trimmed text that is sent, so a field of only spaces is
     * missing.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(requireEdit.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.toast_require_null);
        } else if (TextUtils.isEmpty(labelEdit.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.toast_label_null);
        } else if (merchantAdapter.getMerchants() == null || merchantAdapter.getMerchants().size() == 0) {
            ToastUtil.showToast(context, R.string.toast_merchant_null);
        } else {
            submitConsult();
        }
    }

    private void submitConsult() {
        // The dialog is shown before the request is sent.
        loadingDialog = CustomProgressDialog.show(context, getString(R.string.submiting), true, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", labelEdit.getText().toString().trim());
        // Assumes a logged-in user entity is held by the application.
        params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
        params.put("companiesid", getCompanyIds());
        params.put("content", requireEdit.getText().toString().trim());
        // The response goes to ZixunPublishCallback, which receives this activity.
        httpHelper.postSimple(ApiUrls.addAdvisoryUrl, params, new ZixunPublishCallback(this));

    }

    @Override
    protected void onDestroy() {
        // httpHelper is null if initData never ran; nulling it makes a second pass a no-op.
        if (httpHelper != null) {
            httpHelper.cancelAll();
            httpHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation and is consumed here; other keys go to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.onLeftButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Joins the adapter's company ids with commas and no trailing separator: ids 12, 7 and 30 give
     * "12,7,30", one id gives "12". A null list gives null and an empty list an empty string;
     * checkInput rejects both before submit calls this.
     */
    private String getCompanyIds() {
        ArrayList<MerchantEntity> merchants = merchantAdapter.getMerchants();
        if (merchants != null) {
            StringBuilder companiesId = new StringBuilder();
            for (int i = 0; i < merchants.size(); i++) {
                companiesId.append(merchants.get(i).companyid);
                // The comma goes only between items, never after the last.
                if (i < merchants.size() - 1) {
                    companiesId.append(",");
                }
            }
            return companiesId.toString();
        }
        return null;
    }
}
