/*
 * Holds one card's CardData and view, and exposes them through an anonymous a_4 instance whose
 * methods report visibility, build the content view, return the subclass's name and path, and give
 * a placement label. A caller is expected to set context and fill the data with copyCardData
 * before the view is requested, because getViewHolder inflates nothing without a context.
 * Requesting the view clears shouldShow, notifies the registered CardListener and, for types other
 * than 1 and 3, reports through CardReporter. For types 1 and 3 the report, and a second clearing
 * of shouldShow, happen in the event callback instead. Placement comes from LockerCloudUtils,
 * keyed by type.
 */
package com.lib.lockerlib.cards;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.R;
import com.lib.lockerlib.config.CardReporter;
import com.lib.lockerlib.config.LockerCloudUtils;
import com.lib.lockerlib.holder.CardViewHolder;

public abstract class BaseCustomCard {
    static final boolean DEBUG = LockerManager.DEBUG;

    /**
     * Final, so copyCardData overwrites its fields in place, and a holder bound to this object
     * sees the new values on the next bind.
     */
    public final CardData cardData = new CardData();

    /**
     * Must be set before getViewHolder or getPosition is used. With a null context no holder is
     * built, and getPosition reads no config, so it yields 0.
     */
    public Context context;

    protected CardViewHolder viewHolder;

    /**
     * The id given to the constructor. It picks the config keys in LockerCloudUtils (1 to 11),
     * decides whether a layout is inflated, and decides where the report is sent from.
     */
    public int type;// 卡牌类型

    /**
     * Each method delegates to this card's own state, so the subclass only supplies getName and
     * getPath.
     */
    private final com.augeapps.a.a_2.a_3.a_4 mICard = new com.augeapps.a.a_2.a_3.a_4() {
        /**
         * #1 决定是否显示该卡片，根据Card中保存的状态决定是否显示
         *
         * @return <p>
         * 是否显示卡牌
         * </p>
         */
        @Override
        public final boolean a() {
            if (DEBUG) {
                Log.d("BaseCustomCard", "isCardVisible-->" + "shouldShow:" + BaseCustomCard.this);
            }
            // True only while the last copyCardData brought in a true value and neither
            // getContentView nor the event callback for types 1 and 3 has cleared it since.
            return cardData.shouldShow;
        }

        /**
         * #2 卡片内容View
         */
        @Override
        public final View b() {
            return getContentView();
        }

        /**
         * #3 唯一id，子类设置
         *
         * @return String
         */
        @Override
        public final String e() {
            return getName();
        }

        @Override
        public final String d() {
            return getPath();
        }

        @Override
        public final String c() {
            // Any position outside 1 to 3 keeps this fallback. For example, a missing pos key
            // makes getPos return 0, and the label stays "UNTIME"; a value of 3 gives "TIMELINE".
            String loc = "UNTIME";
            switch (getPosition()) {
                case 1:
                    loc = "TOP";
                    break;
                case 2:
                    loc = "UNTIME";
                    break;
                case 3:
                    loc = "TIMELINE";
                    break;
            }

            return loc;
        }

        /**
         * CardListener的回调
         */
        @Override
        public final void a(String action) {
            // With no listener registered, nothing happens here, so shouldShow keeps its value and
            // no report is made.
            LockerManager.CardListener cardListener = LockerManager.getCardListener();
            if (cardListener != null) {
                cardListener.onCardEvent(BaseCustomCard.this);

                // 曝光一次就失效
                if (type == 1 || type == 3 || type == 3) {
                    // One event hides the card until a later copyCardData copies in a true
                    // shouldShow.
                    cardData.shouldShow = false;
                    CardReporter.report(context, BaseCustomCard.this);
                }
            }
        }

    };


    /**
     * @param id <p>
     *           卡牌id
     *           </p>
     */
    public BaseCustomCard(int id) {
        type = id;
    }


    /**
     * 设置UI内容
     */
    protected final View getContentView() {
        if (DEBUG) {
            Log.d("BaseCustomCard", this.getClass().getSimpleName() + "-->getCardUpdateContentView-->");
        }

        // Cleared before the view is built, so the card reads as hidden once content has been
        // requested, even if no view can be produced.
        cardData.shouldShow = false;

        // Without a listener, neither the content-requested callback nor the report runs, but the
        // view is still built and bound.
        LockerManager.CardListener cardListener = LockerManager.getCardListener();
        if (cardListener != null) {
            cardListener.onCardContentRequested(BaseCustomCard.this);

            // 类型1和3在事件回调中上报，其余类型在此上报
            if (type == 1 || type == 3 || type == 3) {
            } else {
                // Types 1 and 3 are reported from the event callback, so each card type is
                // reported from only one of the two paths.
                CardReporter.report(context, BaseCustomCard.this);
            }
        }

        // Calls getViewHolder, which caches the holder in the field of the same name that this
        // local hides.
        CardViewHolder viewHolder = getViewHolder();
        LinearLayout layout = null;
        if (viewHolder != null) {
            // Rebinding on every request lets the cached holder show whatever copyCardData last
            // stored.
            viewHolder.bindData(cardData);

            layout = viewHolder.rootLayout;
        }

        // Null when context is null or the type is outside 1 to 11.
        return layout;
    }

    public final CardViewHolder getViewHolder() {
        // Built once and then reused. If the first attempt had no context or an unknown type, the
        // field stays null and a later call tries again.
        if (viewHolder == null) {
            CardViewHolder holder = null;
            if (context != null) {
                // 仅已知的卡牌类型（1~11）创建卡片布局
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Inflated with no parent, so the view is not attached anywhere here; the
                        // caller places the root layout.
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_locker_card_item, null);
                        holder = new CardViewHolder(context, view);
                        break;
                    default:
                        break;
                }
            }
            viewHolder = holder;
        }
        return viewHolder;
    }

    /**
     * 插入时间线的方式（时间线/顶部/不容器）
     *
     * @return <p>
     * （1：顶部；2：不定时；3：时间线）
     * </p>
     */
    public final int getPosition() {

        // Opens and parses the config asset on every call, so the result is not cached. It is 0
        // when the key or the file is missing.
        return LockerCloudUtils.getPos(context, type);
    }

    /**
     * @return <p>
     * 卡片唯一名称，
     * 如（ custom_anti_virus ）
     * </p>
     */
    public abstract String getName();

    /**
     * 获取卡片的路径，
     * 如（ /custom_anti_virus ）
     *
     * @return Path
     */
    protected abstract String getPath();

    /**
     * 拷贝CardData到当前对象
     *
     * @param cardData
     */
    public final void copyCardData(CardData cardData) {
        CardData target = this.cardData;
        // A null source leaves the current data untouched. Copying field by field keeps the same
        // CardData object that the holder was bound to.
        if (cardData != null) {
            target.title = cardData.title;
            target.content = cardData.content;
            target.icon = cardData.icon;
            target.buttonText = cardData.buttonText;
            target.action = cardData.action;
            target.extra = cardData.extra;
            target.shouldShow = cardData.shouldShow;
            if (CardData.DEBUG) {
                Log.d("CardData", "copy-->" + target);
            }
        }
    }

    @Override
    public String toString() {
        // Also used by the debug log in the visibility callback.
        return "BaseCustomCard{" +
                "shouldShow=" + cardData.shouldShow +
                ", mCardData=" + cardData +
                ", mID=" + type +
                '}';
    }
}
