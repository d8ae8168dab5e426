/*
 * Callback for a clicked list item, given its view and position.
 */
package com.jt.wenzisaomiao.base;

import android.view.View;

public interface RecyclerOnIntemClickListener {

    void onClick(View view, int position);
}
