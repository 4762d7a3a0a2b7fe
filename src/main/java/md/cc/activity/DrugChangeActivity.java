/*
 * Edits one drug record as a list of fields defined by the server, in one of four modes chosen by
 * the tag extra: adding or changing a drug, or adding or changing one for an elderly person.
 * upData fills the list in one of two ways: it fetches a field template from the server, or, once
 * an add mode has cached that template under ConsHB.ADD_DRUG, it builds the list from the cache
 * with values copied out of the current drug. Tapping a row opens a text, selection or date
 * editor, and the input screens report back through watches that replace or patch drug and then
 * call upData again. In add modes the edits build up in the cached template, and addDrug posts
 * them together when the footer button is confirmed; change modes post each date or image edit at
 * once. The template cache is cleared after a save and on destroy.
 */
package md.cc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.DrugChangeAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.DateTimePickDialogUtil;
import md.cc.utils.HttpRequest;

/**
 * 修改药品信息
 */

public class DrugChangeActivity extends SectActivity {
    /**
     * Mode read from the intent in onCreate. It picks the title, whether the save footer is
     * attached, which endpoints are called and whether the template is cached.
     */
    private int tag;
    /**
     * Drug whose values fill the template, or null. upData sets it to null after copying its
     * fields, and watches and change-mode save responses set it again.
     */
    private Drug drug;
    /**
     * Holds the visible rows: every template entry except the img entry, which is shown in the
     * header image instead.
     */
    private DrugChangeAdapter adapter;

    /**
     * Header image that shows the drug photo; tapping it starts the pick-and-upload flow in
     * imageChange.
     */
    private ImageView imgAddCommit;
    /**
     * Save button in the footer. The footer is attached only in the two add modes, so in change
     * modes this button is never shown.
     */
    private TextView tv_ok;


    /**
     * Bound by ButterKnife in onCreate, which must happen before the adapter is created on it.
     */
    @BindView(R.id.lv)
    RecyclerView lv;


