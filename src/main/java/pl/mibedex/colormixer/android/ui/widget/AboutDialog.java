/*
 * Builds the About dialog, which shows the app version and either a purchase offer or a "plus"
 * state, depending on Settings.PRO. When Settings.PRO is false and a ColorMixerActivity is known,
 * it asks the activity's billing client for the details of one in-app product. The asynchronous
 * callback stores the result in mSkuDetails and hands the price to updateIABView, which fills in
 * the premium text and the buy button. A click on that button starts the billing flow with the
 * same stored details. When Settings.PRO is true, it hides the premium section instead.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.android.AnalyticsApplication;
import pl.mibedex.colormixer.android.ui.ColorMixerActivity;
import pl.mibedex.colormixer.android.util.MixerUtils;
import pl.mibedex.colormixer.android.util.Settings;

public class AboutDialog extends DialogFragment {

	private static final String LOG_TAG = "AboutDialog";

	/**
	 * Set only by a successful product query. The buy button reads it both to decide whether to
	 * appear and to build the billing flow.
	 */
	private SkuDetails mSkuDetails;
	/**
	 * Taken from the host activity, or supplied through setActivity. While it is null, no product
	 * query runs and buy clicks do nothing.
	 */
	private ColorMixerActivity activity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.about, null);

		// The application object must be an AnalyticsApplication; any other type makes this cast
		// throw.
		FirebaseAnalytics firebaseAnalytics = ((AnalyticsApplication) getActivity().getApplication()).getFirebaseAnalytics();
		MixerUtils.trackScreen(firebaseAnalytics, "Info");

		builder.setView(view).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setTitle(R.string.action_about);

		AlertDialog dialog = builder.create();
		TextView aboutDialogVersionNumber = (TextView) view.findViewById(R.id.aboutDialogVersionNumber);

		TextView dialogHeader = (TextView) view.findViewById(R.id.dialogHeaderText);
		// Fallback used if the package lookup gives nothing.
		String versionString = Settings.appVersion;
		// getVersionString already swallows lookup errors, so this catch only satisfies the
		// checked exception in its signature.
		try {
			versionString = getVersionString(getActivity());
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		aboutDialogVersionNumber.setText(versionString);

		// Overwrites any value given through setActivity only when the host really is a
		// ColorMixerActivity.
		if (getActivity() instanceof ColorMixerActivity) {
			activity = (ColorMixerActivity) getActivity();
		}

		if (!Settings.PRO) {
			if (activity != null) {
				List<String> mSkuList = new ArrayList<>();
				mSkuList.add("real_color_mixer_plus");

				SkuDetailsParams.Builder skuParamsBuilder = SkuDetailsParams.newBuilder();
				skuParamsBuilder
						.setSkusList(mSkuList)
						.setType(BillingClient.SkuType.INAPP);

				// The result arrives later, possibly after the dialog has gone away; updateIABView
				// guards against that with its getActivity check.
				activity.getBillingManager().getBillingClient()
						.querySkuDetailsAsync(skuParamsBuilder.build(), (billingResult, skuDetailsList) -> {
							int responseCode = billingResult.getResponseCode();
							// Only the first returned product is used. A non-OK code, a null list
							// or an empty list all lead to the error state.
							if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
								mSkuDetails = skuDetailsList.get(0);
								String price = mSkuDetails.getPrice();
								updateIABView(price, view);
							} else {
								updateIABView(null, view);
							}
						});
			}
			if (dialogHeader != null) {
				dialogHeader.setText(R.string.activity_color_mixer_label);
			}


			View buttonConsumeIab = view.findViewById(R.id.button_consume_iab);
			if (buttonConsumeIab != null) {
				buttonConsumeIab.setVisibility(View.GONE);
			}
		} else {


			if (dialogHeader != null) {
				dialogHeader.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextPrimary));
				dialogHeader.setText(R.string.activity_color_mixer_label);
			}
			// Replaces the text set above with the same version plus the " plus" suffix.
			aboutDialogVersionNumber.setText(versionString + " plus");
			ImageView imageView = (ImageView) view.findViewById(R.id.imageViewIcon);
			imageView.setImageResource(R.drawable.icon);

			View buttonConsumeIab = view.findViewById(R.id.button_consume_iab);
			if (buttonConsumeIab != null) {
				buttonConsumeIab.setOnClickListener(v -> {
				});
			}

			// The purchase section is hidden because the plus state is already active.
			View premiumWrapper = view.findViewById(R.id.premium_wrapper);
			if (premiumWrapper != null) {
				premiumWrapper.setVisibility(View.GONE);
			}
		}

		return dialog;
	}

	/**
	 * A null price shows the error text in the danger color and hides the buy button. A real price
	 * shows the premium section, fills the HTML text resource with the price and wires the buy
	 * button.
	 */
	private void updateIABView(String price, View view) {
		// Stops here once the fragment is detached, since the billing callback can come back after
		// the dialog has closed.
		if (getActivity() == null) {
			return;
		}
		TextView premiumRequired = (TextView) view.findViewById(R.id.premium_text);
		Button buyColorMixer = (Button) view.findViewById(R.id.button_buy_color_mixer);

		if (price == null) {
			if (premiumRequired != null) {
				premiumRequired.setText(R.string.get_pro_error);
				if (getActivity() != null) {
					premiumRequired.setTextColor(ContextCompat.getColor(getActivity(), R.color.danger));
				}
				premiumRequired.setVisibility(View.VISIBLE);
			}
			if (buyColorMixer != null) {
				buyColorMixer.setVisibility(View.GONE);
			}


		} else {
			View premiumWrapper = view.findViewById(R.id.premium_wrapper);
			if (premiumWrapper != null) {
				premiumWrapper.setVisibility(View.VISIBLE);
			}

			if (premiumRequired != null) {
				if (getActivity() != null) {
					premiumRequired.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPremiumWrapper));
				}
				// The overload with an HTML mode flag exists only from API 24 (N) onward, so older
				// devices use the single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					if (getActivity() != null) {
						premiumRequired.setText(Html.fromHtml(getActivity().getResources().getString(R.string.get_pro_items, price), Html.FROM_HTML_MODE_LEGACY));
					}
				} else {
					if (getActivity() != null) {
						//noinspection deprecation
						premiumRequired.setText(Html.fromHtml(getActivity().getResources().getString(R.string.get_pro_items, price)));
					}
				}
			}

			if (buyColorMixer != null) {
				// The buy button is only set up when product details are stored. On the normal
				// path they were assigned just before this call with the same price.
				if (mSkuDetails != null) {
					buyColorMixer.setText(getActivity().getResources().getString(R.string.buy_for, price));
					buyColorMixer.setVisibility(View.VISIBLE);
					buyColorMixer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MixerUtils.d(LOG_TAG, "Buy color mixer");
							if (activity != null) {

								// Any exception from building or launching the billing flow is
								// sent to Crashlytics rather than crashing the dialog.
								try {
									BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
											.setSkuDetails(mSkuDetails)
											.build();
									activity.getBillingManager()
											.getBillingClient()
											.launchBillingFlow(getActivity(), billingFlowParams)
											.getResponseCode();
								} catch (Exception e) {
									FirebaseCrashlytics.getInstance().recordException(e);
								}


							}
						}
					});
				}
			}
		}
	}

	/**
	 * Returns the manifest versionName, or Settings.appVersion if the lookup fails. It never
	 * actually throws.
	 */
	private String getVersionString(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo pInfo = null;
		try {
			// Flags of 0 request the basic package information, which includes versionName.
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// ignore
		}

		return pInfo != null ? pInfo.versionName : Settings.appVersion;
	}

	/**
	 * A value set here can still be replaced in onCreateDialog when the host is a
	 * ColorMixerActivity. It only affects the product query if it is set before the dialog is
	 * created.
	 */
	public void setActivity(ColorMixerActivity activity) {
		this.activity = activity;
	}
}
