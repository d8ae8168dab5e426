/*
 * Auto-scrolling, looping image banner built on ViewPager. setData pads the list with a copy of
 * the last item in front and of the first item at the back. It then creates one ImageView per
 * entry and one indicator dot per real item, installs the adapter and starts a Handler that
 * advances the page. When a scroll settles on a padding page, the listener jumps to the matching
 * real page without animation, so the loop looks seamless. Touches and drags pause the timer and
 * restart it with a 4000 ms delay. Call setPointLayout and setSelectPointStyle before setData.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.ui.WebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyBanner extends ViewPager {

    private Context mContext;
    /**
     * imageViews runs parallel to the padded photoUrl list, one view per index.
     */
    private List<ImageView> imageViews;
    private List<Banner> photoUrl;
    private int pointStyle;
    private LinearLayout vpPoint;

    public MyBanner(Context context) {
        this(context, null);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        photoUrl = new ArrayList<>();
    }

    /**
     * 选中的点的样式
     */
    public void setSelectPointStyle(int pointStyle) {
        // Background resource given to every dot; the current dot is marked through its selected
        // state.
        this.pointStyle = pointStyle;
    }

    /**
     * Needs the dot layout from setPointLayout. Calling it again clears the old entries and dots
     * and installs a new adapter.
     */
    public void setData(List<Banner> data) {
        photoUrl.clear();
        vpPoint.removeAllViews();
        if (data.size() > 1) {
            // This changes the caller's list. With more than one item, [A,B,C] becomes
            // [C,A,B,C,A], so the real pages are indices 1 to size-2.
            data.add(0, data.get(data.size() - 1));
            data.add(data.get(1));
        }
        photoUrl.addAll(data);

        initImageView();
        setViewPagerAdapter();
        // The first tick runs after 1 ms and moves from page 0, a padding copy, to page 1, the
        // first real item.
        myHandler.sendEmptyMessageDelayed(1001, 1);
    }

    public void setPointLayout(LinearLayout layout) {
        this.vpPoint = layout;
    }

    /**
     * Rebuilds imageViews and the dots from photoUrl. For [C,A,B,C,A] it makes five views and
     * three dots, one each for indices 1 to 3.
     */
    public void initImageView() {
        imageViews = new ArrayList<>();
        for (int i = 0; i < photoUrl.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Log.e("initImageView======", photoUrl.get(i).img + "");
            // An entry with no image URL shows its local drawable rid instead; otherwise Glide
            // loads the URL.
            if (TextUtils.isEmpty(photoUrl.get(i).img)) {
                iv.setImageResource(photoUrl.get(i).rid);
            } else {
                Glide.with(mContext).load(photoUrl.get(i).img).into(iv);
            }
            // The tag carries the entry so the click handler can read its link. A tap opens
            // WebActivity with the link as the "url" extra when the link is not empty.
            iv.setTag(photoUrl.get(i));
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null){
                        Banner b = (Banner) v.getTag();
                        if(!TextUtils.isEmpty(b.link)){
                            Intent intent = new Intent(mContext,WebActivity.class);
                            intent.putExtra("url" ,b.link);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            // Returns false so the view still gets its click. Pressing stops the timer; lifting
            // restarts it 4000 ms later.
            iv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            myHandler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                            myHandler.removeCallbacksAndMessages(null);
                            myHandler.sendEmptyMessageDelayed(1001, 4000);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return false;
                }
            });
            imageViews.add(iv);
            // Dots are skipped for the two padding copies. The first real item's dot starts
            // selected, and the rest get a 14px left margin.
            if (i != 0 && i != photoUrl.size() - 1) {
                ImageView ivPoint = new ImageView(getContext());
                ivPoint.setBackgroundResource(pointStyle);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 1) {
                    ivPoint.setSelected(true);
                } else {
                    ivPoint.setSelected(false);
                    para.leftMargin = 14;
                }
                ivPoint.setLayoutParams(para);
                vpPoint.addView(ivPoint);
            }
        }
    }

    public void setViewPagerAdapter() {
        // Each page returns the prebuilt ImageView at its index, adding it to and removing it from
        // the container, so pages are matched to views by identity.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = imageViews.get(position);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps a padded position to a dot index, with r = size - 2 real items. For r = 3:
                // position 1 gives dot 0 and position 3 gives dot 2. Padding page 4 gives dot 0,
                // like its original at 1, and padding page 0 gives dot 2, like its original at 3.
                int i = position % (photoUrl.size() - 2);
                int pos = (i == 0) ? photoUrl.size() - 3 : i - 1;
                for (int j = 0; j < photoUrl.size() - 2; j++) {
                    vpPoint.getChildAt(j).setSelected(false);
                    if (j == pos) {
                        vpPoint.getChildAt(j).setSelected(true);
                    }
                }
                // Shared with the handler, which advances from this index.
                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        myHandler.removeCallbacksAndMessages(null);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    // On settling, a padding page is swapped for its real twin without animation;
                    // with five pages, page 0 goes to 3 and page 4 goes to 1. The timer then
                    // restarts with a 4000 ms delay, which normally replaces the 1000 ms follow-up
                    // queued by the last tick.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (prePosition <= 0) {
                            vp.setCurrentItem(photoUrl.size() - 2,false);
                        } else if (prePosition >= imageViews.size() - 1) {
                            vp.setCurrentItem(1,false);
                        }
                        myHandler.removeCallbacksAndMessages(null);
                        myHandler.sendEmptyMessageDelayed(1001, 4000);
                        break;
                }
            }
        });
    }

    /**
     * Index of the last selected page, 0 before any selection.
     */
    private int prePosition = 0;
    /**
     * Created along with the view on the current thread's looper, so the banner must be built on a
     * looper thread such as the UI thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private MyBanner vp = this;

    /**
     * Static, and holds the banner through a WeakReference so queued messages do not keep a
     * discarded banner reachable; a tick that finds the banner gone stops there.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            MyBanner v = weakReference.get();
            if (v == null) {
                return;
            }
            // Advances one page with animation, wrapping to 1 once past the last index, then
            // queues the next tick 1000 ms later.
            v.prePosition++;
            if (v.prePosition >= v.imageViews.size()) {
                v.prePosition = 1;
            }
            v.setCurrentItem(v.prePosition);
            sendEmptyMessageDelayed(1001, 1000);
        }

        private final WeakReference<MyBanner> weakReference;

        public MyHandler(MyBanner viewPager) {
            weakReference = new WeakReference<MyBanner>(viewPager);
        }

    }

}
