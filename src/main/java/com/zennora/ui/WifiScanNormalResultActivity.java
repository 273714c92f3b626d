/*
 * Shows the safe result after a scan that found no Wi-Fi problems. loadCards picks one of two
 * layouts. If the base class supplies a message card, that card alone is shown, marked safe, with
 * the Wi-Fi name and an ad listener. Otherwise it adds, in order, a header and then the optional
 * extra, native ad, rate, safe, about, power saver, result header and bottom cards. Config file
 * values set the odds of showing ads and the rate card, and a static flag on
 * CommonTransitionActivity, shared with other pages, limits the rate card.
 */
package com.zennora.ui;

import android.content.Intent;
import android.view.View;

import com.valdeza.activity.BatterySaverActivity;
import com.config.prop.util.ConfigPropUtil;
import com.albeno.global.utils.AdsPossibilityUtil;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.security.pro.ui.CommonResultActivity;
import com.albeno.security.pro.ui.CommonTransitionActivity;
import com.albeno.security.pro.widget.resultcard.cards.AboutResultCard;
import com.albeno.security.pro.widget.resultcard.cards.MessageCard;
import com.albeno.security.pro.widget.resultcard.cards.NativeAdCard;
import com.albeno.security.pro.widget.resultcard.cards.PowerSaverCard;
import com.albeno.security.pro.widget.resultcard.cards.RateCard;
import com.albeno.security.pro.widget.resultcard.cards.ResultCardBase;
import com.albeno.security.pro.widget.resultcard.cards.ResultCardHeader;
import com.albeno.security.pro.widget.resultcard.cards.SafeCard;
import com.albeno.security.pro.widget.resultcard.holder.CardAction;
import com.albeno.wifi.ui.WifiSettingActivity;
import com.albeno.wifi.ui.wifilist.WifiListActivity;
import com.lib.ads.view.NativeAdView;
import com.lib.ads.view.NativeAdViewListener;
import com.ui.lib.R;

import java.util.ArrayList;
import java.util.List;

public class WifiScanNormalResultActivity extends CommonResultActivity {

	private String wifiName;
	/**
	 * Clicking the ad body or its button does the same thing: it reports event 10602 and opens the
	 * Wi-Fi list.
	 */
	private NativeAdViewListener nativeAdListener = new NativeAdViewListener() {
		@Override
		public final void onAdClick() {
			SecurityDispatcher.sendEventWithValue(WifiScanNormalResultActivity.this.context.getApplicationContext(),
			                                      10602, 1);
			WifiListActivity.start(WifiScanNormalResultActivity.this);
		}

		@Override
		public final void onButtonClick() {
			onAdClick();
		}
	};

	@Override
	protected final void parseIntent(Intent intent) {
		if (intent != null) {
			wifiName = intent.getStringExtra("key_name_wifi");
		}
	}

