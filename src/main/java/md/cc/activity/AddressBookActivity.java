/*
 * Lists the users of the organisation tree and opens MineActivity for a tapped user. onCreate
 * builds the adapter and wires the click first, then posts the org-tree request, so the list stays
 * empty until the answer's users arrive.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import md.cc.R;
import md.cc.adapter.SearchUserAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OrgTree;
import md.cc.utils.HttpRequest;

/**
 * 通讯录：点一位同事打开其资料
 */
public class AddressBookActivity extends SectActivity {

    private SearchUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new SearchUserAdapter(this, rv);
        // build() runs after the list is configured, the same order every adapter in these screens
        // follows.
        adapter.figList(0, null, 0.5f).build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so the tapped user object
                // itself becomes MineActivity's intent value.
                startActivity(MineActivity.class, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The whole organisation: the users under the root (parent_id 0).
        httpPost(HttpRequest.home_orgtree(getAccess_token(), 0, ""), new HttpCallback<OrgTree>() {
            @Override
            public void onResponse(RespEntity<OrgTree> resp) {
                // setDatas replaces the whole list. onLoad attaches nothing, so this answer is the
                // only thing that fills the list.
                adapter.setDatas(resp.getResult().users);
            }
        });
    }

    @Override
    public void onLoad() {
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("通讯录");
    }
}
