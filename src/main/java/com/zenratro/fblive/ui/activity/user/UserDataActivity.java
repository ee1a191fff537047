/*
 * Lets the user view and edit their profile: nickname, gender, signature, area, head image and
 * background image. loadUserInfo fills the rows from UserSession.currentUser. The nickname,
 * signature and area rows open other activities for a result, and onActivityResult reacts to each
 * request code. Gender is chosen in a reusable popup whose listeners get this activity. Both
 * picture rows open the photo picker under code 10003, then CropActivity, with cropCallback
 * registered statically and cropOutputUri as the save path. uploadImage then sends the hash as
 * headimg or bgimg according to uploadType. An info event subscriber is registered in onCreate and
 * removed in onDestroy.
 */
package com.zenratro.fblive.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.info.InfoEventSubscriber;
import com.zenratro.fblive.upload.UploadCallback;
import com.zenratro.fblive.upload.UploadHelper;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.CropActivity;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateNameActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateSignatureActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.popup.GenderPopup;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.TempUriUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import android.text.TextUtils;

public class UserDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult; the photo picker uses the literal 10003 instead.
     */
    public static final int REQUEST_NICKNAME = 101;
    public static final int REQUEST_SIGNATURE = 102;
    public static final int REQUEST_AREA = 103;
    SimpleDraweeView headImageView;
    SimpleDraweeView backgroundImageView;
    /**
     * Set when a picture row is clicked and read only when uploadImage builds its request, so the
     * most recent click decides headimg versus bgimg.
     */
    int uploadType;
    int selectedGender;
    /**
     * Temporary file location created in loadUserInfo; its path is given to CropActivity as the
     * place to save the cropped image.
     */
    private Uri cropOutputUri;
    GenderPopup genderPopup;
    LoadingDialog loadingDialog;
    static String GENDER_KEY = "gender";
    private static String HEAD_IMG_KEY = "headimg";

    /**
     * This field and the two callback fields below are created once per activity, so registration
     * and unregistration use the same instances.
     */
    UploadCallback imageCallback = new UserImageUploadListener(this);

    /**
     * Handed to CropActivity through a static setter just before the crop screen is launched.
     */
    private CropActivity.CropResultListener cropCallback = new UserCropResultListener(this);

    private InfoEventSubscriber eventCallback = new UserDataRefreshCallback(this);

    // Lets the callback classes reach the private update requests.
    static void requestImageSave(UserDataActivity activity, String md5String) {
        activity.uploadImage(md5String);
    }

    static void requestInfoUpdate(UserDataActivity activity, String dataItem, String value) {
        activity.updateUserInfo(dataItem, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UserDataActivity");
        setContentView(R.layout.activity_user_data);
        initViews();
        loadUserInfo();
        EventPoster.register(eventCallback);
        // The dialog is created after registration, with the "uploading" message.
        loadingDialog = DialogUtils.createLoadingDialog(this,
                getString(R.string.uploading), true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventPoster.unregister(eventCallback);
    }

    //init views
    private void initViews() {
        headImageView = (SimpleDraweeView) findViewById(R.id.img_head);
        backgroundImageView = (SimpleDraweeView) findViewById(R.id.img_user_bg);
        findViewById(R.id.ll_head_layout).setOnClickListener(this);
        findViewById(R.id.ll_user_bg_layout).setOnClickListener(this);
        findViewById(R.id.ll_nickname_layout).setOnClickListener(this);
        findViewById(R.id.ll_gender_layout).setOnClickListener(this);
        findViewById(R.id.ll_signature_layout).setOnClickListener(this);
        findViewById(R.id.ll_area_layout).setOnClickListener(this);
    }

    private void loadUserInfo() {
        ((TextView) findViewById(R.id.tv_nickname)).setText(UserSession.currentUser.getNickname());
        ((TextView) findViewById(R.id.tv_gender)).setText(UserSession.currentUser.getSex() == 0 ? getResources().getString(R.string.female) :
                getResources().getString(R.string.man));
        ((TextView) findViewById(R.id.tv_signature)).setText(UserSession.currentUser.getSignature());
        // TextUtils.isEmpty also covers null, so the area row keeps its layout text when no city
        // is set.
        if(!TextUtils.isEmpty(UserSession.currentUser.getCity())){
            ((TextView) findViewById(R.id.tv_area)).setText(UserSession.currentUser.getCity());
        }
        headImageView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(UserSession.currentUser.getHeadimg())));
        backgroundImageView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(UserSession.currentUser.getBgimg())));
        // A new temporary URI is made on each create and reused by every crop in this activity.
        cropOutputUri = TempUriUtils.createTempUri();
    }


    //back data
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing here, but super still receives them below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NICKNAME:
                    showToast(R.string.nickname_update_success);
                    break;
                case REQUEST_SIGNATURE:
                    showToast(R.string.signature_update_success);
                    break;
                case REQUEST_AREA:
                    // Only the area screen returns data that is read here; the city string is put
                    // straight into the row.
                    if(data != null){
                        ((TextView) findViewById(R.id.tv_area)).setText(data.getStringExtra("city"));
                    }
                    break;
                case 10003:
                    // The picker was asked for at most one picture, so only the first path is
                    // used.
                    ArrayList<String> pathList = data.getStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST);
                    String path = pathList.get(0);
                    // The listener must be set before the launch so the crop result reaches
                    // cropCallback.
                    CropActivity.setResultListener(cropCallback);
                    Bundle bundle = new Bundle();
                    bundle.putString(CropActivity.EXTRA_CROP_PATH, path);
                    bundle.putString(CropActivity.EXTRA_SAVE_PATH, cropOutputUri.getPath());
                    ActivityLauncher.startActivityWithBundle(this, CropActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
        // Called for every result so BaseActivity and any fragments still see it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_layout: {
                // Both picture rows share request code 10003, so uploadType is the only thing that
                // later tells them apart.
                uploadType = UploadHelper.TYPE_HEAD_IMAGE;
                Bundle bundle = new Bundle();
                bundle.putInt(MultiSelectPhotoActivity.EXTRA_MAX_COUNT, 1);
                bundle.putBoolean("edit_header", true);
                ActivityLauncher.startActivityForResultWithBundle(this, MultiSelectPhotoActivity.class,
                        10003, bundle);
            }
            break;
            case R.id.ll_user_bg_layout: {
                uploadType = UploadHelper.TYPE_BACKGROUND_IMAGE;
                Bundle bundle = new Bundle();
                bundle.putInt(MultiSelectPhotoActivity.EXTRA_MAX_COUNT, 1);
                bundle.putBoolean("edit_header", true);
                ActivityLauncher.startActivityForResultWithBundle(this, MultiSelectPhotoActivity.class,
                        10003, bundle);
            }
            break;
            case R.id.ll_nickname_layout:
                ActivityLauncher.startActivityForResult(this, UpdateNameActivity.class, REQUEST_NICKNAME);
                break;
            case R.id.ll_gender_layout:
                // The popup and its listeners are built on the first tap and then reused.
                if(genderPopup == null){
                    genderPopup = new GenderPopup(this);
                    genderPopup.setOnMaleClickListener(new UserDataGenderOnClickListener(this));
                    genderPopup.setOnFemaleClickListener(new UserDataFemaleClickListener(this));
                }
                // Shown at the bottom centre, anchored to the page's root layout.
                genderPopup.showAtLocation((View) findViewById(R.id.ll_user_data), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_area_layout:
                ActivityLauncher.startActivityForResult(this, AreaActivity.class, REQUEST_AREA);
                break;
            case R.id.ll_signature_layout:
                ActivityLauncher.startActivityForResult(this, UpdateSignatureActivity.class, REQUEST_SIGNATURE);
                break;
        }
    }

    //update one profile field
    private void updateUserInfo(String dataItem, String value) {
        RequestBuilder request = new RequestBuilder();
        request.setUrl("https://api.server.example/user_UpdateInfo.ss");
        request.putObject("u", UserSession.getLoginKey());
        request.putObject("type", dataItem);
        request.putObject("value", value);
        // Every update sent by this method, not only gender, is answered through
        // UserGenderSaveCallback.
        HttpHelper.send(request, new UserGenderSaveCallback(this));
    }

    //update headimg or bgimg
    private void uploadImage(String md5String){
        RequestBuilder request = new RequestBuilder();
        request.setUrl("https://api.server.example/user_UpdateInfo.ss");
        request.putObject("u", UserSession.getLoginKey());
        // When uploadType matches neither constant, no "type" parameter is added.
        if(uploadType == UploadHelper.TYPE_HEAD_IMAGE){
            request.putObject("type", "headimg");
        }else if(uploadType == UploadHelper.TYPE_BACKGROUND_IMAGE){
            request.putObject("type", "bgimg");
        }
        // The hash string of the uploaded image is sent as the new value; the response goes to
        // UserInfoSaveCallback.
        request.putObject("value", md5String);
        HttpHelper.send(request, new UserInfoSaveCallback(this));
    }

}
