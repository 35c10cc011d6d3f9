/*
 * Robolectric tests for AppActivity.saveInternalStorage. Given the path to a PNG screenshot and
 * write permission, it stores the image as a JPEG in a dino folder under the public Pictures
 * directory. setUp writes an 8x8 PNG to a temporary file for each test. One test grants the
 * permission up front; the other leaves it ungranted and answers the request with a refusal, then
 * checks the alert.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private AppActivity activity;
    private String screenshot;
    /**
     * The folder the saved image is expected in; listFiles returns null when this folder does not
     * exist.
     */
    private final File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dino");

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File file = folder.newFile("screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8x8 ARGB bitmap compressed as PNG at quality 100 is enough input, since its
            // pixels are never checked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screenshot = file.getPath();
    }

    @Test
    public void grantedPermissionSavesTheJpegToTheGallery() throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppActivity.saveInternalStorage(screenshot);

        File[] files = gallery.listFiles();
        assertEquals(1, files.length);
        // The name must be Image-, then one or more digits, then .jpg.
        assertTrue(files[0].getName().matches("Image-\\d+\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            in.read(head);
        }
        // JPEG files start with the bytes FF D8, which shows the PNG was re-encoded rather than
        // copied.
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
        // The saved path is expected to be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
    }

    @Test
    public void permissionIsAskedForAndItsRefusalShowsTheAlert() {
        AppActivity.saveInternalStorage(screenshot);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 100 is the code the result callback below is answered with.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });

        // Null means the dino folder was never created, so nothing was written after the refusal.
        assertNull(gallery.listFiles());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("권한 요청 취소", shadowOf(dialog).getTitle());
        assertEquals("스크린샷을 저장 할수 없습니다 권한을 수락해 주세요", shadowOf(dialog).getMessage());
    }
}
