/*
 * Membership purchase screen. setData fetches the goods through HttpReg.getUserInfo, and setData2
 * sorts them, keeps only membership-card items for the grid and shows the WeChat button only when
 * WeChat payment is possible. The selected index lives in adapter.select and is read back by the
 * pay buttons, the button label and getTime. Orders go through HttpReg, and the payment outcome
 * arrives later as a PayEntity on EventBus, registered in initView and unregistered in onDestroy.
 */
package com.jt.wenzisaomiao.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.adapter.RechargeAdapter;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entity.GoodsComparator;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.evententity.PayEntity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.jt.wenzisaomiao.widget.RechargeDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RechargeActivity extends BaseActivity {

    private GridView gridView;
    private TextView ok;
    private RechargeAdapter adapter;
    private RechargeDialog dialog;
    private RelativeLayout rl_top;
    private String money;
    private List<Goods> mData;
    private LinearLayout wxChar;
    /**
     * The field is static, so its value is shared by every instance. setData resets it to 0 on
     * each load, and setOkText chooses the button label from it.
     */
    private static int count = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge);
        EventBus.getDefault().register(this);
        dialog = new RechargeDialog(this);
        findViewById(R.id.iv_main_sheZhi).setOnClickListener(clickListener);
        gridView = findViewById(R.id.gv_recharge);
        rl_top = findViewById(R.id.rl_top);
        // Pads the custom top bar by the status bar height so that its content sits below the
        // status bar.
        rl_top.setPadding(0, getStatusBarHeight(), 0, 0);
        mData = new ArrayList<>();
        adapter = new RechargeAdapter(this, mData, R.layout.activity_recharge_item);
        gridView.setAdapter(adapter);
        ok = findViewById(R.id.tv_recharge_ok);
        findViewById(R.id.tv_open_wx).setOnClickListener(clickListener);
        findViewById(R.id.tv_open).setOnClickListener(clickListener);
        // The WeChat pay view is both a click target and wxChar, which setData2 shows or hides.
        wxChar = findViewById(R.id.tv_open_wx);
        ok.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen index on the adapter, then redraws and relabels the pay
                // button.
                adapter.select = position;
                adapter.notifyDataSetChanged();
                setOkText();
                Goods goods = mData.get(adapter.select);
                money = goods.price;
                // Tapping a grid item immediately places an Alipay order for that item. Failures
                // are shown as a toast; the outcome of a payment arrives through
                // onEventMainThread.
                HttpReg.orderZFB(RechargeActivity.this, goods.price, goods.gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void error(String code, String msg) {
                        Toaster.toast(msg);
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {
        setTitle("充值会员");
        setTextBlack(true);
        setTitleLayoutBackground(R.color.color_222222);
        setBackImag(R.mipmap.return_white);
        // White title text to contrast with the dark title bar set above.
        title.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        setData();
    }

    private void setData() {
        count = 0;
        HttpReg.getUserInfo(new HttpReg.HttpRegListner2() {
            @Override
            public void success(User user, List<Banner> banners, List<Goods> datas) {
                setData2(datas);
            }

            @Override
            public void error(String code, String msg) {

            }
        });
    }

    private void setData2(List<Goods> datas) {
        // Sorting happens before filtering, so the grid keeps GoodsComparator's order.
        Collections.sort(datas, new GoodsComparator());
        if (datas != null) {
            List<Goods> goodses = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                Goods goods = datas.get(i);
                String name = goods.name;
                // Keeps an item only if its name contains "vip" in any letter case, or one of the
                // three card words. For example, "Super VIP" lowercases to "super vip" and is
                // kept.
                if (name.toLowerCase().contains("vip") || name.contains("季卡") || name.contains("月卡") || name.contains("年卡")) {
                    goodses.add(goods);
                }
            }
            // Checks every fetched item, not just the filtered ones. The WeChat button is hidden
            // at the first item whose payway lacks "1", or if no user or WeChat id is present, so
            // it stays visible only when all items pass. With an empty list the loop does not run,
            // and the button keeps its current visibility.
            for (int i = 0; i < datas.size(); i++) {
                Goods goods = datas.get(i);
                //微信支付需绑定微信且每个商品都支持
                if (HttpReg.user == null || TextUtils.isEmpty(HttpReg.user.weChatId) || !goods.payway.contains("1")) {
                    wxChar.setVisibility(View.GONE);
                    break;
                }
                wxChar.setVisibility(View.VISIBLE);
            }
            // Refills mData in place because the adapter holds this list.
            mData.clear();
            mData.addAll(goodses);
            adapter.notifyDataSetChanged();
            setOkText();
        } else {
            Toaster.toast("获取信息失败");
        }
    }

    private void setOkText() {
        // Returns without changing the label when no valid item is selected, for example when
        // select is -1 or the list has shrunk.
        if (adapter.select < 0 || adapter.select >= mData.size()) {
            return;
        }
        String money = mData.get(adapter.select).price;
        if (count > 0) {
            ok.setText("立即开通");
        } else {
            // Drops the price's last character. For example, "9.90" becomes "9.9", shown after the
            // prefix and DateUtils.getYuan().
            ok.setText("支付宝充值：" + DateUtils.getYuan() + money.substring(0, money.length() - 1));
        }
    }

    @Override
    protected void baseClick(final View v) {
        // The selected item is looked up once and shared by both payment cases.
        final Goods goods = mData.get(adapter.select);
        switch (v.getId()) {
            case R.id.tv_open://支付宝
                money = goods.price;
                HttpReg.orderZFB(this, goods.price, goods.gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void error(String code, String msg) {
                        Toaster.toast(msg);
                        // On failure, shows the message and re-enables the tapped button so the
                        // user can retry.
                        v.setEnabled(true);
                    }
                });
                break;
            case R.id.tv_open_wx://微信
                money = goods.price;
                // WeChat payment sends the same price and item id as the Alipay path, and on
                // failure re-enables the ok button.
                HttpReg.orderWeChat(this, goods.price, mData.get(adapter.select).gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void success(String msg) {

                    }

                    @Override
                    public void error(String code, String msg) {
                        Toaster.toast(msg);
                        ok.setEnabled(true);
                    }
                });
                break;
            case R.id.iv_main_sheZhi:
                // The top-left icon only closes the screen.
                finish();
                break;
        }
    }


    /**
     * Works out the new expiry date. It starts from the member's current expiry when isVip is true
     * and that expiry is non-empty, and otherwise from today as yyyy-MM-dd. It adds 30 days, 90
     * for a season card or 365 for a year card; for example, today plus a season card gives today
     * plus 90 days. Any exception, such as having no valid selection, returns the error text
     * instead.
     */
    public String getTime() {
        try {
            String time = "";
            if (UserHttpUtils.isVip()) {
                time = HttpReg.user.time;
            }

            if (TextUtils.isEmpty(time)) {
                time = DateUtils.getCurrentData("yyyy-MM-dd");
            }
            String name = mData.get(adapter.select).name;
            int day = 30;
            if (name.contains("季卡")) {
                day = 3 * 30;
            } else if (name.contains("年卡")) {
                day = 365;
            }
            return DateUtils.getDesignationDayTime(time, day);
        } catch (Exception e) {
            return "时间错误";
        }
    }

    /**
     * EventBus delivers this on the main thread. Flag "3" shows success and refreshes the user
     * data through HttpReg.updata, and flag "4" shows failure. Every flag re-enables the ok button
     * first.
     */
    public void onEventMainThread(PayEntity entity) {
        ok.setEnabled(true);
        if (entity.getFlag().equals("3")) {
            ToastUtils.showShortToast("充值成功");
            HttpReg.updata(new HttpReg.HttpRegListner2() {
                @Override
                public void success(User user, List<Banner> banners, List<Goods> goodsList) {
                }

                @Override
                public void error(String code, String msg) {

                }
            });
        } else if (entity.getFlag().equals("4")) {
            ToastUtils.showShortToast("充值失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that this activity stops receiving PayEntity
        // events.
        EventBus.getDefault().unregister(this);
    }
}
