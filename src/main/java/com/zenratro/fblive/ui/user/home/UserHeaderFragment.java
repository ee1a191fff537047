/*
 * Shows a user's profile in a two-page ViewPager and drives the avatar change flow. The first page
 * holds avatars, stats, level and title, and the second holds the signature. Tapping the avatar
 * opens UserViewHeaderActivity for result, and a returned image path goes to CropActivity. Its
 * callback uploads the file, uploadHeader then tells the server, and HeaderUpdateCallback closes
 * the shared progressDialog. Profile data arrives through showUserInfo. When pendingLoad is set
 * before the view exists, the data comes from UserSession.currentUser instead.
 * UserInfoRefreshCallback is registered from onCreate to onDestroy and repaints the header when
 * the session user's info changes.
 */
package com.zenratro.fblive.ui.user.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.model.profile.OtherUserProfile;
import com.zenratro.fblive.model.profile.ProfileBase;
import com.zenratro.fblive.model.profile.UserSummary;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.info.InfoEventSubscriber;
import com.zenratro.fblive.ui.activity.CropActivity;
import com.zenratro.fblive.ui.activity.user.ShellChartActivity;
import com.zenratro.fblive.ui.activity.user.UserViewHeaderActivity;
import com.zenratro.fblive.ui.adapter.user.ViewPagerAdapter;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.upload.UploadCallback;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.TempUriUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserHeaderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page indicators that PageChangeListener checks to match the selected page.
     */
    RadioButton radioFirst;
    RadioButton radioSecond;
    /**
     * signView and headerView are the two pager pages built in initViews; showUserInfo and
     * UserInfoRefreshCallback fill them.
     */
    View signView;
    View headerView;

    /**
     * Shown by HeaderCropCallback and dismissed by HeaderUploadCallback or HeaderUpdateCallback.
     * It is created in onCreate, so it exists before any crop result arrives.
     */
    LoadingDialog progressDialog;
    // 是否初始化结束的时候加载数据
    private boolean pendingLoad;
    private ViewPager headerPager;
    /**
     * The profile last passed to showUserInfo, and null before that. onClick treats a UserSummary
     * here as the viewer's own avatar.
     */
    ProfileBase userInfo;
    ImageView titleIcon;
    private TextView certifiedText;
    private SimpleDraweeView headImage;
    /**
     * Up to three small avatars, filled in list order by showUserInfo.
     */
    private SimpleDraweeView[] headImages = new SimpleDraweeView[3];

    /**
     * Temporary file URI created once with the view; CropActivity saves the cropped avatar to its
     * path.
     */
    private Uri imageUri;

    // 注册用户资料修改监听，创建上传进度对话框
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setPageName("UserHeaderFragment");
        // Stays registered until onDestroy, so the refresh listener covers the whole fragment
        // lifetime, not just the view.
        EventPoster.register(userChangeListener);
        progressDialog = DialogUtils.createLoadingDialog(getActivity(), getString(R.string.uploading), true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls, so the views, pager and temp URI are set up
        // only once per instance, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_header, container, false);
            headerPager = (ViewPager) rootView.findViewById(R.id.viewpager_user_header);
            radioFirst = (RadioButton) rootView.findViewById(R.id.rb_1);
            radioSecond = (RadioButton) rootView.findViewById(R.id.rb_2);
            imageUri = TempUriUtils.createTempUri();
            initViews();
            initPager();
            // If setPendingLoad(true) came before the view existed, the session user is shown now,
            // with no small avatars.
            if (pendingLoad) {
                showUserInfo(UserSession.currentUser, null);
            }
        }
        return rootView;
    }

    // 注销用户资料修改监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventPoster.unregister(userChangeListener);
    }


    /**
     * Inflates the two pager pages without a parent and routes avatar and shell-chart taps to
     * onClick. It must run before initPager, which adds these views.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        headerView = inflater.inflate(R.layout.user_home_header, null);
        signView = inflater.inflate(R.layout.user_home_sign, null);

        headImages[0] = (SimpleDraweeView) headerView.findViewById(R.id.img_head_one);
        headImages[1] = (SimpleDraweeView) headerView.findViewById(R.id.img_head_two);
        headImages[2] = (SimpleDraweeView) headerView.findViewById(R.id.img_head_three);
        headImage = (SimpleDraweeView) headerView.findViewById(R.id.img_head);

        certifiedText = (TextView) headerView.findViewById(R.id.tv_certified);
        titleIcon = (ImageView) headerView.findViewById(R.id.iv_title);

        headImage.setOnClickListener(this);

        headerView.findViewById(R.id.rl_shell_chart).setOnClickListener(this);
    }

    private void initPager() {
        final ArrayList<View> views = new ArrayList<>();
        views.add(headerView);
        views.add(signView);

        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        headerPager.setAdapter(adapter);
        headerPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Read only during the first onCreateView, so setting it after the view is built has no
     * effect.
     */
    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    /**
     * Fills both pages from profile. profile must be non-null, and onCreateView must already have
     * built the views. With two list entries, slots 0 and 1 become visible, and slot 2 keeps its
     * earlier visibility. A null or empty list leaves the small avatars untouched, and entries
     * past the third are ignored.
     */
    public void showUserInfo(ProfileBase profile, List<UserInfo> headimgNumList) {
        userInfo = profile;

        if (headimgNumList != null && headimgNumList.size() > 0) {
            int imgSize = headimgNumList.size();

            for (int i = 0; i < 3; i++) {
                if (i < imgSize) {
                    headImages[i].setVisibility(View.VISIBLE);
                    headImages[i].setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(headimgNumList.get(i).getHeadimg())));
                }
            }
        }

        // The diamond count comes from getTotalDiamondUsed for a UserSummary and from the
        // diamondUsed field for an OtherUserProfile. Any other type leaves the text unchanged.
        if (profile instanceof UserSummary) {
            ((TextView) headerView.findViewById(R.id.tv_diamond_num)).setText(String.valueOf(profile.getTotalDiamondUsed()));
        } else if (profile instanceof OtherUserProfile) {
            ((TextView) headerView.findViewById(R.id.tv_diamond_num)).setText(String.valueOf(((OtherUserProfile) profile).diamondUsed));
        }

        ((TextView) headerView.findViewById(R.id.tv_city)).setText(profile.getCity());
        ((TextView) headerView.findViewById(R.id.tv_name)).setText(profile.getNickname());
        ((TextView) headerView.findViewById(R.id.tv_shell_num)).setText(String.valueOf(profile.getGold()));
        ((ImageView) headerView.findViewById(R.id.iv_rank)).setImageResource(LevelIconResolver.getLevelIconId(getActivity(), profile.getLevel()));
        ((ImageView) headerView.findViewById(R.id.iv_gender)).setImageResource(profile.getSex() == Gender.FEMALE ? R.mipmap.gender_female : R.mipmap.gender_male);
        // The match logo is visible only when identity equals Gender.SINGER.
        headerView.findViewById(R.id.iv_match_logo).setVisibility(profile.getIdentity() == Gender.SINGER ? View.VISIBLE : View.GONE);
        ((SimpleDraweeView) headerView.findViewById(R.id.img_head)).setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(profile.getHeadimg())));
        ((TextView) headerView.findViewById(R.id.tv_id)).setText(String.valueOf("分贝号: " + profile.getId()));

        ((SimpleDraweeView) rootView.findViewById(R.id.img_user_bg)).setImageURI(UriUtil.parseUriOrNull(profile.getBgimg()));
        // A null or empty title hides the title icon; otherwise LevelIconResolver picks the icon.
        if (!TextUtils.isEmpty(profile.getTitle())) {
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(LevelIconResolver.getRankIconId(getActivity(), profile.getTitle()));
        } else {
            titleIcon.setVisibility(View.GONE);
        }

        ((TextView) signView.findViewById(R.id.tv_signature)).setText(profile.getSignature());

        // An empty certification leaves certifiedText as it already was.
        if (!TextUtils.isEmpty(profile.getCertification())) {
            certifiedText.setVisibility(View.VISIBLE);
            certifiedText.setText(String.valueOf("认证: " + profile.getCertification()));
        }
    }


    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // 查看头像大图
            case R.id.img_head:
                bundle = new Bundle();
                // Without a profile, the bundle carries only isMyHeadExtra.
                if (userInfo != null) {
                    bundle.putString(UserViewHeaderActivity.headerUrlExtra, userInfo.getHeadimg());
                    bundle.putString(UserViewHeaderActivity.nicknameExtra, userInfo.getNickname());
                }
                // isMyHeadExtra is true only for a UserSummary profile.
                if (userInfo instanceof UserSummary) {
                    bundle.putBoolean(UserViewHeaderActivity.isMyHeadExtra, true);
                } else {
                    bundle.putBoolean(UserViewHeaderActivity.isMyHeadExtra, false);
                }
                // Request code 10003 matches the case handled in onActivityResult.
                ActivityLauncher.startFragmentForResultWithBundle(getRootFragment(), UserViewHeaderActivity.class,
                        10003, bundle);
                break;

            // 贝壳榜
            case R.id.rl_shell_chart:
                bundle = new Bundle();
                // Without a profile, the bundle has no uid.
                if (userInfo != null) {
                    bundle.putInt("uid", userInfo.getId());
                }
                ActivityLauncher.startActivityWithBundle(getActivity(), ShellChartActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 浏览头像大图
                case 10003:
                    // With a null path, nothing further happens.
                    String imagePath = data.getStringExtra(UserViewHeaderActivity.pathExtra);
                    if(imagePath != null) {
                        // The listener is set on CropActivity before launch, so the saved crop
                        // reaches HeaderCropCallback.
                        CropActivity.setResultListener(cropCallback);

                        Bundle bundle = new Bundle();
                        bundle.putString(CropActivity.EXTRA_CROP_PATH, imagePath); // 需要裁剪图片的路径
                        bundle.putString(CropActivity.EXTRA_SAVE_PATH, imageUri.getPath()); // 裁剪后图片路径

                        ActivityLauncher.startActivityWithBundle(getActivity(), CropActivity.class, bundle);
                    }
                    break;
            }
        }
    }

    /**
     * 通知服务器修改头像
     *
     * @param fileName 上传后的头像文件名
     */
    void uploadHeader(String fileName) {
        // Sends the login key, the field type headimg and the uploaded file name;
        // HeaderUpdateCallback handles the reply.
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.service.example/user_UpdateInfo.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putObject("type", "headimg");
        builder.putObject("value", fileName);
        HttpHelper.send(builder, new HeaderUpdateCallback(this));
    }

    /**
     * These listeners are built at construction, so they exist before onCreate registers
     * userChangeListener. Each one holds this fragment.
     */
    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    /**
     * HeaderCropCallback reads this field and hands it to UploadHelper.
     */
    UploadCallback uploadCallback = new HeaderUploadCallback(this);

    private CropActivity.CropResultListener cropCallback = new HeaderCropCallback(this);
    // 用户资料修改监听。例如头像、昵称、签名
    private InfoEventSubscriber userChangeListener = new UserInfoRefreshCallback(this);
}
