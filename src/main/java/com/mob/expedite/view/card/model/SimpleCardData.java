/*
 * Model for the SimpleCard: a title, a subtitle and one Drawable icon, tagged with a
 * SimpleCardDataType that says which kind of simple card it is.
 */
package com.mob.expedite.view.card.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SimpleCardData extends BaseCardData {

    /**
     * 简单卡片类型
     * 只有title、subTitle和一个icon
     */
    public enum SimpleCardDataType implements Serializable {
        /**
         * app是否激活卡片
         */
        ENABLE,
        /**
         * app升级卡片
         */
        APP_UPDATE,
        /**
         * 更多app推荐卡片
         */
        APP_INSTALLED,
        /**
         * 支付功能介绍卡片
         */
        PAY_INTRODUCE,
        /**
         * 已扫描
         */
        SCANED;
    }
    public Drawable icon;
    public String title;
    public String subtitle;
    private SimpleCardDataType dataType;

    @Override
    public CardType getCardType() {
        return CardType.SimpleCard;
    }

    /**
     * 简单卡片
     * @param title 卡片标题
     * @param icon 卡片图片 如背景
     * @param subTitle 子标题
     */
    public SimpleCardData(String title, Drawable icon, String subTitle,SimpleCardDataType dataType) {
        // Parameters arrive as title, icon, subTitle, dataType, which is not the field order;
        // title, icon and subtitle stay public and can be changed later, while the type is fixed
        // here.
        super();
        this.icon = icon;
        this.title = title;
        this.dataType = dataType;
        this.subtitle = subTitle;;
    }

}