	@Override
	protected final View.OnClickListener getSettingsClickListener() {
		// Reports event 10603, logs the click, opens Wi-Fi settings and closes this page.
		return new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				SecurityDispatcher.sendEventWithValue(WifiScanNormalResultActivity.this.context.getApplicationContext(),10603, 1);
				ClickTracker.logClick("WifiScanerResultPage", "Settings", null);
				WifiSettingActivity.start(WifiScanNormalResultActivity.this.context);
				finish();
			}
		};
	}

	@Override
	protected final boolean isSettingsEnabled() {
		return true;
	}

	@Override
	public final int getResultType() {
		// 310 identifies this normal page; the problem page returns 311.
		return 310;
	}

	@Override
    public final void loadCards() {
		// Runs only while no cards exist, so repeated calls keep the first list.
		if (cardList == null || cardList.isEmpty()) {
			cardList = new ArrayList<>();
			if (cardList == null) {
				cardList = new ArrayList<>();
			} else {
				cardList.clear();
			}
			MessageCard messageCard = null;
			// Only the first message card is used, even if the base class returns several.
			List<MessageCard> messageCardList = getMessageCards();
			if (messageCardList != null && !messageCardList.isEmpty()) {
				messageCard = messageCardList.get(0);
			}

			if (messageCard != null) {
				messageCard.title = getString(R.string.string_safe);
				messageCard.summary = wifiName;
				messageCard.isSafe = true;
				messageCard.adListener = nativeAdListener;
				cardList.add(messageCard);

				ClickTracker.logShow( "Ads Native Big Result", "Activity", "MessageSecurityResultPage");
			} else {
				ResultCardBase headerCard = createHeaderCard(0,wifiName);
				cardList.add(headerCard);

				ResultCardBase extraCard = getExtraCard();
				if (extraCard != null) {
					cardList.add(extraCard);
				}

				// Reads "wifi_security_ads_possibility" from "config.prop", defaulting to 1.0, and
				// checkPossibility turns it into yes or no. Native ads are added only when there
				// is no extra card.
				boolean securityAdsShowPossible =
						AdsPossibilityUtil
								.checkPossibility(ConfigPropUtil.getFloat(getApplicationContext(),
								                                     "config.prop",
								                                     "wifi_security_ads_possibility",
								                                     1.0f));
				if ((extraCard == null) && securityAdsShowPossible) {
					List<NativeAdCard> nativeAdCards = getNativeAdCards();
					if (nativeAdCards.size() > 0) {
						cardList.addAll(nativeAdCards);
					}
				}

				// The rate card needs "isshow" above 0 in "show_rate_position.prop", the shared
				// flag still unset, and the "possibility" check to pass, with a default of 0.5.
				// The flag is set before the card is added, so other pages that read it skip their
				// own rate card.
				boolean showRatePossible = AdsPossibilityUtil
						.checkPossibility(ConfigPropUtil.getFloat(getApplicationContext(),
						                                      "show_rate_position.prop",
						                                      "possibility", 0.5f));
				int mShowRateDisplayPosition =
						ConfigPropUtil.getInt(getApplicationContext(), "show_rate_position.prop", "isshow", 0);
				if (mShowRateDisplayPosition > 0 && !CommonTransitionActivity.rateCardShown && showRatePossible) {
					CommonTransitionActivity.rateCardShown = true;
					RateCard rateCard = getRateCard();
					if (rateCard != null) {
						cardList.add(rateCard);
					}
				}

				SafeCard safeCard = createSafeCard(cardActionListener);
				cardList.add(safeCard);

				AboutResultCard aboutResultCard = getAboutCard();
				cardList.add(aboutResultCard);

				PowerSaverCard powerSaverCard = getPowerSaverCard();
				if (powerSaverCard != null) {
					cardList.add(powerSaverCard);
				}

				ResultCardHeader resultCardHeader = getResultCardHeader();
				if (resultCardHeader != null) {
					cardList.add(resultCardHeader);
				}

				ResultCardBase bottomCard = getBottomCard();
				if (bottomCard != null) {
					cardList.add(bottomCard);
				}

				// A second place for the rate card, at the end of the list. It is reached when
				// isshow is above 0 and the flag is still unset, which happens when the check
				// above failed. This path does not set the flag.
				if ((mShowRateDisplayPosition > 0) && !CommonTransitionActivity.rateCardShown) {
					RateCard rateCard = getRateCard();
					if (rateCard != null) {
						cardList.add(rateCard);
					}
				}
			}
		}
	}

	/**
	 * The safe card's action opens the battery saver, sends events 10462 and 10464, and logs the
	 * click.
	 */
	private CardAction.CardActionListener cardActionListener = new CardAction.CardActionListener() {
		@Override
		public final void onAction() {
			BatterySaverActivity.start(WifiScanNormalResultActivity.this);
			SecurityDispatcher.sendEventWithValue(WifiScanNormalResultActivity.this.context, 10462, 1);
			SecurityDispatcher.sendEventWithValue(WifiScanNormalResultActivity.this.context, 10464, 1);
			ClickTracker.logClick("WifiScanerResultPage", "Power Saver", "Card");
		}
	};
}
