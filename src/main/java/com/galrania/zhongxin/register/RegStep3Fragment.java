/*
 * Third registration step: collects a nickname, password and confirmation, and lets the user set
 * an avatar. PhotoChooseDialog calls onShow for the camera or onHide for a gallery pick with crop;
 * each creates a fresh temp JPEG in photoFile and starts an activity. A capture result (3023) goes
 * to cropPhoto, which crops into another new temp file. Every crop result (3021) is decoded from
 * photoFile, kept in avatarBitmap and shown with rounded corners. RegisterInfoClickListener
 * handles clicks on the avatar, the inputs and the submit button.
 */
package com.galrania.zhongxin.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrania.api.AppPaths;
import com.galrania.framework.util2.BitmapUtils;
import com.galrania.framework.util.ImageUtils;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ShowHideListener;
import com.galrania.zhongxin.ui.PhotoChooseDialog;

import java.io.File;

/** 
 * 注册第三步：
 * 设置个人信息，包括头像、昵称、密码等信息
 *
 */
public class RegStep3Fragment extends BaseRegisterFragment implements ShowHideListener {		
	/** 提交数据 */
	private View submitButton;
	EditText nameInput;
	EditText pwdInput;
	EditText pwdConfirmInput;

	private ImageView avatarView = null;
	
	/** 选择头像的对话框 */
	PhotoChooseDialog avatarPicker;
	/** 临时头像数据 */
	Bitmap avatarBitmap = null;
	private File photoFile;
	private View rootView2;
	/** 点击事件 */
	View.OnClickListener clickListener = new RegisterInfoClickListener(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView2 = inflater.inflate(R.layout.frag_reg_step_3, null);
		avatarView = (ImageView) rootView2.findViewById(R.id.iv_head_icon);
		nameInput = (EditText) rootView2.findViewById(R.id.et_name);
		pwdInput = (EditText) rootView2.findViewById(R.id.et_pwd);
		pwdConfirmInput = (EditText) rootView2.findViewById(R.id.et_pwd_confirm);
		submitButton = rootView2.findViewById(R.id.btn_next);
		return rootView2;
	}

	/**
	 * 裁剪图片
	 * @param photoFile
	 */
	protected void cropPhoto(File photoFile) {
		// The parameter is the crop source (the captured photo), while the field is replaced with
		// a new destination file. That is why the 3021 result decodes the cropped output. The
		// arguments 1, 1, 240, 240 match the gallery crop in onHide.
		this.photoFile = new File(AppPaths.tempDir, ImageUtils.createFileName(".jpg"));
		Intent intent = ImageUtils.getCropIntent(photoFile, this.photoFile, 1, 1, 240, 240);
		startActivityForResult(intent, 3021);
	}
	
	@Override
	public void onShow() {
		this.photoFile = new File(AppPaths.tempDir, ImageUtils.createFileName(".jpg"));
		// photoFile must be set before the capture starts, because the 3023 result passes it back
		// to cropPhoto as the crop source.
		startActivityForResult(ImageUtils.getCaptureIntent(photoFile), 3023);
	}

	@Override
	public void onHide() {
		this.photoFile = new File(AppPaths.tempDir, ImageUtils.createFileName(".jpg"));
		// Gallery pick and crop both return under 3021, so they share the decode path with the
		// camera flow.
		startActivityForResult(ImageUtils.getPickCropIntent(photoFile, 1, 1, 240, 240), 3021);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		switch (requestCode) {
		//剪切图片
		case 3021:
			// Whether a new image exists is judged by photoFile existing on disk rather than by
			// resultCode. The old bitmap is recycled only when a new file is about to replace it.
			if (photoFile != null && photoFile.exists()) {				
				if(this.avatarBitmap != null && !this.avatarBitmap.isRecycled()){
					//移除原有的引用，并设置回收
					avatarBitmap.recycle();
				}
				this.avatarBitmap = ImageUtils.decodeUri(Uri.fromFile(photoFile), context);
				if(this.avatarBitmap == null){
					Toast.makeText(context, R.string.register_comment_20, Toast.LENGTH_SHORT).show();
				}else{
					try {
						// The corner radius is half the width: for a 240x240 bitmap the radius is
						// 120, which makes it a circle. Only the rounded copy is shown;
						// avatarBitmap keeps the unrounded image.
						bitmap = BitmapUtils.roundCorners(this.avatarBitmap, this.avatarBitmap.getWidth()/2);
						avatarView.setImageBitmap(bitmap);
					} catch (Exception e) {
						// On failure the stored bitmap is dropped and the default icon shown, so
						// later code sees no avatar rather than one that could not be drawn.
						this.avatarBitmap = null;
						avatarView.setImageResource(R.drawable.iv_head_icon_state);
						Toast.makeText(context, R.string.register_comment_20, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
			break;
		//拍照
		case 3023:
			if (resultCode == Activity.RESULT_OK) {
				cropPhoto(photoFile);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The dialog is built with the host activity and with this fragment as its
		// ShowHideListener, which receives onShow and onHide.
		avatarPicker = new PhotoChooseDialog(getActivity(),this);
		avatarView.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);		
		nameInput.setOnClickListener(clickListener);
		pwdInput.setOnClickListener(clickListener);
	}	
}
