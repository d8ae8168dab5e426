/*
 * Lists word-count packages for sale and places Alipay or WeChat orders for them. initView
 * registers with EventBus and builds a three-column grid over datas. initData shows the cached
 * count, then setData fetches user info and setData2 fills datas with the sorted non-VIP goods and
 * decides whether the WeChat option appears. Tapping a package or the Alipay option orders through
 * orderZFB; the WeChat option uses orderWeChat. Payment results arrive as PayEntity events and
 * appear as toasts.
 */
package com.jt.wenzisaomiao.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.base.CommonRecyclerAdapter;
import com.jt.wenzisaomiao.base.RecyclerOnIntemClickListener;
import com.jt.wenzisaomiao.base.RecyclerViewHolder;
import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entity.GoodsComparator;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.evententity.PayEntity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购买页面
 */
public class BuyWordCountActivity extends BaseActivity {

    private RecyclerView rlv;
    private CommonRecyclerAdapter<Goods> adapter;
    private View zfbLayout;
    private View weChatLayout;
    private int select = 0;
    private TextView ok;
    private List<Goods> datas;
    private TextView number;
    /**
     * Index into datas of the highlighted package. convert compares each position with it, and
     * baseClick orders datas.get(selectItem), so datas must not be empty when a pay option is
     * tapped.
     */
    private int selectItem = 0;
    private String money;
    public static boolean isH5 = false;
    private static int count = 0;
    private ImageView titleBack;

