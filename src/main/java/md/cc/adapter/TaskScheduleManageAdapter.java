/*
 * Renders each TaskOldmanSubject as a RecyclerView row. Each row shows a question layout picked by
 * the subject's type, the title, reminder, time and remark texts, and at most one kind of attached
 * media. Video and voice files are downloaded into HuiCache directories, and the local path is
 * stored as the view's tag once the file is present. Click handlers read that tag to decide
 * whether playback can start. Rows whose status is 0 stay interactive: a title click opens
 * TaskDetail2Activity with the subject and the oldman set through setOldman, and a long press asks
 * a TaskList3Activity host to cancel.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.utils.HuiToolUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.activity.TaskDetail2Activity;
import md.cc.activity.TaskList3Activity;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.moments.VideoPlayActivity;
import md.cc.view.OldmanTaskLayout;
import md.cc.view.Ques_DateLayout;
import md.cc.view.Ques_drugLayout;
import md.cc.view.Ques_inputLayout;
import md.cc.view.Ques_multipleLayout;
import md.cc.view.Ques_singleLayout;
import md.cc.view.VoiceView;

/**
 * Rows inflate item_task_list2 and are bound by getView. Every bind rebuilds the dynamic children,
 * so nothing added to a row by hand survives a rebind.
 */
public class TaskScheduleManageAdapter extends HuiAdapter<TaskOldmanSubject, TaskScheduleManageAdapter.Holder> {
    /**
     * Obtained by casting the constructor's context, so the adapter must be created from a
     * SectActivity or the constructor throws ClassCastException. It supplies startActivity,
     * httpDownLoad and the dialogs used below.
     */
    private SectActivity activity;
    /**
     * Handed unchanged to TaskDetail2Activity on a title click; it stays null until setOldman is
     * called.
     */
    private TaskOldman oldman;

