/*
 * Shows one drug's image and details, reloaded from drug_detail, with an edit button and an 出库
 * button. The Drug from the intent supplies the first id. Each answer replaces the drug field, so
 * both buttons pass on the latest copy. Edits that four editing screens report under
 * DrugChangeActivity's name reload the drug and notify DispensaryManagerActivity.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 药品详情: [0] Drug; the drug from drug_detail, with edit and 出库.
 */
public class DispensaryDetailsActivity extends SectActivity {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.btn_out)
    Button btnOut;

    private Drug drug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispensary_details);
        unbinder = ButterKnife.bind(this);
        drug = getIntentValue();
        upData();
        // An edit of this drug reloads it and tells the store lists.
        ActivityWatch.WatchBack<Drug> changed = new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug value) {
                upData();
                // The payload is null. DispensaryManagerActivity's watch under its own name
                // ignores the value and reloads from page 1.
                broadWatch(DispensaryManagerActivity.class.getName(), null);
            }
        };
        // All four registrations share one callback and use DrugChangeActivity's class name as the
        // key.
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), changed);
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), changed);
        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), changed);
        watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), changed);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("药品详情");
        right.setVisibility(View.VISIBLE);
        right.setText("编辑");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drug loaded last is passed, with ConsHB.DRUG_CHANGE as the second intent
                // value.
                startActivity(DrugChangeActivity.class, drug, ConsHB.DRUG_CHANGE);
            }
        });
    }

    @Override
    public void onLoad() {
        btnOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the Drug held at tap time, so a tap before the first answer passes
                // the intent's Drug.
                startActivity(OutLibraryDispensaryActivity.class, drug);
            }
        });
    }

    private void upData() {
        // drug.id + "" turns the id into the string the request builder takes.
        httpPost(HttpRequest.drug_detail(getAccess_token(), drug.id + ""), new HttpCallback<Drug>() {
            @Override
            public void onResponse(RespEntity<Drug> resp) {
                drug = resp.getResult();
                // The image URL is HttpRequest.IMAGEURL followed by the drug's img path.
                HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + drug.img).loader(ivImg);
                // Each field goes through ConsHB.isEmpty before joining the five labelled lines,
                // and its result is what each line shows.
                tvInfo.setText("名称：" + ConsHB.isEmpty(drug.name)
                        + "\n单位：" + ConsHB.isEmpty(drug.unit)
                        + "\n库存：" + ConsHB.isEmpty(drug.stock)
                        + "\n生产日期：" + ConsHB.isEmpty(drug.pdate)
                        + "\n用法：" + ConsHB.isEmpty(drug.use_rule));
            }
        });
    }
}
