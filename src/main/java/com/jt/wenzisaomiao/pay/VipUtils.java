/*
 * Connects a pay button and a goods list adapter to order placement. The constructor sets isWeChat
 * from HttpReg.user and then wires both listeners. Tapping an item marks it selected, relabels the
 * button and places an order at once through pay(). pay() sends the selected goods' price and id
 * to HttpReg as a WeChat or Alipay order, and shows a toast only when the order fails.
 */
package com.jt.wenzisaomiao.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.adapter.RechargeBaseAdapter;
import com.jt.wenzisaomiao.base.RecyclerOnIntemClickListener;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.Toaster;

public class VipUtils
{
    private Activity activity;
    private TextView pay;
    /**
     * True only when a user is loaded, has a non-empty weChatId and has isWeChat set. In that case
     * the pay button does nothing and its label becomes the vip_2 string.
     */
    public boolean isWeChat = false;
    private RechargeBaseAdapter adapter;
    private View zfbLayout;
    private View weChatLayout;
    // 1=支付宝，2=微信
    private int selectLayout = 1;

    public VipUtils(Activity activity, RechargeBaseAdapter adapter, TextView pay)
    {
        this.activity = activity;
        this.adapter = adapter;
        this.pay = pay;

        // This is checked once, at construction, so later changes to HttpReg.user do not update
        // isWeChat.
        if (HttpReg.user != null && !TextUtils.isEmpty(HttpReg.user.weChatId) && HttpReg.user.isWeChat)
        {
            isWeChat = true;
        }
        setOkClick();
        setItemClick();

    }

    private void setOkClick()
    {
        pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!isWeChat)
                {
                    pay();
                }
            }
        });
    }

    private void setOkText()
    {
        if (!isWeChat)
        {
            // The label is the fixed prefix followed by the selected goods' price string.
            // getSelectGoods must not return null here.
            pay.setText("支付宝支付" + adapter.getSelectGoods().price);
        }
        else
        {
            pay.setText(ApplicationEntrance.getInstance().getResources().getString(R.string.vip_2));
        }
    }

    private void setItemClick()
    {
        adapter.setRecyclerOnIntemClickListener(new RecyclerOnIntemClickListener()
        {
            @Override
            public void onClick(View view, int select)
            {
                // select is written before notifyDataSetChanged, so the redraw highlights the
                // tapped row. It is also written before pay(), so pay() orders that row's goods.
                adapter.select = select;
                adapter.notifyDataSetChanged();
                setOkText();
                pay();
            }
        });
    }

    public void pay()
    {
        final Goods goods = adapter.getSelectGoods();
        // Value 2 picks the WeChat order. Any other value, including the initial 1, takes the
        // Alipay branch.
        if (selectLayout == 2)
        {
            // gid is joined with "" to pass it as a String. The success callback is empty, so only
            // an error produces feedback here.
            HttpReg.orderWeChat(activity, goods.price, goods.gid + "",
                    new HttpReg.HttpRegListner()
                    {
                        @Override
                        public void success(String msg)
                        {

                        }

                        @Override
                        public void error(String msg, String errorCode)
                        {
                            Toaster.toast("支付失败");
                        }
                    });
        }
        else
        {
            HttpReg.orderZFB(activity, goods.price, goods.gid + "",
                    new HttpReg.HttpRegListner()
                    {
                        @Override
                        public void success(String msg)
                        {

                        }

                        @Override
                        public void error(String msg, String errorCode)
                        {
                            Toaster.toast("支付失败");
                        }
                    });
        }

    }

    public static boolean isVip()
    {
        return UserHttpUtils.isVip();
    }
}
