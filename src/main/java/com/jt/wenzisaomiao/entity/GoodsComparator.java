/*
 * Sorts goods by price parsed as a double, cheapest first.
 */
package com.jt.wenzisaomiao.entity;

import java.util.Comparator;

/**
 * 商品按价格从低到高
 */
public class GoodsComparator implements Comparator<Goods> {

    @Override
    public int compare(Goods o1, Goods o2) {
        return Double.compare(price(o1), price(o2));
    }

    private static double price(Goods goods) {
        try {
            return Double.parseDouble(goods.price);
        } catch (Exception e) {
            return 0;
        }
    }
}
