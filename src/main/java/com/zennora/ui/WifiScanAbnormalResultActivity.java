/*
 * Shows the Wi-Fi problems a scan found. The Wi-Fi name and the list of problem type codes come
 * from the intent, and each type becomes one card under a header card. Types 1, 2, 3 and 6 become
 * threat cards, 4 a login card and 5 an unknown-network card. Clicks are logged and may open the
 * settings, login or Wi-Fi list page, and every click closes the page. cardCount is fixed in
 * onCreate from typeList, so it counts problems only if parseIntent has already run by then.
 */
package com.zennora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.recycler.StableLinearLayoutManager;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.security.pro.R;
import com.albeno.security.pro.ui.CommonResultActivity;
import com.albeno.security.pro.widget.resultcard.ResultCardAdapter;
import com.albeno.security.pro.widget.resultcard.cards.LoginResultCard;
import com.albeno.security.pro.widget.resultcard.cards.ResultCard;
import com.albeno.security.pro.widget.resultcard.cards.ResultCardBase;
import com.albeno.security.pro.widget.resultcard.cards.ThreatResultCard;
import com.albeno.security.pro.widget.resultcard.cards.UnknownResultCard;
import com.albeno.wifi.ui.WifiSettingActivity;
import com.albeno.wifi.ui.WifiUtils;
import com.albeno.wifi.ui.wifilist.WifiListActivity;

import java.util.ArrayList;
import java.util.List;

public class WifiScanAbnormalResultActivity extends CommonResultActivity {

	private String wifiName;
	private List<Integer> typeList;
    private int cardCount;

	private ImageView ivBack;
	private TextView tvTitle;
	private ImageView ivSetting;
	private TextView tvResolve;

	/**
	 * Does nothing on a null context. The bundle carries the keys that parseIntent reads back.
	 */
	public static void start(Context context, Bundle bundle) {
		if (context != null) {
			Intent intent = new Intent(context, WifiScanAbnormalResultActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_wifi_result_abnormal);

		setStatusBarColor(getResources().getColor(com.ui.lib.R.color.color_home_bg_end_color));

		ivBack = findViewById(R.id.iv_back);
		tvTitle = findViewById(org.solrirel.R.id.tv_title);
		ivSetting = findViewById(R.id.iv_setting);
		tvResolve = findViewById(R.id.tv_resolve);
		
		
		// recyclerView, adapter and cardList are inherited fields, set up here before any cards
		// load.
		recyclerView = findViewById(R.id.wifi_result_recycler_view);
		recyclerView.setLayoutManager(new StableLinearLayoutManager(this));
		adapter = new ResultCardAdapter(this, recyclerView);
		cardList = new ArrayList<>();

        // If typeList is still null here, cardCount stays 0 and buildCards adds no problem cards.
        cardCount = typeList == null ? 0 : typeList.size();
        tvTitle.setText(getString(R.string.string_wifi_security));

		ivBack.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		recyclerView.setOnClickListener(this);
		tvResolve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back: {
				ClickTracker.logClick("WifiRiskyPage", "Back", null);
				break;
			}
			case R.id.iv_setting: {
				SecurityDispatcher.sendEventWithValue(context.getApplicationContext(),
				                                      10604, 1);
				ClickTracker.logClick("WifiRiskyPage", "Settings", null);
				WifiSettingActivity.start(this);
				break;
			}
			case R.id.tv_resolve: {
				SecurityDispatcher.sendEventWithValue(context.getApplicationContext(),
				                                      10609, 1);
				ClickTracker.logClick("WifiRiskyPage", "Resolve All", null);
				// Resolve acts on the first problem only: code 4 opens the login page, codes 1, 2,
				// 3, 5 and 6 open the Wi-Fi list, and other codes do nothing. With no list, the
				// code is 0.
				int resolveType = typeList == null ? 0 : typeList.get(0);
				switch (resolveType) {
					case 4:
						WifiUtils.openLoginPage(context);
						break;
					case 1:
					case 2:
					case 3:
					case 5:
					case 6:
						WifiListActivity.start(context);
						break;
					default:
						break;
				}
				break;
			}
			default:
				break;
		}
		// Runs after every click, including back and clicks on the recycler view, so any view
		// handled here closes the page.
		finish();
	}

