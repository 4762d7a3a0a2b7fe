// Stand-in replacement for the com.l1512.frame AdapterProxy (only its item click interface is used).
package com.l1512.frame.libf;

import android.view.View;

public class AdapterProxy {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