    /**
     * tag: 0.addDrug  1.changeDrug  2.老年人下新增药品  3老年人下修改药品
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_change);
        unbinder = ButterKnife.bind(this);

        // The drug may be null, as the null checks below allow. The tag must be known before the
        // footer, the title and the first upData call depend on it.
        drug = getIntentValue();
        tag = getIntentValue(1);
        View headerView = View.inflate(This, R.layout.layout_drug_change_top, null);
        View footerView = View.inflate(This, R.layout.layout_drug_change_foot, null);
        tv_ok = (TextView) footerView.findViewById(R.id.tv_ok);
        imgAddCommit = (ImageView) headerView.findViewById(R.id.img_addCommit);
        // Full width and wrapped height for both header and footer.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        footerView.setLayoutParams(layoutParams);
        // Creates the adapter over lv. The header and the optional footer are attached before
        // build() is called.
        adapter = (DrugChangeAdapter) new DrugChangeAdapter(This, lv).figList(0, null, .5f);
        adapter.setHeaderView(headerView);
        // Only the add modes get a save button, because change modes post each edit as soon as it
        // is made.
        if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD) {
            if (tag == ConsHB.DRUG_ADD)
                tv_ok.setText("保存");
            else if (tag == ConsHB.DRUG_ADD_OLD)
                tv_ok.setText("登记新药");
            adapter.setFooterView(footerView);
        }
        adapter.build();
        // First fill of the list. It runs before the watches below are registered.
        upData();

        // A result from the text input screen sent under this activity's name replaces drug
        // completely. upData then copies its fields into the cached template, or refetches by id
        // in change mode.
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug value) {
                drug = value;
                upData();
            }
        });
        // The same replace-and-refresh path for results from the selection screen.
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug value) {
                drug = value;
                upData();
            }
        });
        // The same replace-and-refresh path for results from the drug-name input screen.
        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug value) {
                drug = value;
                upData();
            }
        });
        // These three watches listen under the DrugDetailsActivity name and take over only the
        // returned id, so the other fields on drug stay as they were. With no drug, as in
        // the register mode, the list is still refreshed but no id is kept.
        watch(PublicInputActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug value) {
                if (drug != null)
                    drug.id = value.id;
                upData();
            }
        });
        watch(PublicSelectedActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug value) {
                if (drug != null)
                    drug.id = value.id;
                upData();
            }
        });
        watch(InputDrugNameActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug value) {
                if (drug != null)
                    drug.id = value.id;
                upData();
            }
        });
    }

    /**
     * 设置点击事件
     */
    @Override
    public void onLoad() {
        // A save always asks for confirmation first. addDrug posts only in an add mode and only
        // when the template cache holds entries.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("确定保存药品吗?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        addDrug();
                    }
                });
            }
        });
        // Taps are routed by the row's input_type in adapterItemClick. Long presses do nothing.
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterItemClick(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        imgAddCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageChange();
            }
        });
    }

    /**
     * 设置标题栏
     */
    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        // A tag outside the four modes leaves the title empty.
        String title = "";
        switch (tag) {
            case ConsHB.DRUG_ADD:
                title = "添加药品";
                break;
            case ConsHB.DRUG_CHANGE:
                title = "修改药品信息";
                break;
            case ConsHB.DRUG_ADD_OLD:
                title = "登记新药";
                break;
            case ConsHB.DRUG_CHANGE_OLD:
                title = "修改药品信息";
                break;
        }
        headerCenter.setText(title);
    }


    /**
     * 界面刷新
     */
    private void upData() {
        // The cached template decides the path. If it is empty the template is fetched from the
        // server; if not, it is filled locally from drug or shown as it stands.
        final List<DrugDetail> drugDetails = ConsHB.getCdaCache(ConsHB.ADD_DRUG);
        if (!ConsHB.isNotEmpty(drugDetails)) {
            // Plain drugs and an elderly person's drugs use different edit endpoints. The id is
            // sent as text, or as an empty string when there is no drug.
            switch (tag) {
                case ConsHB.DRUG_ADD:
                case ConsHB.DRUG_CHANGE:
                    httpPost(HttpRequest.drug_edit(getAccess_token(), drug != null ? drug.id + "" : ""), new HttpCallback<List<DrugDetail>>() {
                        @Override
                        public void onResponse(RespEntity<List<DrugDetail>> respEntity) {
                            List<DrugDetail> results = respEntity.getResult();
                            // Only DRUG_ADD caches the template, so later refreshes take the local
                            // branch. DRUG_CHANGE never caches it and refetches by id on every
                            // refresh.
                            if (tag == ConsHB.DRUG_ADD)
                                ConsHB.cdaCache.put(ConsHB.ADD_DRUG, respEntity.getResult());
                            List<DrugDetail> list = new ArrayList<>();
                            for (DrugDetail drugDetail : results) {
                                // The img entry never becomes a row. A non-empty value is treated
                                // as a stored file name appended to the file host and loaded into
                                // the header; an empty value shows the placeholder icon.
                                if (drugDetail.name.equals("img")) {
                                    if (!TextUtils.isEmpty(drugDetail.value)) {
                                        HuiImage.getInstance()
                                                .from(This, "https://files.example/f/d/" + drugDetail.value)
                                                .figLoading(R.drawable.icon_default_img)
                                                .loader(imgAddCommit);
                                    } else {
                                        imgAddCommit.setImageResource(R.drawable.icon_photo);
                                    }
                                } else
                                    list.add(drugDetail);
                            }
                            // Replaces all rows with the remaining entries, in the order the
                            // server returned them.
                            adapter.setDatas(list);
                        }
                    });
                    break;
                case ConsHB.DRUG_ADD_OLD:
                case ConsHB.DRUG_CHANGE_OLD:
                    httpPost(HttpRequest.drug_oldmandrugedit(getAccess_token(), drug != null ? drug.id + "" : ""), new HttpCallback<List<DrugDetail>>() {
                        @Override
                        public void onResponse(RespEntity<List<DrugDetail>> respEntity) {
                            List<DrugDetail> results = respEntity.getResult();
                            // Same caching rule for the elderly-person variant: only DRUG_ADD_OLD
                            // keeps the template for local edits.
                            if (tag == ConsHB.DRUG_ADD_OLD)
                                ConsHB.cdaCache.put(ConsHB.ADD_DRUG, respEntity.getResult());
                            List<DrugDetail> list = new ArrayList<>();
                            for (DrugDetail drugDetail : results) {
                                if (drugDetail.name.equals("img")) {
                                    if (!TextUtils.isEmpty(drugDetail.value)) {
                                        HuiImage.getInstance()
                                                .from(This, "https://files.example/f/d/" + drugDetail.value)
                                                .figLoading(R.drawable.icon_default_img)
                                                .loader(imgAddCommit);
                                    } else {
                                        imgAddCommit.setImageResource(R.drawable.icon_photo);
                                    }
                                } else
                                    list.add(drugDetail);
                            }
                            adapter.setDatas(list);
                        }
                    });
                    break;
            }
        } else {
            List<DrugDetail> list = new ArrayList<>();
            // With a drug present, each template entry takes the value of the drug field whose
            // Java name equals the entry's name.
            if (drug != null) {
                for (DrugDetail drugDetail : drugDetails) {
                    try {
                        // Example: an entry named pdate receives the string of drug.pdate. A name
                        // with no field declared on drug's own class, or a field that cannot be
                        // read, throws and leaves an empty string.
                        Field declaredField = drug.getClass().getDeclaredField(drugDetail.name);
                        Object fieldValue = declaredField.get(drug);
                        drugDetail.value = fieldValue != null ? fieldValue.toString() : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        drugDetail.value = "";
                    }
                }
                for (DrugDetail drugDetail : drugDetails) {
                    if (drugDetail.name.equals("img")) {
                        if (!TextUtils.isEmpty(drugDetail.value)) {
                            HuiImage.getInstance()
                                    .from(This, "https://files.example/f/d/" + drugDetail.value)
                                    .figLoading(R.drawable.icon_default_img)
                                    .loader(imgAddCommit);
                        } else {
                            imgAddCommit.setImageResource(R.drawable.icon_photo);
                        }
                    } else
                        list.add(drugDetail);
                }
                adapter.setDatas(list);
                // Clearing drug lets the next refresh show the cached values as edited. Otherwise
                // they would be copied over again from the same drug.
                drug = null;
            } else {
                // Without a drug, the cached values, including any edits stored directly in them,
                // are shown unchanged.
                for (DrugDetail drugDetail : drugDetails) {
                    if (drugDetail.name.equals("img")) {
                        if (!TextUtils.isEmpty(drugDetail.value)) {
                            HuiImage.getInstance()
                                    .from(This, "https://files.example/f/d/" + drugDetail.value)
                                    .figLoading(R.drawable.icon_default_img)
                                    .loader(imgAddCommit);
                        } else {
                            imgAddCommit.setImageResource(R.drawable.icon_photo);
                        }
                    } else
                        list.add(drugDetail);
                }
                adapter.setDatas(list);
            }

        }
    }

    /**
     * 提交
     */
    private void addDrug() {
        final List<DrugDetail> drugDetails = ConsHB.getCdaCache(ConsHB.ADD_DRUG);
        // Only a filled template cache is posted. The switch has no case for the change modes, so
        // in those modes nothing is sent.
        if (ConsHB.isNotEmpty(drugDetails)) {
            switch (tag) {
                case ConsHB.DRUG_ADD:
                    HttpRequest.HashMap drug_save_params = HttpRequest.drug_save(getAccess_token());
                    for (DrugDetail drugDetail : drugDetails) {
                        // use_rule is sent as three parameters built from value2, not from its own
                        // value. Every other entry is sent under its own name with its string
                        // value.
                        if (drugDetail.name.equals("use_rule")) {
                            String timesStr = drugDetail.value2.times.toString();
                            // Drops the first and last characters of the times text. A list that
                            // prints as [8, 12] becomes 8, 12, and an empty times sends an empty
                            // string.
                            String dayPerStr = ConsHB.isNotEmpty(drugDetail.value2.times) ? timesStr.substring(1, timesStr.length() - 1) : "";
                            drug_save_params.put("use_per", drugDetail.value2.use_per + "");
                            drug_save_params.put("day_unit_string", drugDetail.value2.day_unit_string);
                            drug_save_params.put("day_pers", dayPerStr);
                        } else
                            drug_save_params.put(drugDetail.name, drugDetail.value);
                    }
                    httpPost(drug_save_params, new HttpCallback<Drug>() {
                        @Override
                        public void onResponse(RespEntity<Drug> respEntity) {
                            // On success the new Drug is broadcast under this activity's name. The
                            // template cache is cleared so the next opening fetches a fresh
                            // template, and the screen closes.
                            showText(respEntity.getMsg());
                            broadWatch(DrugChangeActivity.class.getName(), respEntity.getResult());
                            ConsHB.cdaCache.put(ConsHB.ADD_DRUG, null);
                            finish();
                        }
                    });
                    break;
                case ConsHB.DRUG_ADD_OLD:
                    HttpRequest.HashMap drug_oldmandrugsave_params = HttpRequest.drug_oldmandrugsave(getAccess_token());
                    // The elderly person comes from the shared cache. If none is cached, the save
                    // is posted without oldman_id.
                    OldManDrugManager oldman = ConsHB.getCdaCache(ConsHB.OLDMAN);
                    if(oldman!=null)drug_oldmandrugsave_params.put("oldman_id", oldman.id);
                    for (DrugDetail drugDetail : drugDetails) {
                        if (drugDetail.name.equals("use_rule")) {
                            String timesStr = drugDetail.value2.times.toString();
                            String dayPerStr = ConsHB.isNotEmpty(drugDetail.value2.times) ? timesStr.substring(1, timesStr.length() - 1) : "";
                            drug_oldmandrugsave_params.put("use_per", drugDetail.value2.use_per + "");
                            drug_oldmandrugsave_params.put("day_unit_string", drugDetail.value2.day_unit_string);
                            drug_oldmandrugsave_params.put("day_pers", dayPerStr);
                        } else
                            drug_oldmandrugsave_params.put(drugDetail.name, drugDetail.value);
                    }
                    httpPost(drug_oldmandrugsave_params, new HttpCallback<Drug>() {
                        @Override
                        public void onResponse(RespEntity<Drug> respEntity) {
                            showText(respEntity.getMsg());
                            // The elderly-person result is broadcast under the DrugDetailsActivity
                            // name, not under this activity's name.
                            broadWatch(DrugDetailsActivity.class.getName(), respEntity.getResult());
                            ConsHB.cdaCache.put(ConsHB.ADD_DRUG, null);
                            finish();
                        }
                    });
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the template on every exit stops an unfinished add from showing up the next
        // time the screen opens.
        ConsHB.cdaCache.put(ConsHB.ADD_DRUG, null);
    }

    /**
     * onStart and onStop only pass through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void adapterItemClick(int position) {
        // input_type picks the editor: 0 opens text input, 1 opens a selection screen and 4 opens
        // a date picker. Any other value does nothing.
        DrugDetail item = adapter.getDatas().get(position);
        switch (item.input_type) {
            case 0:
                // The name field has its own input screen. Each screen receives the row, the drug
                // id or 0 and the mode, and its result returns through the watches set in
                // onCreate.
                if (item.name.equals("name"))
                    startActivity(InputDrugNameActivity.class, item, drug != null ? drug.id : 0, tag);
                else
                    startActivity(PublicInputActivity.class, item, drug != null ? drug.id : 0, tag);
                break;
            case 4:
                // The picker is given a throwaway TextView and no time part. The chosen date
                // reaches this code only through the callback, as yyyy-MM-dd text.
                DateTimePickDialogUtil util = new DateTimePickDialogUtil(This, null);
                util.setDateFormatTemplate("yyyy-MM-dd");
                util.setShowTimePicker(false);
                util.dateTimePicKDialog(new TextView(This));
                util.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(String format) {
                        // In add modes the date is kept locally. It goes onto drug when drug has a
                        // non-zero id, otherwise onto the cached pdate entry, and then the cache
                        // is stored back.
                        if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD) {
                            List<DrugDetail> drugDetails = ConsHB.getCdaCache(ConsHB.ADD_DRUG);
                            if (ConsHB.isNotEmpty(drugDetails)) {
                                // drug.pdate set here reaches the template through the upData call
                                // below, which copies it by reflection and then clears drug.
                                if (drug != null && drug.id != 0)
                                    drug.pdate = format;
                                else {
                                    for (DrugDetail drugDetail : drugDetails) {
                                        if (drugDetail.name.trim().equals("pdate")) {
                                            drugDetail.value = format;
                                        }
                                    }
                                }
                                ConsHB.cdaCache.put(ConsHB.ADD_DRUG, drugDetails);
                                // Listeners under this activity's name are notified with a null
                                // value before the list is refreshed.
                                broadWatch(DrugChangeActivity.class.getName(), null);
                                upData();
                            }
                        }
                        // In change modes the date is posted at once with only the id and pdate.
                        // The add modes match no case here.
                        switch (tag) {
                            case ConsHB.DRUG_CHANGE:
                                HttpRequest.HashMap drug_save_params = HttpRequest.drug_save(getAccess_token());
                                if (drug != null)
                                    drug_save_params.put("id", drug.id);
                                drug_save_params.put("pdate", format);
                                httpPost(drug_save_params, new HttpCallback<Drug>() {
                                    @Override
                                    public void onResponse(RespEntity<Drug> respEntity) {
                                        // The returned Drug replaces drug, so the refetch in
                                        // upData uses its id.
                                        drug = respEntity.getResult();
                                        upData();
                                        broadWatch(DrugChangeActivity.class.getName(), drug);
                                    }
                                });
                                break;
                            case ConsHB.DRUG_CHANGE_OLD:
                                HttpRequest.HashMap drug_oldmandrugsave_params = HttpRequest.drug_oldmandrugsave(getAccess_token());
                                // The elderly-person save also carries oldman_id when an elderly
                                // person is cached.
                                OldManDrugManager oldman = ConsHB.getCdaCache(ConsHB.OLDMAN);
                                if (oldman != null)
                                    drug_oldmandrugsave_params.put("oldman_id", oldman.id);
                                if (drug != null)
                                    drug_oldmandrugsave_params.put("id", drug.id);
                                drug_oldmandrugsave_params.put("pdate", format);
                                httpPost(drug_oldmandrugsave_params, new HttpCallback<OldManDrug>() {
                                    @Override
                                    public void onResponse(RespEntity<OldManDrug> respEntity) {
                                        OldManDrug result = respEntity.getResult();
                                        // Only the id is taken from the returned OldManDrug; the
                                        // other fields of drug stay as they were.
                                        drug.id = respEntity.getResult().id;
                                        upData();
                                        broadWatch(DrugDetailsActivity.class.getName(), result);
                                    }
                                });
                                break;
                        }
                    }
                });
                break;
            case 1:
                startActivity(PublicSelectedActivity.class, item, drug != null ? drug.id : 0, tag);
                break;
        }
    }

    /**
     * 药品图片上传
     */
    private void imageChange() {
        // Picks an image and uploads the file under the form field named file. The stored name is
        // read from the shorturl key of the response; the img entry holds that name, and the
        // header loader appends it to the file host.
        HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String filePath) {
                httpUpload("https://files.example/f/u/", null, "file", new File(filePath), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> respEntity) {
                        final String shorturl = respEntity.getResult();
                        // Add modes write the name into the cached img entry and refresh, and the
                        // refresh reloads the header image from that name.
                        if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD) {
                            List<DrugDetail> drugDetails = ConsHB.getCdaCache(ConsHB.ADD_DRUG);
                            if (ConsHB.isNotEmpty(drugDetails)) {
                                for (DrugDetail drugDetail : drugDetails) {
                                    if (drugDetail.name.trim().equals("img")) {
                                        drugDetail.value = shorturl;
                                    }
                                }
                                ConsHB.cdaCache.put(ConsHB.ADD_DRUG, drugDetails);
                                broadWatch(DrugChangeActivity.class.getName(), null);
                                upData();
                            }
                        }
                        switch (tag) {
                            // Change modes post only the id and the new img at once, the same way
                            // as the date edit.
                            case ConsHB.DRUG_CHANGE:
                                HttpRequest.HashMap drug_save_params = HttpRequest.drug_save(getAccess_token());
                                if (drug != null)
                                    drug_save_params.put("id", drug.id);
                                drug_save_params.put("img", shorturl);
                                httpPost(drug_save_params, new HttpCallback<Drug>() {
                                    @Override
                                    public void onResponse(RespEntity<Drug> respEntity) {
                                        // The saved Drug replaces drug before the refresh, so the
                                        // refetch uses its id.
                                        drug = respEntity.getResult();
                                        upData();
                                        broadWatch(DrugChangeActivity.class.getName(), drug);
                                    }
                                });
                                break;
                            case ConsHB.DRUG_CHANGE_OLD:
                                HttpRequest.HashMap drug_oldmandrugsave_params = HttpRequest.drug_oldmandrugsave(getAccess_token());
                                OldManDrugManager oldman = ConsHB.getCdaCache(ConsHB.OLDMAN);
                                if (oldman != null)
                                    drug_oldmandrugsave_params.put("oldman_id", oldman.id);
                                if (drug != null)
                                    drug_oldmandrugsave_params.put("id", drug.id);
                                drug_oldmandrugsave_params.put("img", shorturl);
                                httpPost(drug_oldmandrugsave_params, new HttpCallback<OldManDrug>() {
                                    @Override
                                    public void onResponse(RespEntity<OldManDrug> respEntity) {
                                        OldManDrug result = respEntity.getResult();
                                        // Only the returned id is kept on drug, as in the date
                                        // flow.
                                        drug.id = respEntity.getResult().id;
                                        upData();
                                        broadWatch(DrugDetailsActivity.class.getName(), result);
                                    }
                                });
                                break;
                        }
                    }
                }.figResultKey("shorturl"));
            }

            @Override
            public void onFailed(String errorMessage) {
                // A failed pick only shows its message, and nothing is uploaded.
                HuiComments.showText(This, errorMessage);
            }
        });

    }

}
