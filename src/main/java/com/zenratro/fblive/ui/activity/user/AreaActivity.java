/*
 * Lets the user choose how their city is set: automatic location (type 1), a custom entry from
 * UpdateAreaActivity (type 2), or a pick from AreaPopupWindow (type 3). The selected flags on the
 * three icons hold the current choice, and selectArea keeps exactly one of them on. On create, the
 * saved type and city are highlighted and an AMap location request starts, reporting to
 * AreaLocationListener. The title bar's forward button sends the highlighted row's text and type
 * to the server, and onDestroy releases the location client.
 */
package com.zenratro.fblive.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.common.location.LocationHelper;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateAreaActivity;
import com.zenratro.fblive.ui.popup.AreaPopupWindow;
import com.zenratro.fblive.util.ActivityLauncher;

/**
 * 更新位置定位
 */
public class AreaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for UpdateAreaActivity; onActivityResult matches it to copy back the custom
     * city.
     */
    public static final int REQUEST_CITY = 101;

    TextView selectText;
    private TextView customText;
    TextView locationText;

    private ImageView locationIcon;
    private ImageView customIcon;
    private ImageView selectIcon;
    private LinearLayout areaLayout;

    private AreaPopupWindow areaPopup;
    private AMapLocationClient locationClient;
    /**
     * 更新位置时选择城市的回调函数
     */
    private AreaPopupWindow.AreaSelectListener popupListener = new CityPickListener(this);

    TextView permissionHintText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("AreaActivity");
        setContentView(R.layout.activity_area);

        initViews();
        startLocation();
    }

    /**
     * 初始化各控件
     */
    private void initViews() {

        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        customIcon = (ImageView) findViewById(R.id.iv_custom);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
        locationText = (TextView) findViewById(R.id.tv_location);
        customText = (TextView) findViewById(R.id.tv_custom);
        selectText = (TextView) findViewById(R.id.tv_select);
        permissionHintText = (TextView) findViewById(R.id.tv_permission_hint);

        // 监听单击事件
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.rl_custom).setOnClickListener(this);
        findViewById(R.id.rl_select).setOnClickListener(this);
        findViewById(R.id.title_bar).findViewById(R.id.tv_forward).setOnClickListener(this);
    }

    /**
     * 根据上次设置的位置类型，显示不同项目高亮，并开始定位
     */
    private void startLocation() {
        // 设置上一次定位或者手动选择位置类型
        selectArea(UserSession.currentUser.getLocation(), UserSession.currentUser.getCity());
        // 设置定位城市
        locationText.setText(LocationHelper.city);
        // 高精度定位模式
        final AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 初始化定位
        locationClient = new AMapLocationClient(FBApplication.getInstance());
        locationClient.setLocationOption(locationOption);
        // 设置定位回调函数
        locationClient.setLocationListener(new AreaLocationListener(this));
        locationClient.startLocation();
    }

    /**
     * 处理单击事件
     *
     * @param v
     *         被点击的控件
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.rl_location:// 自动定位
                // Passing null keeps the row texts unchanged; only the highlight moves.
                selectArea(1, null);
                break;
            case R.id.rl_custom:// 自定义位置
                selectArea(2, null);
                // 弹出设置自定义地址页面
                final Bundle bundle = new Bundle();
                // The current custom text is passed on so the editor can start from it. The
                // highlight has already moved to the custom row, even if the user backs out.
                bundle.putString("city", customText.getText().toString());
                ActivityLauncher.startActivityForResultWithBundle(
                        this, UpdateAreaActivity.class, REQUEST_CITY, bundle);
                break;
            case R.id.rl_select:// 手动选择位置
                selectArea(3, null);
                showAreaPopup();
                break;
            case R.id.tv_forward:// 保存参数制定地址
                // Exactly one icon is selected after startLocation, so one branch runs. The saved
                // value is the text shown in that row; for example, choosing the popup row sends
                // the selectText text with type 3.
                if (locationIcon.isSelected()) {
                    // 保存自动定位地址
                    saveArea(locationText.getText().toString(), 1);
                }
                else if (customIcon.isSelected()) {
                    // 保存自定义地址
                    saveArea(customText.getText().toString(), 2);
                }
                else if (selectIcon.isSelected()) {
                    // 保存手动选择地址
                    saveArea(selectText.getText().toString(), 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择定位方式，高亮显示某一项。
     *
     * @param type
     *         定位方式
     * @param city
     *         定位城市名称
     */
    private void selectArea(final int type, final String city) {

        // Types 2 and 3 highlight their row and fill its text only when city is non-empty. Type 1,
        // and any other value, falls to the default branch, which highlights automatic location
        // and never touches its text.
        switch (type) {
            case 2:
                locationIcon.setSelected(false);
                customIcon.setSelected(true);
                selectIcon.setSelected(false);
                if (!TextUtils.isEmpty(city)) {
                    customText.setText(city);
                }
                break;
            case 3:
                locationIcon.setSelected(false);
                customIcon.setSelected(false);
                selectIcon.setSelected(true);
                if (!TextUtils.isEmpty(city)) {
                    selectText.setText(city);
                }
                break;
            default:
                locationIcon.setSelected(true);
                customIcon.setSelected(false);
                selectIcon.setSelected(false);
                break;
        }
    }

    /**
     * 显示手动选择地址界面
     */
    private void showAreaPopup() {

        // Built once and reused, so the listener is attached only on the first show.
        if (areaPopup == null) {
            areaPopup = new AreaPopupWindow(this);
            areaPopup.setOnAreaSelectListener(popupListener);
        }
        areaPopup.showAtLocation(areaLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the custom text as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY:
                    // 获取自定义地址后设置自定义地址
                    if (data != null) {
                        customText.setText(data.getStringExtra("city"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client and drops the reference so it is not released twice.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 保存定位信息
     *
     * @param city
     *         城市
     * @param location
     *         定位类型
     */
    private void saveArea(final String city, final int location) {

        // Sends the city as the value of an update of type "city", plus the location type;
        // CityUpdateCallback is given the same city and type that were sent.
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.live.example/user_UpdateInfo.ss");
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.putObject("type", "city");
        requestBuilder.putObject("value", city);
        requestBuilder.putInt("location", location);
        HttpHelper.send(requestBuilder, new CityUpdateCallback(this, city, location));
    }
}
