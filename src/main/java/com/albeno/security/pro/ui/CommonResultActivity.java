/*
 * Base of a result page. onCreate reads the intent through parseIntent, builds the title bar and
 * starts an empty card list. Each onResume then asks the subclass to loadCards into cardList and
 * hands that list to the adapter. The protected helpers build ready cards (header, ad, rate, safe,
 * about) that a subclass may add. The hooks that return null add nothing, because the adapter
 * drops null entries. Subclasses decide whether the settings button shows and which result type
 * selects the ads.
 */
package com.albeno.security.pro.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.recycler.StableLinearLayoutManager;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.security.pro.R;
import com.albeno.security.pro.widget.resultcard.ResultCardAdapter;
import com.albeno.security.pro.widget.resultcard.cards.AboutResultCard;
import com.albeno.security.pro.widget.resultcard.cards.MessageCard;
import com.albeno.security.pro.widget.resultcard.cards.NativeAdCard;
import com.albeno.security.pro.widget.resultcard.cards.PowerSaverCard;
import com.albeno.security.pro.widget.resultcard.cards.RateCard;
import com.albeno.security.pro.widget.resultcard.cards.ResultCardBase;
import com.albeno.security.pro.widget.resultcard.cards.ResultCardHeader;
import com.albeno.security.pro.widget.resultcard.cards.SafeCard;
import com.albeno.security.pro.widget.resultcard.holder.CardAction;
import com.promo.ads.AdsLoader;

import org.saturn.stark.nativeads.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A result page: a title bar (back, title, settings) over a list of cards. The page reads its intent in
 * {@link #parseIntent}, fills {@link #cardList} in {@link #loadCards}, and this base shows the list on resume.
 */
public abstract class CommonResultActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, for subclasses to use.
     */
    protected Context context;
    protected RecyclerView recyclerView;
    protected ResultCardAdapter adapter;
    protected ArrayList<ResultCardBase> cardList;
    /**
     * Defaults to this activity, whose onClick only matches the back arrow, so a card given this
     * listener does nothing unless a subclass extends onClick.
     */
    protected View.OnClickListener cardClickListener = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // parseIntent runs before setContentView, so at that point no view of this page exists
        // yet.
        parseIntent(getIntent());
        setContentView(R.layout.layout_common_result);
        ((TextView) findViewById(org.solrirel.R.id.tv_title)).setText(getTitle());
        findViewById(R.id.iv_back).setOnClickListener(this);
        View settings = findViewById(R.id.iv_setting);
        // Settings stays GONE unless the subclass enables it; the default listener is null.
        settings.setVisibility(isSettingsEnabled() ? View.VISIBLE : View.GONE);
        settings.setOnClickListener(getSettingsClickListener());
        recyclerView = findViewById(R.id.wifi_result_recycler_view);
        adapter = new ResultCardAdapter(this, recyclerView);
        recyclerView.setLayoutManager(new StableLinearLayoutManager(this));
        // The list is created once per activity instance and never replaced, so loadCards works on
        // this same list on every resume.
        cardList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This base never clears cardList between resumes, so cards added on an earlier resume
        // stay unless the subclass removes them; setCards copies the list and drops nulls.
        loadCards();
        adapter.setCards(cardList);
    }

    protected abstract void parseIntent(Intent intent);

    protected View.OnClickListener getSettingsClickListener() {
        return null;
    }

    protected boolean isSettingsEnabled() {
        return false;
    }

    public abstract int getResultType();

    public abstract void loadCards();

    @Override
    public void onClick(View v) {
        // Only the back arrow's id is matched; any other view passed here is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    protected ResultCardBase createHeaderCard(int issueCount, String wifiName) {
        ResultCardHeader header = new ResultCardHeader();
        // An issueCount of 0 picks the safe icon and text. For example, 3 picks the threat icon
        // and the plural form for 3, filled with 3.
        header.iconResId = issueCount == 0 ? R.drawable.result_card_safe : R.drawable.wifi_abnormal_threat;
        header.title = wifiName;
        header.summary = issueCount == 0 ? getString(com.ui.lib.R.string.string_safe)
                : getResources().getQuantityString(R.plurals.result_header_issues, issueCount, issueCount);
        return header;
    }

    /** One message card per big native ad loaded for this page's result type. */
    protected List<MessageCard> getMessageCards() {
        List<MessageCard> cards = new ArrayList<>();
        // getResultType selects which big-ad slot is polled, and each valid ad becomes one card
        // whose suggestion comes from the ad.
        for (e_2 ad : AdsLoader.getBigInstance(this, getResultType()).pollValidAds()) {
            MessageCard card = new MessageCard();
            card.suggestion = ad.c().i.b;
            card.buttonText = getString(R.string.result_card_ad_button);
            cards.add(card);
        }
        return cards;
    }

    /**
     * Null by default; a subclass that overrides it adds a card, and a null added to cardList is
     * dropped by the adapter.
     */
    protected ResultCardBase getExtraCard() {
        return null;
    }

    /** One card per native ad loaded for this page's result type. */
    protected List<NativeAdCard> getNativeAdCards() {
        List<NativeAdCard> cards = new ArrayList<>();
        // The same per-type polling as getMessageCards, but from the regular ad slot; each ad
        // fills a card's title.
        for (e_2 ad : AdsLoader.getInstance(this, getResultType()).pollValidAds()) {
            NativeAdCard card = new NativeAdCard();
            card.title = ad.c().i.b;
            card.summary = getString(R.string.result_card_ad_label);
            cards.add(card);
        }
        return cards;
    }

    /** Its button opens the app's page in the store. */
    protected RateCard getRateCard() {
        RateCard card = new RateCard();
        card.title = getString(R.string.result_card_rate_title);
        card.buttonText = getString(R.string.result_card_rate_button);
        card.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no app to handle the store link, the ActivityNotFoundException is caught,
                // so the tap does nothing instead of crashing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        };
        return card;
    }

    protected SafeCard createSafeCard(final CardAction.CardActionListener listener) {
        SafeCard card = new SafeCard();
        card.iconResId = R.drawable.result_card_safe;
        card.title = getString(R.string.result_card_safe_title);
        card.summary = getString(R.string.result_card_safe_summary);
        card.buttonText = getString(R.string.result_card_safe_button);
        card.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only dereferenced on tap, so a null listener shows up then, not
                // when the card is built.
                listener.onAction();
            }
        };
        return card;
    }

    protected AboutResultCard getAboutCard() {
        AboutResultCard card = new AboutResultCard();
        card.title = getString(R.string.app_name);
        // version stays null when the package lookup fails; then summary is left unset and the
        // adapter hides it.
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (version != null) {
            card.summary = getString(R.string.result_card_about_version, version);
        }
        return card;
    }

    /**
     * Like the other null hooks, this adds no card unless a subclass overrides it.
     */
    protected PowerSaverCard getPowerSaverCard() {
        return null;
    }

    protected ResultCardHeader getResultCardHeader() {
        return null;
    }

    protected ResultCardBase getBottomCard() {
        return null;
    }
}