    public TaskScheduleManageAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_task_list2);
        this.activity = (SectActivity) context;
    }

    public void setOldman(TaskOldman oldman) {
        this.oldman = oldman;
    }


    /**
     * Binds one row. Holders are recycled, so every container and listener that an earlier row may
     * have set is cleared or overwritten here before the new subject's data is applied.
     */
    @Override
    public void getView(Holder holder, int position) {
        final TaskOldmanSubject task = getDatas().get(position);

        // Drops the question view left by the previous subject bound to this holder; without this,
        // layouts would stack up on each rebind.
        holder.ll_task.removeAllViews();
        // Type picks the question layout: 1, 0, 4 and -1 have dedicated layouts, and every other
        // value, including unknown ones, falls back to Ques_inputLayout. Each layout receives
        // position + 1, so the first row passes 1.
        switch (task.type) {
            case 1:   //多选
                Ques_multipleLayout multipleLayout = new Ques_multipleLayout(activity);
                // Only the multiple and single layouts are told whether they are editable, and
                // they are editable only while status is 0.
                multipleLayout.setUsable(task.status == 0);
                multipleLayout.setData(task, position + 1);
                holder.ll_task.addView(multipleLayout);
                break;
            case 0:
                //药物
                Ques_drugLayout drugLayout = new Ques_drugLayout(activity);
                drugLayout.setData(task, position + 1);
                holder.ll_task.addView(drugLayout);
                break;
            case 4://日期
                Ques_DateLayout dateLayout = new Ques_DateLayout(activity);
                dateLayout.setData(task, position + 1);
                holder.ll_task.addView(dateLayout);
                break;
            case -1:
                Ques_singleLayout singleLayout = new Ques_singleLayout(activity);
                singleLayout.setUsable(task.status == 0);
                singleLayout.setData(task, position + 1);
                holder.ll_task.addView(singleLayout);
                break;
            default:
                Ques_inputLayout inputLayout = new Ques_inputLayout(activity);
                inputLayout.setData(task, position + 1);
                holder.ll_task.addView(inputLayout);
                break;
        }

        holder.tv_title_subject.setText(task.name);
        holder.tv_remindmsg.setText(task.remindmsg);
        holder.tv_date.setText(task.time);
        // An empty or null doneremark hides the remark view, so no stale text from a recycled row
        // remains.
        if (TextUtils.isEmpty(task.doneremark)) {
            holder.tv_remark.setVisibility(View.GONE);
        } else {
            holder.tv_remark.setText(task.doneremark);
            holder.tv_remark.setVisibility(View.VISIBLE);
        }

        holder.ll_media_add.removeAllViews();
        // Only one media kind is shown per row, checked in the order video, voice, images. For
        // example, a subject with both donevideo and doneimage shows just the video.
        if (TextUtils.isEmpty(task.doneimage) && TextUtils.isEmpty(task.donevoice) && TextUtils.isEmpty(task.donevideo)) {
            holder.ll_media_add.setVisibility(View.GONE);
        } else {
            holder.ll_media_add.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(task.donevideo)) {
                setVideo(task.donevideo, holder.ll_media_add, task.donevideoimage, task.name);
            } else if (!TextUtils.isEmpty(task.donevoice)) {
                setVoice(task.donevoice, holder.ll_media_add, task.voicelength);
            } else {
                setImage(task.doneimage, holder.ll_media_add);
            }
        }

        // Finished subjects (status not 0) get null listeners explicitly, because a recycled
        // holder may still carry the listeners of an unfinished row.
        if (task.status != 0) {
            holder.tv_title_subject.setOnClickListener(null);
            holder.tv_title_subject.setOnLongClickListener(null);
            holder.iv_more.setVisibility(View.GONE);
        } else {
            //跳转到任务详情界面
            holder.tv_title_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(TaskDetail2Activity.class, task, oldman);
                }
            });
            // Returning true consumes the long press, so the click listener does not also open the
            // detail screen. Hosts other than TaskList3Activity get no action.
            holder.tv_title_subject.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (activity instanceof TaskList3Activity) {
                        TaskList3Activity actv = (TaskList3Activity) activity;
                        actv.cancel(task);
                    }
                    return true;
                }
            });
            holder.iv_more.setVisibility(View.VISIBLE);
        }
    }


    //设置图片
    private void setImage(final String imagePaths, LinearLayout ll_pic) {
        // An empty string adds nothing; otherwise at most four thumbnails are appended to ll_pic.
        if (TextUtils.isEmpty(imagePaths)) {
            return;
        }
        // Splits the screen width, minus getPxs(37), into four square tiles. On a 1080 px screen
        // where getPxs(37) yields 111 px, each tile is (1080 - 111) / 4 = 242 px after integer
        // division.
        int width = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(37)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = width;
        params.rightMargin = HuiToolCtx.getInstance().getPxs(4);

        // doneimage is a comma-separated list of file names. With six names, only the first four
        // become thumbnails, but the pager still receives all six.
        final List<String> list = Arrays.asList(imagePaths.split(","));
        int length = 4;
        if (list.size() < 4) {
            length = list.size();
        }

        View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the thumbnail's loop index, so the pager opens on the tapped
                // image.
                int position = (int) v.getTag();
                ImagePagerActivity.setArgument(list, position, false);
                activity.startActivity(ImagePagerActivity.class);
            }
        };

        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(params);

            // Each name is appended to the server's file download prefix. The crop loader fills
            // the square tile and shows the default image while loading.
            HuiImage.getInstance().from(getContext(), "https://app-server.example/f/d/" + list.get(i))
                    .figLoading(R.drawable.icon_default_img)
                    .loaderCrop(imageView);
            imageView.setTag(i);
            imageView.setOnClickListener(onclickListener);
            ll_pic.addView(imageView);
        }
    }

    //设置语音
    private void setVoice(String voiceName, LinearLayout ll_voice, String voicelength) {
        VoiceView voiceView = new VoiceView(getContext());
        voiceView.setDuration(voicelength);
        // downLoadVoice tags voiceView with the cached file's path. It does so at once if the file
        // exists, or in onResponse after a download.
        downLoadVoice(voiceName, voiceView);
        String voicePath = OldmanTaskLayout.getFilePathIfFileExist(voiceName, 5);
        voiceView.setVoicePath(voicePath);
        ll_voice.addView(voiceView);
    }

    //语音下载
    public void downLoadVoice(final String shortUrl, final View view) {
        // Blank names make no request, and the view gets no path tag.
        if (HuiToolUtils.isBlank(shortUrl)) {
            return;
        }

        // The existence check and the tag both use path + shortUrl, which is the same directory
        // and name given to httpDownLoad below.
        final String path = HuiCache.getInstance().getPathToAudio();
        File file = new File(path + shortUrl);
        if (file.exists()) {
            view.setTag(path + shortUrl);
            return;
        }

        // The file is saved in the audio cache directory under shortUrl as its name. A failed
        // download leaves the view untagged.
        activity.httpDownLoad("https://app-server.example/f/d/" + shortUrl, null, path, shortUrl, new HttpCallback(false) {
            @Override
            public void onStart() {
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onResponse(RespEntity entity) {
                HuiComments.showLog(entity.getCode() + entity.getMsg() + entity.getResult());
                view.setTag(path + shortUrl);
            }

            @Override
            public void handlerFailed(CodeException exception) {

            }
        });
    }

    //设置视频
    private void setVideo(final String videoName, LinearLayout ll_media_add, String videoimage, final String title) {
        if (TextUtils.isEmpty(videoName)) {
            return;
        }
        // Builds one item_video_image view with a thumbnail loaded from videoimage and a progress
        // bar that downLoadVideo drives.
        View view_video = View.inflate(getContext(), R.layout.item_video_image, null);
        final ImageView image = (ImageView) view_video.findViewById(R.id.image);
        final ProgressBar progressBar_loading = (ProgressBar) view_video.findViewById(R.id.progressBar_loading);

        HuiImage.getInstance().from(getContext(), "https://app-server.example/f/d/" + videoimage)
                .figLoading(R.drawable.icon_default_video)
                .loader(image);
        // downLoadVideo sets the image tag to the local file path once the file exists and hides
        // the progress bar; the click handler below depends on both.
        downLoadVideo(videoName, image, progressBar_loading);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //播放视频
                // Taps are ignored while the progress bar is visible. Once it is gone, an empty
                // tag means no local file is known, so the user is prompted to long press to
                // download again.
                if (progressBar_loading.getVisibility() == View.GONE) {
                    String path = image.getTag() != null ? (String) image.getTag() : "";
                    if (TextUtils.isEmpty(path)) {
                        activity.showText("视频不存在，长按重新下载");
                    } else {
                        VideoPlayActivity.startThis(activity, path);
                    }
                }
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showAlertDialog("是否重新下载视频", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                // Deleting any cached file and rebinding every row makes setVideo
                                // run again. It finds no file, so the video is downloaded again.
                                String path = HuiCache.getInstance().getPathToVideo() + videoName;
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                                notifyDataSetChanged();
                            }
                        }
                );
                // Returning true keeps the long press from also triggering the click handler.
                return true;
            }
        });

        ll_media_add.addView(view_video);
    }

    //视频
    public void downLoadVideo(final String filename, final ImageView imageView, final ProgressBar progressBar_loading) {
        if (HuiToolUtils.isBlank(filename)) {
            return;
        }
        // A cached file skips the download: the tag is set and the progress bar hidden at once,
        // which makes the thumbnail playable.
        final String path = HuiCache.getInstance().getPathToVideo() + filename;
        File file = new File(path);
        if (file.exists()) {
            imageView.setTag(path);
            progressBar_loading.setVisibility(View.GONE);
            return;
        }
        // The file is written to the video cache directory under filename, matching path above, so
        // a later bind finds it through the exists check. The progress bar is shown when the
        // request starts and hidden only in onResponse.
        activity.httpDownLoad("https://app-server.example/f/d/" + filename, null, HuiCache.getInstance().getPathToVideo(), filename, new HttpCallback(false) {
            @Override
            public void onStart() {
                progressBar_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onResponse(RespEntity entity) {
                HuiComments.showLog(entity.getCode() + entity.getMsg() + entity.getResult());
                imageView.setTag(path);
                progressBar_loading.setVisibility(View.GONE);
            }

            @Override
            public void handlerFailed(CodeException exception) {
                progressBar_loading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the row's views once from item_task_list2, so getView can bind without repeated
     * findViewById calls.
     */
    class Holder extends RecyclerView.ViewHolder {
        /**
         * ll_task hosts the single question layout and ll_media_add the media views; getView
         * empties both on every bind.
         */
        LinearLayout ll_task;
        LinearLayout ll_media_add;
        TextView tv_title_subject;
        TextView tv_remark;
        TextView tv_date;
        ImageView iv_more;
        TextView tv_remindmsg;


        public Holder(View itemView) {
            super(itemView);
            ll_task = (LinearLayout) itemView.findViewById(R.id.ll_task);
            ll_media_add = (LinearLayout) itemView.findViewById(R.id.ll_media_add);
            tv_title_subject = (TextView) itemView.findViewById(R.id.tv_title_subject);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_remindmsg = (TextView) itemView.findViewById(R.id.tv_remindmsg);

        }
    }
}
