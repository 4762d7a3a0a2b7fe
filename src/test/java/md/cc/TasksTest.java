/*
 * Runs the task module for one resident, 刘桂兰, after adding a done photo task to the seed. It
 * checks that her six tasks are numbered and labelled by question kind. It then checks each media
 * kind: voice is fetched to a file and played, video is fetched and opened in the player screen,
 * and photos open the pager. Last, it cancels a pending task by long press and submits a
 * single-choice answer from the detail screen. task() reads the fake server's stored task, so each
 * effect is checked where it lands, not only on screen.
 */
package md.cc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import md.cc.activity.ImagePagerActivity;
import md.cc.activity.TaskDetail2Activity;
import md.cc.activity.TaskList3Activity;
import md.cc.activity.TaskManagerActivity2;
import md.cc.moments.VideoPlayActivity;
import md.cc.view.VoiceView;

import static md.cc.ResidentsTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A resident's tasks by question kind, their media fetched and played, cancel by long press, submit from the detail. */
public class TasksTest extends AppCase {

    /**
     * Searches the server's tasks by id and fails the test outright when none matches, rather than
     * returning null.
     */
    static JsonObject task(int id) {
        for (com.google.gson.JsonElement e : server.db().getAsJsonArray("tasks"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new AssertionError("no task " + id);
    }

    /**
     * The first view in a row's media strip, which is the voice view, the video cell or the photo
     * cell, depending on the task.
     */
    static View media(RecyclerView rv, int p) {
        return ((ViewGroup) row(rv, p).findViewById(R.id.ll_media_add)).getChildAt(0);
    }

    @Test
    public void residentsTasksByKindWithMediaCancelAndSubmit() {
        // A done task with photos only, beside the seed's voice and video ones.
        server.db().getAsJsonArray("tasks").add(JsonParser.parseString("{\"id\":16,\"oldman_id\":1,\"date\":\"2026-12-17\",\"type\":2,\"status\":1,"
                + "\"name\":\"整理床铺\",\"remindmsg\":\"拍照留存\",\"time\":\"18:00\",\"doneremark\":\"已整理\",\"doneimage\":\"task1.png,oldman1.png\"}"));
        // Task 16 is done (status 1) and carries two comma-separated images; it becomes the sixth
        // row, the one opened as photos below through media(rv, 5).
        TaskManagerActivity2 residents = openModule(signIn(), "fn015", TaskManagerActivity2.class);
        RecyclerView rl = residents.findViewById(R.id.recyclerView);
        await("residents", () -> size(rl) > 1);
        assertTrue(texts(row(rl, 1)).contains("刘桂兰"));
        tapItem(rl, 1);
        TaskList3Activity list = next(residents, TaskList3Activity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Five seed tasks plus the added one.
        await("tasks", () -> size(rv) == 6);
        String[] kinds = {"1、多选", "2、用药", "3、单选", "4、填写", "5、日期", "6、填写"};
        for (int i = 0; i < kinds.length; i++) assertTrue(texts(row(rv, i)), texts(row(rv, i)).contains(kinds[i]));
        assertTrue(texts(row(rv, 2)).contains("擦浴"));

        // Voice: fetched into the audio cache, then a tap plays it.
        VoiceView voice = (VoiceView) media(rv, 0);
        // The tag stays null until the file is fetched and then holds its local path; the path is
        // read only after that.
        await("voice fetched", () -> voice.getTag() != null);
        String path = (String) voice.getTag();
        assertTrue(path, new File(path).length() > 0);
        // The duration is registered for the fetched path, since that is the source the view hands
        // the player; 5000 ms shows as the 5 in the text checked next.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        voice.performClick();
        assertTrue(voice.getText().toString(), voice.getText().toString().startsWith("■ 语音 5"));

        // Video: fetched, then a tap plays the local file.
        View video = media(rv, 1).findViewById(R.id.image);
        await("video fetched", () -> video.getTag() != null);
        video.performClick();
        // The tag is read after the tap, once the player screen has opened on the local file.
        next(list, VideoPlayActivity.class);
        assertTrue(new File((String) video.getTag()).length() > 0);

        // Photos: a tap opens the pager.
        media(rv, 5).performClick();
        next(list, ImagePagerActivity.class);

        // Cancel a pending task by long press, after confirming.
        row(rv, 3).findViewById(R.id.tv_title_subject).performLongClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the toast and the row's new state are awaited, because the cancel goes through the
        // server first.
        await("cancelled", () -> "已取消".equals(toast()) && texts(row(rv, 3)).contains("已取消"));
        // The server stores a cancelled task as status 2.
        assertEquals(2, task(4).get("status").getAsInt());
        // A cancelled row hides its more button.
        assertEquals(View.GONE, row(rv, 3).findViewById(R.id.iv_more).getVisibility());

        // Answer the single choice in the list, then submit it from the detail.
        for (int i = 0; i < 3; i++) {
            // Inside ll_task, the first child's second child holds the three radio buttons; only
            // the one labelled 擦浴 is clicked.
            View b = ((ViewGroup) ((ViewGroup) ((ViewGroup) row(rv, 2).findViewById(R.id.ll_task)).getChildAt(0)).getChildAt(1)).getChildAt(i);
            if (((RadioButton) b).getText().equals("擦浴")) b.performClick();
        }
        row(rv, 2).findViewById(R.id.tv_title_subject).performClick();
        TaskDetail2Activity detail = next(list, TaskDetail2Activity.class);
        // The detail opens on the same task, whose text includes 洗澡.
        assertTrue(texts(detail).contains("洗澡"));
        type(detail, R.id.et_remark, "已协助擦浴");
        click(detail, R.id.btn_submit);
        // The list row shows the new remark, so the list is refreshed after the detail submits.
        await("submitted", () -> "提交成功".equals(toast()) && texts(row(rv, 2)).contains("已协助擦浴"));
        // The choice made in the list reaches the server along with the remark, and the task is
        // marked done.
        assertEquals("擦浴", task(3).get("value").getAsString());
        assertEquals(1, task(3).get("status").getAsInt());
    }
}
