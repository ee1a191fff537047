/*
 * One scenario checks that profile edits made by one user reach the server store and show on
 * another user's view. Alice logs in with a faked located city and edits her nickname, signature,
 * gender, area and background through the settings screens. She then replaces her avatar from her
 * own home using the camera, after one refused and one granted permission round. She logs out, and
 * Bob, who follows her, opens her home and her avatar. UserFlow helpers check shown texts, pick
 * from popups and hand activity results back. save writes the JPEG that serves as both the album
 * pick and the camera shot.
 */
package com.zenratro.fblive.user;

import static com.zenratro.fblive.user.UserFlow.popup;
import static com.zenratro.fblive.user.UserFlow.shows;
import static com.zenratro.fblive.user.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.CropActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateAreaActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateNameActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateSignatureActivity;
import com.zenratro.fblive.ui.activity.user.AreaActivity;
import com.zenratro.fblive.ui.activity.user.UserDataActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.activity.user.UserViewHeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

/**
 * Native graphics mode makes Bitmap creation, JPEG compression and decoding process real pixels,
 * which the size check on the uploaded avatar at the end depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    @Test
    public void nicknameCityAndAvatarChangedByAUserShowOnAnothersViewOfItsHome() throws Exception {
        AppFlow.startServer();
        // Fakes the city the location client reports, which the login then sends to the server.
        AMapLocationClient.setCity("Suzhou");
        MainActivity main = AppFlow.login("qq-1", "Alice");
        Store.User alice = AppFlow.server.store.users.get(UserSession.getUserId());
        // With the location setting on "located", the login reports the located city.
        AppFlow.waitFor("the located city", () -> "Suzhou".equals(alice.city));
        // The source is 2000 by 1500, neither square nor 1024 wide. So the 1024 by 1024 avatar
        // read back at the end can only be explained by the crop and upload steps.
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File picked = new File(AppFlow.app().getCacheDir(), "picked.jpg");
        save(photo, picked.getPath());

        // The profile screen, from the settings of the "me" tab.
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_setting).performClick();
        SettingActivity setting = AppFlow.follow(SettingActivity.class);
        setting.findViewById(R.id.setting_user_data).performClick();
        UserDataActivity data = AppFlow.follow(UserDataActivity.class);
        data.findViewById(R.id.ll_nickname_layout).performClick();
        UpdateNameActivity name = AppFlow.follow(UpdateNameActivity.class);
        ((EditText) name.findViewById(R.id.edt_name)).setText("Alicia");
        // Saving returns to the data screen, which shows the new name without being reopened.
        name.findViewById(R.id.tv_forward).performClick();
        shows(data, "Alicia");
        data.findViewById(R.id.ll_signature_layout).performClick();
        UpdateSignatureActivity signature = AppFlow.follow(UpdateSignatureActivity.class);
        ((EditText) signature.findViewById(R.id.edt_signature)).setText("Sings at night");
        signature.findViewById(R.id.tv_forward).performClick();
        shows(data, "Sings at night");
        data.findViewById(R.id.ll_gender_layout).performClick();
        // Gender is chosen in a popup rather than on a new screen. Picking male is stored as
        // gender 1, as checked further down.
        popup().getContentView().findViewById(R.id.tv_male).performClick();
        shows(data, text(R.string.man));
        // The area screen shows the located city; the user picks a province and city instead.
        data.findViewById(R.id.ll_area_layout).performClick();
        AreaActivity area = AppFlow.follow(AreaActivity.class);
        shows(area, "Suzhou");
        area.findViewById(R.id.rl_custom).performClick();
        UpdateAreaActivity custom = AppFlow.follow(UpdateAreaActivity.class);
        ((EditText) custom.findViewById(R.id.edt_city)).setText(" Moon Bay ");
        custom.findViewById(R.id.tv_forward).performClick();
        // Hands the custom screen's result back to the area screen, as the system would when it
        // closes.
        UserFlow.returnResult(area, custom);
        shows(area, "MoonBay");
        // Confirms the province and city picker without changing it, which yields the area shown
        // and saved below.
        area.findViewById(R.id.rl_select).performClick();
        UserFlow.choose(text(R.string.sure));
        area.findViewById(R.id.tv_forward).performClick();
        AppFlow.waitFor("the city saved", area::isFinishing);
        UserFlow.returnResult(data, area);
        shows(data, "北京市 东城区");
        // The background: a picture from the album, cropped and uploaded.
        data.findViewById(R.id.ll_user_bg_layout).performClick();
        // Finds the album intent the data screen started for a result and answers it with the path
        // of the picked file.
        shadowOf(data).receiveResult(UserFlow.startedForResult(data, MultiSelectPhotoActivity.class.getName()), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST, new ArrayList<>(Arrays.asList(picked.getPath()))));
        AppFlow.follow(CropActivity.class).findViewById(R.id.tv_sure).performClick();
        // The background counts as saved once the store holds an http URL for it, meaning the
        // upload finished.
        AppFlow.waitFor("the background saved", () -> alice.bgimg.startsWith("http"));
        assertEquals("Alicia", alice.nickname);
        assertEquals("Sings at night", alice.signature);
        assertEquals(1, alice.gender);
        assertEquals(3, alice.location);

        // The own avatar, opened from the own home, takes a photo that is cropped and uploaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main.findViewById(R.id.ll_user_info).performClick();
        UserHomeActivity own = AppFlow.follow(UserHomeActivity.class);
        shows(own, "Alicia");
        own.findViewById(R.id.img_head).performClick();
        UserViewHeaderActivity viewer = AppFlow.follow(UserViewHeaderActivity.class);
        assertTrue(viewer.findViewById(R.id.tv_camera).isShown());
        // Without camera and storage it asks; a request that is cancelled comes back with no results.
        viewer.findViewById(R.id.tv_camera).performClick();
        // Answers the permission request with the request code the viewer used and empty arrays,
        // as a cancelled dialog would. The test then grants both permissions and presses the
        // camera button again.
        viewer.onRequestPermissionsResult(shadowOf(viewer).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.tv_camera).performClick();
        Intent camera = UserFlow.startedForResult(viewer, MediaStore.ACTION_IMAGE_CAPTURE);
        // Writes the photo where the capture intent's output URI points, as a camera app would,
        // before returning OK with no data.
        save(photo, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(viewer).receiveResult(camera, Activity.RESULT_OK, null);
        // The viewer's result is passed back to the own home, which then opens CropActivity.
        UserFlow.returnResult(own, viewer);
        AppFlow.follow(CropActivity.class).findViewById(R.id.tv_sure).performClick();
        AppFlow.waitFor("the avatar saved", () -> alice.headimg.startsWith("http"));

        // Another user, Bob, follows her; after she logs out he logs in and opens her home.
        setting.findViewById(R.id.tv_quit).performClick();
        // Logging out asks for confirmation in a dialog, which is answered through its decor view.
        AppFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.sure));
        AppFlow.follow(MainActivity.class);
        assertFalse(UserSession.isLoggedIn());
        MainActivity bobMain = AppFlow.login("qq-2", "Bob");
        // Bob's follow is added straight to the store, without going through the UI.
        AppFlow.server.store.users.get(UserSession.getUserId()).follows.add(alice.id);
        UserHomeActivity bobHome = UserFlow.ownHome(bobMain);
        bobHome.findViewById(R.id.ll_concern).performClick();
        shows(bobHome, "Alicia");
        AppFlow.clickText(bobHome, "Alicia");
        UserHomeActivity aliceHome = AppFlow.follow(UserHomeActivity.class);
        shows(aliceHome, "北京市 东城区");
        assertTrue(AppFlow.visibleTexts(aliceHome).contains("Alicia"));
        aliceHome.findViewById(R.id.img_head).performClick();
        UserViewHeaderActivity avatar = AppFlow.follow(UserViewHeaderActivity.class);
        shows(avatar, "Alicia");
        // The avatar viewer receives the server URL of the uploaded image through an extra.
        assertEquals(alice.headimg, avatar.getIntent().getStringExtra(UserViewHeaderActivity.headerUrlExtra));
        // Downloads the uploaded avatar from the stub server and decodes it to check its stored
        // size.
        try (InputStream in = new URL(alice.headimg).openStream()) {
            Bitmap shown = BitmapFactory.decodeStream(in);
            assertEquals(1024, shown.getWidth());
            assertEquals(1024, shown.getHeight());
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90, replacing any file already at the path.
     */
    private static void save(Bitmap photo, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
