/*
 * Shows the signed-in user's account figures, a set of entries that open related screens, plus
 * dialing and sign-out. onCreateView reuses a single inflated tree and requests the user info on
 * every entry. The reply fills the balance, points and bonus fields and is kept in result, which
 * the edit entry needs to prefill its screen. isLoading and the posted runnable keep the loading
 * window visible if the view is recreated while that request is pending. onClick maps each
 * clickable view to its destination.
 */
package com.syberix.shop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberix.shop.AccountLogActivity;
import com.syberix.shop.AddressListActivity;
import com.syberix.shop.BonusListActivity;
import com.syberix.shop.CollectListActivity;
import com.syberix.shop.EdituserinfoActivity;
import com.syberix.shop.MainActivity;
import com.syberix.shop.OrderListActivity;
import com.syberix.shop.R;
import com.syberix.shop.UpdatePWDActivity;
import com.syberix.shop.UserCommentListActivity;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.UseridReq;
import com.syberix.shop.response.Res;
import com.syberix.shop.response.UserinfoRes;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ScreenDetail;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;

public class User extends BaseFragment implements View.OnClickListener {
	private RelativeLayout member_LL;
	private TextView user_money_TV, yue_TV, pay_points_TV, bonus_number_TV,
			youhuiquan_TV;
	private LinearLayout order_LL, collect_list_LL, bonusList_LL,
			user_comments_LL, accountlog_LL, edit_LL, address_LL,
			updatepwd_LL, kefu_LL;
	private Button quit_BT;
	private TextView phone_TV;
	/**
	 * Null until the first successful info response; while it is null, tapping edit_LL does
	 * nothing.
	 */
	private UserinfoRes result;
	private LoadingWindow loadingWindow;
	private View rootView;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; detached below because a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user, null);
			loadingWindow = new LoadingWindow(mainActivity, rootView);
			initView(rootView);
		}
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		rootView.post(new Runnable() {

			@Override
			public void run() {
				// Posted, so it runs after get_user_info() below has set isLoading; the window
				// therefore shows for that request too.
				if (isLoading)
					loadingWindow.show();
			}
		});
		get_user_info();
		return rootView;
	}

	private void initView(View v) {
		member_LL = (RelativeLayout) v.findViewById(R.id.member_RL);
		// The cast requires member_RL to sit inside a LinearLayout. The params are changed in
		// place, making the height 0.596 of the screen width: a 1080 px wide screen gives (int)
		// 643.68 = 643 px.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) member_LL
				.getLayoutParams();
		linearParams.height = (int) (ScreenDetail.getScreenDetail(mainActivity).widthPixels * 0.596f);
		linearParams.width = ScreenDetail.getScreenDetail(mainActivity).widthPixels;

		user_money_TV = (TextView) v.findViewById(R.id.user_money_TV);
		yue_TV = (TextView) v.findViewById(R.id.yue_TV);
		pay_points_TV = (TextView) v.findViewById(R.id.pay_points_TV);
		bonus_number_TV = (TextView) v.findViewById(R.id.bonus_number_TV);
		youhuiquan_TV = (TextView) v.findViewById(R.id.youhuiquan_TV);
		order_LL = (LinearLayout) v.findViewById(R.id.order_LL);
		order_LL.setOnClickListener(this);
		collect_list_LL = (LinearLayout) v.findViewById(R.id.collect_list_LL);
		collect_list_LL.setOnClickListener(this);
		bonusList_LL = (LinearLayout) v.findViewById(R.id.bonusList_LL);
		bonusList_LL.setOnClickListener(this);
		accountlog_LL = (LinearLayout) v.findViewById(R.id.accountlog_LL);
		accountlog_LL.setOnClickListener(this);
		edit_LL = (LinearLayout) v.findViewById(R.id.edit_LL);
		edit_LL.setOnClickListener(this);
		address_LL = (LinearLayout) v.findViewById(R.id.address_LL);
		address_LL.setOnClickListener(this);
		updatepwd_LL = (LinearLayout) v.findViewById(R.id.updatepwd_LL);
		updatepwd_LL.setOnClickListener(this);
		user_comments_LL = (LinearLayout) v
				.findViewById(R.id.user_comments_LL);
		user_comments_LL.setOnClickListener(this);
		quit_BT = (Button) v.findViewById(R.id.quit_BT);
		quit_BT.setOnClickListener(this);
		kefu_LL = (LinearLayout) v.findViewById(R.id.kefu_LL);
		kefu_LL.setOnClickListener(this);
		phone_TV = (TextView) v.findViewById(R.id.phone_TV);
		phone_TV.setOnClickListener(this);
	}

	/**
	 * Sends only the stored user id. On success it fills the views and stores the response: the
	 * balance goes to both user_money_TV and yue_TV, and the bonus count to both youhuiquan_TV and
	 * bonus_number_TV.
	 */
	private void get_user_info() {
		isLoading = true;
		params = getParams();
		params.put("model", "user");
		params.put("action", "info");
		UseridReq req = new UseridReq();
		req.user_id = ShareUtils.getUserId(mainActivity);
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("get_user_info",
				req.getAll(params), TAG, new ResultCall<UserinfoRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(UserinfoRes response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							user_money_TV.setText(response.getContent()
									.getUser_money());
							yue_TV.setText(response.getContent().getUser_money());
							pay_points_TV.setText(response.getContent()
									.getPay_points());
							youhuiquan_TV.setText(response.getContent()
									.getBonus_number());
							bonus_number_TV.setText(response.getContent()
									.getBonus_number());
							result = response;
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.address_LL:
			startActivityWithAnim(AddressListActivity.class);
			break;
		case R.id.order_LL:
			startActivityWithAnim(OrderListActivity.class);
			break;
		case R.id.collect_list_LL:
			startActivityWithAnim(CollectListActivity.class);
			break;
		case R.id.bonusList_LL:
			startActivityWithAnim(BonusListActivity.class);
			break;
		case R.id.user_comments_LL:
			startActivityWithAnim(UserCommentListActivity.class);
			break;
		case R.id.accountlog_LL:
			startActivityWithAnim(AccountLogActivity.class);
			break;
		case R.id.edit_LL:
			// Opens only after the info has loaded, passing name, phone and email from the cached
			// response.
			if (result != null) {
				i = new Intent(mainActivity, EdituserinfoActivity.class);
				i.putExtra("name", result.getContent().getUser_name());
				i.putExtra("phone", result.getContent().getMobile_phone());
				i.putExtra("email", result.getContent().getEmail());
				startActivityWithAnim(i);
			}
			break;
		case R.id.updatepwd_LL:
			startActivityWithAnim(UpdatePWDActivity.class);
			break;
		case R.id.kefu_LL:
		// Both the entry and the number itself open the dialer prefilled with phone_TV's current
		// text. ACTION_DIAL only fills in the dialer and places no call. Any exception from
		// starting it, such as no app to handle it, becomes a toast.
		case R.id.phone_TV:
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone_TV.getText()));
				startActivityWithAnim(intent);
			} catch (Exception e) {
				MsgUtil.showToast(mainActivity, "拨打电话出错！");
			}
			break;
		case R.id.quit_BT:
			// Sign-out stores an empty id and name through setUser, then starts MainActivity with
			// type "3".
			ShareUtils.setUser(mainActivity, "", "");
			i = new Intent(mainActivity, MainActivity.class);
			i.putExtra("type", "3");
			startActivityWithAnim(i);
			break;
		}
	}
}
