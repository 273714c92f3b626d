/*
 * Adapter for a result page's cards. The constructor attaches it to the given RecyclerView, and
 * setCards copies the non-null cards into its own list. Every row inflates one shared layout. Its
 * icon, texts and button are shown or hidden from the card's fields before the card wires its own
 * clicks.
 */
package com.albeno.security.pro.widget.resultcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeno.security.pro.R;
import com.albeno.security.pro.widget.resultcard.cards.MessageCard;
import com.albeno.security.pro.widget.resultcard.cards.ResultCardBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cards of a result page in the list it is made for, one row per card.
 */
public class ResultCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Its own copy, so later changes to the caller's list appear only after another setCards.
     */
    private final List<ResultCardBase> cards = new ArrayList<>();

    public ResultCardAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        recyclerView.setAdapter(this);
    }

    /** Shows the given cards in their order; null entries are left out. */
    public void setCards(List<ResultCardBase> list) {
        cards.clear();
        // A null list throws here, while null entries are skipped; for example, a, null, b gives
        // two rows.
        for (ResultCardBase card : list) {
            if (card != null) cards.add(card);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses this one layout and a single view type, so any row can be rebound to any
        // card.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_result_card, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultCardBase card = cards.get(position);
        View view = holder.itemView;
        // A MessageCard with isSafe set always gets the safe icon, overriding its iconResId;
        // otherwise iconResId is used, where 0 hides the icon.
        int icon = card instanceof MessageCard && ((MessageCard) card).isSafe ? R.drawable.result_card_safe
                : card.iconResId;
        ImageView iconView = view.findViewById(R.id.result_card_icon);
        iconView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        if (icon != 0) iconView.setImageResource(icon);
        show(view, R.id.result_card_title, card.title);
        show(view, R.id.result_card_summary, card.summary);
        show(view, R.id.result_card_suggestion, card.suggestion);
        // show returns the button even when it is hidden, so bindClicks wires it either way.
        card.bindClicks(view, show(view, R.id.tv_resolve, card.buttonText));
    }

    private static TextView show(View row, int id, String text) {
        TextView view = row.findViewById(id);
        view.setText(text);
        // Null or empty text sets the view GONE, so an unset field takes no space in the row.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }
}