	@Override
	protected final void parseIntent(Intent intent) {
		if (intent != null) {
			wifiName = intent.getStringExtra("key_name_wifi");
			typeList = intent.getIntegerArrayListExtra("key_type_list");
		}
	}

	@Override
	public final int getResultType() {
		// 311 identifies this problem page; the normal page returns 310.
		return 311;
	}

	@Override
    public final void loadCards() {
        // Cards are built once; a non-empty list is kept. The header gets the problem count and
        // the Wi-Fi name.
        if ( cardList == null || cardList.isEmpty()) {
            cardList = new ArrayList<>();
            if (typeList != null && !typeList.isEmpty()) {
				ResultCardBase headerCard = createHeaderCard(cardCount,wifiName);
				cardList.add(headerCard);
                buildCards();
            }
        }
    }

    private void buildCards() {
        if (cardList!=null) {
            // Loops over cardCount entries, so the header count and the number of problem cards
            // match the parsed list.
            for (int i=0;i <cardCount; i++) {
                ResultCard card = null;
                switch (typeList.get(i)) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
						ThreatResultCard threatCard = new ThreatResultCard();
                        threatCard.iconResId = R.drawable.wifi_abnormal_threat;
                        threatCard.title = getString(com.albeno.wifi.R.string.string_wifi_has_menace_environment);
                        threatCard.summary = getString(com.albeno.wifi.R.string.string_wifi_checked_dubious_connect_rule);
                        threatCard.suggestion = getString(com.albeno.wifi.R.string.string_wifi_change_other_wifi) + "\n"
                                       + getString(com.albeno.wifi.R.string.string_wifi_close_wifi_mobile_network);
                        threatCard.buttonText = getString(com.albeno.wifi.R.string.string_wifi_change_wifi);
                        // Every card shares the inherited cardClickListener, so what a card button
                        // does is decided there.
                        threatCard.clickListener = cardClickListener;
                        card = threatCard;
                        break;
					case 4:
						LoginResultCard loginCard = new LoginResultCard();
						loginCard.iconResId = R.drawable.wifi_abnormal_need_login;
						loginCard.title = getString(com.albeno.wifi.R.string.string_wifi_need_login);
						loginCard.summary = getString(com.albeno.wifi.R.string.string_wifi_need_information);
						loginCard.suggestion = getString(com.albeno.wifi.R.string.string_wifi_need_necessary_information) + "\n"
								+ getString(com.albeno.wifi.R.string.string_wifi_change_other_wifi) + "\n"
								+ getString(com.albeno.wifi.R.string.string_wifi_close_wifi_mobile_network);
						loginCard.buttonText = getString(com.albeno.wifi.R.string.string_wifi_login);
						loginCard.clickListener = cardClickListener;
						card = loginCard;
						break;
                    case 5:
						UnknownResultCard unknownCard = new UnknownResultCard();
                        unknownCard.iconResId = R.drawable.wifi_abnormal_unknown;
                        unknownCard.title = getString(com.albeno.wifi.R.string.string_wifi_disconnected);
                        unknownCard.summary = getString(com.albeno.wifi.R.string.string_wifi_signal_instability);
                        unknownCard.suggestion = getString(com.albeno.wifi.R.string.string_wifi_change_other_wifi) + "\n"
                                        + getString(com.albeno.wifi.R.string.string_wifi_close_wifi_mobile_network);
                        unknownCard.buttonText = getString(com.albeno.wifi.R.string.string_wifi_change_wifi);
                        unknownCard.clickListener = cardClickListener;
                        card = unknownCard;
                        break;
                    default:
                        break;
                }
                cardList.add(card);
                
            }
        }
    }
}
