/*
 * Push notification settings screen backed by the static PushSettings flags. onCreate binds eight
 * toggle rows, pushes the current flags into them without animation, and then asks the server for
 * the stored settings through MessageSettingLoadCallback. Each toggle writes straight into its
 * PushSettings flag, and the master receive toggle also shows or hides settingContainer. On finish
 * the flags are saved locally and then posted to the server as 0/1 integers, with
 * MessageSettingErrorCallback taking the reply.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.notify.PushSettings;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.view.setting.MessageSettingItemView;
import com.zenratro.fblive.ui.widget.AnimCheckBox;

public class MessageSettingActivity extends BaseActivity implements AnimCheckBox.OnCheckedChangeListener {

    /**
     * View whose visibility follows PushSettings.receiveEnabled.
     */
    private View settingContainer;
    private MessageSettingItemView noDisturbingItem;
    private MessageSettingItemView receiveNotifyItem;
    private MessageSettingItemView liveNotifyItem;
    private MessageSettingItemView concernNotifyItem;
    private MessageSettingItemView privateNotifyItem;
    private MessageSettingItemView officialNotifyItem;
    private MessageSettingItemView soundNotifyItem;
    private MessageSettingItemView vibrateNotifyItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MessageSettingActivity");
        setContentView(R.layout.activity_message_setting);
        initViews();
        applySettings();
        // Local values are shown first, so the screen is usable before the server reply arrives.
        fetchSettings();
    }

    private void initViews() {
        noDisturbingItem = (MessageSettingItemView) findViewById(R.id.ms_no_disturbing);
        receiveNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_receive_notify);
        liveNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_live_notify);
        concernNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_concern_notify);
        privateNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_private_notify);
        officialNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_official_notify);
        soundNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_sound_notify);
        vibrateNotifyItem = (MessageSettingItemView) findViewById(R.id.ms_vibrate_notify);

        settingContainer = findViewById(R.id.setting_container);

        // One listener serves all eight checkboxes, and onCheckedChanged tells them apart by
        // instance.
        receiveNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        noDisturbingItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        liveNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        concernNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        privateNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        officialNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        soundNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
        vibrateNotifyItem.getSettingCheckBox().setOnCheckedChangeListener(this);
    }

    /**
     * The false argument sets each box without animation. Container visibility is applied here too
     * because it depends on receiveEnabled but is not a checkbox. It can be re-run at any time to
     * redraw every box and the container from the current PushSettings values.
     */
    final void applySettings() {
        receiveNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.receiveEnabled, false);
        noDisturbingItem.getSettingCheckBox().setCheckedAnimated(PushSettings.noDisturbing, false);
        liveNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.liveEnabled, false);
        concernNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.attentionEnabled, false);
        privateNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.chatEnabled, false);
        officialNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.officialEnabled, false);
        soundNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.soundEnabled, false);
        vibrateNotifyItem.getSettingCheckBox().setCheckedAnimated(PushSettings.vibrateEnabled, false);

        settingContainer.setVisibility(PushSettings.receiveEnabled ? View.VISIBLE : View.GONE);
    }

    private void fetchSettings() {
        RequestBuilder params = new RequestBuilder();
        params.putObject("u", UserSession.getLoginKey());
        params.setUrl("http://api.app.example/user_ObtainPush.ss");
        HttpHelper.send(params, new MessageSettingLoadCallback(this));
    }

    /**
     * Each flag is encoded as 1 for true and 0 for false. With receiveEnabled true and
     * noDisturbing false, it sends msgreceive=1 and msgdetail=0.
     */
    private void saveSettings() {
        RequestBuilder params = new RequestBuilder();
        params.putObject("u", UserSession.getLoginKey());
        params.setUrl("http://api.app.example/user_SavePush.ss");

        params.putInt("msgreceive", PushSettings.receiveEnabled ? 1 : 0);
        params.putInt("msgdetail", PushSettings.noDisturbing ? 1 : 0);
        params.putInt("msglive", PushSettings.liveEnabled ? 1 : 0);
        params.putInt("msgattention", PushSettings.attentionEnabled ? 1 : 0);
        params.putInt("msgchat", PushSettings.chatEnabled ? 1 : 0);
        params.putInt("msgofficial", PushSettings.officialEnabled ? 1 : 0);
        params.putInt("msgsound", PushSettings.soundEnabled ? 1 : 0);
        params.putInt("msgvibrate", PushSettings.vibrateEnabled ? 1 : 0);

        HttpHelper.send(params, new MessageSettingErrorCallback(this));
    }

    @Override
    public void finish() {
        PushSettings.saveSettings(this);
        saveSettings();

        super.finish();
    }

    @Override
    public void onCheckedChanged(AnimCheckBox checkBox, boolean isChecked) {
        // Comparing each row's checkbox instance picks the flag to update; a box matching none is
        // ignored.
        if (checkBox == receiveNotifyItem.getSettingCheckBox()) {
            PushSettings.receiveEnabled = isChecked;
            // Turning receive off hides the container at once, but the other flags keep their
            // values and are still sent on finish.
            settingContainer.setVisibility(PushSettings.receiveEnabled ? View.VISIBLE : View.GONE);
        } else if (checkBox == noDisturbingItem.getSettingCheckBox()) {
            PushSettings.noDisturbing = isChecked;
        } else if (checkBox == liveNotifyItem.getSettingCheckBox()) {
            PushSettings.liveEnabled = isChecked;
        } else if (checkBox == concernNotifyItem.getSettingCheckBox()) {
            PushSettings.attentionEnabled = isChecked;
        } else if (checkBox == privateNotifyItem.getSettingCheckBox()) {
            PushSettings.chatEnabled = isChecked;
        } else if (checkBox == officialNotifyItem.getSettingCheckBox()) {
            PushSettings.officialEnabled = isChecked;
        } else if (checkBox == soundNotifyItem.getSettingCheckBox()) {
            PushSettings.soundEnabled = isChecked;
        } else if (checkBox == vibrateNotifyItem.getSettingCheckBox()) {
            PushSettings.vibrateEnabled = isChecked;
        }
    }
}
