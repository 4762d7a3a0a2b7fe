/*
 * Tests face enrolment and the bitmap helper's handling of undecodable pictures. The enrolment
 * test registers a front camera and grants camera permission before signing in. It then goes from
 * the staff list through a confirm dialog to the record screen. After that it checks the face
 * value stored in the server JSON and the counts on both list tabs, and a pull-down refresh. The
 * second test passes BitmapUtil.getRotateBitmap a file that cannot be decoded.
 */
package md.cc;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.app.Application;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.views.PtrClassicFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import md.cc.activity.MainActivity;
import md.cc.activity.face.FaceFirstActivity;
import md.cc.activity.face.FaceListActivity;
import md.cc.activity.face.FaceRecordActivity;
import md.cc.utils.BitmapUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face enrolment (the camera is Robolectric's ShadowCamera, whose picture is blank data). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FaceTest extends AppCase {

    /**
     * Reads the adapter's data rather than the view's children, so the count reflects the loaded
     * rows even before any layout. It fails with a cast error if the adapter is not a HuiAdapter.
     */
    private static List<?> rows(RecyclerView rv) {
        return ((HuiAdapter<?, ?>) rv.getAdapter()).getDatas();
    }

    @Test
    public void staffFaceIsTakenUploadedAndListed() {
        // Lets BitmapFactory accept the blank camera picture instead of failing to decode it.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing so that the record screen can find a camera.
        ShadowCamera.addCameraInfo(0, info);
        // Granting CAMERA up front lets the permission check pass without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivity main = signIn();
        FaceFirstActivity first = openModule(main, "fn049", FaceFirstActivity.class);
        click(first, R.id.liner_employee);
        FaceListActivity list = next(first, FaceListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Five staff members have no face when the test starts.
        await("not uploaded", () -> rows(rv).size() == 5);
        assertTrue(texts(row(rv, 0)).contains("张敏"));

        tapItem(rv, 0);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the click posted, so the record screen has
        // been started before next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        FaceRecordActivity record = next(list, FaceRecordActivity.class);
        click(record, R.id.btn_record);
        await("enrolled", () -> dialog() instanceof AlertDialog && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains("人脸照片录入成功"));
        // The face value of users[0] is set by the upload, so it begins with "up".
        String face = server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("face").getAsString();
        assertTrue(face, face.startsWith("up"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(record.isFinishing());
        // Once the success dialog is closed, the record screen finishes and the not-uploaded list
        // reloads with one fewer row, going from 5 to 4.
        await("list refreshed", () -> rows(rv).size() == 4);

        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tab 1 lists staff who already have a face; so far that is only the member just enrolled.
        tabs.getTabAt(1).select();
        await("uploaded", () -> rows(rv).size() == 1);
        assertEquals("张敏", ((Map<?, ?>) rows(rv).get(0)).get("name"));

        // a face enrolled elsewhere shows after a pull-down, and the spinner stops
        server.db().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("face", "up2.jpg");
        PtrClassicFrameLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // The pull-down reloads tab 1, which now holds both enrolled members.
        await("pulled", () -> rows(rv).size() == 2);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargePictureThatCannotBeDecodedGivesNoBitmap() throws Exception {
        File bad = File.createTempFile("face", ".jpg");
        // 200 KiB of zero bytes is not a decodable image, and the helper must return null for it.
        Files.write(bad.toPath(), new byte[200 * 1024]);
        assertNull(BitmapUtil.getRotateBitmap(bad.getPath()));
    }
}
