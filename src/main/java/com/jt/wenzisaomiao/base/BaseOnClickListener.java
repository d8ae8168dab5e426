/*
 * Debounces taps on each view: the last accepted tap time is kept in the view's tag under
 * R.id.time, and click runs only if more than 300 ms have passed since then.
 */
package com.jt.wenzisaomiao.base;

import android.view.View;

import com.jt.wenzisaomiao.R;

public abstract class BaseOnClickListener implements View.OnClickListener{
    @Override
    public void onClick(View view) {
        if (view.getTag(R.id.time)!=null){
            long time = (long) view.getTag(R.id.time);
            long curr = System.currentTimeMillis();
            // Ignored taps do not move the stored time, e.g. with an accept at 1000, a tap at 1250
            // is dropped and one at 1301 is accepted. The tag belongs to the view, so all such
            // listeners on one view share the window.
            if (curr-time>300){
                view.setTag(R.id.time,curr);
                click(view);
            }
        }else {
            view.setTag(R.id.time,System.currentTimeMillis());
            click(view);
        }
    }

    protected abstract void click(View view);
}
