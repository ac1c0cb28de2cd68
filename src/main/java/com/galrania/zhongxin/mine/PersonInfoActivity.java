/*
 * Shows the signed-in user's profile from the application's cached UserEntity and lets each field
 * be edited. Text fields use one shared EditDialog with a field code handed to
 * SendMessageCallback, and sex uses a list dialog. The validating modify methods all end in
 * updateUserInfo, which posts only the non-null fields. An avatar comes either from a camera
 * capture (3023) followed by a crop, or from pick-and-crop, and both routes end in request 3021,
 * where the cropped photoFile is uploaded. Phone changes return from ModifyPhoneActivity and are
 * written into the cached user before initData redraws.
 */
package com.galrania.zhongxin.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.api.AppPaths;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.BitmapUtils;
import com.galrania.framework.util.ImageUtils;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.FileEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.listener.ShowHideListener;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.EditDialog;
import com.galrania.zhongxin.ui.ListChoiceDialog;
import com.galrania.zhongxin.ui.PhotoChooseDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 **/
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, ShowHideListener, TitleBarActionListener {
	/**
	 * Target file for the current capture or crop; it is replaced before each camera, pick or crop
	 * launch and read back when request 3021 returns.
	 */
	private File photoFile;
	static final String TAG = PreferenceActivity.class.getSimpleName();
	private ImageView avatarView;
	private TitleBarView titleBarView;
	private TextView nicknameView;
	private TextView qqView;
	private TextView wechatView;
	private TextView phoneView;
	private TextView areaView;
	TextView sexView;
	private PhotoChooseDialog avatarPicker;

	private EditDialog editDialog;
	/**
	 * Package-visible; uploadAvatar dismisses any earlier instance before showing a new one.
	 */
	CustomProgressDialog loadingDialog;

	private HttpRequestManager httpClient;

	@SuppressLint("HandlerLeak")
	public Handler handler = new PersonInfoHandler(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_person_info);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		findViewById(R.id.ll_mod_area).setOnClickListener(this);
		findViewById(R.id.ll_mod_nickname).setOnClickListener(this);
		findViewById(R.id.ll_mod_qq).setOnClickListener(this);
		findViewById(R.id.ll_mod_sex).setOnClickListener(this);
		findViewById(R.id.ll_mod_weixin).setOnClickListener(this);
		findViewById(R.id.ll_mod_userface).setOnClickListener(this);
		findViewById(R.id.ll_mod_phone).setOnClickListener(this);
		findViewById(R.id.ll_mod_pwd).setOnClickListener(this);

		sexView = (TextView) findView(R.id.tv_sex);
		phoneView = (TextView) findView(R.id.tv_phone);
		areaView = (TextView) findView(R.id.tv_area);
		nicknameView = (TextView) findView(R.id.tv_nickname);
		qqView = (TextView) findView(R.id.tv_qq);
		wechatView = (TextView) findView(R.id.tv_wenxin);
		avatarView = (ImageView) findView(R.id.iv_userface);
		editDialog = new EditDialog(this);
		httpClient = new HttpRequestManager(context);
	}

	@Override
	protected void initData() {
		UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();
		// With no icon, a bundled default image is decoded; if decoding fails, only the stack
		// trace is printed and the view keeps its current image.
		if (userEntity.icon == null) {
			try {
				avatarView.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.ic_user_icon_defult));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, userEntity.icon), avatarView);
		}
		// phone is stored as "cipher|key": the first part is decoded using the second part as the
		// key, the same layout that updateUserInfo sends.
		String phoneStr = userEntity.phone.split("\\|")[0];
		String key = userEntity.phone.split("\\|")[1];
		phoneView.setText(SFSECCoder.decode(phoneStr, key));
		nicknameView.setText(userEntity.nickname);
		// An empty string, the literal text "null" and a real null all show the no_setting
		// placeholder; the same rule applies to wechat, sex and area below.
		if (!"".equals(userEntity.qq) && !"null".equals(userEntity.qq) && userEntity.qq != null) {
			qqView.setText(userEntity.qq);
		} else {
			qqView.setText(R.string.no_setting);
		}
		if (!"".equals(userEntity.wechat) && !"null".equals(userEntity.wechat) && userEntity.wechat != null) {
			wechatView.setText(userEntity.wechat);
		} else {
			wechatView.setText(R.string.no_setting);
		}
		if (!"".equals(userEntity.sex) && !"null".equals(userEntity.sex) && userEntity.sex != null) {
			sexView.setText(userEntity.sex);
		} else {
			sexView.setText(R.string.no_setting);
		}
		if (!"".equals(userEntity.area) && !"null".equals(userEntity.area) && userEntity.area != null) {
			areaView.setText(userEntity.area);
		} else {
			areaView.setText(R.string.no_setting);
		}

		titleBarView.setTopBarClickListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 3021 is the result of both crop routes (startCrop and onHide). The cropped file is
		// decoded, uploaded and shown at once; an image that cannot be decoded stops here with a
		// toast.
		case 3021:
			if (photoFile != null && photoFile.exists()) {
				Bitmap bitmap = ImageUtils.decodeUri(Uri.fromFile(photoFile), context);
				if (bitmap == null) {
					ToastUtil.showToast(context, R.string.register_comment_20);
					return;
				}
				uploadAvatar(bitmap);
				avatarView.setImageBitmap(bitmap);
			}
			break;
		// 3023 is the camera result. On OK, the captured photoFile is cropped, which replaces
		// photoFile and starts 3021; on cancel the method returns without reaching the resultCode
		// switch.
		case 3023:
			if (resultCode == Activity.RESULT_OK) {
				startCrop(photoFile);
				break;
			}
			return;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

		// Runs for every request that did not return early, so 3021 results also pass through
		// here. Result code 2 carries the new_phone and new_zone_code extras, which replace the
		// cached user's fields before initData redraws.
		switch (resultCode) {
		case 2:
			String phone = data.getStringExtra("new_phone");
			String zoneCode = data.getStringExtra("new_zone_code");
			UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();
			userEntity.phone = phone;
			userEntity.phoneareacode = zoneCode;
			ZhongXinApplication.getInstance().setUserEntity(userEntity);
			initData();
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private void uploadAvatar(Bitmap bitmap) {

		// Any earlier dialog is dismissed first, so loadingDialog tracks only one dialog.
		CustomProgressDialog.dismiss(loadingDialog);
		loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.modify_ing), false, null);

		byte[] fileData = BitmapUtils.toBytes(bitmap);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		Map<String, FileEntity> files = new HashMap<String, FileEntity>();
		files.put("file", new FileEntity("file", "newuserface.png", "image/jpeg", fileData));
		// The same byte array is also handed to UploadAvatarCallback.
		httpClient.postWithFiles(ApiUrls.updateInformationUrl, null, params, files, new UploadAvatarCallback(this, fileData));
	}

	private void startCrop(File sourcePhotoFile) {
		// A new output file receives the crop, so the camera source and the crop result are kept
		// in separate files.
		photoFile = new File(AppPaths.tempDir, ImageUtils.createFileName(".jpg"));
		Intent intent = ImageUtils.getCropIntent(sourcePhotoFile, photoFile, 1, 1, 240, 240);
		startActivityForResult(intent, 3021);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mod_userface:
			if (avatarPicker == null) {
				avatarPicker = new PhotoChooseDialog(this, this);
			}
			// The temp directory is created before the picker opens because both picker routes
			// write photoFile into it.
			File fileDir = new File(AppPaths.tempDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			avatarPicker.show();
			break;
		case R.id.ll_mod_nickname:
			// Each edit dialog is tagged with a field code (1 nickname, 3 area, 4 qq, 5 wechat)
			// that is passed to SendMessageCallback.
			showEditDialog(getResources().getString(R.string.modify_arveator), 1);
			break;
		case R.id.ll_mod_phone:
			Intent phoneIntent = new Intent(this, ModifyPhoneActivity.class);
			// The result is recognised by resultCode 2 in onActivityResult, not by this request
			// code of 0.
			startActivityForResult(phoneIntent, 0);
			break;
		case R.id.ll_mod_area:
			showEditDialog(getResources().getString(R.string.modify_area), 3);
			break;
		case R.id.ll_mod_qq:
			showEditDialog(getResources().getString(R.string.modify_qq), 4);
			break;
		case R.id.ll_mod_weixin:
			showEditDialog(getResources().getString(R.string.modify_wechat), 5);
			break;
		case R.id.ll_mod_sex:
			showSexDialog();
			break;
		case R.id.ll_mod_pwd:
			startActivity(new Intent(context, ModifyPwdActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * An empty or null sex sends nothing; otherwise only the sex field is posted.
	 */
	void modifySex(String sex) {
		if (!TextUtils.isEmpty(sex)) {
			updateUserInfo(null, null, null, null, null, null, sex, null, null);
		}
	}

	private void showEditDialog(String title, int messageWhat) {
		// The content is cleared so that text typed for one field does not carry over into another
		// field's dialog.
		editDialog.setContent("");
		editDialog.setTitle(title).setConfirmText(getResources().getString(R.string.comfirm)).setCancelable(true).setCancelText(getResources().getString(R.string.cancel))
				.setListener(new SendMessageCallback(this, messageWhat)).show();
	}

	/**
	 * Only non-null arguments become form fields next to username, so a caller changes one field
	 * by passing null for all the others. The password is sent as an MD5 hash, and the phone as
	 * "cipher|key" with a new key from IsoUtils.getRandom(). The plain values other than the
	 * password are also given to UpdateUserInfoCallback.
	 */
	private void updateUserInfo(String password, String phone, String email, String nickname, String qq, String wechat, String sex, String zoneCode, String area) {
		loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.modify_ing), false, null);
		Map<String, String> params = new HashMap<String, String>();
		UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();
		String username = userEntity.username;
		params.put("username", username);
		final String key = IsoUtils.getRandom();
		if (password != null) {
			params.put("userpasswd", IsoUtils.MD5Hash(password));
		}
		if (phone != null) {
			params.put("phone", String.format("%s|%s", SFSECCoder.encrypt(phone, key), key));
		}
		if (email != null) {
			params.put("email", email);
		}
		if (nickname != null) {
			params.put("nickname", nickname);
		}
		if (qq != null) {
			params.put("qq", qq);
		}
		if (wechat != null) {
			params.put("wechat", wechat);
		}
		if (sex != null) {
			params.put("sex", sex);
		}
		if (zoneCode != null) {
			params.put("zonecode", zoneCode);
		}
		if (area != null) {
			params.put("area", area);
		}
		httpClient.postSimple(ApiUrls.updateInformationUrl, params, new UpdateUserInfoCallback(this, phone, email, nickname, qq, wechat, sex, zoneCode, area));
	}

	private void showSexDialog() {
		ListChoiceDialog dialog = new ListChoiceDialog(context);
		ArrayList<String> items = new ArrayList<String>();
		items.add("男");
		items.add("女");
		// Preselects the entry equal to the trimmed text currently shown for sex.
		dialog.setItems(items).hideButtons().selectItem(sexView.getText().toString().trim());
		dialog.setTitle(getResources().getString(R.string.modify_sex));
		dialog.setListener(new ModifySexCallback(this, dialog));
		dialog.show();
	}

	/**
	 * The dialog text must be between name_mix_length and name_max_length long and must not
	 * contain a space after its first character. It is posted only when it differs from the cached
	 * nickname; e.g. with bounds 2..10, "ab" is posted, while "a" gets a toast.
	 */
	final void modifyNickname() {
		String nickname = editDialog.getContent();
		int min = resources.getInteger(R.integer.name_mix_length);
		int max = resources.getInteger(R.integer.name_max_length);
		if (nickname.length() < min || nickname.length() > max) {
			ToastUtil.showToast(context, resources.getString(R.string.register_comment_22, min, max));
			return;
		} else if (nickname.indexOf(" ") > 0) {
			ToastUtil.showToast(context, R.string.register_comment_18);
			return;
		} else {
			if (!nickname.equals(ZhongXinApplication.getInstance().getUserEntity().nickname)) {
				updateUserInfo(null, null, null, nickname, null, null, null, null, null);
			}
		}
	}

	/**
	 * The length must lie within qq_mix_length..qq_max_length inclusive, and every character must
	 * be a digit; e.g. "12a45" can pass the length test but fails isDigitsOnly.
	 */
	final void modifyQq() {
		String qq = editDialog.getContent();
		int min = resources.getInteger(R.integer.qq_mix_length);
		int max = resources.getInteger(R.integer.qq_max_length);
		if (qq.length() < min || qq.length() > max) {
			ToastUtil.showToast(context, resources.getString(R.string.qq_length_format, min, max));
			return;
		} else {
			if (!TextUtils.isDigitsOnly(qq)) {
				ToastUtil.showToast(context, R.string.qq_only_digits);
			} else {
				updateUserInfo(null, null, null, null, qq, null, null, null, null);
			}
		}

	}

	/**
	 * Any non-empty text is posted as wechat; empty or null text only shows the wechat_null toast.
	 */
	final void modifyWechat() {
		String wechat = editDialog.getContent();
		if (TextUtils.isEmpty(wechat)) {
			ToastUtil.showToast(context, R.string.wechat_null);
			return;
		} else {
			int min = 0;
			if (wechat.length() < min) {
				ToastUtil.showToast(context, R.string.wechat_null);
				return;
			} else {
				updateUserInfo(null, null, null, null, null, wechat, null, null, null);
			}
		}

	}

	/**
	 * Any non-empty text is posted as the area, with no length bounds.
	 */
	final void modifyArea() {
		String area = editDialog.getContent();
		if (TextUtils.isEmpty(area)) {
			ToastUtil.showToast(context, R.string.area_null);
			return;
		} else {
			updateUserInfo(null, null, null, null, null, null, null, null, area);
		}
	}

	@Override
	public void onShow() {
		// The camera route of PhotoChooseDialog: captures into a new photoFile under request 3023,
		// whose result then goes to startCrop.
		photoFile = new File(AppPaths.tempDir, ImageUtils.createFileName(".jpg"));
		Intent captureIntent = ImageUtils.getCaptureIntent(photoFile);
		startActivityForResult(captureIntent, 3023);
	}

	@Override
	public void onHide() {
		// The gallery route picks an existing image and crops it straight into photoFile, skipping
		// 3023 and returning under 3021.
		photoFile = new File(AppPaths.tempDir, ImageUtils.createFileName(".jpg"));
		Intent pickIntent = ImageUtils.getPickCropIntent(photoFile, 1, 1, 240, 240);// 需要裁剪的图片
		startActivityForResult(pickIntent, 3021);
	}
}