    @Override
    protected void initView() {
        // Registering here and unregistering in onDestroy keeps onEventMainThread receiving
        // PayEntity posts while the activity lives.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_buy_word_count);
        rlv = findViewById(R.id.rlv_word_count);
        rlv.setLayoutManager(new GridLayoutManager(this, 3));
        zfbLayout = findViewById(R.id.ll_word_count_zfb);
        weChatLayout = findViewById(R.id.ll_word_count_weChat);
        number = findViewById(R.id.tv_buy_word_count_number);
        titleBack = findViewById(R.id.buyback);

        zfbLayout.setOnClickListener(clickListener);
        ok = findViewById(R.id.tv_word_count_zfb);
        weChatLayout.setOnClickListener(clickListener);

        datas = new ArrayList<>();
        // convert runs for each bound row and sets every view in both branches, because rows are
        // reused. notifyDataSetChanged runs it again after the selection changes.
        adapter = new CommonRecyclerAdapter<Goods>(this, datas, R.layout.activity_recharge_item) {
            @Override
            public void convert(RecyclerViewHolder holder, Goods goods, int position) {

                View iv = holder.getView(R.id.ll_recharge_item);
                TextView name = holder.getView(R.id.tv_recharge_item_name);
                TextView oldPrice = holder.getView(R.id.tv_recharge_item_oldPrice);
                TextView price = holder.getView(R.id.tv_recharge_item_price);
                TextView desc = holder.getView(R.id.tv_recharge_item_desc);
                TextView tuijian = holder.getView(R.id.tv_text_tuijian);
                name.setText(goods.name);
                price.setText(DateUtils.getYuan() + goods.price);
                oldPrice.setText(DateUtils.getYuan() + goods.original);

                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces the paint's whole flag set, so anti-aliasing is included
                // alongside the strike-through on the original price.
                oldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                // Only the first package in sorted order shows the recommendation tag.
                if(position == 0){
                    tuijian.setVisibility(View.VISIBLE);
                }else{
                    tuijian.setVisibility(View.GONE);
                }
                // The selected row gets orange text and the vip_default background, and every
                // other row gets grey and vip_false. For example, with selectItem 1 only the
                // second cell is highlighted.
                if (selectItem == position) {
                    name.setTextColor(getResources().getColor(R.color.color_FF762D));
                    oldPrice.setTextColor(getResources().getColor(R.color.color_FF762D));
                    price.setTextColor(getResources().getColor(R.color.color_FF762D));
                    desc.setTextColor(getResources().getColor(R.color.color_FF762D));
                    iv.setBackgroundResource(R.mipmap.vip_default);
                } else {
                    name.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                    oldPrice.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                    price.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                    desc.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                    iv.setBackgroundResource(R.mipmap.vip_false);
                }
            }
        };
        rlv.setAdapter(adapter);
        adapter.setRecyclerOnIntemClickListener(new RecyclerOnIntemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The selection is stored before ordering, so the order and the redraw both use
                // the tapped package.
                selectItem = position;
                HttpReg.orderZFB(BuyWordCountActivity.this, money, datas.get(selectItem).gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void error(String msg, String errorCode) {
                        Toaster.toast(errorCode);
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void setData() {
        count = 0;
        HttpReg.getUserInfo(new HttpReg.HttpRegListner2() {
            @Override
            public void success(User user, List<Banner> data1, List<Goods> data2) {
                // Only the goods list is used. On error nothing is updated, so the count shown by
                // initData stays.
                setData2(data2);
            }

            @Override
            public void error(String msg, String errorCode) {

            }
        });

    }

    private void setData2(List<Goods> data2) {
        // Replaces the cached count from initData with the value from UserHttpUtils.
        number.setText(UserHttpUtils.getWordCount() + "");

        if (data2 != null) {
            // Sorting comes before filtering, so datas keeps the GoodsComparator order.
            Collections.sort(data2, new GoodsComparator());
            List<Goods> mygoods = new ArrayList<>();
            //过滤包含VIP的商品
            for (int i = 0; i < data2.size(); i++) {
                Goods goods = data2.get(i);
                // The match ignores case: "VIP Month" becomes "vip month" and is dropped.
                // goods.name must not be null.
                if (!goods.name.toLowerCase().contains("vip")) {
                    mygoods.add(goods);
                }
            }
            //是否显示微信支付
            for (int i = 0; i < data2.size(); i++) {
                Goods goods = data2.get(i);
                // This loop checks the unfiltered list. If the user is missing, has no weChatId,
                // or a goods has no "1" in payway, WeChat is hidden and the loop stops. WeChat
                // stays visible only if every goods passes. An empty list leaves the visibility as
                // it was.
                if (HttpReg.user == null || TextUtils.isEmpty(HttpReg.user.weChatId) || !goods.payway.contains("1")) {
                    weChatLayout.setVisibility(View.GONE);
                    break;
                }
                weChatLayout.setVisibility(View.VISIBLE);
            }
            // datas is the list the adapter was built on, so it is refilled in place, and
            // notifyDataSetChanged then redraws the grid.
            datas.clear();
            datas.addAll(mygoods);
            setOkText();
            adapter.notifyDataSetChanged();
        } else {
            Toaster.toast("获取信息失败");
        }
    }

    @Override
    protected void initData() {
        setTitle("购买字数");
        if(HttpReg.user != null){
            // Shows the cached count at once; setData replaces it when the request succeeds.
            number.setText(HttpReg.user.count +"");
        }
        setData();
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void baseClick(View view) {
        switch (view.getId()) {
            case R.id.ll_word_count_zfb:
                // Posts an empty message; handleMessage then looks up the top activity of the
                // running task.
                handler.sendMessage(new Message());
                Goods goods = datas.get(selectItem);
                money = goods.price;
                HttpReg.orderZFB(this, money, datas.get(selectItem).gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void error(String msg, String errorCode) {
                        Toaster.toast(errorCode);
                    }
                });
                break;

            case R.id.ll_word_count_weChat:
                money = datas.get(selectItem).price;
                HttpReg.orderWeChat(this, money, datas.get(selectItem).gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void error(String msg, String errorCode) {
                        Toaster.toast(errorCode);
                    }
                });
                break;
        }

    }

    private void setOkText() {
    }

    /**
     * EventBus calls this on the main thread because of its method name. Flags "3" and "4" match
     * what ZFBPay posts for success and failure; any other flag is ignored.
     */
    public void onEventMainThread(PayEntity payEntity) {
        if (payEntity.getFlag().equals("3")) {
            Toaster.toast("支付订单成功");
        } else if (payEntity.getFlag().equals("4")) {
            Toaster.toast("支付订单失败");
        }
    }

    public boolean openAlipayPayPage() {
        // Returns false with a toast when nothing handles the alipays scheme. Any exception while
        // opening the page also returns false.
        if (!checkAliPayInstalled()) {
            Toaster.toast("未安装支付宝");
            return false;
        }
        try {
            openUri("alipayqr://platformapi/startapp?&clientVersion=3.7.0.0718");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 判断支付宝是否可用
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the URI, and that is
        // taken to mean Alipay is absent.
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    private static void openUri(String s) {
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ApplicationEntrance.getInstance().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isH5 = true;
        // 把所有的消息和runnable全都删除
        handler.removeCallbacksAndMessages(null);
        // 销毁Handler，不销毁可能会有内存泄露
        handler = null;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ActivityManager activityManager =
                    (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the current task, and get(0) reads its top
            // activity.
            List<ActivityManager.RunningTaskInfo> runningtaksinfo = activityManager.getRunningTasks(1);
            ComponentName componentName = runningtaksinfo.get(0).topActivity;
        }
    };
}
