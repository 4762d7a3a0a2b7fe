/*
 * Menu screen that opens FaceListActivity for one of three groups. It passes a type code as the
 * first intent value and the list's header title as the second. The codes match the faceType
 * comment in FaceListActivity: 1 for staff, 0 for elders and 2 for visitors.
 */
package md.cc.activity.face;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import md.cc.R;
import md.cc.base.SectActivity;

public class FaceFirstActivity extends SectActivity {
    private LinearLayout liner_employee;
    private LinearLayout liner_oldman;
    private LinearLayout liner_visitant;


    private int faceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_face_first);

        liner_employee = findView(R.id.liner_employee);
        liner_oldman = findView(R.id.liner_oldman);
        liner_visitant = findView(R.id.liner_visitant);

        liner_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FaceListActivity reads these extra arguments back with getIntentValue() and
                // getIntentValue(1), so their order matters.
                startActivity(FaceListActivity.class, 1, "员工录入");
            }
        });
        liner_oldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FaceListActivity.class, 0, "长者录入");
            }
        });
        liner_visitant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FaceListActivity.class, 2, "访客录入");
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText("人脸录入");
    }

    @Override
    public void onLoad() {

    }
}
